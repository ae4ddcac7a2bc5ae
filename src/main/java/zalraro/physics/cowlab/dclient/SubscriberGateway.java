/*
 * Bridges a subscriber taken from the connection gateway into the topic event service. A message
 * with one name is fired again as a topic event under another name, carrying the received object.
 */
package zalraro.physics.cowlab.dclient;

import java.io.Serializable;

import zalraro.physics.cowlab.dserver.Receiver;
import zalraro.physics.cowlab.dserver.Subscriber;

public class SubscriberGateway implements Receiver {
	private Subscriber subscriber;
	private String messageName;
	private String eventName;

	public static void bind(String eventName, String messageName) {
		new SubscriberGateway(eventName, messageName,
			ConnectionGateway.getInstance());}
	
	public SubscriberGateway(String eventName, String messageName,
			ConnectionGateway gateway) {
		this.eventName = eventName;
		this.messageName = messageName;
		subscriber = gateway.getSubscriber();
		subscriber.addSelector(messageName);
		subscriber.addReceiver(this);
	}

	public void receive(String name, Serializable obj) {
		// Names other than the bound message name are ignored.
		if (name.equals(messageName))
			TopicEventService.getInstance().fireTopicEvent(
				new TopicEvent(eventName, obj));
	}
}
