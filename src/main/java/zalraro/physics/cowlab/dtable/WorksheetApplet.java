/*
 * Runs the table worksheet as an applet. Applet parameters are copied into table properties, which
 * a WorksheetPaneBuilder turns into the pane that fills the applet.
 */
package zalraro.physics.cowlab.dtable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JPanel;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;
import zalraro.physics.cowlab.dclient.PropertiesBuilder;

public class WorksheetApplet extends JApplet {
  public void init() {
    super.init();
    ApplicationUtilities.initLookAndFeel();
    JPanel pane = new JPanel(new BorderLayout());
    // createContentPane reads getWidth and getHeight, so the pane is sized to the applet as it
    // stands when init runs.
    pane.add("Center", createContentPane());
    pane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    setContentPane(pane);
  }

  public String getExerciseId() {
    // A missing parameter gives "", which leaves the builder's default message id in place.
    // Otherwise the id is lowercased, so "Lab1" selects "dtable.message.lab1".
    String id = getParameter("exercise-id");
    if (id == null)
      id = "";
    else
      id = id.toLowerCase();
    return id;
  }

  public JComponent createContentPane() {
    WorksheetPaneBuilder builder = new WorksheetPaneBuilder();
    builder.addProperties(getProperties());
    String exerciseId = getExerciseId();
    // The message id changes only for a non-empty exercise id.
    if (exerciseId.length() != 0)
      builder.setMessageId("dtable.message." + exerciseId);
    WorksheetPane pane = builder.build();
    pane.setPreferredSize(new Dimension(getWidth(), getHeight()));
    return pane;
  }

  /**
   * Maps each applet parameter to the table key of the same name.
   */
  public Properties getProperties() {
    PropertiesBuilder builder = new PropertiesBuilder();
    builder.add(TableProperties.TITLE_KEY, getParameter("title"));
    builder.add(TableProperties.COL_LABELS_KEY, getParameter("column-labels"));
    builder.add(TableProperties.ROW_LABELS_KEY, getParameter("row-labels"));
    builder.add(TableProperties.ROW_COUNT_KEY, getParameter("row-count"));
    builder.add(TableProperties.CORNER_LABEL_KEY, getParameter("corner-label"));
    builder.add(TableProperties.HINT_KEY, getParameter("hint"));
    return builder.build();
  }
}
