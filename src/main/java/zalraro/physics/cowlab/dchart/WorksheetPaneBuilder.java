/*
 * Collects properties, builds a WorksheetPane from the title, column labels and hint read through
 * TableProperties, then binds the pane's publish topic.
 */
package zalraro.physics.cowlab.dchart;

import java.awt.Dimension;
import java.util.Properties;

import zalraro.physics.cowlab.dclient.PublisherGateway;
import zalraro.physics.cowlab.dtable.TableProperties;

public class WorksheetPaneBuilder {

	private Properties map;
	
	public WorksheetPaneBuilder() {
		map = new Properties();
	}

	public void addProperties(Properties props) {
		map.putAll(props);
	}
	
	public WorksheetPane build() {
		TableProperties props = new TableProperties(map);
		WorksheetPane pane = new WorksheetPane(props.getTitle(), props.getColumnLabels(), props.getHint());
		// Any Throwable from binding is only printed, and the pane is still sized and returned.
		try {
			PublisherGateway.bind("worksheet.send", "dtable.message");
		}catch (Throwable t) {
			System.out.println("NETWORK ERROR: Cannot connect to server!");
		}
		pane.setPreferredSize(new Dimension(675,425));
		return pane;
	}
	
}
