package zalraro.physics.cowlab.dplot;

import java.awt.Dimension;

import zalraro.physics.cowlab.dclient.PublisherGateway;

/**
 * Construct a new HistogramWorksheetPane. 
 */
public class HistogramWorksheetBuilder
{
	public HistogramWorksheetPane build()
	{
		HistogramWorksheetPane worksheet = new HistogramWorksheetPane();
		
		worksheet.setPreferredSize(new Dimension(650, 400));
		
		// "dtable.message" is the default message id of DPlotPaneBuilder.
		PublisherGateway.bind(HistogramWorksheetPane.DEFAULT_TOPIC_ID, "dtable.message");
		
		return worksheet;
	}
}
