/*
 * Panel that stacks form controls in a vertical Box, in the order the add methods are called. Each
 * control is left-aligned, and most kinds get fixed sizes derived from DEFAULT_WIDTH and
 * DEFAULT_HEIGHT. Titled controls go through createControl, which builds a row with the title on
 * the left, glue, and the control at the right edge. The static helpers align, resize and
 * createSeparator can also be used on their own.
 */
package zalraro.physics.cowlab.dclient;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

public class VerticalBoxPane extends JPanel {
	/**
	 * These are public and not final. They are read at each call, so a change affects only
	 * components sized afterwards.
	 */
	public static int DEFAULT_HEIGHT = 25;
	public static int DEFAULT_WIDTH = 185;

	private Box box = Box.createVerticalBox();

	public VerticalBoxPane() {
		// BorderLayout's centre lets the box fill the panel.
		super(new BorderLayout());
		add(box);
	}

	public void addGlue() {
		box.add(Box.createVerticalGlue());
	}

	public void addStrut(int size) {
		box.add(Box.createVerticalStrut(size));
	}

	public void addSeparator() {
		box.add(createSeparator());
	}

	public void addTitle(String title) {
		JComponent control = createControl(title, null);
		// Fixes the title row at 185x25, overriding the 35-pixel height that createControl set.
		resize(control);
		box.add(control);
	}

	public void addLabel(String title, JLabel label) {
		align(label);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		box.add(createControl(title, label));
	}

	public void addSpinner(String title, JSpinner spinner) {
		// The 35-pixel row less its 5-pixel top and bottom borders leaves 25 pixels, enough for
		// this 24-pixel spinner.
		resize(spinner, 64, 24);
		align(spinner);
		box.add(createControl(title, spinner));
	}

	public void addList(JList list) {
		JScrollPane scroll = new JScrollPane(list);
		// The scroll pane's minimum is 185x50 and its preferred size 185x100. Its 1000x1000
		// maximum lets it take spare height.
		scroll.setMinimumSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT * 2));
		scroll.setMaximumSize(new Dimension(1000, 1000));
		scroll.setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT * 4));
		align(scroll);
		box.add(scroll);
	}

	public void addComboBox(JComboBox comboBox) {
		resize(comboBox);
		align(comboBox);
		box.add(comboBox);
	}

	public void addCheckBox(String title, JCheckBox checkBox) {
		checkBox.setText(title);
		// Uses the same 35-pixel height as createControl rows.
		resize(checkBox, DEFAULT_WIDTH, DEFAULT_HEIGHT + 10);
		align(checkBox);
		box.add(checkBox);
	}

	public void addButton(String title, JButton button) {
		button.setText(title);
		resize(button);
		align(button);
		box.add(button);
	}

	public void addComponent(JComponent component) {
		align(component);
		box.add(component);
	}

	public JComponent createControl(String title, JComponent component) {
		// This local box shadows the field. The row is returned, not added, so the caller decides
		// where it goes.
		Box box = Box.createHorizontalBox();

		if (title != null) {
			box.add(new JLabel(title));
		} else {
			box.add(new JLabel());
		}

		box.add(Box.createHorizontalGlue());

		if (component != null) {
			box.add(component);
		}

		// With the defaults the row is 35 pixels high and 185 to 1185 pixels wide.
		box.setMinimumSize(
			new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT + 10));
		box.setMaximumSize(
			new Dimension(DEFAULT_WIDTH + 1000, DEFAULT_HEIGHT + 10));
		box.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		box.setAlignmentX(LEFT_ALIGNMENT);
		return box;
	}

	public static JComponent createSeparator() {
		JSeparator separator = new JSeparator();
		separator.setMinimumSize(
			new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
		separator.setMaximumSize(
			new Dimension(DEFAULT_WIDTH + 1000, DEFAULT_HEIGHT));
		separator.setAlignmentX(LEFT_ALIGNMENT);

		Box pane = Box.createVerticalBox();
		// Glue above and below centres the separator vertically in its space.
		pane.add(Box.createGlue());
		pane.add(separator);
		pane.add(Box.createGlue());

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(pane);
		return panel;
	}

	public static JComponent align(JComponent component) {
		component.setAlignmentX(LEFT_ALIGNMENT);
		return component;
	}

	public static JComponent resize(JComponent component) {
		return resize(component, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	public static JComponent resize(JComponent component, int w, int h) {
		component.setPreferredSize(new Dimension(w, h));
		component.setMinimumSize(new Dimension(w, h));
		component.setMaximumSize(new Dimension(w, h));
		return component;
	}
}
