package zalraro.physics.cowlab.dclient;

import java.awt.Color;

/**
 * The group names and their colours, in the same order: a group id is an index into both.
 */
public class Constants {
	public static final String[] NAMES = {
		"Group 1", "Group 2", "Group 3", "Group 4",
		"Group 5", "Group 6", "Group 7", "Group 8"
	};

	public static final Color[] COLORS = {
		Color.RED, Color.BLUE, new Color(0, 150, 0), Color.ORANGE,
		Color.MAGENTA, new Color(0, 160, 160), new Color(140, 70, 0), Color.GRAY
	};
}
