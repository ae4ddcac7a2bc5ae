package zalraro.physics.cowlab.dtable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;
import zalraro.physics.cowlab.dclient.JnlpUtilities;

/**
 * This class displays dtable messages in a tabular format.
 */
public class DTablePane extends JPanel {
  private static final String GROUP_COLUMN_NAME = "Group";
	private TablePane table;
  private TablePaneModel tableModel;
  private String[] rowLabels = new String[0];
  private String[] columnLabels = new String[0];
  private String cornerLabel = "";
  private DTableModel model;
  private JLabel countLabel;
  
  /**
   * Creates a dtable pane with its own model.
   */
	public DTablePane(String [] rowLabels, String [] columnLabels, String cornerLabel) {
		// Column 0 is always the Group column, which holds the sender id. The configured labels
		// follow from column 1.
		super(new BorderLayout());
		// Adds an extra column for the group id 
		String [] result = new String [columnLabels.length + 1];
		result[0] = GROUP_COLUMN_NAME;
		if (columnLabels.length > 0)
			System.arraycopy(columnLabels, 0, result, 1, columnLabels.length);
		this.rowLabels = rowLabels;
		this.cornerLabel = cornerLabel;
		this.columnLabels = result;
	  init();
	}

  /**
   * Adds an observer to the given model; the model created in init keeps its own observer.
   */
  public void setModel(DTableModel model) {
    this.model = model;
    model.addObserver(
      new Observer() {
				public void update(Observable observable,Object arg) {
				  handleModelChange();
				}	
      }
    );
  }

	/**
	 * Creates a private model so the pane works before setModel is called.
	 */
	protected void init() {
	  table = createTablePane();
    tableModel = table.getTablePaneModel();

    ImageIcon icon = ApplicationUtilities.getImageIcon("resources/nuvola/klipper.png");
	  JButton exportButton = new JButton("Export To ClipBoard", icon);
	  exportButton.addActionListener(
	    new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        exportClipboard();
	      }
	    }
	  );
	  JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
	  buttons.add(exportButton);
	  
	  countLabel = new JLabel(" ");

	  JPanel info = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	  info.add(countLabel);
	  
    JPanel contentPanel = new JPanel(new BorderLayout());
    contentPanel.add("Center", table);
    contentPanel.add("South", info);
    
    JPanel outerPane = new JPanel(new BorderLayout());        
    outerPane.add("Center", contentPanel);
    outerPane.add("South", buttons);
    outerPane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

    add(outerPane);
	  model = new DTableModel();
    model.addObserver(
      new Observer() {
				public void update(Observable observable,Object arg) {
				  handleModelChange();
				}	
      }
    );
  }
  
  public void removeAllData() {
    model.clear();
  }
  
  public void putData(String id, String gid, ColumnSet set) {
    model.put(new DTableModel.Id(id,gid), set);
  }
  
  public void exportClipboard() {
  	JnlpUtilities.exportClipboard(table.toString());
  }
  
  public void setFontSize(int size) {
    table.setFontSize(size);
  }
  
  private TablePane createTablePane() {
    TablePane table = new TablePane();
    table.setTableEditable(false);
    table.setAutoRowHeight(true);
    table.setMultiSelection(true);
    for (int i = 0; i < columnLabels.length; i++)
      table.addColumnLabel(columnLabels[i]);
		// The corner label is set only when row labels are configured.
		if (rowLabels.length != 0)
			table.setCornerLabel(cornerLabel);
    return table;
  }
  
  /**
   * Fills the table pane model.
   */
  private void updateTableModel(String id, ColumnSet columnSet) {
  	// This row set contains the row numbers in the original data
  	// that contain values.
  	Set set = new LinkedHashSet();
    // First pass collects each source row with a non-empty value in any labelled column, in
    // first-seen order. Example: column A ["1","",""] and B ["","","5"] keep rows 0 and 2. Two
    // table rows are appended, labelled with row labels 0 and 2. Rows blank in every column are
    // dropped.
    for (int col = 0; col < columnLabels.length; col++) {
      String name = columnLabels[col];
      if (columnSet.contains(name)) {
				String[] values = columnSet.getStringValues(name);
				for (int row = 0; row < values.length; row++) {
					if (values[row] == null || values[row].length() == 0)
						continue;
					// Remember the original row of the value
					set.add(new Integer(row));
				}
      }
    }
    // New rows start after those already filled by earlier ids, so each id's rows are appended in
    // turn.
    int n = tableModel.getRowCount();
    // Using the row set as an index, fill in the values from the
    // original data.
    for (int col = 0; col < columnLabels.length; col++) {
      String name = columnLabels[col];
      if (columnSet.contains(name)) {
				String[] values = columnSet.getStringValues(name);
				int index = 0;
				for (Iterator i = set.iterator(); i.hasNext();) {
				  // Get the row number of the original data
				  int row = ((Integer) i.next()).intValue();
				  // Add the id in the first column
				  tableModel.setValueAt(id, index + n, 0);
				  // Be careful that indexes in the original data aren't
				  // out of bounds.
					if (row < values.length)
						tableModel.setValueAt(values[row], index + n, col);
					// index advances for every kept row even when this column is too short,
					// keeping all columns aligned on the same table row.
					index++;
				}
      }
    }
    // Add to the row labels using the row set.
		for (Iterator i = set.iterator(); i.hasNext();) {
			// Blank row label if the labels specified in the properties
			// was not enough.
	    int row = ((Integer) i.next()).intValue();
			table.addRowLabel(getRowName(row));
    }
  }

  /**
   * Rebuilds the whole table from the model on every change, then sorts. The count label shows "N
   * Groups" only for two or more ids.
   */
  private void handleModelChange() {
    table.removeAllTableValues();
    table.removeAllRowLabels();
    DTableModel.Id[] ids = model.getIds();
    for (int i = 0; i < ids.length; i++)
			updateTableModel(ids[i].getName(), model.getColumnSet(ids[i]));
		table.sort();
		if (ids.length > 1)
      countLabel.setText(ids.length + " Groups");
    else
      countLabel.setText(" ");
  }
  
  private String getRowName(int n) {
		if (n < rowLabels.length)
			return rowLabels[n];
		return "";
  }
}
