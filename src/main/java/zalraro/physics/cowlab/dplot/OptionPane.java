/*
 * Lays out option controls in a vertical box. createGroupsOptionPane adds a scrollable GroupList
 * built from the shared name and color tables. Each completed selection is copied as indices into
 * the GroupOptions passed in, which then notifies its observers. createDatasetOptionPane returns
 * an empty panel with no GroupOptions, so the group list control suits only a pane built with
 * options. The sizing helpers pin components to fixed dimensions so the box layout neither
 * stretches nor shrinks them.
 */
package zalraro.physics.cowlab.dplot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zalraro.physics.cowlab.dclient.Constants;
import zalraro.physics.cowlab.dclient.GroupList;

/**
 * This is our very convenient option panel that is used to configure 
 * settings in the plot window, such as the selection of which plot
 * groups to display.
 * <br><br>
 *
 * These parameters are not established by the input messages that 
 * arrive from the sender.
 */
public class OptionPane extends JPanel
{
	public static int DEFAULT_HEIGHT = 35;
	public static int DEFAULT_WIDTH = 185;
	
	private Box				box;
	private JList			groupList;
	private GroupOptions	groupOptions;
	
	public static OptionPane createGroupsOptionPane(GroupOptions options)
	{
		// The constructor runs init, which creates the box, so getVerticalBox returns a live
		// container here.
		OptionPane pane = new OptionPane(options);
		Box box = pane.getVerticalBox();
		
		box.add(pane.createGroupListControl());
		
		return pane;
	}
	
	public static OptionPane createDatasetOptionPane()
	{
		return new OptionPane();
	}
	
	protected OptionPane()
	{
		super();
		
		init();
	}
	
	protected OptionPane(GroupOptions options)
	{
		super();
		
		groupOptions = options;
		init();
	}
	
	private void init()
	{
		box = Box.createVerticalBox();
		
		setLayout(new BorderLayout());
		add("Center", box);
	}
	
	private Box getVerticalBox()
	{
		return box;
	}
	
	private int[] getGroupListSelection()
	{
		return groupList.getSelectedIndices();
	}
	
	private GroupOptions getGroupOptions()
	{
		return groupOptions;
	}
	
	private JComponent createGroupListControl()
	{
		groupList = new GroupList(getGroupNames(), getGroupColors());
		groupList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Ignoring adjusting events means a drag selection produces one update when it
				// finishes, not one per intermediate change.
				if (e.getValueIsAdjusting())
					return;
				
				// Indices are positions in the NAMES list, which the plot's selected-groups
				// mediator compares against each series' numeric group id.
				getGroupOptions().setSelection(getGroupListSelection());
			}
		});
		
	      JScrollPane scroll = new JScrollPane(groupList);
	      // The minimum height is three rows of DEFAULT_HEIGHT, 105 pixels, while the large
	      // maximum lets the scroll pane grow to fill the box.
	      scroll.setMinimumSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT * 3));
	      scroll.setMaximumSize(new Dimension(1000, 1000));
	      scroll.setAlignmentX(Component.LEFT_ALIGNMENT);
	      
	      return scroll;
	}
	
	private JComponent createLabeledControl(String title, JComponent component)
	{
		Box box = Box.createHorizontalBox();
		
		box.add(new JLabel(title));
		box.add(Box.createHorizontalGlue());
		// The control is fixed at 64 by 24, and the glue before it pushes it to the right edge
		// beside its label.
		box.add(fixLayoutSize(component, 64, 24));
		box.setMinimumSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
		box.setMaximumSize(new Dimension(DEFAULT_WIDTH + 25, DEFAULT_HEIGHT));
		box.setBorder( BorderFactory.createEmptyBorder(5, 0, 5, 0 ) );
	      box.setAlignmentX(Component.LEFT_ALIGNMENT);
	      
	      return box;
	}

	private JComponent fixLayoutSize(JComponent component)
	{
		return fixLayoutSize(component, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	/**
	 * Setting preferred, minimum and maximum to the same size stops BoxLayout from resizing the
	 * component.
	 */
	private JComponent fixLayoutSize(JComponent component, int width, int height)
	{
		Dimension size = new Dimension(width, height);
		
		component.setPreferredSize(size);
		component.setMinimumSize(size);
		component.setMaximumSize(size);
		
		return component;
	}
	
	private Color[] getGroupColors()
	{
		return Constants.COLORS;
	}
	
	private String[] getGroupNames()
	{
		return Constants.NAMES;
	}
}
