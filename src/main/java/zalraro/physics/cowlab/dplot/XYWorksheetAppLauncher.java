/*
 * Opens a standalone "XY Data Worksheet" window on the Swing event thread, with content built by
 * an XYWorksheetPaneBuilder that gets no further setup, and ends the JVM when the window is
 * closed.
 */
package zalraro.physics.cowlab.dplot;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * XYWorksheetAppLauncher
 */
public class XYWorksheetAppLauncher {

	public static void main(String args[]) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowFrame();
			}
		});
	}
	
	private static void createAndShowFrame() {
		try {
			// If the system look and feel cannot be set, the failure is ignored and the default
			// look is used.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);		
		} catch (Exception e) { }

		final JFrame frame = new JFrame("XY Data Worksheet");
		frame.addWindowListener(new WindowAdapter() {
			// No connection is opened here, so closing only hides and disposes the frame and then
			// exits.
			public void windowClosing(WindowEvent e) {
				frame.hide();
				frame.dispose();
				System.exit(0); // terminate the program
			}
		});
		
		frame.setContentPane(createContentPane());
		frame.setSize(675, 425);
		frame.setVisible(true);
	}
	
	private static JComponent createContentPane() {
		XYWorksheetPaneBuilder builder = new XYWorksheetPaneBuilder();
		return builder.build();
	}
}
