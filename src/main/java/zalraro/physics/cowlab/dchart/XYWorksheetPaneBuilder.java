/*
 * Builds an XY worksheet: an editable two-column table of X and Y values beside a non-zooming
 * chart, with text fields and spinners that set the chart's title, axis labels and axis maxima,
 * all inside a publishable report pane. The inner Mediator wires each control to the chart, and
 * every table edit reparses all rows into one series and replots it. Publishing shows an account
 * dialog, then fires a topic event carrying the parsed columns, a topic that build binds to the
 * configured message id through PublisherGateway. build must run before any Mediator callback,
 * since the callbacks read the chartPane, tablePane and contentPane fields it assigns.
 */
package zalraro.physics.cowlab.dchart;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import zalraro.physics.cowlab.dclient.PublishDialog;
import zalraro.physics.cowlab.dclient.PublishOptions;
import zalraro.physics.cowlab.dclient.PublisherGateway;
import zalraro.physics.cowlab.dclient.ReportPane;
import zalraro.physics.cowlab.dclient.SideWindowPane;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.VerticalBoxPane;
import zalraro.physics.cowlab.dtable.ColumnSet;
import zalraro.physics.cowlab.dtable.DTableMessage;
import zalraro.physics.cowlab.dtable.TablePane;

public class XYWorksheetPaneBuilder {

  /**
   * Topic on which handlePublish fires the table message; build binds it to messageId.
   */
  public static final String XYWORKSHEET_TABLE_SEND = "xyworksheet.table.send";
  public static final String DEFAULT_MESSAGE_ID = "dtable.message";

  private XYPlotPane chartPane;
  private TablePane tablePane;
  private ReportPane contentPane;
  /**
   * Read only in build, so setMessageId takes effect only when called before build.
   */
  private String messageId = DEFAULT_MESSAGE_ID;

  public XYWorksheetPaneBuilder() {
    super();
  }

  /**
   * A null or empty id falls back to DEFAULT_MESSAGE_ID, so messageId is never null or empty.
   */
  public void setMessageId(String id) {
    if (id == null || id.length() == 0) {
      id = DEFAULT_MESSAGE_ID;
    }
    this.messageId = id;
  }

  public JComponent build() {
    JTextField titleTextField = new JTextField("untitled");
    JTextField domainTextField = new JTextField("X");
    JTextField rangeTextField = new JTextField("Y");
    JSpinner domainSpinner = new JSpinner();
    JSpinner rangeSpinner = new JSpinner();
    JButton clearButton = new JButton();

    tablePane = new TablePane();
    // Mediator.registerTablePane turns editing back on later in build, so the table ends up
    // editable; this setting holds only until then.
    tablePane.setTableEditable(false);
    tablePane.setAutoRowHeight(true);
    tablePane.addColumnLabel("X");
    tablePane.addColumnLabel("Y");

    chartPane = new XYPlotPane("untitled", "X", "Y", false);
    chartPane.setDomainAutoZoom(false);
    chartPane.setRangeAutoZoom(false);
    chartPane.setZoomable(false);
    // With auto zoom off both axes start at zero, and in this code their maxima are set only by
    // the spinner change listeners.
    chartPane.setDomainMinimum(0);
    chartPane.setRangeMinimum(0);
    chartPane.setPreferredSize(new Dimension(450, 300));
    chartPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    XYPlotToolbarPane panel = new XYPlotToolbarPane(chartPane);
    panel.setBorder(BorderFactory.createLineBorder(panel.getBackground().darker()));

    VerticalBoxPane options = new VerticalBoxPane();

    options.addStrut(5);
    options.addTitle("Title");
    options.addComponent(titleTextField);
    options.addTitle("Domain Label");
    options.addComponent(domainTextField);
    options.addTitle("Range Label");
    options.addComponent(rangeTextField);
    options.addStrut(5);
    options.addTitle("Axes");
    options.addSpinner("Maximum Domain", domainSpinner);
    options.addSpinner("Maximum Range", rangeSpinner);
    options.addStrut(5);
    options.addTitle("Values");
    options.addComponent(tablePane);
    options.addStrut(5);
    options.addButton("Clear", clearButton);

    SideWindowPane pane = new SideWindowPane(options, "Options", panel);
    contentPane = new ReportPane(pane, false, true);
    contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    contentPane.setPreferredSize(new Dimension(650, 500));
    contentPane.add(pane);

    // Registering the table adds its change listener and then pads ten blank rows, with isPadding
    // keeping those writes from triggering a replot.
    Mediator mediator = new Mediator();
    mediator.registerTitleTextField(titleTextField);
    mediator.registerDomainTextField(domainTextField);
    mediator.registerRangeTextField(rangeTextField);
    mediator.registerDomainSpinner(domainSpinner);
    mediator.registerRangeSpinner(rangeSpinner);
    mediator.registerTablePane(tablePane);
    mediator.registerReportPane(contentPane);
    mediator.registerClearButton(clearButton);

    // A failed bind is only logged to standard output; the pane is still returned and still plots
    // locally.
    try {
      PublisherGateway.bind(XYWORKSHEET_TABLE_SEND, messageId);
    } catch (Throwable t) {
      System.out.println("NETWORK ERROR: Cannot connect to server!");
    }

    return contentPane;
  }

