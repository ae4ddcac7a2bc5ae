/*
 * Entry point that builds the worksheet pane through WorksheetPaneBuilder on the Swing event
 * thread. It shows the pane in a main frame titled "Image Worksheet", using the showMainFrame
 * overload that takes no connection gateway.
 */
package zalraro.physics.cowlab.dimage;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;

public class WorksheetApplication {
	public static void main(String args[]) {
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					new WorksheetApplication().init();			
				}
			}
		);
	}

	public void init() {
		ApplicationUtilities.initLookAndFeel();
		
		/* Create main application pane */
		JComponent pane = createContentPane();
		
		/* Show Frame */
		ApplicationUtilities.showMainFrame(
			"Image Worksheet",
			pane
		);
	}

	public JComponent createContentPane() {
		return new WorksheetPaneBuilder().build();
	}
}
