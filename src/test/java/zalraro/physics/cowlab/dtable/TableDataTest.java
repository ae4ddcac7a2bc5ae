/*
 * Unit tests for the table data classes without a server. The pane's model grows to fit written
 * rows and ignores row -1, writing an equal value fires no event, sorting carries row labels
 * along, string cells parse to doubles with NaN for non-numbers, a message turns its column set
 * into rows in column order, and model ids built from different account and group pairs stay
 * distinct.
 */
package zalraro.physics.cowlab.dtable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

public class TableDataTest {

	@Test
	public void modelGrowsToTheRowSetAndIgnoresRowMinusOne() {
		TablePane pane = new TablePane();
		pane.addColumnLabel("X");
		pane.addColumnLabel("Y");
		pane.addRowLabel("first");
		TablePaneModel model = pane.getTablePaneModel();
		assertEquals(0, model.getRowCount());

		// Row -1 is ignored, so the count stays 0.
		model.setValueAt("", -1, 0);
		assertEquals(0, model.getRowCount());
		model.setValueAt("7", 4, 1);
		model.setValueAt("8", 6, 2);
		// Five rows are expected: the write at row 4 grows the model to rows 0 to 4, while the
		// write at row 6, column 2 adds none.
		assertEquals(5, model.getRowCount());
		assertEquals("7", model.getValueAt(4, 1));

		pane.removeAllTableValues();
		assertEquals(0, model.getRowCount());
	}

	@Test
	public void settingAnEqualValueFiresNoEvent() {
		TablePane pane = new TablePane();
		pane.addColumnLabel("X");
		final TablePaneModel model = pane.getTablePaneModel();
		model.setValueAt("1", 0, 0);
		final List events = new ArrayList();
		// a listener that writes its own cell, as the appliance worksheet does
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				events.add(e);
				// Trace: writing 3 fires the first event; the listener writes 2, which differs and
				// fires a second event; writing 2 again is equal and fires none, so exactly two
				// events occur instead of endless recursion.
				model.setValueAt("2", 0, 0);
			}
		});
		model.setValueAt("1", 0, 0);
		assertEquals(0, events.size());
		model.setValueAt("3", 0, 0);
		assertEquals(2, events.size());
		assertEquals("2", model.getValueAt(0, 0));
	}

	@Test
	public void sortMovesRowLabelsWithTheirRowsAndAddsNone() {
		TablePane pane = new TablePane();
		pane.addColumnLabel("Group");
		pane.addColumnLabel("Y");
		pane.setCornerLabel("Trial");
		TablePaneModel model = pane.getTablePaneModel();
		model.setValueAt("bob", 0, 0);
		model.setValueAt("1", 0, 1);
		pane.addRowLabel("a");
		model.setValueAt("amy", 1, 0);
		model.setValueAt("2", 1, 1);
		pane.addRowLabel("b");
		// The rows come out amy first, and row label b moves with amy's row; toString prints the
		// corner label and column labels, then each row, tab-separated.
		pane.sort();
		assertEquals("Trial\tGroup\tY\nb\tamy\t2\na\tbob\t1\n", pane.toString());

		// a table without row labels, as the report applet's, keeps none
		pane.removeAllRowLabels();
		// Without row labels, toString prints neither the corner label nor a label column.
		pane.sort();
		assertEquals("Group\tY\namy\t2\nbob\t1\n", pane.toString());
	}

	@Test
	public void stringCellsThatAreNoNumbersAreNaN() {
		Locale locale = Locale.getDefault();
		// The US locale makes 1,234.5 read as 1234.5 with a grouping comma; the finally block
		// restores the default for other tests.
		Locale.setDefault(Locale.US);
		try {
			ColumnSet set = new ColumnSet();
			set.put("A", new String[] {"1.5", " 2 ", "", null, "abc", "3 kg", "1,234.5"});
			double[] values = set.getDoubleValues("A");
			// Surrounding spaces are accepted, while empty, null, letters and a trailing unit all
			// give NaN.
			assertArrayEquals(new double[] {1.5, 2, Double.NaN, Double.NaN, Double.NaN, Double.NaN, 1234.5},
				values, 0);
			set.put("B", new double[] {4, Double.NaN});
			// Going the other way, NaN becomes an empty string and 4 prints as 4.0.
			assertArrayEquals(new String[] {"4.0", ""}, set.getStringValues("B"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void messageValuesAreRowsOfColumnsInOrder() {
		ColumnSet set = new ColumnSet();
		set.put("B", new String[] {"1", "2", null});
		set.put("A", new String[] {"x"});
		DTableMessage msg = new DTableMessage();
		msg.setColumnSet(set);
		// Columns keep insertion order B then A; the shorter column and null cells are padded with
		// empty strings, giving three rows of two cells.
		String[][] values = msg.getValues();
		assertEquals(3, values.length);
		assertArrayEquals(new String[] {"1", "x"}, values[0]);
		assertArrayEquals(new String[] {"2", ""}, values[1]);
		assertArrayEquals(new String[] {"", ""}, values[2]);
		// A message with no column set yields no rows.
		assertTrue(new DTableMessage().getValues().length == 0);
	}

	@Test
	public void sendersWhoseIdsJoinToTheSameTextStayApart() {
		DTableModel model = new DTableModel();
		// Both pairs would join to amy12, yet the model must keep two ids.
		model.put(new DTableModel.Id("amy1", "2"), new ColumnSet());
		model.put(new DTableModel.Id("amy", "12"), new ColumnSet());
		assertEquals(2, model.getIds().length);
	}
}
