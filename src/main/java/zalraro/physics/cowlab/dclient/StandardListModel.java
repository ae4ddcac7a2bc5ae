/*
 * Exposes a fixed String array as a Swing list model. An index outside the array returns a new
 * empty string instead of throwing.
 */
package zalraro.physics.cowlab.dclient;

import javax.swing.AbstractListModel;

public class StandardListModel extends AbstractListModel {
  String [] values;

  public StandardListModel(String [] values) {
    this.values = values;
  }

  public int getSize() {
    return values.length;
  }

  public Object getElementAt(int index) {
    if (index > -1 && index < values.length) {
      return values[index];
    }
    return new String();
  }
}
