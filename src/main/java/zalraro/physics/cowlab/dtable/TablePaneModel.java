package zalraro.physics.cowlab.dtable;

import javax.swing.table.DefaultTableModel;

/**
 * The cells of a TablePane, one column per column label. Setting a cell past the last row adds
 * rows up to it, and setting a cell to the value it holds fires no event, so listeners may write
 * cells without calling themselves again.
 */
public class TablePaneModel extends DefaultTableModel {
	private boolean editable = true;

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isCellEditable(int row, int column) {
		return editable;
	}

	/**
	 * A row of -1, or a column past the column labels, is ignored.
	 */
	public void setValueAt(Object value, int row, int column) {
		if (row < 0 || column >= getColumnCount())
			return;
		if (row >= getRowCount())
			setRowCount(row + 1);
		Object old = getValueAt(row, column);
		if (value == null ? old == null : value.equals(old))
			return;
		super.setValueAt(value, row, column);
	}

	/**
	 * Removes every row.
	 */
	public void clear() {
		setRowCount(0);
	}
}
