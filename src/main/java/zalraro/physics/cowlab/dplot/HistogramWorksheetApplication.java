package zalraro.physics.cowlab.dplot;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;

/**
 * An application that shows the histogram worksheet in a main frame.
 */
public class HistogramWorksheetApplication
{
	/**
	 * The main application entry point.
	 * @param args the program arguments.
	 */
	public static void main(String[] args)
	{
		// Swing components must be created on the event dispatch thread, so the frame is built
		// there rather than on the main thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				new HistogramWorksheetApplication().init();
			}
		});
	}
	
	/**
	 * An initializer for the application.
	 */
	public void init()
	{
		// The look and feel is set before createContentPane so the new components pick it up.
		ApplicationUtilities.initLookAndFeel();
		ApplicationUtilities.showMainFrame("Histogram Worksheet", createContentPane());
	}
	
	/**
	 * Construct a content pane using the builder.
	 * @return a builder-produced worksheet pane.
	 */
	public JComponent createContentPane()
	{
		return new HistogramWorksheetBuilder().build();
	}
}
