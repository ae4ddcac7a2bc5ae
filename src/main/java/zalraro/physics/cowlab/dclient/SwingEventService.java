/*
 * Front end to the topic event service that delivers events on the Swing event thread. Each
 * listener is wrapped so that its callback is queued with EventQueue.invokeLater. Firing goes
 * straight to the shared service, so the order of delivery follows that service.
 */
package zalraro.physics.cowlab.dclient;

import java.awt.EventQueue;

public class SwingEventService {
	private static final class SingletonHolder {
		public static final SwingEventService instance =
			new SwingEventService();
	}

	public static SwingEventService getInstance() {
		return SingletonHolder.instance;
	}

	public void addListener(String topic, TopicEventListener listener) {
		TopicEventService.getInstance().addListener(topic,
			new SwingEventListener(listener));
	}

	public void removeListener(String topic, TopicEventListener listener) {
		// A new wrapper is built here. It matches the registered one only because equals and
		// hashCode delegate to the wrapped listener.
		TopicEventService.getInstance().removeListener(topic,
			new SwingEventListener(listener));
	}

	public void fireTopicEvent(TopicEvent event) {
		TopicEventService.getInstance().fireTopicEvent(event);
	}

	// ____________________SwingEventListener____________________

	private class SwingEventListener implements TopicEventListener {
		private TopicEventListener source;

		public SwingEventListener(TopicEventListener source) {
			this.source = source;
		}

		public void onTopicEvent(final TopicEvent event) {
			// The event is final so the Runnable can capture it. This returns before the listener
			// runs.
			EventQueue.invokeLater(new Runnable() { public void run() {
				source.onTopicEvent(event);
			}});
		}

		public boolean equals(Object obj) {
			// compare wrapped listeners by their sources so removal works
			if (obj instanceof SwingEventListener)
				obj = ((SwingEventListener) obj).source;
			return source.equals(obj);
		}

		public int hashCode() {
			return source.hashCode();
		}

		public String toString() {
			return source.toString();
		}
	}
}
