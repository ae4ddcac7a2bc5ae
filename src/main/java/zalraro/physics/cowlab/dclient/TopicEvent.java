package zalraro.physics.cowlab.dclient;

/**
 * An event carried by TopicEventService: a topic name and a value, which may be null.
 */
public class TopicEvent {
	private String topic;
	private Object value;

	public TopicEvent(String topic, Object value) {
		this.topic = topic;
		this.value = value;
	}

	public String getTopic() {
		return topic;
	}

	public Object getValue() {
		return value;
	}
}
