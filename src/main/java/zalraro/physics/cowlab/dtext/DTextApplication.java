/*
 * Starts the DText client: it builds the content pane through DTextPaneBuilder and a menu bar,
 * then shows both in a main frame together with ConnectionGateway. Menu actions don't touch the
 * pane directly. Each one fires a topic event through TopicEventService: "session.saveas",
 * "session.clear", or "font.size" with a point size. The "use-large-font" system property only
 * decides which text-size item starts selected.
 */
package zalraro.physics.cowlab.dtext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;
import zalraro.physics.cowlab.dclient.ConnectionGateway;
import zalraro.physics.cowlab.dclient.PropertiesBuilder;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.TopicEventService;

public class DTextApplication {

  public static void main(String[] args) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new DTextApplication().init();
      }
    });
  }

  public void init() {
    ApplicationUtilities.initLookAndFeel();
    JComponent pane = createContentPane();
    // The content pane is created before the menu bar and passed along with ConnectionGateway's
    // shared instance.
    ApplicationUtilities.showMainFrame("DText", createMenuBar(), pane, ConnectionGateway.getInstance());
  }

  public JComponent createContentPane() {
    DTextPaneBuilder builder = new DTextPaneBuilder();
    // The exercise id is set on the builder before the properties are added.
    builder.setExerciseId(ApplicationUtilities.getExerciseId());
    builder.addProperties(getProperties());
    return builder.build();
  }

  public Properties getProperties() {
    PropertiesBuilder builder = new PropertiesBuilder();
    // Taken from the "jnlp.dtext.use-large-font" system property.
    builder.add("use-large-font", System.getProperty("jnlp.dtext.use-large-font"));
    return builder.build();
  }

  public JMenuBar createMenuBar() {
    String value = getProperties().getProperty("use-large-font");
    // Boolean's string constructor is true only for "true" in any case; null or any other text
    // gives false.
    boolean useLargeFont = new Boolean(value).booleanValue();

    JMenuItem saveAs = new JMenuItem("Save As Web Page...");

    JMenu file = new JMenu("File");
    file.add(saveAs);

    JMenuItem clear = new JMenuItem("Clear");

    JMenu session = new JMenu("Session");
    session.add(clear);

    JRadioButtonMenuItem largest = new JRadioButtonMenuItem("Largest");
    JRadioButtonMenuItem larger = new JRadioButtonMenuItem("Larger");
    JRadioButtonMenuItem medium = new JRadioButtonMenuItem("Medium");
    JRadioButtonMenuItem smaller = new JRadioButtonMenuItem("Smaller");
    JRadioButtonMenuItem smallest = new JRadioButtonMenuItem("Smallest");

    JMenu text = new JMenu("Text Size");
    text.add(largest);
    text.add(larger);
    text.add(medium);
    text.add(smaller);
    text.add(smallest);
    // The group makes the five size items mutually exclusive.
    ButtonGroup group = new ButtonGroup();
    group.add(largest);
    group.add(larger);
    group.add(medium);
    group.add(smaller);
    group.add(smallest);

    // Only marks the initial menu item; no "font.size" event is fired here.
    if (useLargeFont)
      larger.setSelected(true);
    else
      medium.setSelected(true);

    JMenuBar menuBar = new JMenuBar();
    menuBar.setBorderPainted(false);
    // Adds a 5-pixel gap before the first menu.
    menuBar.add(Box.createHorizontalStrut(5));
    menuBar.add(file);
    menuBar.add(text);
    menuBar.add(session);

    saveAs.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // Carries no payload; whoever subscribes to "session.saveas" does the saving.
        TopicEventService.getInstance().fireTopicEvent(new TopicEvent("session.saveas", null));
      }
    });

    clear.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        TopicEventService.getInstance().fireTopicEvent(new TopicEvent("session.clear", null));
      }
    });

    // One listener serves all five items and tells them apart by their label text.
    TextSizeMenuAction textAction = new TextSizeMenuAction();
    largest.addActionListener(textAction);
    larger.addActionListener(textAction);
    medium.addActionListener(textAction);
    smaller.addActionListener(textAction);
    smallest.addActionListener(textAction);

    return menuBar;
  }

  public class TextSizeMenuAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      JMenuItem item = (JMenuItem)e.getSource();
      // Matches the menu label text: Largest 28, Larger 20, Medium 14, Smaller 12, Smallest 10.
      // Any other label keeps 14, so renaming an item in createMenuBar silently changes its size
      // to 14.
      int size = 14;
      if (item.getText().equals("Largest")) {
        size = 28;
      } else if (item.getText().equals("Larger")) {
        size = 20;
      } else if (item.getText().equals("Medium")) {
        size = 14;
      } else if (item.getText().equals("Smaller")) {
        size = 12;
      } else if (item.getText().equals("Smallest")) {
        size = 10;
      }
      // The size is published as an Integer payload on "font.size".
      TopicEventService.getInstance().fireTopicEvent(new TopicEvent("font.size", new Integer(size)));
    }
  }
}
