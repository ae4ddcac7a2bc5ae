/*
 * Collects table properties and a message id, then build() turns them into a WorksheetPane. It
 * creates a TableProperties over the collected map to resolve labels, hint and title, and binds
 * the builder's topic to its message id with PublisherGateway.
 */
package zalraro.physics.cowlab.dtable;

import java.util.Properties;

import zalraro.physics.cowlab.dclient.PublisherGateway;

public class WorksheetPaneBuilder {
  public static final String DEFAULT_TOPIC_ID = "worksheet.send";
  public static final String DEFAULT_MESSAGE_ID = "dtable.message";

  private String topicId;
  private String messageId;
  /**
   * Accumulates every addProperties call; a later call replaces earlier values for the same key.
   */
  private Properties map;

  public WorksheetPaneBuilder() {
    map = new Properties();
    topicId = DEFAULT_TOPIC_ID;
    messageId = DEFAULT_MESSAGE_ID;
  }

  public void addProperties(Properties properties) {
    map.putAll(properties);
  }

  public void setMessageId(String id) {
    messageId = id;
  }

  public WorksheetPane build() {
    // Missing keys resolve through TableProperties defaults, so an empty map still gives columns
    // "X" and "Y" and 100 numbered rows.
    TableProperties context = new TableProperties(map);
    WorksheetPane pane = new WorksheetPane(context.getTitle(), context.getCornerLabel(), context.getColumnLabels(), createRowLabels(context), context.getHint());
    // Binds the topic to the message id that is current when build is called, so setMessageId must
    // come before build.
    PublisherGateway.bind(topicId, messageId);
    return pane;
  }

  /**
   * Explicit row labels win. Otherwise rows are numbered from 1, so a row-count of 3 gives
   * "1","2","3", and an unreadable or negative count gives no rows.
   */
  public String[] createRowLabels(TableProperties context) {
    String[] names = context.getRowLabels();
    if (names.length != 0)
      return names;
    int count = context.getRowCount();
    if (count < 0)
      return new String[0];
    // A count of 0 also gives an empty array.
    names = new String[count];
    for (int i = 0; i < names.length; ++i)
      names[i] = String.valueOf(i + 1);
    return names;
  }
}