  /**
   * Holds the listeners that connect each control to the chart and table; its methods read the
   * outer builder's fields, so they work only after build has assigned them.
   */
  protected class Mediator {
    /**
     * True only while padTable writes blank cells, so the model events those writes fire do not
     * cause a reparse and replot.
     */
    private boolean isPadding = false;

    public void registerTitleTextField(JTextField text) {
      // Applies only on an action event, which a JTextField fires on Enter; typing alone leaves
      // the chart title unchanged.
      text.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          chartPane.setTitle(text.getText());
        }
      });
    }

    public void registerClearButton(JButton button) {
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Data is cleared only on an explicit Yes; No or closing the dialog keeps it.
          int result = JOptionPane.showConfirmDialog(contentPane,
              "Are you sure you want to permanently remove all the data in this plot?",
              "Confirm Table Clear", JOptionPane.YES_NO_OPTION);
          if (result == JOptionPane.YES_OPTION) {
            clearTable();
          }
        }
      });
    }

    public void registerReportPane(ReportPane pane) {
      pane.setPublishAction(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          handlePublish();
        }
      });
    }

    /**
     * Returns without sending when the account dialog returns false; otherwise the message is
     * built at send time from the current table and options.
     */
    protected void handlePublish() {
      if (!PublishDialog.showPublishAccountDialog(contentPane)) {
        return;
      }
      SwingEventService.getInstance().fireTopicEvent(
          new TopicEvent(XYWORKSHEET_TABLE_SEND, createMessage()));
    }

    /**
     * Account and group ids are read from the shared PublishOptions at publish time, after the
     * dialog may have changed them.
     */
    private DTableMessage createMessage() {
      DTableMessage msg = new DTableMessage();
      msg.setAccountId(PublishOptions.getInstance().getAccountId());
      msg.setGroupId(PublishOptions.getInstance().getGroupId());
      msg.setColumnSet(getColumnSet());
      return msg;
    }

    public void registerTablePane(final TablePane tablePane) {
      TableModel model = tablePane.getModel();
      // Overrides the false set in build, making the X and Y cells user-editable.
      tablePane.setTableEditable(true);
      model.addTableModelListener(new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
          handleTableChanged();
        }
      });
      padTable(10);
    }

    private void clearTable() {
      tablePane.getTablePaneModel().clear();
      // Refills with ten blank rows so the emptied table still offers cells for new entries.
      padTable(10);
    }

    /**
     * Writes blank X and Y cells at indices getRowCount() through getRowCount()-1+rows, after the
     * current last row. Example: 3 rows and rows=10 writes indices 3 to 12. A negative rows
     * writes nothing.
     */
    private void padTable(int rows) {
      // append empty rows after the last row so new values can be entered
      TableModel model = tablePane.getModel();
      // n is the last existing index, so i + n starts one past it; on an empty model n is -1 and
      // writing starts at index 0.
      int n = model.getRowCount() - 1;
      isPadding = true;
      for (int i = 1; i <= rows; i++) {
        model.setValueAt("", i + n, 0);
        model.setValueAt("", i + n, 1);
      }
      isPadding = false;
    }

    private ColumnSet getColumnSet() {
      // Goes through getValues, which may append blank rows as a side effect, so publishing can
      // also grow the table.
      XYSeriesTable.Item[] items = getValues().getItems();
      double[] xValues = new double[items.length];
      double[] yValues = new double[items.length];
      for (int i = 0; i < items.length; i++) {
        xValues[i] = items[i].getX();
        yValues[i] = items[i].getY();
      }
      ColumnSet columnSet = new ColumnSet();
      columnSet.put("X", xValues);
      columnSet.put("Y", yValues);
      return columnSet;
    }

    /**
     * Walks every row and keeps only those whose X and Y cells are both non-null and both parse
     * with the default locale's NumberFormat; other rows are skipped silently. NumberFormat.parse
     * reads the leading number and ignores trailing text, so a cell like "3abc" yields 3.
     */
    private XYSeriesTable getValues() {
      TableModel model = tablePane.getModel();
      NumberFormat formatter = NumberFormat.getInstance();
      List<double[]> list = new LinkedList<double[]>();
      int count = model.getRowCount();
      for (int i = 0; i < count; i++) {
        Object xValue = (String) model.getValueAt(i, 0);
        if (xValue == null) {
          continue;
        }
        Object yValue = (String) model.getValueAt(i, 1);
        if (yValue == null) {
          continue;
        }
        double xx = Double.NaN;
        double yy = Double.NaN;
        try {
          xx = formatter.parse(xValue.toString()).doubleValue();
          yy = formatter.parse(yValue.toString()).doubleValue();
        } catch (ParseException e) {
          continue;
        }
        // Double.compare treats NaN as equal to itself, so this test does catch NaN values, unlike
        // ==.
        if (Double.compare(xx, Double.NaN) == 0 || Double.compare(yy, Double.NaN) == 0) {
          continue;
        }
        list.add(new double[] {xx, yy});
      }
      // Pads by ten minus the number of unusable rows, bringing that count up to ten. Example: 12
      // rows with 3 valid gives 9 unusable and pads 1 more row; with 10 or more unusable the
      // argument is zero or negative and nothing is added.
      padTable(10 - (count - list.size()));

      // Copies the kept pairs into parallel arrays in table order, so index k of xValues and
      // yValues always comes from the same row.
      double[] xValues = new double[list.size()];
      double[] yValues = new double[list.size()];
      int n = 0;
      for (Iterator<double[]> i = list.iterator(); i.hasNext();) {
        double[] item = i.next();
        xValues[n] = item[0];
        yValues[n] = item[1];
        n++;
      }
      return new XYSeriesTable(xValues, yValues);
    }

    protected void handleTableChanged() {
      // Blank rows added by padTable, often from inside this listener, change no values.
      if (isPadding) {
        return;
      }
      // Replaces the chart's whole series with a fresh parse of every row, so each edit costs a
      // full rescan.
      chartPane.setValues(new XYSeriesTable[] {getValues()});
    }

    public void registerRangeSpinner(JSpinner spinner) {
      // Starts at 1.0 and is limited to 1.0 through 5000.0 in steps of 1.0, so a maximum set here
      // is always at least 1, above the zero minimum set in build.
      SpinnerNumberModel model = new SpinnerNumberModel(1.0, 1.0, 5000.0, 1.0);
      spinner.setModel(model);
      spinner.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          // The model's value goes through its string form and back to a double before reaching
          // the chart.
          chartPane.setRangeMaximum(Double.parseDouble(spinner.getValue().toString()));
        }
      });
    }

    public void registerRangeTextField(JTextField text) {
      text.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          chartPane.setRangeAxisLabel(text.getText());
        }
      });
    }

    public void registerDomainSpinner(JSpinner spinner) {
      // Same 1.0 to 5000.0 limits as the range spinner, applied to the domain axis.
      SpinnerNumberModel model = new SpinnerNumberModel(1.0, 1.0, 5000.0, 1.0);
      spinner.setModel(model);
      spinner.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          chartPane.setDomainMaximum(Double.parseDouble(spinner.getValue().toString()));
        }
      });
    }

    public void registerDomainTextField(JTextField text) {
      text.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          chartPane.setDomainAxisLabel(text.getText());
        }
      });
    }

  }
}
