/*
 * Builds an editable table whose row and column labels come from the constructor and wraps it in a
 * ReportPane. An inner Mediator links the ReportPane's export and publish actions to the table.
 * Export copies the table text to the clipboard. Publish first confirms an account through a
 * dialog, then sends the cell values, grouped by column name, as a DTableMessage event.
 */
package zalraro.physics.cowlab.dtable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import zalraro.physics.cowlab.dclient.PublishDialog;
import zalraro.physics.cowlab.dclient.PublishOptions;
import zalraro.physics.cowlab.dclient.ReportPane;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;

public class WorksheetPane extends JPanel {
  private String title;
  private String cornerName;
  private String[] columns;
  private String[] rows;
  private String hint = "";

  private TablePane tablePane;
  private List data;

  public WorksheetPane(String title, String cornerName, String[] columnNames, String[] rowNames, String hint) {
    super(new BorderLayout());
    this.title = title;
    this.cornerName = cornerName;
    this.columns = columnNames;
    this.rows = rowNames;
    this.hint = hint;
    // init reads columns, rows and hint, so those fields must be set before this call.
    init();
  }

  protected void init() {
    data = new ArrayList();
    tablePane = createTablePane();
    tablePane.setHint(hint);

    // The table is shown inside the ReportPane, which is what gets added to this panel, not the
    // table itself.
    ReportPane reportPane = new ReportPane(tablePane, true, true);
    Mediator mediator = new Mediator();
    // Registration order does not matter here: the listeners only read the mediator's fields when
    // a button fires, after both are set.
    mediator.registerReportPane(reportPane);
    mediator.registerTablePane(tablePane);
    add("Center", reportPane);
  }

  protected TablePane createTablePane() {
    TablePane table = new TablePane();
    table.setTableEditable(true);
    table.setCornerLabel(cornerName);
    table.setAutoRowHeight(true);

    for (int i = 0; i < columns.length; ++i) {
      table.addColumnLabel(columns[i]);
    }
    TablePaneModel model = table.getTablePaneModel();
    for (int i = 0; i < rows.length; ++i) {
      table.addRowLabel(rows[i]);
    }
    // Writes an empty string into the first column of the last labeled row.
    model.setValueAt("", rows.length - 1, 0);

    return table;
  }

  public TablePane getTablePane() {
    return tablePane;
  }

  public void setPreferredSize(Dimension size) {
    super.setPreferredSize(size);
    // Takes 10 pixels off the width and 75 off the height for the table; 650x350 gives 640x275.
    // This relies on init having already created tablePane.
    Dimension view = new Dimension(size.width - 10, size.height - 75);
    tablePane.setPreferredSize(view);
  }

  /**
   * Holds the table and report panes and carries out the report pane's button actions on the
   * table's data.
   */
  public class Mediator {
    private TablePane tablePane;
    private ReportPane reportPane;

    public void registerTablePane(TablePane tablePane) {
      this.tablePane = tablePane;
    }

    public void registerReportPane(ReportPane reportPane) {
      this.reportPane = reportPane;
      reportPane.setExportAction(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          handleExport();
        }
      });
      reportPane.setPublishAction(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          handlePublish();
        }
      });
    }

    private void handleExport() {
      reportPane.exportClipboard(tablePane.toString());
    }

    private void handlePublish() {
      // If the account dialog returns false, nothing is sent.
      if (!PublishDialog.showPublishAccountDialog(WorksheetPane.this))
        return;
      publish(createMessage());
    }

    /**
     * Builds one array per column name, each as long as the model's row count. Null cells stay
     * null in the array; cells are cast to String.
     */
    private DTableMessage createMessage() {
      DTableMessage msg = new DTableMessage();

      msg.setAccountId(PublishOptions.getInstance().getAccountId());
      msg.setGroupId(PublishOptions.getInstance().getGroupId());

      TablePaneModel model = tablePane.getTablePaneModel();
      ColumnSet columnSet = new ColumnSet();
      for (int col = 0; col < columns.length; ++col) {
        String name = columns[col];
        String[] values = new String[model.getRowCount()];
        for (int row = 0; row < model.getRowCount(); ++row) {
          String value = (String)model.getValueAt(row, col);
          if (value != null)
            values[row] = value;
        }
        columnSet.put(name, values);
      }
      msg.setColumnSet(columnSet);

      return msg;
    }

    private void publish(Serializable msg) {
      // Always sends on DEFAULT_TOPIC_ID, whatever topic the builder holds.
      SwingEventService.getInstance().fireTopicEvent(new TopicEvent(WorksheetPaneBuilder.DEFAULT_TOPIC_ID, msg));
    }
  }
}
