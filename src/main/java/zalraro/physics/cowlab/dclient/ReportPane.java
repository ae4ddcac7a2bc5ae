/*
 * Wraps a preview component with optional buttons for clipboard export and publishing. Export
 * sends getClipboardMessage through JnlpUtilities. Publish first runs the publish dialog and, if
 * it was not cancelled, fires a "report.send" topic event carrying getPublishMessage. A subclass
 * overrides those two getters to supply content. Callers can swap a button's behavior with
 * setExportAction or setPublishAction.
 */
package zalraro.physics.cowlab.dclient;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ReportPane extends JPanel {

  private URL codeBase;

  private JButton exportButton, publishButton;

  public ReportPane(JComponent previewPane, boolean clipboardEnabled,
      boolean publishEnabled) {
    super(new BorderLayout());

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttons.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

    // A button is created only when its flag is set, so exportButton or publishButton may stay
    // null.
    if (clipboardEnabled) {
      ImageIcon icon = loadImageIcon("resources/nuvola/klipper.png");
      exportButton = new JButton("Export To Clipboard", icon);
      exportButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          exportClipboard(getClipboardMessage());
        }
      });
      buttons.add(exportButton);
    }

    if (publishEnabled) {
      ImageIcon icon = loadImageIcon("resources/nuvola/www.png");
      publishButton = new JButton("Publish To Global View", icon);
      publishButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (!PublishDialog.showPublishDialog(ReportPane.this)) {
            return; //the publish dialog was cancelled.
          }
          publish(getPublishMessage());
        }
      });
      buttons.add(publishButton);
    }
    
    add("Center", previewPane);
    add("South", buttons);
  }

  /**
   * The publish button sends whatever this returns, so in this class it sends null unless a
   * subclass overrides it.
   */
  public Serializable getPublishMessage() {
    return null;
  }
  
  public String getClipboardMessage(){
    return "";
  }
  
  private URL getCodeBase() {
    return JnlpUtilities.getCodeBase();
  }

  
  public void exportClipboard (String msg) {
    JnlpUtilities.exportClipboard(msg);
  }
  
  
  public void publish(Serializable msg) {
    SwingEventService.getInstance().fireTopicEvent(
      new TopicEvent("report.send", msg));
  }

  /**
   * Removes every listener, including the default one added in the constructor, so the given
   * action fully replaces it. Does nothing for a button that was never created.
   */
  private void setAction(JButton button, ActionListener action) {
    if (button == null) {
      return;
    }

    ActionListener [] actions = button.getActionListeners();
    for (int i = 0; i < actions.length; i++) {
      button.removeActionListener(actions[i]);
    }
    
    button.addActionListener(action);
  }

  public void setExportAction(ActionListener action) {
    setAction(exportButton, action);
  }

  public void setPublishAction(ActionListener action) {
    setAction(publishButton, action);
  }

  public ImageIcon loadImageIcon(String location) {
    ClassLoader cl = getClass().getClassLoader();
    URL url = cl.getResource(location);
    return new ImageIcon(url);
  }
}
