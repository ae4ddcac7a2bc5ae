/*
 * Applet that collects tables of values sent by teams and shows them in one read-only table, with
 * a leading column for the sender's account id. init reads the host and topic parameters, builds
 * the table from TableProperties defaults, listens for "dtable.message" events on the
 * SwingEventService and subscribes to the JMS topic. JMS objects are passed to the AWT event
 * thread before handling. Both paths store each message's values in a TreeMap keyed by account and
 * group id and rebuild the whole table. destroy removes the listener and closes the subscription.
 */
package zalraro.physics.cowlab.dtable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import zalraro.physics.cowlab.dclient.JnlpUtilities;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.TopicEventListener;
import zalraro.physics.cowlab.dserver.MessageSubscriber;

/**
* Provides a simple report.
*/
public class DTableReportApplet extends JApplet {
// fields ..........................................................................................
    // subscriber to JMS messages
    private String host;
    /**
     * Read from applet parameters in init, before connect uses them.
     */
    private String topic;
    /**
     * Null until connect succeeds, and reset to null by disconnect.
     */
    private MessageSubscriber subscriber;

    // table of values that appears on the screen
    private TablePaneModel model;

    // the table pane that displays values
    private TablePane table;

    // map of account and group ids -> raw data from teams
    private Map map = new TreeMap();

    // names of each row in the table model
    private String[] rowNames = new String[0];

    // label shown in the table's corner
    private String cornerName = "";

    // receives the worksheets' messages until destroy
    private TopicEventListener listener;

// constructors ....................................................................................
    public DTableReportApplet() {
        super();
        // Look-and-feel failures are ignored and the default look is kept.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            JFrame.setDefaultLookAndFeelDecorated(true);
            JDialog.setDefaultLookAndFeelDecorated(true);
        }
        catch (Exception e) {

        }
    }

// public methods ..................................................................................

    /**
    * Always call super/destroy first.
    */
    public void destroy() {
        super.destroy();
        // Removes the same listener instance stored in init, under the same topic id.
        SwingEventService.getInstance().removeListener("dtable.message", listener);
        disconnect();
    }

    /**
    * Always call super/init first.
    */
    public void init() {
        super.init();
        // Missing parameters fall back to a local host and a default topic name.
        host = getParamOrDefault("host", "localhost");
        topic = getParamOrDefault("topic", "topic/dviewtopic");

        // Must run before any message arrives, because it also fills rowNames and cornerName and
        // provides the model that updateMeasurementsPane writes into.
        table = createTablePane();
        model = table.getTablePaneModel();

        JButton exportButton = new JButton("Export To ClipBoard");
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exportClipboard();
            }
        });

        JPanel buttons = new JPanel( new FlowLayout(FlowLayout.CENTER));
        buttons.add(exportButton);

        JPanel pane = new JPanel(new BorderLayout());
        pane.add("Center",table);
        pane.add("South",buttons);
        pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        setContentPane(pane);

        // Stored in a field so that destroy can remove exactly this instance.
        SwingEventService.getInstance().addListener("dtable.message", listener = new TopicEventListener() {
            public void onTopicEvent(TopicEvent event) {
                Object value = event.getValue();
                if (value instanceof DTableMessage) {
                    DTableMessage msg = (DTableMessage) value;
                    handleMessage(msg);
                }
            }
        });

        // Subscribing last ensures the table and model exist before the first JMS message is
        // processed.
        connect();
    }


