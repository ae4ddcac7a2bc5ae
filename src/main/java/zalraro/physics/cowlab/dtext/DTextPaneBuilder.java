/*
 * Configures a DTextPane and connects it to application-wide topic events, so incoming messages
 * and save, font-size and clear requests reach it. Callers set properties and the exercise id
 * before build, since build reads both once. Each call to build creates a new pane, registers four
 * listeners for it on the shared SwingEventService, and binds dtext.receive to a subscription name
 * derived from the id.
 */
package zalraro.physics.cowlab.dtext;

import java.awt.Dimension;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import zalraro.physics.cowlab.dclient.SubscriberGateway;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.TopicEventListener;

/**
 * DTextPaneBuilder
 *
 */
public class DTextPaneBuilder {

    /**
     * Only a value that Boolean parses as true, such as "true" in any letter case, gives the pane
     * font size 20; a missing key gives the default size.
     */
    public static final String LARGE_FONT_KEY = "use-large-font";

    private String id = "";

    private Properties map;

    public DTextPaneBuilder() {

        map = new Properties();

    }

    public void addProperties(Properties properties) {

        map.putAll(properties);

    }

    public void setExerciseId(String id) {

        // A null id is stored as an empty string so build can call length on it without a null
        // check.
        if(id == null) {
            id = "";
        }
        this.id = id;

    }

    public JComponent build() {

        String value = map.getProperty(LARGE_FONT_KEY);
        boolean useLarge = new Boolean(value).booleanValue();

        final DTextPane pane = new DTextPane();

        if(useLarge) {
            pane.setFontSize(20);
        }

        pane.setPreferredSize(new Dimension(650, 400));

        // Messages are filed under their account id and values of any other type are ignored; a
        // repeated account id replaces that group's log, because the pane's model keys a map by
        // name.
        SwingEventService.getInstance().addListener("dtext.receive", new TopicEventListener() {

                public void onTopicEvent(TopicEvent event) {

                    Object value = event.getValue();

                    if(value instanceof DTextMessage) {
                        DTextMessage msg = (DTextMessage) value;
                        pane.putDocumentLog(msg.getAccountId(), msg.getDocumentLog());
                    }
                }
            });

        SwingEventService.getInstance().addListener("session.saveas", new TopicEventListener() {

                public void onTopicEvent(TopicEvent event) {

                    pane.exportFile();

                }
            });

        SwingEventService.getInstance().addListener("font.size", new TopicEventListener() {

                public void onTopicEvent(TopicEvent event) {

                    // The event value must be an Integer, or this cast throws.
                    int size = ((Integer) event.getValue()).intValue();

                    pane.setFontSize(size);

                }
            });

        SwingEventService.getInstance().addListener("session.clear", new TopicEventListener() {

                public void onTopicEvent(TopicEvent event) {

                    int result = JOptionPane.showConfirmDialog(pane,
                                                               "Are you sure you want to permanently remove every essay?",
                                                               "Confirm Session Clear",
                                                               JOptionPane.YES_NO_OPTION);

                    // Logs are removed only on an explicit Yes; No or closing the dialog keeps
                    // them.
                    if(result == JOptionPane.YES_OPTION) {

                        pane.removeAllDocumentLogs();

                    }
                }
            });

        //add bindings
        String name = "dtext.message";

        // With id "lab3" the subscription name becomes dtext.message.lab3; with no id it stays
        // dtext.message.
        if(id.length() != 0) {
            name = name+"."+id;
        }

        SubscriberGateway.bind("dtext.receive", name);

        return pane;

    }

}
