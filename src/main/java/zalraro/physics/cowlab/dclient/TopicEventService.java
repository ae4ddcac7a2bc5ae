/*
 * Process-wide publish/subscribe hub keyed by topic string. Each add, remove and fire call is
 * queued as a task on a QueuedExecutor, which runs its tasks one at a time on its own thread, in
 * the order they were queued. The topic map is therefore touched only by that thread. Callers
 * return without waiting. Listeners run on the executor thread, so a slow listener delays every
 * later task.
 */
package zalraro.physics.cowlab.dclient;

import EDU.oswego.cs.dl.util.concurrent.Executor;
import EDU.oswego.cs.dl.util.concurrent.QueuedExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicEventService {
	private static final class SingletonHolder {
		public static final TopicEventService instance = new TopicEventService();
	}

	public static TopicEventService getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Maps a topic to its List of listeners. A plain HashMap serves because only executor tasks
	 * read or write it.
	 */
	private Map map = new HashMap();
	private Executor executor = new QueuedExecutor();

	public void addListener(String topic, TopicEventListener listener) {
		try {
			executor.execute(new AddListenerTask(topic, listener));
		} catch (InterruptedException e) {
			// Queuing can be interrupted, and the interruption is rethrown unchecked so callers
			// need not declare it.
			throw new RuntimeException(e);
		}
	}

	public void removeListener(String topic, TopicEventListener listener) {
		try {
			executor.execute(new RemoveListenerTask(topic, listener));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public void fireTopicEvent(TopicEvent event) {
		try {
			executor.execute(new FireTopicEventTask(event));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	// __________________AddListenerTask__________________

	private class AddListenerTask implements Runnable {
		private String topic;
		private TopicEventListener listener;

		public AddListenerTask(String topic, TopicEventListener listener) {
			this.topic = topic;
			this.listener = listener;
		}

		public void run() {
			if (!map.containsKey(topic)) map.put(topic, new ArrayList());
			List list = (List) map.get(topic);
			// Duplicates are kept: a listener added twice is called twice per event, and one
			// remove deletes one copy.
			list.add(listener);
		}
	}

	// __________________RemoveListenerTask__________________

	private class RemoveListenerTask implements Runnable {
		private String topic;
		private TopicEventListener listener;

		public RemoveListenerTask(String topic, TopicEventListener listener) {
			this.topic = topic;
			this.listener = listener;
		}

		public void run() {
			if (!map.containsKey(topic)) return;
			List list = (List) map.get(topic);
			// An emptied list stays in the map.
			list.remove(listener);
		}
	}

	// __________________FireTopicEventTask__________________

	private class FireTopicEventTask implements Runnable {
		private TopicEvent event;

		public FireTopicEventTask(TopicEvent event) {
			this.event = event;
		}

		public void run() {
			if (!map.containsKey(event.getTopic())) return;
			List list = (List) map.get(event.getTopic());
			TopicEventListener[] listeners = (TopicEventListener[]) list
				.toArray(new TopicEventListener[0]);
			for (int i = 0; i < listeners.length; i++) {
				// Listeners run in the order they were added.
				listeners[i].onTopicEvent(event);
			}
		}
	}
}
