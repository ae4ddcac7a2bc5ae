package zalraro.physics.cowlab.dtable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

/**
 * A table with row labels beside its rows and a label in its top left corner. The row labels are
 * not cells: adding one adds no row to the model.
 */
public class TablePane extends JPanel {
	private TablePaneModel model = new TablePaneModel();
	private JTable table = new JTable(model);
	private DefaultListModel rowLabels = new DefaultListModel();
	private JList rowHeader = new JList(rowLabels);
	private JLabel corner = new JLabel();
	private JScrollPane scroll = new JScrollPane(table);
	private boolean autoRowHeight = false;

	public TablePane() {
		super(new BorderLayout());
		table.setPreferredScrollableViewportSize(new Dimension(150, 150));
		rowHeader.setFocusable(false);
		rowHeader.setBackground(getBackground());
		rowHeader.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, false, false);
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				return this;
			}
		});
		corner.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setFontSize(table.getFont().getSize());

		scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, corner);
		add("Center", scroll);
	}

	public TablePaneModel getTablePaneModel() {
		return model;
	}

	public TableModel getModel() {
		return model;
	}

	public void setTableEditable(boolean value) {
		if (!value && table.isEditing())
			table.getCellEditor().stopCellEditing();
		model.setEditable(value);
	}

	/**
	 * Makes the row height follow the font size.
	 */
	public void setAutoRowHeight(boolean value) {
		autoRowHeight = value;
		setFontSize(table.getFont().getSize());
	}

	public void setMultiSelection(boolean value) {
		table.setSelectionMode(value ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
				: ListSelectionModel.SINGLE_SELECTION);
	}

	public void addColumnLabel(String label) {
		model.addColumn(label);
	}

	public void addRowLabel(String label) {
		rowLabels.addElement(label);
		fitRowHeader();
	}

	public void removeAllRowLabels() {
		rowLabels.clear();
		fitRowHeader();
	}

	public void removeAllTableValues() {
		model.clear();
	}

	public void setCornerLabel(String label) {
		corner.setText(label);
		fitRowHeader();
	}

	/**
	 * Shows the hint as the table's tool tip.
	 */
	public void setHint(String hint) {
		table.setToolTipText(hint == null || hint.length() == 0 ? null : hint);
	}

	public void setFontSize(int size) {
		Font font = table.getFont().deriveFont((float) size);
		table.setFont(font);
		table.getTableHeader().setFont(font);
		rowHeader.setFont(font);
		corner.setFont(font);
		if (autoRowHeight)
			table.setRowHeight(table.getFontMetrics(font).getHeight() + 4);
		rowHeader.setFixedCellHeight(table.getRowHeight());
		fitRowHeader();
	}

	/**
	 * The row labels are as wide as the widest of them and the corner label, and take no room when
	 * there are none.
	 */
	private void fitRowHeader() {
		rowHeader.setFixedCellWidth(-1);
		int width = rowLabels.isEmpty() ? 0 : rowHeader.getPreferredSize().width;
		String cornerText = corner.getText();
		if (cornerText != null && cornerText.length() != 0)
			width = Math.max(width, corner.getPreferredSize().width);
		rowHeader.setFixedCellWidth(width);
		scroll.setRowHeaderView(width == 0 ? null : rowHeader);
	}

	/**
	 * Orders the rows by their first cell, keeping the order of rows with equal first cells. Each
	 * row label moves with its row; a table without row labels keeps none.
	 */
	public void sort() {
		final Vector rows = model.getDataVector();
		Integer[] order = new Integer[rows.size()];
		for (int i = 0; i < order.length; i++)
			order[i] = new Integer(i);
		Arrays.sort(order, new Comparator() {
			public int compare(Object a, Object b) {
				return getKey(a).compareTo(getKey(b));
			}

			private String getKey(Object index) {
				Object value = ((Vector) rows.get(((Integer) index).intValue())).get(0);
				return value == null ? "" : value.toString();
			}
		});
		List sortedRows = new ArrayList();
		List sortedLabels = new ArrayList();
		for (int i = 0; i < order.length; i++) {
			int row = order[i].intValue();
			sortedRows.add(rows.get(row));
			if (!rowLabels.isEmpty())
				sortedLabels.add(row < rowLabels.size() ? rowLabels.get(row) : "");
		}
		for (int i = order.length; i < rowLabels.size(); i++)
			sortedLabels.add(rowLabels.get(i));
		rows.clear();
		rows.addAll(sortedRows);
		rowLabels.clear();
		for (int i = 0; i < sortedLabels.size(); i++)
			rowLabels.addElement(sortedLabels.get(i));
		model.fireTableDataChanged();
	}

	/**
	 * The table as text: a line of column labels, then one line a row, cells split by tabs. When
	 * there are row labels, each line starts with the row's label, the first with the corner label.
	 */
	public String toString() {
		boolean labelled = rowLabels.size() != 0;
		StringBuffer buf = new StringBuffer();
		if (labelled)
			buf.append(corner.getText()).append('\t');
		for (int col = 0; col < model.getColumnCount(); col++)
			buf.append(col == 0 ? "" : "\t").append(model.getColumnName(col));
		buf.append('\n');
		for (int row = 0; row < model.getRowCount(); row++) {
			if (labelled)
				buf.append(row < rowLabels.size() ? rowLabels.get(row) : "").append('\t');
			for (int col = 0; col < model.getColumnCount(); col++) {
				Object value = model.getValueAt(row, col);
				buf.append(col == 0 ? "" : "\t").append(value == null ? "" : value);
			}
			buf.append('\n');
		}
		return buf.toString();
	}
}
