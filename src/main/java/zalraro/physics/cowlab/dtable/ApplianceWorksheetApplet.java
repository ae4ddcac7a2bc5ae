/*
 * Builds a worksheet pane whose last two columns are computed from what the user types. Whenever a
 * cell in a data row changes, the listener recomputes that row's product of every column before
 * the last two. It then rewrites the running total of all product cells down the table. The single
 * NumberFormat both parses cell text and formats results, so typed and computed numbers follow the
 * same locale conventions.
 */
package zalraro.physics.cowlab.dtable;

import java.awt.Dimension;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This class generates a worksheet whose last two columns hold
 * the product of each row and the cumulative sum of those products.
 */
public class ApplianceWorksheetApplet extends WorksheetApplet {

	private NumberFormat numberFormat = NumberFormat.getInstance();

  /**
   * Returns the content pane for this applet.
   * @return JComponent
   */
	public JComponent createContentPane() {
		WorksheetPaneBuilder builder = new WorksheetPaneBuilder();
		builder.addProperties(getProperties());
		String exerciseId = getExerciseId();
		if (exerciseId.length() != 0)
			builder.setMessageId("dtable.message." + exerciseId);
		WorksheetPane pane = builder.build();
		pane.setPreferredSize(new Dimension(getWidth(), getHeight()));
		TablePane table = pane.getTablePane();
		TablePaneModel model = table.getTablePaneModel();
		model.addTableModelListener(
			new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					TablePaneModel model = (TablePaneModel) e.getSource();
					// Events for the whole row or structure carry ALL_COLUMNS, and header events
					// carry HEADER_ROW; neither names one data row, so both are ignored.
					if (e.getColumn() == TableModelEvent.ALL_COLUMNS)
						return;
					if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
						return;
					updateModel(model, e.getFirstRow());
				}
			}
		);
		return pane;
	}

	/**
	 * With four columns, cells "2" and "3.5" give a product of 7 in column 2; an empty or
	 * unparsable cell stops the loop early, parsedCount falls short of productCol, and the product
	 * cell is cleared instead.
	 */
	private void updateModel(TablePaneModel model, int row) {
		int productCol = model.getColumnCount() - 2;
		int cumulativeCol = model.getColumnCount() - 1;
		double product = 1.0;
		int parsedCount = 0;
		for (int i = 0; i < productCol; i++) {
			String val = (String) model.getValueAt(row, i);
			if (val == null)
				val = "";
			if (val.length() == 0)
				break;
			double num = 0.0;
			try {
				num = numberFormat.parse(val).doubleValue();
				product *= num;
			} catch (ParseException pe) {
				break;
			}
			parsedCount++;
		}
		if (parsedCount == productCol)
			model.setValueAt(numberFormat.format(product), row, productCol);
		else
			model.setValueAt(null, row, productCol);
		double sum = 0.0;
		int rowCount = model.getRowCount();
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			Object obj = model.getValueAt(rowIndex, productCol);
			String val = "";
			if (obj != null)
				val = obj.toString();
			double num = 0.0;
			// An empty or cleared product cell makes parse throw, so that row gets no running
			// total, but the sum carries on into later rows.
			try {
				num = numberFormat.parse(val).doubleValue();
			} catch (ParseException pe) {
				model.setValueAt(null, rowIndex, cumulativeCol);
				continue;
			}
			sum += num;
			model.setValueAt(numberFormat.format(sum), rowIndex, cumulativeCol);
		}
	}

}
