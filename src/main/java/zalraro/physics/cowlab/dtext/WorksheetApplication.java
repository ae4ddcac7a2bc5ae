/*
 * Starts the text worksheet as a desktop program. main moves start-up onto the Swing event thread.
 * init sets the look and feel and builds the worksheet through WorksheetPaneBuilder with the
 * exercise id, then shows it in the main frame.
 */
package zalraro.physics.cowlab.dtext;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;

public class WorksheetApplication {
  public static void main(String[] args) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        new WorksheetApplication().init();
      }
    });
  }

  public void init() {
    ApplicationUtilities.initLookAndFeel();
    JComponent pane = createContentPane();
    ApplicationUtilities.showMainFrame("Text Worksheet", pane);
  }

  public JComponent createContentPane() {
    WorksheetPaneBuilder builder = new WorksheetPaneBuilder();
    builder.setExerciseId(ApplicationUtilities.getExerciseId());
    return builder.build();
  }
}
