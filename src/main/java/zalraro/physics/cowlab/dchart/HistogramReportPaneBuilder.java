package zalraro.physics.cowlab.dchart;

import java.awt.Dimension;
import java.util.Properties;

import zalraro.physics.cowlab.dclient.GroupUtilities;
import zalraro.physics.cowlab.dclient.SubscriberGateway;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.TopicEventListener;
import zalraro.physics.cowlab.dtable.DTableMessage;
import zalraro.physics.cowlab.dtable.TableProperties;

/**
 * A HistogramReportPaneBuilder constructs HistogramReportPane components. Default topic:
 * histogram.report.receive. Default message: dtable.message
 * <br>
 * The following properties may be used to customize the built HistogramReportPane:
 * <li>column-labels: When building HistogramReportPanes, the builder takes column labels
 *       from the column-labels property.</li>
 * 
 */
public class HistogramReportPaneBuilder {

	public static final String DEFAULT_MESSAGE_ID = "dtable.message";
	public static final String DEFAULT_TOPIC_ID = "histogram.report.receive";

	private String topicId = DEFAULT_TOPIC_ID;
	private String messageId = DEFAULT_MESSAGE_ID;
	private Properties map;

	/** Creates a HistogramReportPaneBuilder. */
	public HistogramReportPaneBuilder() {
		map = new Properties();
	}

	/**
	 * Adds the provided properties to the ones used by this HistogramReportPaneBuilder.
	 * 
	 * @param properties properties to add to this HistogramReportPaneBuilder.
	 */
	public void addProperties(Properties properties) {
		map.putAll(properties);
	}

	/**
	 * Creates a HistogramReportPane and subscribes it to receive messages on the registered topic.
	 * 
	 * @return the newly created HistogramReportPane.
	 */
	public HistogramReportPane build() {
		TableProperties context = new TableProperties(map);
		// Column labels come from the properties added before build.
		String[] cols = context.getColumnLabels();
		final HistogramReportPane pane = new HistogramReportPane(cols);

		// The listener is added before the topic is bound to the message id.
		SwingEventService.getInstance().addListener(topicId, new TopicEventListener() {
			public void onTopicEvent(TopicEvent event) {
				Object obj = event.getValue();
				// Other value types on the topic are ignored.
				if (obj instanceof DTableMessage) {
					process(pane, (DTableMessage)obj);
				}
			}
		});

		SubscriberGateway.bind(topicId, messageId);
		// Overrides the size that the pane's own chart set.
		pane.setPreferredSize(new Dimension(600, 450));
		return pane;
	}

	private void process(HistogramReportPane pane, DTableMessage msg) {
		String name = msg.getAccountId();
		// An empty or "default" account id falls back to the group's name. Data under a name
		// already present replaces the earlier set.
		if (name.length() == 0 || name.equals("default")) {
			name = GroupUtilities.getName(msg.getGroupId());
		}
		pane.putData(name, msg.getColumnSet());
	}

}
