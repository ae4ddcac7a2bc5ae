/*
 * Starts a standalone plot window on the Swing event thread, set up from JVM system properties.
 * Title and axis settings go into a Properties object for DPlotPaneBuilder, and the first entry of
 * a comma-separated exercise list picks the topic and message ids. The shared ConnectionGateway
 * starts after the frame is shown, and closing the window stops it before the JVM exits.
 */
package zalraro.physics.cowlab.dplot;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import zalraro.physics.cowlab.dclient.ConnectionGateway;
import zalraro.physics.cowlab.dclient.PropertiesBuilder;
import zalraro.physics.cowlab.dclient.StringUtilities;

/**
 * DPlotAppLauncher
 */
public class DPlotAppLauncher {
	private String[] exerciseIds;
	private Properties properties;

	public DPlotAppLauncher() {
		properties = getProperties();		
		exerciseIds = getExerciseIds();		
	}

	public static void main(String args[]) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new DPlotAppLauncher().createAndShowFrame();
			}
		});
	}

	public void createAndShowFrame() {
		try {
			// If the look and feel cannot be set, the exception is swallowed and the default look
			// stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);		
		} catch (Exception e) { }

		final JFrame frame = new JFrame("DPlot Report");
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.hide();
				disconnect();
				frame.dispose();
				System.exit(0); // terminate the program
			}
		});

		frame.setContentPane(createContentPane());
		frame.setSize(675, 475);
		frame.setVisible(true);
		
		// The gateway starts only after the frame is visible.
		connect();
	}

	public JComponent createContentPane() {
		// With no exercise ids an empty string is passed, so the builder keeps its own topic and
		// message ids.
		if (exerciseIds.length == 0) {
			return createDPlotPane("");
		}
		return createDPlotPane(getExerciseIds()[0]);
	}

	public JComponent createDPlotPane(String id) {
		DPlotPaneBuilder builder = new DPlotPaneBuilder();
		builder.addProperties(getProperties());
		
		// Example: id " Ex2 " gives topic "dplot.receive.ex2" and message id "dplot.message.ex2".
		id = id.trim().toLowerCase();
		
		if (id.length() != 0) {
			builder.setTopicId("dplot.receive." + id);
			builder.setMessageId("dplot.message." + id);
		}
		return builder.build();
	}

	public String[] getExerciseIds() {
		return StringUtilities.parseCsvProperty(System.getProperty("jnlp.dview.exercise-id-list"));
	}

	public Properties getProperties() {
		PropertiesBuilder builder = new PropertiesBuilder();
		// A new Properties is built on each call, so createDPlotPane reads the current system
		// properties rather than the instance stored by the constructor.
		builder.add("title",System.getProperty("jnlp.dplot.title"));
		builder.add("x-axis-label",System.getProperty("jnlp.dplot.x-axis-label"));
		builder.add("x-axis-type",System.getProperty("jnlp.dplot.x-axis-type"));
		builder.add("y-axis-label",System.getProperty("jnlp.dplot.y-axis-label"));
		builder.add("y-axis-type",System.getProperty("jnlp.dplot.y-axis-type"));
		return builder.build();
	}

	public void connect() {
		ConnectionGateway.getInstance().start();
	}

	public void disconnect() {
		ConnectionGateway.getInstance().stop();
	}
}
