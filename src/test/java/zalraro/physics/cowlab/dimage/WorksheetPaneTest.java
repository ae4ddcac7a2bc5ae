/*
 * Starts the test server, builds an image worksheet pane and checks three things: its list holds
 * three image names, selecting one shows that slide, and Refresh reloads the list with the same
 * entries.
 */
package zalraro.physics.cowlab.dimage;

import static org.junit.Assert.assertEquals;

import javax.swing.JList;

import org.junit.Test;

import zalraro.physics.cowlab.Components;
import zalraro.physics.cowlab.TestServer;

public class WorksheetPaneTest {

	@Test
	public void refreshAfterASelectionReloadsTheImageList() throws Exception {
		TestServer.start();
		WorksheetPane pane = new WorksheetPane();
		JList list = (JList) Components.find(pane, JList.class);
		assertEquals(3, list.getModel().getSize());
		list.setSelectedIndex(1);
		assertEquals("field.png", ((SlidePane) Components.find(pane, SlidePane.class)).getSlide().getName());

		// Refresh is clicked while an entry is selected; the list must still hold three names,
		// with disk.png first.
		Components.findButton(pane, "Refresh").doClick();
		assertEquals(3, list.getModel().getSize());
		assertEquals("disk.png", list.getModel().getElementAt(0));
	}
}
