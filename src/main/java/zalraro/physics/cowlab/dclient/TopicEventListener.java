/*
 * Callback for events that the topic event service publishes on a topic.
 */
package zalraro.physics.cowlab.dclient;

public interface TopicEventListener {
	void onTopicEvent(TopicEvent event);
}
