/*
 * Builds a data-entry panel for X/Y pairs: a title field, a read-only two-column table and import
 * and publish buttons sit on one side, with a chart on the other, joined by a SideWindowPane. The
 * inner Mediator handles both buttons and keeps the only shared state, the last successfully
 * imported pairs as a SeriesEntry array. Import parses clipboard text into pairs, stores them,
 * fills the table and redraws the chart. Publish, once the group dialog returns true, wraps the
 * stored pairs in a DPlotMessage and fires it on DEFAULT_TOPIC_ID, so it does nothing until an
 * import has found at least one pair.
 */
package zalraro.physics.cowlab.dplot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zalraro.physics.cowlab.dclient.JnlpUtilities;
import zalraro.physics.cowlab.dclient.PublishDialog;
import zalraro.physics.cowlab.dclient.PublishOptions;
import zalraro.physics.cowlab.dclient.SideWindowPane;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.VerticalBoxPane;
import zalraro.physics.cowlab.dtable.TablePane;
import zalraro.physics.cowlab.dtable.TablePaneModel;

/**
* XY data entry and graphing.
*/
public class XYWorksheetPane extends JPanel {
// static fields ...................................................................................
    public static final String DEFAULT_TOPIC_ID = "xyworksheet.send";

// fields ..........................................................................................
    private TablePane tablePane;
    private JButton importButton;
	/**
	 * Created in the constructor; its dataset is replaced on every import that yields at least one
	 * pair.
	 */
	private ChartPane chartPane;
    private JButton publishButton;

// constructors ....................................................................................

    /**
    * Initializing constructor.
    */
    public XYWorksheetPane() {
        super();
		this.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		this.setLayout(new BorderLayout());

        // Built through the protected factory method, so a subclass can change the columns the
        // imported values are written into.
        tablePane = createTablePane();
        importButton = new JButton();
        publishButton = new JButton();
        // Kept only as a local here; the mediator holds the reference and reads its text at
        // publish time.
        JTextField titleTextField = new JTextField();

		VerticalBoxPane dataPane = new VerticalBoxPane();
		dataPane.addStrut(5);
		dataPane.addTitle("Title");
		dataPane.addComponent(titleTextField);
		dataPane.addStrut(5);
		dataPane.addTitle("Values");
		dataPane.addComponent(tablePane);
		dataPane.addStrut(5);
        dataPane.addButton("Import From Clipboard", importButton);
		dataPane.addStrut(5);
        dataPane.addButton("Publish To Global View", publishButton);
        dataPane.addGlue();

		chartPane = ChartPane.createChartPane("","X","default","Y","default",false);
		// Gives the chart a background a shade darker than this panel's.
		chartPane.setChartBackground(getBackground().darker());
        chartPane.setPreferredSize(new Dimension(450,300));

		SideWindowPane pane = new SideWindowPane(dataPane, "Dataset", chartPane);
		this.add("Center",pane);

		// Not stored in a field; it stays reachable through the listeners it attaches to the two
		// buttons.
		Mediator mediator = new Mediator();
        mediator.registerImportButton(importButton);
        mediator.registerPublishButton(publishButton);
        mediator.registerTitleTextField(titleTextField);
    }

// protected methods .......................................................................................

    /**
    * Returns a suitably populated TablePane object to display data values.
    */
    protected TablePane createTablePane() {
        TablePane table = new TablePane();
        // Because editing is off, the table's contents come only from updateTablePane after an
        // import.
        table.setTableEditable(false);
        table.setAutoRowHeight(true);
        table.addColumnLabel("X");
        table.addColumnLabel("Y");
        return table;
    }

// private methods .................................................................................

    /**
    * Fixes a component's size to the side window label size.
    */
    private JComponent fixLayout(JComponent component) {
        // Pins preferred, minimum and maximum size to the same label dimensions so the layout can
        // neither stretch nor shrink the component, and centres it horizontally.
        Dimension size = new Dimension(SideWindowPane.LABEL_WIDTH, SideWindowPane.LABEL_HEIGHT);
        component.setPreferredSize(size);
        component.setMinimumSize(size);
        component.setMaximumSize(size);
        component.setAlignmentX(0.5f);
        return component;
    }

// inner classes ...................................................................................

    /**
    * Mediator class for handling UI interactions.
    */
    private class Mediator {
        /**
         * Starts empty so that handlePublish returns early until an import produces data.
         */
        private SeriesEntry[] data = new SeriesEntry[0];
        private JTextField titleField;

        /**
        * Registers the text field where the user types the data title.
        */
        public void registerTitleTextField(JTextField titleField) {
            this.titleField = titleField;
        }

