/*
 * Imports two clipboard texts into the plot worksheet, the first holding number pairs and the
 * second none. It then publishes through the dialog and checks that the message's X column still
 * holds the first import's x values. A listener on the default topic collects published values
 * into a blocking queue, which is read at the end.
 */
package zalraro.physics.cowlab.dplot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeFalse;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JList;

import org.junit.Test;

import zalraro.physics.cowlab.Components;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.TopicEventListener;
import zalraro.physics.cowlab.dclient.TopicEventService;
import zalraro.physics.cowlab.dtable.DTableMessage;

public class WorksheetPaneTest {

	/**
	 * Puts the text on the system clipboard, then clicks the import button on the event dispatch
	 * thread and waits for the click to return.
	 */
	private static void importText(final WorksheetPane pane, String text) throws Exception {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				Components.findButton(pane, "Import From Clipboard").doClick();
			}
		});
	}

	@Test
	public void importedPairsArePublishedAfterAnImportWithoutPairs() throws Exception {
		// the clipboard and the publish dialog need a display: CI runs the tests under Xvfb
		assumeFalse(GraphicsEnvironment.isHeadless());
		// The listener is added before anything is published, so no event is missed. A blocking
		// queue lets the test thread wait for a value added from another thread.
		final BlockingQueue events = new LinkedBlockingQueue();
		TopicEventService.getInstance().addListener(WorksheetPane.DEFAULT_TOPIC_ID, new TopicEventListener() {
			public void onTopicEvent(TopicEvent event) {
				events.add(event.getValue());
			}
		});
		final WorksheetPane pane = new WorksheetPane();
		importText(pane, "1 2\n3 4\n");
		importText(pane, "no numbers here");

		// invokeLater keeps the test thread from waiting on the click, which shows the dialog that
		// the test must then find and answer.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				Components.findButton(pane, "Publish To Global View").doClick();
			}
		});
		JDialog dialog = null;
		// Looks up to 100 times, 100 ms apart, for a showing JDialog; if several are showing, the
		// last one found is used.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (windows[j] instanceof JDialog && windows[j].isShowing())
					dialog = (JDialog) windows[j];
		}
		final JDialog shown = dialog;
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				((JList) Components.find(shown, JList.class)).setSelectedIndex(1);
				Components.findButton(shown, "OK").doClick();
			}
		});
		// Waits up to 10 seconds; poll returns null on timeout, which the next assertion catches.
		DTableMessage msg = (DTableMessage) events.poll(10, TimeUnit.SECONDS);
		assertNotNull(msg);
		// The pairs "1 2" and "3 4" give x values 1 and 3, so the second import without numbers
		// must have left them in place.
		assertArrayEquals(new double[] {1, 3}, msg.getColumnSet().getDoubleValues("X"), 0);
	}
}
