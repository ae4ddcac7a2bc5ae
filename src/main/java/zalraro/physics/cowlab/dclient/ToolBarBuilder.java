/*
 * Collects buttons, button groups, separators and glue in order, then build lays them out in that
 * order in a non-floating horizontal tool bar. Each group is made exclusive with a ButtonGroup.
 * Unless borders are enabled, a button shows its border only while hovered or selected. A
 * clearable group also gets an extra toggle button that is never put on the tool bar, so clicking
 * the selected button again can clear the group.
 */
package zalraro.physics.cowlab.dclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class ToolBarBuilder {
	private boolean paintBorders = false;
	/**
	 * Holds single AbstractButtons, Lists of grouped buttons, or the marker strings "separator"
	 * and "glue"; build dispatches on these types.
	 */
	private List list = new ArrayList();

	public void setPaintBorders(boolean value) {
		paintBorders = value;
	}

	public void addButton(AbstractButton button) {
		list.add(button);
	}

	public void addButtonGroup(AbstractButton[] buttons) {
		addButtonGroup(buttons, false);
	}
	
	public void addButtonGroup(AbstractButton[] buttons, boolean isClearable) {
		// An empty array adds nothing, not even the separator that build puts before a group.
		if (buttons.length == 0) return;
		ButtonGroup group = new ButtonGroup();

		for (int i = 0; i < buttons.length; i++) {
			group.add(buttons[i]);
		}

		// A ButtonGroup alone never lets the user deselect its selected button. Selecting the
		// extra button "none" deselects the others instead.
		if (isClearable) {
			JToggleButton none = new JToggleButton();
			group.add(none);
			for (int i = 0; i < buttons.length; i++) {
				// Each button gets its own listener, so depressed tracks that one button.
				ButtonListener listener = new ButtonListener(none);
				buttons[i].addActionListener(listener);
				buttons[i].addItemListener(listener);
			}
		} else {
			// A group that can't be cleared starts with its first button selected.
			buttons[0].setSelected(true);
		}
		list.add(Arrays.asList(buttons));
	}

	public void addSeparator() {
		list.add("separator");
	}

	public void addGlue() {
		list.add("glue");
	}

	public JToolBar build() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setOrientation(SwingConstants.HORIZONTAL);

		for (Iterator i = list.iterator(); i.hasNext();) {
			Object value = i.next();

			if (value instanceof List) {
				// A group that is not first in the list gets a separator before it, so [button,
				// group] builds as button, separator, group.
				if (list.indexOf(value) != 0) toolBar.addSeparator();
				for (Iterator j = ((List) value).iterator(); j.hasNext();) {
					final AbstractButton button = (AbstractButton) j.next();
					toolBar.add(button);
					if (!paintBorders) hideBorder(button);
				}

			} else if (value instanceof String) {
				if (value.equals("separator")) {
					toolBar.addSeparator();
				} else if (value.equals("glue")) {
					toolBar.add(Box.createGlue());
				}

			} else {
				final AbstractButton button = (AbstractButton) value;
				toolBar.add(button);
				if (!paintBorders) hideBorder(button);
			}
		}

		return toolBar;
	}

	private void hideBorder(final AbstractButton button) {
		// The border starts hidden. Entering an enabled, unselected button shows it; leaving keeps
		// it only if the button is selected.
		button.setBorderPainted(false);

		button.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				if (!button.isEnabled()) {
					button.setBorderPainted(false);
				} else if (!button.isSelected()) {
					button.setBorderPainted(true);
				}
			}

			public void mouseExited(MouseEvent e) {
				if (!button.isEnabled()) {
					button.setBorderPainted(false);
				} else if (button.isSelected()) {
					button.setBorderPainted(true);
				} else {
					button.setBorderPainted(false);
				}
			}
		});

		// Toggle buttons also show or hide the border as their selection changes.
		if (button instanceof JToggleButton) {
			button.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED) {
						button.setBorderPainted(true);
					} else {
						button.setBorderPainted(false);
					}
				}
			});
		}
		// Buttons already selected, such as the first button of a group that can't be cleared,
		// show their border from the start.
		if (button.isSelected()) button.setBorderPainted(true);
	}

	/**
	 * Trace for a clearable group: the first click on A selects it and sets depressed. A second
	 * click leaves A selected, so "none" is selected, which deselects A. That DESELECTED event
	 * then resets depressed.
	 */
	private class ButtonListener implements ActionListener, ItemListener {
		private boolean depressed = false;
		private AbstractButton deselector;

		public ButtonListener(AbstractButton deselector) {
			this.deselector = deselector;
		}

		public void actionPerformed(ActionEvent event) {
			AbstractButton button = (AbstractButton) event.getSource();
			if (button.isSelected()) {
				if (depressed) {
					deselector.setSelected(true);
				} else {
					depressed = true;
				}
			}
		}

		public void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == ItemEvent.DESELECTED) {
				depressed = false;
			}
		}
	}
}
