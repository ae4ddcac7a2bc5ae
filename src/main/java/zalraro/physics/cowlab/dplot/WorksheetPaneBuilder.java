/*
 * Creates the worksheet pane at a preferred size of 675 by 425 and binds its publish topic id to
 * the name dtable.message through PublisherGateway.
 */
package zalraro.physics.cowlab.dplot;

import java.awt.Dimension;

import zalraro.physics.cowlab.dclient.PublisherGateway;

public class WorksheetPaneBuilder {
    /** Creates a worksheet pane. */    
    public WorksheetPane build() {
        WorksheetPane pane = new WorksheetPane();
        pane.setPreferredSize(new Dimension(675, 425));
        
        try {
            // A bind failure is only printed, and the pane is still returned.
            PublisherGateway.bind(WorksheetPane.DEFAULT_TOPIC_ID, "dtable.message");                
        } catch (Exception e) {
            System.out.println("NETWORK ERROR: Cannot connect to server!");
        }

        return pane;
    }
}
