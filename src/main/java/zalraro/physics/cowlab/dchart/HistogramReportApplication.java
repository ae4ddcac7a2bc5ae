package zalraro.physics.cowlab.dchart;

import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;
import zalraro.physics.cowlab.dclient.ConnectionGateway;
import zalraro.physics.cowlab.dclient.PropertiesBuilder;

/**
 * A HistogramReportApplication presents an alternative view of the value data sets
 * contained in a dtable. While the ReportChartApplication plots values versus
 * dates, the HistogramReportApplication plots the number of values with a certain
 * range of values versus the value. <br>
 * <br>
 * A Histogram is composed of 1 or more bins. Each bin contains the number of values
 * occurring in a value-range. For example, a histogram with 10 bins might display values
 * in the range -100 to 100. Each bin would contain the number of values from
 * -100 to -80, -80 to -60, etc., with the last bin containing values from 80 to 100.
 * 
 */
public class HistogramReportApplication {

	/**
	 * Creates and runs this HistogramReportApplication.
	 * 
	 * @param arguments command line parameters.
	 */
	public static void main(String[] arguments) {
		// The Swing components are built on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new HistogramReportApplication().init();
			}
		});
	}

	public void init() {
		ApplicationUtilities.initLookAndFeel();
		ApplicationUtilities.showMainFrame(
			"Histogram Report",
			createContentPane(),
			ConnectionGateway.getInstance());
	}

	/**
	 * Return the content pane for this HistogramReportApplication.
	 * 
	 * @return the content pane for this HistogramReportApplication.
	 */
	public JComponent createContentPane() {
		// Properties must be added before build, which reads them.
		HistogramReportPaneBuilder builder = new HistogramReportPaneBuilder();
		builder.addProperties(getProperties());
		return builder.build();
	}

	/**
	 * Return the properties for this application.
	 * 
	 * @return the properties for this application.
	 */
	public Properties getProperties() {
		PropertiesBuilder builder = new PropertiesBuilder();
		// Only the column labels are passed on, under the column-labels key that the builder
		// reads.
		builder.add("column-labels", ApplicationUtilities.getProperty("jnlp.dtable.column-labels"));
		return builder.build();
	}

}
