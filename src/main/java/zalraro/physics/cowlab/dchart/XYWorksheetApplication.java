/*
 * Starts a standalone window that holds an XY worksheet pane. main defers all setup to the Swing
 * event thread; init sets the look and feel and then shows a main frame around the pane that
 * createContentPane builds.
 */
package zalraro.physics.cowlab.dchart;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;

public class XYWorksheetApplication { 
    
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() { 
            public void run() { 
                new XYWorksheetApplication().init();
            }
        });
    }
    
    public void init() {
        ApplicationUtilities.initLookAndFeel(); 
        ApplicationUtilities.showMainFrame("XY Plot Worksheet", createContentPane()); 
    }
    
    public JComponent createContentPane() {
        XYWorksheetPaneBuilder builder = new XYWorksheetPaneBuilder();
        String id = ApplicationUtilities.getExerciseId();
        // A non-empty exercise id sets a message key of the form dtable.message.<id>, such as
        // dtable.message.3 for id 3; an empty id sets no message id on the builder.
        if (id.length() != 0) {
            builder.setMessageId("dtable.message." + id);
        }
        return builder.build();
    }
    
}
