/*
 * Lays out the XY worksheet: a side panel with a title field, a read-only X/Y table and import and
 * publish buttons, shown beside a chart. The constructor builds the components, then hands the
 * buttons and the title field to an inner Mediator, which holds the data state. Import parses
 * clipboard text into X/Y number pairs. When at least one pair is found, it replaces the stored
 * data and refreshes both the table and the chart. Publish, once the group dialog returns true,
 * fires a message carrying the stored columns on the worksheet topic.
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
import zalraro.physics.cowlab.dtable.ColumnSet;
import zalraro.physics.cowlab.dtable.DTableMessage;
import zalraro.physics.cowlab.dtable.TablePane;
import zalraro.physics.cowlab.dtable.TablePaneModel;

/** The main panel of the XY data worksheet. */

public class WorksheetPane extends JPanel
{
    /** The ID of the topic that worksheet data is published to. */
    public static final String DEFAULT_TOPIC_ID = "xyworksheet.send";
    
    private TablePane       tablePane;
    
    private JButton         importButton;
    private ChartPane       chartPane;
    private JButton         publishButton;
    
    /** Creates a worksheet pane. */
    public WorksheetPane()
    {
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));  
        setLayout(new BorderLayout());      
        
        tablePane = createTablePane();
        importButton = new JButton();
        publishButton = new JButton();        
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
        
        // The chart has an empty title and axes labelled X and Y. Its background is a darker shade
        // of this panel's, so it stands apart.
        chartPane = ChartPane.createChartPane("", "X", "default", "Y", "default", false);
        chartPane.setChartBackground(getBackground().darker());
        chartPane.setPreferredSize(new Dimension(450, 300));
              
        // The data controls go in a side pane titled Dataset, next to the chart, and the pair
        // fills the centre.
        SideWindowPane pane = new SideWindowPane(dataPane, "Dataset", chartPane);
        add("Center", pane);  
        
        // The Mediator is wired last, after tablePane and chartPane are assigned, because its
        // handlers reach them through the outer instance.
        Mediator mediator = new Mediator();
        mediator.registerImportButton(importButton);
        mediator.registerPublishButton(publishButton);
        mediator.registerTitleTextField(titleTextField);    
    }
         
    /**
     * The Mediator is in charge of coordinating interactions between the different
     * GUI components.
     *
     */    
    private class Mediator
    {
        /**
         * Holds the columns of the last successful import, sent as they are when publishing;
         * starts empty.
         */
        private ColumnSet columnSet = new ColumnSet();
        /**
         * Holds the chart points of the same import; a length of 0 means nothing has been imported
         * yet, which blocks publishing.
         */
        private SeriesEntry[] plotDataset = new SeriesEntry[0];
        
        private JTextField titleField;
    
        public void registerTitleTextField(JTextField titleField) {
            this.titleField = titleField;
        }
        
        public void registerImportButton(JButton button) {
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    handleImport();
                }
            });
        }
        
        public void registerPublishButton(JButton button) {
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    handlePublish();
                }
            });
        }
        
        /**
         * The parsed text is committed only when it yields at least one pair; columnSet and
         * plotDataset are replaced together, so the table, chart and published data stay in step.
         */
        private void handleImport() {
            String buf = JnlpUtilities.importClipboard();
            System.out.println(buf);
            
            ColumnSet set = parseClipboard(buf);      
            SeriesEntry[] entries = getChartData(set);
            
            // Text with no numeric pair, e.g. only a header line "time value", gives zero entries
            // and leaves the previous data, table and chart untouched.
            if ( entries.length == 0 ) return;
            columnSet = set;
            plotDataset = entries;
                                               
            updateTablePane(columnSet);
            updateChartPane(plotDataset);
        }
        
        /**
         * The group dialog comes first; if it returns false, or nothing has been imported, nothing
         * is sent.
         */
        private void handlePublish() {
            if ( !PublishDialog.showPublishGroupDialog(WorksheetPane.this) )
                return;
            
            if ( plotDataset.length == 0 )
                return;
                        
            // The message is fired on the worksheet topic id, the same id that
            // WorksheetPaneBuilder binds.
            DTableMessage msg = createMessage(plotDataset);
            SwingEventService.getInstance().fireTopicEvent(
                new TopicEvent(DEFAULT_TOPIC_ID, msg));
        }
                        
        private void updateTablePane(ColumnSet columnSet) {
            // Old values are removed before writing, since the loop below sets only rows 0 to n-1.
            tablePane.removeAllTableValues();
            
            TablePaneModel model = tablePane.getTablePaneModel();
            if ( columnSet.contains("X") && columnSet.contains("Y") ) {
                String[] xValues = columnSet.getStringValues("X");
                String[] yValues = columnSet.getStringValues("Y");
                
                // Column 0 holds X and column 1 holds Y, matching the labels added in
                // createTablePane. yValues has the same length because parseClipboard adds values
                // in pairs.
                for (int i = 0; i < xValues.length; i++) {
                    model.setValueAt(xValues[i], i, 0);
                    model.setValueAt(yValues[i], i, 1);                    
                }
            }            
        }
        
        /**
         * Pairs the X and Y columns index by index into chart points. A set lacking either column
         * gives an empty array, which handleImport treats as nothing to import.
         */
        private SeriesEntry[] getChartData(ColumnSet columnSet) {
            if ( columnSet.contains("X") && columnSet.contains("Y")) { 
                double[] xValues = columnSet.getDoubleValues("X");
                double[] yValues = columnSet.getDoubleValues("Y");
                
                // For example, X = {1, 3} and Y = {2, 4} give the entries (1,2) and (3,4).
                SeriesEntry[] result = new SeriesEntry[xValues.length];
                for (int i = 0; i < result.length; i++)
                    result[i] = new SeriesEntry( xValues[i], yValues[i]);
                return result;
            } else {
                return new SeriesEntry[0];
            }
        }
        
        private void updateChartPane(SeriesEntry[] data) {
            DPlotModel.Series series = new DPlotModel.Series();
            series.setData( data );
            chartPane.updateDataset( new DPlotModel.Series[] { series });
        }
               
        /**
         * Reads number pairs, one or more per line, into X and Y columns of equal length. The
         * result always has both columns, which may be empty.
         */
        private ColumnSet parseClipboard(String buf) {
            List xList = new ArrayList();
            List yList = new ArrayList();
            
            StringTokenizer pairs = new StringTokenizer(buf, "\n");
         
            while (pairs.hasMoreTokens()) {
                // Each line is split on space, comma and tab, so "1,2", "1 2" and "1, 2" all give
                // the tokens 1 and 2.
                StringTokenizer st = new StringTokenizer(pairs.nextToken(), " ,\t");            
                while (st.hasMoreTokens()) {
                    String x = st.nextToken();
                    // An odd token left at the end of a line is dropped, so "1 2 3" yields only
                    // (1,2).
                    if ( !st.hasMoreTokens() )
                        break;
                    
                    String y = st.nextToken();
                    // Values are added only after both parse, so the X and Y lists keep the same
                    // length.
                    try {
                        Double xx = new Double(x);
                        Double yy = new Double(y);
                        xList.add(xx);
                        yList.add(yy);
                    } catch (NumberFormatException e) {
                        // A non-numeric pair ends only the current line: "x y 1 2" yields nothing,
                        // but later lines are still read.
                        break;
                    }
                }
            }                       
                             
            double[] xValues = doubleValues( (Double[])xList.toArray(new Double[0]) );
            double[] yValues = doubleValues( (Double[])yList.toArray(new Double[0]) );
            
            ColumnSet result = new ColumnSet();
            result.put("X", xValues);
            result.put("Y", yValues);
            return result;
        }
                      
        private double[] doubleValues(Double[] values) {
            double[] result = new double[values.length];
            for (int i = 0; i < result.length; i++)
                result[i] = values[i].doubleValue();
            return result;
        }
        
        /**
         * Combines the account and group ids from the shared PublishOptions, the optional title
         * and the stored columnSet.
         */
        private DTableMessage createMessage(SeriesEntry[] series) {            
            DTableMessage msg = new DTableMessage();
                                                
            // Account info
            msg.setAccountId(PublishOptions.getInstance().getAccountId());
            msg.setGroupId(PublishOptions.getInstance().getGroupId());
            
            // Optional title
            String title = titleField.getText();
            // An empty title field leaves the message title unset.
            if ( title.length() != 0 ) msg.setTitle(title);
                        
            msg.setColumnSet(columnSet);
            return msg;
        }
    }
    
    /**
     * Creates the table pane for displaying the
     * coordinate values. 
     */    
    protected TablePane createTablePane()
    {
        TablePane               table;
        
        table = new TablePane();        

        table.setTableEditable( false );
        table.setAutoRowHeight( true );
            
        // The labels fix the column order, index 0 for X and index 1 for Y, which updateTablePane
        // relies on.
        table.addColumnLabel( "X" );
        table.addColumnLabel( "Y" );
                                                           
        return table;
    }
    
    /**
     * Sets the size of the component along both axes to the size
     * of the label.
     */    
    private JComponent fixLayout(JComponent component)
    {
        Dimension               d;

        // Preferred, minimum and maximum sizes are all set to the side-window label size, so box
        // layouts neither stretch nor shrink the component. An alignment of 0.5 centres it
        // horizontally.
        d = new Dimension( SideWindowPane.LABEL_WIDTH, SideWindowPane.LABEL_HEIGHT );
        component.setPreferredSize( d );
        component.setMinimumSize( d );
        component.setMaximumSize( d );
        component.setAlignmentX( 0.5f );

        return component;
    }   
}
