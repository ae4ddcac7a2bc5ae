/*
 * Creates a WorksheetPane and binds the dtext.send topic to a message name that carries the
 * exercise id when one is set.
 */
package zalraro.physics.cowlab.dtext;

import java.awt.Dimension;

import zalraro.physics.cowlab.dclient.PublisherGateway;

public class WorksheetPaneBuilder {

  private String id = "";

  public void setExerciseId(String id) {
    if (id == null) {
      id = "";
    }
    this.id = id;
  }

  public WorksheetPane build() {
    WorksheetPane pane = new WorksheetPane();
    pane.setPreferredSize(new Dimension(500, 400));
    String name = "dtext.message";
    // Example: id "42" gives "dtext.message.42"; an empty or null id leaves "dtext.message".
    if (id.length() != 0) {
      name = name + "." + id;
    }
    // A failed bind only prints a message, and the pane is still returned.
    try {
      PublisherGateway.bind("dtext.send", name);
    } catch (Throwable t) {
      System.out.println("NETWORK ERROR: Cannot connect to server!");
    }
    return pane;
  }
}