// private methods .................................................................................

    private JLabel getGroupLabel(int id) {
        JLabel label = new JLabel();
        label.setBackground(Color.RED);
        label.setOpaque(true);
        return label;
    }

    protected TablePane createTablePane() {
        // create properties ...
        TableProperties settings = new TableProperties(getProperties());
        // Row labels are matched to a sender's rows by index in updateMeasurementsPane.
        rowNames = settings.getRowLabels();
        cornerName = settings.getCornerLabel();
        String[] columns = settings.getColumnLabels();

        // create table pane ...
        TablePane table = new TablePane();
        table.setTableEditable(false);
        table.setAutoRowHeight(true);
        table.setMultiSelection(true);
        // column 0 holds the account name
        table.addColumnLabel("Group");
        for (int i=0; i<columns.length; i++) {
            table.addColumnLabel(columns[i]);
        }
        // The corner label only appears when the table has row labels.
        if (rowNames.length != 0) table.setCornerLabel(cornerName);

        return table;
    }

    public Properties getProperties() {
        // The new Properties has no entries of its own, so every lookup falls through to
        // TableProperties defaults.
        return new Properties(TableProperties.getDefaults());
    }

    private String getParamOrDefault(String name, String defaultValue) {
        String value = getParameter(name);
        // Only a missing parameter is replaced; an empty string is returned as given.
        return value != null ? value : defaultValue;
    }

    /**
    * Subscribes to every message on the topic at the host.
    */
    private void connect() {
        try {
            // If construction throws, the trace is printed and subscriber stays null, so
            // disconnect does nothing.
            subscriber = new MessageSubscriber("UILConnectionFactory", topic, host) {
                public void onMessage(Message message) {
                    try {
                        doProcess(((ObjectMessage) message).getObject());
                    }
                    catch (JMSException e) {
                        System.out.println(" <<jms problem in onMessage>> " + e.getMessage());
                    }
                }
            };
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disconnect() {
        if (subscriber == null) return;
        // The field is cleared even if close fails, so a second call returns at once.
        try { subscriber.close(); } catch (JMSException e) { e.printStackTrace(); }
        subscriber = null;
    }

    /**
    * Hands a received object over to the AWT event thread.
    */
    private void doProcess(final Serializable obj) {
        // enforce thread safety
        EventQueue.invokeLater( new Runnable() {
            public void run() {
                // Objects that are not DTableMessage are ignored.
                if (obj instanceof DTableMessage) {
                    DTableMessage msg = (DTableMessage) obj;
                    handleMessage(msg);
                }
            }
        } );
    }

    private int getSerialId(String groupId) {
        int n = -1;
        try {
            n = Integer.parseInt(groupId);
        }
        catch (NumberFormatException nfe) {
        }
        return n;
    }

    /**
    * Stores the values sent by an account and refreshes the table.
    */
    private void handleMessage(DTableMessage msg) {
        String accountId = msg.getAccountId();
        DataItem data = new DataItem();
        data.name = accountId;
        data.values = msg.getValues();
        // A later message with an equal account and group key replaces the earlier entry, so each
        // sender has one set of values.
        map.put(new DTableModel.Id(accountId, msg.getGroupId()), data);
        updateMeasurementsPane();
    }

    private String getRowName(int n) {
        // Rows beyond the configured labels get an empty label, e.g. with three labels, row index
        // 4 gives "".
        if (n < rowNames.length) return rowNames[n];
        return "";
    }

    /**
    * Rebuilds the table pane from the stored values, skipping empty rows,
    * and sorts it.
    */
    private void updateMeasurementsPane() {
        // The table is rebuilt from scratch from every stored entry on each message.
        table.removeAllTableValues();
        table.removeAllRowLabels();

        Iterator i = map.values().iterator();
        while (i.hasNext()) {
            DataItem data = (DataItem) i.next();
            String[][] values = data.values;
            if (values == null) continue;

            for (int j=0; j<values.length; j++) {
                boolean isEmpty = true;
                // The width is taken from the first row; a row is skipped only when all its cells
                // are empty strings, so ["", "5"] is kept.
                for (int k=0; k<values[0].length; k++) {
                    if (values[j][k].length() != 0) isEmpty = false;
                }
                if (!isEmpty) {
                    if (rowNames.length != 0) {
                        // The label uses the row's index in the sender's values, so if row 0 is
                        // skipped, row 1 still gets rowNames[1].
                        table.addRowLabel(getRowName(j));
                    }
                    // Appends at the current row count, with the account id in column 0 and the
                    // sender's cells shifted one column right.
                    int n = model.getRowCount();
                    model.setValueAt(data.name, n, 0);
                    for (int k=0; k<values[0].length; k++) {
                        model.setValueAt(values[j][k], n, k+1);
                    }
                }
            }
        }
        // Sorting happens once, after all rows are in, so rows end up in the table's sort order
        // rather than in map order.
        table.sort();
    }

    private void exportClipboard() {
        // Copies the table's toString text, which is whatever TablePane renders as text.
        JnlpUtilities.exportClipboard(table.toString());
    }

// contained classes ...............................................................................

    private class DataItem {
        /**
         * Holds the sender's account id, shown in the table's first column.
         */
        public String name = "";
        public String[][] values;
    }
}
