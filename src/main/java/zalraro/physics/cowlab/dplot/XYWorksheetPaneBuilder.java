package zalraro.physics.cowlab.dplot;

import zalraro.physics.cowlab.dclient.PublisherGateway;

/**
* Constructs an XYWorksheetPane.
*/
public class XYWorksheetPaneBuilder {
// static fields ...................................................................................
    public static final String DEFAULT_MESSAGE_ID = "dplot.message";

// public instance methods .........................................................................

    /**
    * Binds and builds. Returns the top-level constructed pane.
    */
    public XYWorksheetPane build() {
        XYWorksheetPane pane = new XYWorksheetPane();
        PublisherGateway.bind(XYWorksheetPane.DEFAULT_TOPIC_ID, DEFAULT_MESSAGE_ID);
        return pane;
    }
}
