/*
 * Wraps a table's configuration properties behind typed getters, falling back to built-in defaults
 * for any key the caller leaves out. The constructor layers the given properties over
 * getDefaults(), and each getter reads one key from that combined view.
 */
package zalraro.physics.cowlab.dtable;

import java.util.Properties;

import zalraro.physics.cowlab.dclient.StringUtilities;

public class TableProperties {
  public static final String TITLE_KEY = "title";
  public static final String COL_LABELS_KEY = "column-labels";
  public static final String ROW_LABELS_KEY = "row-labels";
  public static final String ROW_COUNT_KEY = "row-count";
  public static final String CORNER_LABEL_KEY = "corner-label";
  public static final String HINT_KEY = "hint";

  /**
   * Caller values are stored in this table; keys absent here are looked up in the defaults table
   * it chains to.
   */
  private Properties settings;

  public TableProperties(Properties properties) {
    // Chaining to defaults means every getter finds a value, so a missing title or column list
    // reads as "" or "X,Y" instead of null.
    settings = new Properties(getDefaults());
    settings.putAll(properties);
  }

  public String[] getColumnLabels() {
    // A first label that is empty or "-" becomes blank, and every label is then trimmed.
    String[] columns = settings.getProperty(COL_LABELS_KEY).split(",");
    if (columns.length > 0 && (columns[0].length() == 0 || columns[0].equals("-")))
      columns[0] = " ";
    for (int i = 0; i < columns.length; ++i)
      columns[i] = columns[i].trim();
    return columns;
  }

  public String[] getRowLabels() {
    return StringUtilities.parseCsvProperty(settings.getProperty(ROW_LABELS_KEY));
  }

  public int getRowCount() {
    // Any text that does not parse as an integer, such as "ten", yields -1.
    int count = -1;
    try {
      count = Integer.parseInt(settings.getProperty(ROW_COUNT_KEY));
    } catch (NumberFormatException nfe) {
      count = -1;
    }
    return count;
  }

  public String getTitle() {
    return settings.getProperty(TITLE_KEY);
  }

  public String getCornerLabel() {
    return settings.getProperty(CORNER_LABEL_KEY);
  }

  public String getHint() {
    return settings.getProperty(HINT_KEY);
  }

  public static Properties getDefaults() {
    Properties defaults = new Properties();

    defaults.setProperty(TITLE_KEY, "");
    defaults.setProperty(COL_LABELS_KEY, "X,Y");
    defaults.setProperty(ROW_LABELS_KEY, "");
    defaults.setProperty(ROW_COUNT_KEY, "100");
    defaults.setProperty(CORNER_LABEL_KEY, "");
    defaults.setProperty(HINT_KEY, "");

    return defaults;
  }
}
