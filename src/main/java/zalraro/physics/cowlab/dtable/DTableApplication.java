/*
 * Starts a desktop window that shows incoming dtable data. main creates the application on the
 * Swing event thread, and the constructor reads the exercise ids and the jnlp.dtable.* system
 * properties. init then builds the content and the menu bar and shows the frame. Each exercise id
 * gets its own DTablePane bound to its own topic, shown in tabs when there is more than one. The
 * menus never touch the panes directly; they publish font.size, session.export and session.clear
 * topic events through TopicEventService, and the panes subscribe to those topics when they are
 * built.
 */
package zalraro.physics.cowlab.dtable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;
import zalraro.physics.cowlab.dclient.ConnectionGateway;
import zalraro.physics.cowlab.dclient.PropertiesBuilder;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.TopicEventService;

/**
 * This class generates an application that can receive dtable
 * messages.
 */
public class DTableApplication {
	
  private static final String EXERCISE_ID_LIST_KEY = "exercise-id-list";
  
	/**
	 * Executes this application.
	 * @param args String[]
	 */
	public static void main(String [] args) {
		// init creates and shows Swing components, so the whole startup is queued on the event
		// dispatch thread.
		SwingUtilities.invokeLater(
			new Runnable() {
			  public void run() {
					new DTableApplication().init();
			  }
			}
		);
	}
	/**
	 * Both fields are filled by the constructor and must be set before init, because
	 * createContentPane and createDTablePane read them.
	 */
	private String[] exerciseIds;
	private Properties properties;
	
	/**
	 * Creates a dtable application object.
	 */
	public DTableApplication() {
	  // Get list of exercise ids
	  exerciseIds = getExerciseIds();
	  // Get properties from jnlp file
	  properties = getProperties();
	}
	
	public void init() {
		ApplicationUtilities.initLookAndFeel();
		JComponent pane = createContentPane();
		pane.setPreferredSize(new Dimension(600, 450));
		ApplicationUtilities.showMainFrame("DTable Report", createMenuBar(), pane, ConnectionGateway.getInstance());
	}
	
	/**
	 * Returns the content pane component.
	 * @return JComponent
	 */
	public JComponent createContentPane() {
		// Zero ids give one pane on the default topic and message ids, one id gives a single
		// untabbed pane bound to that id, and two or more give one tab per id.
		if (exerciseIds.length == 0)
			return createDTablePane("");
		else if (exerciseIds.length == 1)
			return createDTablePane(exerciseIds[0]);
		else
			return createTabbedPane();
	}
	
	public JMenuBar createMenuBar() {
	  JMenuItem exportItem = new JMenuItem("Export To Clipboard");
	  JMenuItem clearItem = new JMenuItem("Clear");
	  JMenu sessionMenu = new JMenu("Session");
	  sessionMenu.add(clearItem);
	  JMenu fileMenu = new JMenu("File");
	  fileMenu.add(exportItem);
	  JRadioButtonMenuItem largestItem = new JRadioButtonMenuItem("Largest");
	  JRadioButtonMenuItem largerItem = new JRadioButtonMenuItem("Larger");
	  JRadioButtonMenuItem mediumItem = new JRadioButtonMenuItem("Medium");
	  JRadioButtonMenuItem smallerItem = new JRadioButtonMenuItem("Smaller");
	  JRadioButtonMenuItem smallestItem = new JRadioButtonMenuItem("Smallest");
	  JMenu textSizeMenu = new JMenu("Text Size");
	  textSizeMenu.add(largestItem);
	  textSizeMenu.add(largerItem);
	  textSizeMenu.add(mediumItem);
	  textSizeMenu.add(smallerItem);
	  textSizeMenu.add(smallestItem);
	  ButtonGroup group = new ButtonGroup();
	  group.add(largestItem);
	  group.add(largerItem);
	  group.add(mediumItem);
	  group.add(smallerItem);
	  group.add(smallestItem);
	  // Medium is preselected to match the 12-point size that TextSizeMenuAction also uses as its
	  // fallback.
	  mediumItem.setSelected(true);
	  JMenuBar menuBar = new JMenuBar();
	  menuBar.setBorderPainted(false);
	  menuBar.add(Box.createHorizontalStrut(5));
	  menuBar.add(fileMenu);
	  menuBar.add(textSizeMenu);
	  menuBar.add(sessionMenu);
	  SessionMenuAction sessionAction = new SessionMenuAction();
	  exportItem.addActionListener(sessionAction);
	  clearItem.addActionListener(sessionAction);
	  TextSizeMenuAction textAction = new TextSizeMenuAction();
	  largestItem.addActionListener(textAction);
	  largerItem.addActionListener(textAction);
	  mediumItem.addActionListener(textAction);
	  smallerItem.addActionListener(textAction);
	  smallestItem.addActionListener(textAction);
	  return menuBar;
	}
	
