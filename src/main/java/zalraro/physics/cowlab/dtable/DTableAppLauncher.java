package zalraro.physics.cowlab.dtable;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import zalraro.physics.cowlab.dclient.ConnectionGateway;
import zalraro.physics.cowlab.dclient.PropertiesBuilder;
import zalraro.physics.cowlab.dclient.StringUtilities;

/**
* Builds the DTable report application, with one tab per exercise.
*/
public class DTableAppLauncher {
// static fieds ....................................................................................
    private static final String EXERCISE_ID_LIST_KEY = "exercise-id-list";

// public static methods ...........................................................................
    /**
    * Executable main method for the DTable app.
    */
    public static void main(String[] args) {
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                new DTableAppLauncher().createAndShowFrame();
            }
        } );
    }

// fields ..........................................................................................
    // list of exercise ids that appear in the app (one tab per exercise)
    private String[] exerciseIds = getExerciseIds();

    // properties read from the system
    private Properties properties = getProperties();

// public methods ..................................................................................
    /**
    * Creates the application window and does other GUI things that have to be done.
    */
    public void createAndShowFrame() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            JFrame.setDefaultLookAndFeelDecorated(true);
            JDialog.setDefaultLookAndFeelDecorated(true);
        }
        catch (Exception e) { }

        final JFrame frame = new JFrame("DTable Report");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                frame.hide();
                disconnect();
                frame.dispose();
                System.exit(0);
            }
        });

        frame.setContentPane(createContentPane());
        frame.setSize(600,350);
        frame.setVisible(true);

        connect();
    }

    /**
    * Creates the top-level pane in the frame. It may contain one table pane bound to one exercise,
    * or tabs if it contains more than one.
    */
    public JComponent createContentPane() {
        // if no exercises, return a pane with no exercise id
        if (exerciseIds.length == 0) {
            return createDTablePane("");
        }
        // if only one exercise, return a single pane
        else if (exerciseIds.length == 1) {
            return createDTablePane(exerciseIds[0]);
        }
        // create a tabbed pane
        else {
            return createTabbedPane();
        }
    }

    /**
    * Creates a tabbed pane in which each tab contains a single table pane.
    */
    public JComponent createTabbedPane() {
        // create a tabbed pane
        JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP);
        for (int i=0; i<exerciseIds.length; i++) {
            tabs.addTab(exerciseIds[i], createDTablePane(exerciseIds[i]));
        }
        JPanel pane = new JPanel(new BorderLayout());
        pane.add("Center",tabs);
        pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        return pane;
    }

    /**
    * Creates a table pane, setting the appropriate topic and message ids, and then building.
    */
    public JComponent createDTablePane(String id) {
        DTablePaneBuilder builder = new DTablePaneBuilder();

        // add properties read from JNLP file ...
        builder.addProperties(properties);

        // now fix the topic and message ids ...
        id = id.trim().toLowerCase();
        if (id.length() != 0) {
            builder.setTopicId("dtable.receive." + id);
            builder.setMessageId("dtable.message." + id);
        }
        return builder.build();
    }

    /**
    * Returns a list of all the exercise IDs that might be used in the applicaton.
    * The must be specified in the JNLP file as a comma-separated-values list.
    */
    public String[] getExerciseIds() {
        return StringUtilities.parseCsvProperty(System.getProperty("jnlp.dview.exercise-id-list"));
    }

    /**
    * Gets a property set describing the report and how it looks from values specified in the JNLP file.
    */
    public Properties getProperties() {
        PropertiesBuilder builder = new PropertiesBuilder();
        builder.add("title", System.getProperty("jnlp.dtable.title"));
        builder.add("column-labels", System.getProperty("jnlp.dtable.column-labels"));
        builder.add("row-labels", System.getProperty("jnlp.dtable.row-labels"));
        builder.add("row-count", System.getProperty("jnlp.dtable.row-count"));
        builder.add("corner-label", System.getProperty("jnlp.dtable.corner-label"));
        builder.add("hint", System.getProperty("jnlp.dtable.hint"));

        return builder.build();
    }

// connection methods ..............................................................................

    /**
    * Convenience, calls main ConnectionGateway method to start service.
    */
    public void connect() {
        ConnectionGateway.getInstance().start();
    }

    /**
    * Convenience, calls main ConnectionGateway method to stop services.
    */
    public void disconnect() {
        ConnectionGateway.getInstance().stop();
    }
}
