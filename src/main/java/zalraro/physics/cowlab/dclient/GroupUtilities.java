/*
 * Maps a group id string to a display name and a color by parsing it as a number, and uses 0 when
 * it cannot be parsed.
 */
package zalraro.physics.cowlab.dclient;

import java.awt.Color;

public class GroupUtilities {

  public static Color[] getAllColors() {
    return Constants.COLORS;
  }

  public static String[] getAllNames() {
    return Constants.NAMES;
  }

  public static String getName(String id) {
    String name = "Untitled";
    int n = getSerialId(id);
    // Ids past the end of the names array, such as 7 with five names, fall back to Untitled.
    if (n < getAllNames().length) {
      name = getAllNames()[n];
    }
    return name;
  }

  public static Color getColor(String id) {
    int n = getSerialId(id);
    n %= getAllColors().length;
    return getAllColors()[n];
  }

  public static int getSerialId(String id) {
    int n = 0;
    try {
      n = Integer.parseInt(id);
    } catch(NumberFormatException nfe) {
      // Ok, fine, assign default.
      n = 0;
    }
    return n;
  }

}
