/*
 * Shows one component at a time beneath a horizontal, non-floating toolbar of toggle buttons, one
 * button per added panel. Each addPanel call wraps the panel in a ToolBarAction, and pressing that
 * action's button swaps the panel into the shared contentPane. The first panel added is shown and
 * its button selected right away; later panels appear only when their button is pressed.
 */
package zalraro.physics.cowlab.dclient;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * ToolBarPane
 */
public class ToolBarPane extends JPanel {
	private JComponent contentPane;
	private JToolBar toolBar;
	private ButtonGroup group;
	/**
	 * Stays true until the first addPanel call, so only the first panel is displayed and
	 * preselected when it is added.
	 */
	private boolean isInitNeeded = true;
	
	public ToolBarPane() {
		super(new BorderLayout());
		contentPane = new JPanel(new BorderLayout());
	
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setOrientation(JToolBar.HORIZONTAL);
		
		group = new ButtonGroup();
		
		this.add("North", toolBar);
		this.add("Center", contentPane);
	}

	public void addPanel(String title, JComponent pane) {
		addPanel(title, null, pane);
	}

	public void addPanel(String title, Icon icon, JComponent pane) {
		JToggleButton button = createToggleButton(new ToolBarAction(title, icon, pane));
		// The ButtonGroup lets at most one toggle be selected, so the selected button matches the
		// panel on show.
		group.add(button);
		toolBar.add(button);
		if (isInitNeeded) {
			setView(pane);
			button.setSelected(true);
			isInitNeeded = false;
		}
	}

	public void addSeparator() {
		toolBar.addSeparator();
	}
	
	private JToggleButton createToggleButton(Action action) {
		final JToggleButton toggle = new JToggleButton((Icon)action.getValue(Action.SMALL_ICON));
		toggle.setMargin(new Insets(1,5,1,5));
		toggle.setBorderPainted(false);
		// setAction configures the button from the action, and the tooltip is set afterwards so it
		// shows the action's name.
		toggle.setAction(action);
		toggle.setToolTipText((String)action.getValue(Action.NAME));
		// Show the button border only while the mouse hovers over it
		toggle.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				toggle.setBorderPainted(true);
			}
			public void mouseExited(MouseEvent e) {
				toggle.setBorderPainted(false);
			}
		});
		
		return toggle;
	}

	private void setView(JComponent view) {
		// Removing first leaves exactly one child in contentPane's center; updateComponentTreeUI
		// then refreshes the look and repaints the new view.
		contentPane.removeAll();
		contentPane.add("Center", view);
		SwingUtilities.updateComponentTreeUI(contentPane);
	}
	
	/* ===========================================================================
	 * ===== Tool Bar Options Actions ============================================
	 * =========================================================================== */
	
	public class ToolBarAction extends AbstractAction {
		JComponent view;
		public ToolBarAction(String name, Icon icon, JComponent view) {
			super(name, icon);
			this.view = view;
		}
		/**
		 * Runs when the button is pressed and replaces whatever view is currently shown.
		 */
		public void actionPerformed(ActionEvent e) {
			ToolBarPane.this.setView(view);
		}
	}
}
