/*
 * Builds a BorderLayout panel whose west side stacks a title label above the side component, with
 * the main component filling the centre.
 */
package zalraro.physics.cowlab.dclient;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A main view with a titled side panel on its left.
 */
public class SideWindowPane extends JPanel {
	/**
	 * These sizes are public and not final, so changing them affects only title labels built
	 * afterwards.
	 */
	public static int LABEL_WIDTH = 185;
	public static int LABEL_HEIGHT = 25;

	public SideWindowPane(JComponent side, String title, JComponent main) {
		super(new BorderLayout());
		JLabel label = new JLabel(title);
		label.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGHT));
		// A one-pixel matte border on the bottom edge only, in the label's text colour, draws a
		// rule under the title.
		label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, label.getForeground()));

		JPanel panel = new JPanel(new BorderLayout());
		// The five-pixel right inset keeps the side panel apart from the main view.
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		panel.add("North", label);
		panel.add("Center", side);

		add("West", panel);
		add("Center", main);
	}
}
