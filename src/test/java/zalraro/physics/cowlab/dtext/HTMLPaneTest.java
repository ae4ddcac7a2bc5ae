/*
 * Tests the HTML editing pane: its ctrl+V binding pastes the system clipboard, and the bold state
 * it reports follows the caret after part of the text is made bold. Each action runs on the event
 * thread, followed by an empty task so that work queued in turn is done before the assertions.
 */
package zalraro.physics.cowlab.dtext;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.junit.Test;

public class HTMLPaneTest {

	private static void onEventThread(Runnable task) throws Exception {
		EventQueue.invokeAndWait(task);
		// the caret's report follows on the event thread
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void ctrlVPastesTheClipboard() throws Exception {
		// the clipboard needs a display: CI runs the tests under Xvfb
		assumeFalse(GraphicsEnvironment.isHeadless());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("pasted"), null);
		final HTMLPane pane = new HTMLPane();
		onEventThread(new Runnable() {
			public void run() {
				// Looks up the action bound to ctrl+V and runs it directly, without sending a key
				// event.
				Object key = pane.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
				pane.getActionMap().get(key).actionPerformed(new ActionEvent(pane, 0, null));
			}
		});
		assertTrue(pane.getText(), pane.getText().contains("pasted"));
	}

	@Test
	public void caretReportsTheFormatItMovesInto() throws Exception {
		final HTMLPane pane = new HTMLPane();
		onEventThread(new Runnable() {
			public void run() {
				pane.setText("<html><body><p>plain bold</p></body></html>");
				// The span from 7 to 11 holds the word bold, which the bold action formats;
				// position 3 lies in the plain word.
				pane.select(7, 11);
				pane.getBoldAction().actionPerformed(new ActionEvent(pane, 0, null));
				pane.setCaretPosition(3);
			}
		});
		// With the caret at 3 the pane must report plain text, and after moving to 9, inside the
		// bolded word, it must report bold.
		assertFalse(pane.isBold());
		onEventThread(new Runnable() {
			public void run() {
				pane.setCaretPosition(9);
			}
		});
		assertTrue(pane.isBold());
	}
}
