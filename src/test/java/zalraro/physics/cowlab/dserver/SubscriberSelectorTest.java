/*
 * Checks that a Subscriber passes on only messages whose name equals one of its selectors, using
 * an in-JVM ActiveMQ broker. The selectors include a name with an apostrophe and an empty string.
 * Of the four names sent, only it's and dtable.message match; dtable.message.lab, which only
 * extends a selector, must not.
 */
package zalraro.physics.cowlab.dserver;

import static org.junit.Assert.assertEquals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.jms.Topic;
import javax.jms.TopicConnection;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQTopic;
import org.junit.Test;

public class SubscriberSelectorTest {

	@Test
	public void onlySelectedNamesReachReceivers() throws Exception {
		// The vm URL creates a broker inside this JVM with persistence and JMX off, so no files or
		// ports are used.
		TopicConnection connection = new ActiveMQConnectionFactory(
			"vm://selector?broker.persistent=false&broker.useJmx=false").createTopicConnection();
		Topic topic = new ActiveMQTopic("selector.test");
		final List received = Collections.synchronizedList(new ArrayList());
		Subscriber subscriber = new Subscriber();
		subscriber.addSelector("dtable.message");
		subscriber.addSelector("it's");
		subscriber.addSelector("");
		subscriber.addReceiver(new Receiver() {
			public void receive(String name, Serializable obj) {
				received.add(name + "=" + obj);
			}
		});
		subscriber.start(connection, topic);
		connection.start();

		Publisher publisher = new Publisher();
		publisher.start(connection, topic);
		publisher.send("dtext.message", "a");
		publisher.send("it's", "b");
		publisher.send("dtable.message.lab", "c");
		publisher.send("dtable.message", "d");
		// Waits up to 5 seconds for the two expected messages, then 300 ms more so that any
		// wrongly delivered ones would also be caught.
		for (int i = 0; i < 50 && received.size() < 2; i++)
			Thread.sleep(100);
		Thread.sleep(300);
		publisher.stop();
		subscriber.stop();
		connection.close();
		assertEquals("[it's=b, dtable.message=d]", received.toString());
	}
}