        /**
        * Registers the clipboard importing button.
        */
        public void registerImportButton(JButton button) {
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    handleImport();
                }
            });
        }

        /**
        * Registers the publishing button.
        */
        public void registerPublishButton(JButton button) {
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    handlePublish();
                }
            });
        }

        /**
        * Imports XY data from the clipboard. Makes sure the data are good,
        * then passes them along to the table pane and the chart pane for display.
        */
        private void handleImport() {
            String buf = JnlpUtilities.importClipboard();
            System.out.println(buf);
            double[][] values = parseClipboard(buf);
            SeriesEntry[] entries = getChartData(values);
            // An empty parse leaves the previous data, table and chart untouched.
            if (entries.length == 0) return;
            this.data = entries;
            updateTablePane(values);
            updateChartPane(data);
        }

        /**
        * Called when user clicks the publish button. Makes sure the data
        * are okay, then publishes them.
        */
        private void handlePublish() {
            // The dialog is shown even when nothing has been imported yet; the data check only
            // runs after the dialog returns true.
            if (!PublishDialog.showPublishGroupDialog(XYWorksheetPane.this)) return;
            if (data.length == 0) return;
            DPlotMessage msg = createMessage(data);
            SwingEventService.getInstance().fireTopicEvent(new TopicEvent(DEFAULT_TOPIC_ID, msg) );
        }

        /**
        * Updates the table pane.
        */
        private void updateTablePane(double[][] values) {
	        // Clearing first stops rows from a longer earlier import from lingering below the new
	        // ones.
	        tablePane.removeAllTableValues();
	        TablePaneModel model = tablePane.getTablePaneModel();
			for (int i=0; i<values.length; i++) {
				for (int j=0; j<values[i].length; j++) {
					// Cells hold the double's string form, so a clipboard value of 3 shows as
					// "3.0".
					String s = String.valueOf(values[i][j]);
					model.setValueAt(s,i,j);
			    }
			}
        }

        /**
        * Returns chart data in SeriesEntry[] format.
        */
        private SeriesEntry[] getChartData(double[][] values) {
            // Expects each row to have at least two columns; parseClipboard always returns rows of
            // width two, or zero rows.
            SeriesEntry[] data = new SeriesEntry[values.length];
			for (int i=0; i<values.length; i++) {
				data[i] = new SeriesEntry(values[i][0],values[i][1]);
			}
			return data;
        }

        /**
        * Updates the chart pane.
        */
        private void updateChartPane(SeriesEntry[] data) {
            // A single series replaces the whole chart dataset rather than being added to it.
            DPlotModel.Series series = new DPlotModel.Series();
            series.setData(data);
            chartPane.updateDataset(new DPlotModel.Series[] { series } );
        }

        /**
        * Parses out XY values from an arbitrary string. Point separator
        * is a newline, and field separator is any combination of commas,
        * spaces, or tabs.
        */
        private double[][] parseClipboard(String buf) {
            List xList = new ArrayList();
            List yList = new ArrayList();

            // Each line is a chunk of text; within it tokens are taken two at a time, so one line
            // may carry several pairs, e.g. "1,2 3,4" yields (1,2) and (3,4).
            StringTokenizer pairs = new StringTokenizer(buf,"\n");
            while (pairs.hasMoreTokens()) {
                StringTokenizer st = new StringTokenizer(pairs.nextToken()," ,\t");
                while (st.hasMoreTokens()) {
                    String x = st.nextToken();
                    // A lone trailing token on a line has no partner and is dropped.
                    if (!st.hasMoreTokens()) break;
                    String y = st.nextToken();

                    try {
                        Double xx = new Double(x);
                        Double yy = new Double(y);
                        xList.add(xx);
                        yList.add(yy);
                    }
                    catch (NumberFormatException e) {
                        // A non-numeric token abandons only the rest of this line, so a header
                        // such as "x y" followed by "1 2" yields just the pair (1,2).
                        break;
                    }
                }
            }

            // Returns an empty array, never null, so callers can test the length.
            if (xList.size() == 0) return new double[0][2];

            Double[] xValues = (Double[]) xList.toArray(new Double[0]);
            Double[] yValues = (Double[]) yList.toArray(new Double[0]);

			// The two lists grow together, so they have equal length and index i gives matching X
			// and Y; the Double values are unboxed on assignment.
			double[][] result = new double[xList.size()][2];
			for (int i=0; i<result.length; i++) {
				result[i][0] = xValues[i];
                result[i][1] = yValues[i];
			}

            return result;
        }

        /**
        * Creates a message containing the data, suitable for posting on the Global View.
        */
        private DPlotMessage createMessage(SeriesEntry[] series) {
            // Builds the message from the data passed in plus the title and the PublishOptions ids
            // read at the moment of publishing.
            DPlotMessage msg = new DPlotMessage();

            int group = -1;

            try {
                group = Integer.parseInt(PublishOptions.getInstance().getGroupId());
            }
            catch (NumberFormatException e) {
                group = -1;
            }

            String id = "";
            if (group != -1) {
                id = String.valueOf(group + 1);
            }

            String title = titleField.getText();
            // An empty title leaves the message's label as DPlotMessage sets it by default.
            if (title.length() != 0) {
                msg.setLabel(title);
            }
            msg.setAccountId(PublishOptions.getInstance().getAccountId());
            // The group id is passed on as the raw string from PublishOptions, not as the number
            // parsed above.
            msg.setGroupId(PublishOptions.getInstance().getGroupId());
            msg.setSeries(series);
            return msg;
        }
    }
}
