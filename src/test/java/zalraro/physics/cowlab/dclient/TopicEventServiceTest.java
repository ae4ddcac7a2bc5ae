/*
 * Checks that the shared topic event service delivers events only to listeners of their topic, in
 * the order they were fired, and stops delivering once a listener is removed.
 */
package zalraro.physics.cowlab.dclient;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TopicEventServiceTest {

	@Test
	public void eventsReachListenersInCallOrder() throws Exception {
		TopicEventService service = TopicEventService.getInstance();
		final List values = new ArrayList();
		TopicEventListener listener = new TopicEventListener() {
			public void onTopicEvent(TopicEvent event) {
				values.add(event.getValue());
			}
		};
		// The done listener's event is fired last, so once it counts down, every earlier event
		// should have been handled and the values list can be read.
		final CountDownLatch done = new CountDownLatch(1);
		service.addListener("order.test", listener);
		service.fireTopicEvent(new TopicEvent("order.test", "a"));
		// This event is on another topic, so the listener must not see it.
		service.fireTopicEvent(new TopicEvent("order.other", "x"));
		service.fireTopicEvent(new TopicEvent("order.test", "b"));
		service.removeListener("order.test", listener);
		// This event is fired after the listener was removed, so it must not appear in the list.
		service.fireTopicEvent(new TopicEvent("order.test", "c"));
		service.addListener("order.done", new TopicEventListener() {
			public void onTopicEvent(TopicEvent event) {
				done.countDown();
			}
		});
		service.fireTopicEvent(new TopicEvent("order.done", null));
		done.await(5, TimeUnit.SECONDS);
		assertEquals("[a, b]", values.toString());
	}
}
