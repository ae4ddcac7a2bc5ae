package zalraro.physics.cowlab.dchart;

import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;
import zalraro.physics.cowlab.dclient.PropertiesBuilder;

/**
 * The main application space. Calls the build method in WorksheetPaneBuilder.
 * This is essentially what the user does as soon as they open the Charts application.
 */
public class WorksheetApplication {
    
    /**
     * initialize the worksheet: it appears when you open the charts application on dclient.
     */
    public static void main(String[] args) {
        
        // Swing components should be created on the event dispatch thread, so init runs through
        // invokeLater.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new WorksheetApplication().init();
            }
        });
    }
    
    public void init() {
        
        // The look and feel is set before the content pane is built so the new components use it.
        ApplicationUtilities.initLookAndFeel();
        ApplicationUtilities.showMainFrame("Chart Worksheet", createContentPane());
    }
    
    public JComponent createContentPane() {
        
        WorksheetPaneBuilder builder = new WorksheetPaneBuilder();
        builder.addProperties(getProperties());
        return builder.build();
    }
    
    /**
     * Copies the jnlp.dtable.* launch properties under the short keys that are passed to
     * WorksheetPaneBuilder.
     */
    public Properties getProperties() {
        
        PropertiesBuilder builder = new PropertiesBuilder();
        builder.add("title", ApplicationUtilities.getProperty("jnlp.dtable.title"));
        builder.add("column-labels", ApplicationUtilities.getProperty("jnlp.dtable.column-labels"));
        builder.add("row-labels", ApplicationUtilities.getProperty("jnlp.dtable.row-labels"));
        builder.add("row-count", ApplicationUtilities.getProperty("jnlp.dtable.row-count"));
        builder.add("corner-label", ApplicationUtilities.getProperty("jnlp.dtable.corner-label"));
        builder.add("hint", ApplicationUtilities.getProperty("jnlp.dtable.hint"));
        return builder.build();
    }
    
}
