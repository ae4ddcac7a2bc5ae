/*
 * Configures and builds a DTablePane wired to the event system. build reads the labels from the
 * collected properties and creates the pane. It then registers topic listeners for incoming
 * messages, font size, clearing and exporting. Last, it binds the receive topic to the message id
 * through SubscriberGateway. The setters and addProperties only take effect if they are called
 * before build.
 */
package zalraro.physics.cowlab.dtable;

import java.util.Properties;

import javax.swing.JOptionPane;

import zalraro.physics.cowlab.dclient.GroupUtilities;
import zalraro.physics.cowlab.dclient.SubscriberGateway;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.TopicEventListener;

/**
 * This class is used to create a dtable pane.
 */
public class DTablePaneBuilder {
  /**
   * Default message id for use with the subscriber gateway.
   */
  public static final String DEFAULT_MESSAGE_ID = "dtable.message";
  /**
   * Default topic id for use with the subscriber gateway.
   */
  public static final String DEFAULT_TOPIC_ID = "dtable.receive";
  private String topicId;
  private String messageId;
  private Properties map = new Properties();
  /**
   * Creates a dtable pane builder.
   */
	public DTablePaneBuilder() {
		topicId = DEFAULT_TOPIC_ID;
		messageId = DEFAULT_MESSAGE_ID;
	}
	/**
	 * putAll lets a later call override an earlier value for the same key.
	 */
	public void addProperties(Properties properties) {
	  map.putAll(properties);
	}
	public void setTopicId(String topic) {
		this.topicId = topic;
	}
  public void setMessageId(String id) {
  	this.messageId = id;
  }
  /**
   * Returns the dtable pane component.
   * @return DTablePane
   */
	public DTablePane build() {
		TableProperties context = new TableProperties(map);
		String[] rows = context.getRowLabels();
		String[] cols = context.getColumnLabels();
		String corner = context.getCornerLabel();
    final DTablePane pane = new DTablePane(rows, cols, corner);
    // Values on this topic that are not DTableMessage objects are skipped without notice.
    SwingEventService.getInstance().addListener(topicId,
      new TopicEventListener() {
        public void onTopicEvent(TopicEvent event) {
          Object value = event.getValue();
          if (value instanceof DTableMessage)
            process(pane, (DTableMessage) value);
        }
			}
    );
    // The font, clear and export topics are shared, so each pane built here reacts to the same
    // menu choice; with several tabs, Clear asks for confirmation once per pane.
    SwingEventService.getInstance().addListener("font.size",
      new TopicEventListener() {
        public void onTopicEvent(TopicEvent event) {
          int size = ((Integer) event.getValue()).intValue();
          pane.setFontSize(size);
        }
      }
    );
    SwingEventService.getInstance().addListener("session.clear",
      new TopicEventListener() {
        public void onTopicEvent(TopicEvent event) {
          int result = JOptionPane.showConfirmDialog(pane,
            "Are you sure you want to permanently remove everything in this table?",
            "Confirm Session Clear",
            JOptionPane.YES_NO_OPTION);
          if (result == JOptionPane.YES_OPTION)
            pane.removeAllData();
        }
      }
    );
    SwingEventService.getInstance().addListener("session.export",
      new TopicEventListener() {
        public void onTopicEvent(TopicEvent event) {
          pane.exportClipboard();
        }
      }
    );
    SubscriberGateway.bind(topicId, messageId);
    return pane;
	}

	/**
	 * A message with an empty account id, or the literal "default", is filed under the name
	 * GroupUtilities derives from the group id. Entries are keyed by both name and group, so the
	 * same account in two groups shows as two separate sets of rows.
	 */
	private void process(DTablePane pane, DTableMessage msg) {
		String name = msg.getAccountId();
		if (name.length() == 0 || name.equals("default"))
		  name = GroupUtilities.getName(msg.getGroupId());
		String group = msg.getGroupId();
		pane.putData(name, group, msg.getColumnSet());
	}

}
