/*
 * Starts the XY worksheet as a desktop window: main hands init to the Swing event thread, which
 * shows a frame around the pane the builder creates.
 */
package zalraro.physics.cowlab.dplot;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;

public class WorksheetApplication {
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new WorksheetApplication().init();
            }
        });
    }    
    
    public void init() {
        // The look and feel is set before any component is created, so the new pane picks it up.
        ApplicationUtilities.initLookAndFeel();
        ApplicationUtilities.showMainFrame("XY Data Worksheet", createContentPane());
    }
    private static JComponent createContentPane() {            
        WorksheetPaneBuilder builder = new WorksheetPaneBuilder();
        return builder.build();
    }
}