	/**
	 * Picks the size by comparing the menu item's text, so these strings must stay equal to the
	 * labels in createMenuBar, and any other text falls back to 12. For example, choosing Larger
	 * publishes font.size with the Integer 18, which each pane's listener applies.
	 */
	public class TextSizeMenuAction implements ActionListener {
	  public void actionPerformed(ActionEvent e) {
		  JMenuItem item = (JMenuItem) e.getSource();
		  int size = 12;
		  if (item.getText().equals("Largest"))
		    size = 24;
		  else if (item.getText().equals("Larger"))
		    size = 18;
		  else if (item.getText().equals("Medium"))
		    size = 12;
		  else if (item.getText().equals("Smaller"))
		    size = 10;
		  else if (item.getText().equals("Smallest"))
		    size = 8;
    	TopicEventService.getInstance().fireTopicEvent(
    	  new TopicEvent("font.size", new Integer(size)));
	  }
	}
	
	/**
	 * Also matches on item text, and a label with no matching branch publishes nothing. The events
	 * carry a null value because the pane listeners for these topics ignore it.
	 */
	public class SessionMenuAction implements ActionListener {
	  public void actionPerformed(ActionEvent e) {
		  JMenuItem item = (JMenuItem) e.getSource();
		  if (item.getText().equals("Export To Clipboard")) {
        TopicEventService.getInstance().fireTopicEvent(
          new TopicEvent("session.export", null));
      } else if (item.getText().equals("Clear")) {
        TopicEventService.getInstance().fireTopicEvent(
          new TopicEvent("session.clear", null));
      }
	  }
	}
	
	/**
	 * Returns tabbed pane component.
	 * @return JComponent
	 */
	public JComponent createTabbedPane() {
		JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP);
		for (int i = 0; i < exerciseIds.length; i++)
			tabs.addTab(exerciseIds[i], createDTablePane(exerciseIds[i]));
		JPanel pane = new JPanel(new BorderLayout());
		pane.add("Center", tabs);
		pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		return pane;
	}
	/**
	 * Returns a dtable pane component.
	 * @return JComponent
	 */
	public JComponent createDTablePane(String id) {
		DTablePaneBuilder builder = new DTablePaneBuilder();
		builder.addProperties(properties);
		// The id is trimmed and lower-cased, so an exercise id " Lab1 " listens on topic
		// dtable.receive.lab1 with message id dtable.message.lab1; a blank id leaves the builder's
		// defaults in place.
		id = id.trim().toLowerCase();
		if (id.length() != 0) {
			builder.setTopicId("dtable.receive." + id);
			builder.setMessageId("dtable.message." + id);
		}
		return builder.build();
	}
	/**
	 * This method returns the exercise id's for this application.
	 * @return String[]
	 */
	public String[] getExerciseIds() {
    return ApplicationUtilities.getExerciseIdList();
	}
	/**
	 * This method returns all of the dtable properties specified
	 * in the jnlp file.
	 * @return Properties
	 */
	public Properties getProperties() {
		PropertiesBuilder builder = new PropertiesBuilder();
		// Each jnlp.dtable.* system property is copied under the key without that prefix, and
		// these short keys are what the pane builder receives through addProperties.
		builder.add("title", System.getProperty("jnlp.dtable.title"));
		builder.add("column-labels", System.getProperty("jnlp.dtable.column-labels"));
		builder.add("row-labels", System.getProperty("jnlp.dtable.row-labels"));
		builder.add("row-count", System.getProperty("jnlp.dtable.row-count"));
		builder.add("corner-label", System.getProperty("jnlp.dtable.corner-label"));
		builder.add("hint", System.getProperty("jnlp.dtable.hint"));
		return builder.build();
	}
}
