/*
 * Builds the XY worksheet pane, types values into both cells of its last row through the table
 * model, and checks that the values stay and one new row follows.
 */
package zalraro.physics.cowlab.dchart;

import static org.junit.Assert.assertEquals;

import javax.swing.table.TableModel;

import org.junit.Test;

import zalraro.physics.cowlab.Components;
import zalraro.physics.cowlab.dtable.TablePane;

public class XYWorksheetTest {

	@Test
	public void valuesTypedInTheLastRowStayAndABlankRowFollows() {
		TableModel model = ((TablePane) Components.find(new XYWorksheetApplication().createContentPane(),
			TablePane.class)).getModel();
		int last = model.getRowCount() - 1;
		model.setValueAt("3", last, 0);
		model.setValueAt("4", last, 1);
		assertEquals("3", model.getValueAt(last, 0));
		assertEquals("4", model.getValueAt(last, 1));
		// The row count should be the filled row at index last plus exactly one blank row after
		// it.
		assertEquals(last + 2, model.getRowCount());
	}
}
