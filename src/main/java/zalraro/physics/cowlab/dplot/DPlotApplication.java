package zalraro.physics.cowlab.dplot;

import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;
import zalraro.physics.cowlab.dclient.ConnectionGateway;
import zalraro.physics.cowlab.dclient.PropertiesBuilder;

/**
 * Launches the DPlot window, configured from jnlp.dplot.* system properties.
 */
public class DPlotApplication
{
	private Properties properties;
	
	public DPlotApplication()
	{
		// This read happens once at construction. createContentPane reads the properties again, so
		// later changes to system properties are still picked up there.
		properties = getProperties();
	}
	
	/**
	 * Entry point; builds the application on the AWT thread.
	 */
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable()
		{ 
			public void run()
			{ 
				new DPlotApplication().init(); 
			}
		});
	}

	/**
	 * Sets up the look and feel and shows the main frame.
	 */
	public void init()
	{
		// setup the environment.
		ApplicationUtilities.initLookAndFeel();

		// display the application.
		ApplicationUtilities.showMainFrame("DPlot Report"
			, createContentPane()
			, ConnectionGateway.getInstance()
		);
	}
	
	/**
	 * Creates the component that will display this application.
	 */
	public JComponent createContentPane()
	{
		// build the dplot pane.
		DPlotPaneBuilder builder = new DPlotPaneBuilder();
		builder.addProperties(getProperties());
		
		// set the message ID (if available).
		String id = ApplicationUtilities.getExerciseId();
		// The exercise id must not be null. An empty id means no message ID is set; for example,
		// id "7" gives "dtable.message.7".
		if(id.length() != 0)
		{
			builder.setMessageId("dtable.message." + id);
		}

	 	// return the component.
		return builder.build();
	}
	
	/**
	 * @return a <code>Properties</code> with the property values taken from
	 * the system properties.
	 */
	public Properties getProperties()
	{
		// Any unset system property is passed on here as null.
		PropertiesBuilder builder = new PropertiesBuilder();
		builder.add("title", System.getProperty("jnlp.dplot.title"));
		builder.add("x-axis-label", System.getProperty("jnlp.dplot.x-axis-label"));
		builder.add("x-axis-type", System.getProperty("jnlp.dplot.x-axis-type"));
		builder.add("y-axis-label", System.getProperty("jnlp.dplot.y-axis-label"));
		builder.add("y-axis-type", System.getProperty("jnlp.dplot.y-axis-type"));
		builder.add("x-column", System.getProperty("jnlp.dplot.x-column"));
		builder.add("y-column", System.getProperty("jnlp.dplot.y-column"));

		return builder.build();
	}
	
	/**
	 * Starts the connection gateway.
	 */
	public void connect()
	{
		ConnectionGateway.getInstance().start();
	}
	
	/**
	 * Stops the connection gateway.
	 */
	public void disconnect()
	{
		ConnectionGateway.getInstance().stop();
	}
}
