package zalraro.physics.cowlab.dchart;

import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;
import zalraro.physics.cowlab.dclient.ConnectionGateway;
import zalraro.physics.cowlab.dclient.PropertiesBuilder;

/**
 * DChartApplication opens a report window whose widgets show the
 * received exercise values as a table, an XY plot and a histogram.
 */
public class DChartApplication {
	
	/**
	 * The window is built on the Swing event dispatch thread.
	 */
	public static void main(String arguments[]) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new DChartApplication().init();
			}
		});
	}

	public void init() {
		ApplicationUtilities.initLookAndFeel();
		ApplicationUtilities.showMainFrame(
				"DChart Report",
				createContentPane(), ConnectionGateway.getInstance()
			);
	}

	public JComponent createContentPane() {
		DChartPaneBuilder builder = new DChartPaneBuilder();
		// Properties must be added before build, which reads them.
		builder.addProperties(getProperties());
		String id = ApplicationUtilities.getExerciseId();
		// With no exercise id, setMessageId is never called, so the builder keeps its default
		// message id.
		if ( id.length() != 0 ) {
			builder.setMessageId("dtable.message."+id);
		}
		return builder.build();
	}

	public Properties getProperties() {
		PropertiesBuilder builder = new PropertiesBuilder();
		// Each jnlp.dtable launch property is copied under the short key the builder's properties
		// use.
		builder.add("title", ApplicationUtilities.getProperty("jnlp.dtable.title"));
		builder.add("column-labels", ApplicationUtilities.getProperty("jnlp.dtable.column-labels"));
		builder.add("row-labels", ApplicationUtilities.getProperty("jnlp.dtable.row-labels"));
		builder.add("row-count", ApplicationUtilities.getProperty("jnlp.dtable.row-count"));
		builder.add("corner-label", ApplicationUtilities.getProperty("jnlp.dtable.corner-label"));
		builder.add("hint", ApplicationUtilities.getProperty("jnlp.dtable.hint"));
		return builder.build();
	}
	
}
