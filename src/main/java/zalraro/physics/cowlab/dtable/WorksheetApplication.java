/*
 * Runs the table worksheet as a standalone application. It builds the same pane as the applet, but
 * reads its settings from "jnlp.dtable.*" properties and uses a fixed window size.
 */
package zalraro.physics.cowlab.dtable;

import java.awt.Dimension;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;
import zalraro.physics.cowlab.dclient.PropertiesBuilder;

public class WorksheetApplication {
  public static void main(String[] args) {
    // Swing components must be built on the event dispatch thread, so init is queued there instead
    // of running on the main thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new WorksheetApplication().init();
      }
    });
  }

  public void init() {
    ApplicationUtilities.initLookAndFeel();
    ApplicationUtilities.showMainFrame("Table Worksheet", createContentPane());
  }

  public JComponent createContentPane() {
    String exerciseId = ApplicationUtilities.getExerciseId();
    WorksheetPaneBuilder builder = new WorksheetPaneBuilder();
    builder.addProperties(getProperties());
    // An empty exercise id keeps the builder's default message id. Otherwise it is appended, so
    // "lab1" gives "dtable.message.lab1".
    if (exerciseId.length() != 0)
      builder.setMessageId("dtable.message." + exerciseId);
    WorksheetPane pane = builder.build();
    // Fixed size; WorksheetPane.setPreferredSize turns this into a 640x275 table area.
    pane.setPreferredSize(new Dimension(650, 350));
    return pane;
  }

  /**
   * Same keys as the applet, but taken from "jnlp.dtable."-prefixed properties.
   */
  public Properties getProperties() {
    PropertiesBuilder builder = new PropertiesBuilder();
    builder.add(TableProperties.TITLE_KEY, ApplicationUtilities.getProperty("jnlp.dtable.title"));
    builder.add(TableProperties.COL_LABELS_KEY, ApplicationUtilities.getProperty("jnlp.dtable.column-labels"));
    builder.add(TableProperties.ROW_LABELS_KEY, ApplicationUtilities.getProperty("jnlp.dtable.row-labels"));
    builder.add(TableProperties.ROW_COUNT_KEY, ApplicationUtilities.getProperty("jnlp.dtable.row-count"));
    builder.add(TableProperties.CORNER_LABEL_KEY, ApplicationUtilities.getProperty("jnlp.dtable.corner-label"));
    builder.add(TableProperties.HINT_KEY, ApplicationUtilities.getProperty("jnlp.dtable.hint"));
    return builder.build();
  }
}
