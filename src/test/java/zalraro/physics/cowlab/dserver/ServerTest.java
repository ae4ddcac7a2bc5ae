/*
 * Integration tests run against the test server, which is started once per class. A worksheet
 * message fired as a topic event travels through the server to a subscribing gateway. A JMS
 * publisher's object message reaches a subscriber. The resource-list servlet names three images, a
 * malformed POST to message-publisher is answered with HTTP 500, and a gateway given unknown names
 * shows an error dialog. Asynchronous deliveries are awaited through blocking queues or polling
 * loops with timeouts.
 */
package zalraro.physics.cowlab.dserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

import zalraro.physics.cowlab.TestServer;
import zalraro.physics.cowlab.dclient.ConnectionGateway;
import zalraro.physics.cowlab.dclient.HttpResourceList;
import zalraro.physics.cowlab.dclient.PublisherGateway;
import zalraro.physics.cowlab.dclient.SubscriberGateway;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.TopicEventListener;
import zalraro.physics.cowlab.dclient.TopicEventService;
import zalraro.physics.cowlab.dplot.DPlotMessage;
import zalraro.physics.cowlab.dplot.SeriesEntry;
import zalraro.physics.cowlab.dtable.ColumnSet;
import zalraro.physics.cowlab.dtable.DTableMessage;

public class ServerTest {

	/**
	 * Runs once before any test; the tests that need the server's base URL call TestServer.start
	 * again to get it.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void worksheetMessageReachesAReportThroughTheServer() throws Exception {
		// Listener callbacks arrive on another thread, so a blocking queue hands the events over
		// to the test thread.
		final BlockingQueue events = new LinkedBlockingQueue();
		TopicEventService.getInstance().addListener("test.receive", new TopicEventListener() {
			public void onTopicEvent(TopicEvent event) {
				events.add(event);
			}
		});
		ConnectionGateway gateway = new ConnectionGateway();
		// The subscriber is attached to the gateway before internalStart, so it is in place when
		// the connection starts; the test expects dtable.message traffic to come back as
		// test.receive events.
		new SubscriberGateway("test.receive", "dtable.message", gateway);
		gateway.internalStart();
		// test.send is bound to dtable.message and test.send.other to dtext.message, so the empty
		// DTableMessage fired on the second topic must not reach the dtable subscriber.
		PublisherGateway.bind("test.send", "dtable.message");
		PublisherGateway.bind("test.send.other", "dtext.message");

		ColumnSet set = new ColumnSet();
		set.put("X", new String[] {"1", "2"});
		DTableMessage msg = new DTableMessage();
		msg.setAccountId("amy");
		msg.setGroupId("2");
		msg.setColumnSet(set);
		TopicEventService.getInstance().fireTopicEvent(new TopicEvent("test.send.other", new DTableMessage()));
		TopicEventService.getInstance().fireTopicEvent(new TopicEvent("test.send", msg));

		// Waits up to 20 seconds for the round trip; a null result fails assertNotNull below, and
		// the gateway is stopped first so it does not outlive the test.
		TopicEvent event = (TopicEvent) events.poll(20, TimeUnit.SECONDS);
		gateway.stop();
		assertNotNull(event);
		DTableMessage received = (DTableMessage) event.getValue();
		assertEquals("amy", received.getAccountId());
		assertEquals("2", received.getGroupId());
		assertArrayEquals(new String[] {"1", "2"}, received.getColumnSet().getStringValues("X"));
		// No second event may arrive: the message sent as dtext.message is expected to be filtered
		// out.
		assertEquals(null, events.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void messagePublisherReachesMessageSubscriber() throws Exception {
		final BlockingQueue received = new LinkedBlockingQueue();
		// The subscriber uses the UIL factory with host localhost while the publisher uses the RMI
		// factory and a jnp URL, so both lookups must lead to the same topic.
		MessageSubscriber subscriber = new MessageSubscriber("UILConnectionFactory", "topic/dviewtopic", "localhost") {
			public void onMessage(Message message) {
				try {
					received.add(((ObjectMessage) message).getObject());
				} catch (JMSException e) {
					// A failure to read the payload is queued in its place, so the assertion
					// message below shows the exception instead of a bare timeout.
					received.add(e);
				}
			}
		};
		DPlotMessage msg = new DPlotMessage();
		msg.setGroupId("3");
		msg.setSeries(new SeriesEntry[] {new SeriesEntry(1.5, 2.5)});
		MessagePublisher publisher = new MessagePublisher("RMIConnectionFactory", "topic/dviewtopic", "jnp://localhost:1099");
		publisher.publish(msg);
		publisher.close();

		// On a 20-second timeout value is null, instanceof is false and the assertion message
		// reads null.
		Serializable value = (Serializable) received.poll(20, TimeUnit.SECONDS);
		subscriber.close();
		assertTrue(String.valueOf(value), value instanceof DPlotMessage);
		DPlotMessage plot = (DPlotMessage) value;
		assertEquals("3", plot.getGroupId());
		// SeriesEntry(1.5, 2.5) must come back with 2.5 as its Y coordinate, compared with zero
		// tolerance.
		assertEquals(2.5, plot.getSeries()[0].getCoordinateY().doubleValue(), 0);
	}

	@Test
	public void resourceListNamesTheImages() throws Exception {
		String[] names = new HttpResourceList(TestServer.start() + "resource-list").getResourceList();
		// Sorting makes the comparison independent of the order in which the list is returned.
		Arrays.sort(names);
		assertEquals("[/images/disk.png, /images/field.png, /images/track.png]", Arrays.asList(names).toString());
	}

	@Test
	public void brokenMessageIsAnsweredWithAnError() throws Exception {
		// The relative name resolves against the base URL returned by TestServer.start.
		HttpURLConnection post = (HttpURLConnection) new URL(TestServer.start(), "message-publisher").openConnection();
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/x-java-serialized-object");
		// The body is declared a serialized Java object but holds plain text, which the server is
		// expected to answer with status 500.
		post.getOutputStream().write("not a message".getBytes());
		assertEquals(500, post.getResponseCode());
	}

	@Test
	public void gatewayThatCannotConnectTellsTheUser() throws Exception {
		// the error dialog needs a display: CI runs the tests under Xvfb
		assumeFalse(GraphicsEnvironment.isHeadless());
		// Unknown factory and topic names make the connection fail, and the dialog reporting it is
		// looked for below.
		new ConnectionGateway("no-such-factory", "no-such-topic").start();
		JDialog shown = null;
		// Polls every 200 ms, up to 100 times or about 20 seconds, for a showing JDialog titled
		// Network Connection Error.
		for (int i = 0; i < 100 && shown == null; i++) {
			Thread.sleep(200);
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (windows[j] instanceof JDialog && windows[j].isShowing() && "Network Connection Error".equals(((JDialog) windows[j]).getTitle()))
					shown = (JDialog) windows[j];
		}
		assertNotNull(shown);
		// Disposing the dialog keeps it from lingering into later tests.
		shown.dispose();
	}
}
