/*
 * Entry point that builds the image report pane on the Swing event thread and shows it in a main
 * frame together with the shared connection gateway.
 */
package zalraro.physics.cowlab.dimage;

import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;
import zalraro.physics.cowlab.dclient.ConnectionGateway;

public class DImageApplication {
	public static void main(String args[]) {
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					new DImageApplication().init();			
				}
			}
		);
	}

	public void init() {
		ApplicationUtilities.initLookAndFeel();
		ApplicationUtilities.showMainFrame(
			"Image Report",
			new DImagePaneBuilder().build(),
			ConnectionGateway.getInstance()
		);
	}
}
