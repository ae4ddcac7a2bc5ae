/*
 * Provides a chat panel: a read-only styled log above a text field and a toolbar with Options and
 * Send buttons. append turns a numeric id into a name, color and style from the Constants tables
 * and adds one bracketed line to the log. The caller supplies the send behavior through
 * setSendAction, which attaches one listener to both the Send button and Enter in the text field;
 * the text accessors let that listener read and clear the entry.
 */
package zalraro.physics.cowlab.dchat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import zalraro.physics.cowlab.dclient.Constants;
import zalraro.physics.cowlab.dclient.PublishDialog;
import zalraro.physics.cowlab.dclient.PublishOptions;

public class ChatPane extends JPanel {

  /**
   * Style codes checked by the private append: BOLD sets bold, ITALIC sets italic, and any other
   * value adds no font style.
   */
  public static final int ITALIC = 1;
  public static final int BOLD = 0;
  public static final int PLAIN = 2;

  private static final int DEFAULT_WIDTH = 300;
  private static final int DEFAULT_HEIGHT = 250;

  /**
   * Styled document of the log pane, kept so append can insert text without a reference to the
   * JTextPane.
   */
  private Document log;
  private JTextField text;
  private PublishOptions options;
  private ActionListener sendAction;
  private JButton sendButton;

  public ChatPane() {
    init();
  }

  private void init() {
    setLayout(new BorderLayout());
    setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    Box box = Box.createVerticalBox();
    box.add(createLogPane());
    box.add(Box.createVerticalStrut(5));
    box.add(createEntryControl());

    // "Center" places the box in BorderLayout's center region, so it takes all of the panel's
    // space.
    add("Center", box);
  }

  private JComponent createLogPane() {
    JTextPane pane = new JTextPane();
    log = pane.getStyledDocument();
    pane.setEditable(false);

    JScrollPane scroll = new JScrollPane(pane);
    scroll.setPreferredSize(new Dimension(300, 200));

    return scroll;
  }

  private JComponent createEntryControl() {
    text = new JTextField();
    text.setPreferredSize(new Dimension(300, 20));

    JPanel pane = new JPanel(new BorderLayout());
    pane.add("Center", text);
    pane.add("South", createToolBar());
    return pane;
  }

  private JComponent createToolBar() {
    sendButton = createToolBarButton("Send");
    JButton optionButton = createToolBarButton("Options");
    optionButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent arg0) {
        // ChatPaneBuilder's send action later reads the chosen group from PublishOptions.
        PublishDialog.showPublishGroupDialog(ChatPane.this);
      }
    });
    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.setOrientation(SwingConstants.HORIZONTAL);
    // Glue placed before the buttons pushes Options and Send to the right edge.
    toolBar.add(Box.createHorizontalGlue());
    toolBar.add(optionButton);
    toolBar.addSeparator();
    toolBar.add(sendButton);
    return toolBar;
  }

  private JButton createToolBarButton(String label) {
    final JButton button = new JButton(label);
    button.setMargin(new Insets(0, 0, 0, 0));
    // The border is painted only while the mouse is over the button, giving a flat toolbar look.
    button.setBorderPainted(false);
    button.setSelected(false);
    button.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        button.setBorderPainted(true);
      }

      public void mouseExited(MouseEvent e) {
        button.setBorderPainted(false);
      }
    });
    // Setting minimum, maximum and preferred size to the same 50 by 20 keeps the toolbar from
    // stretching or shrinking the button.
    Dimension size = new Dimension(50, 20);
    button.setMaximumSize(size);
    button.setMinimumSize(size);
    button.setPreferredSize(size);
    return button;
  }

  private String getName(int n) {
    return Constants.NAMES[n];
  }

  private Color getColor(int n) {
    return Constants.COLORS[n];
  }

  /**
   * Id 0 is shown bold and every other id plain.
   */
  private int getStyle(int n) {
    if (n == 0) {
      return BOLD;
    }
    return PLAIN;
  }

  /**
   * Returns the entry text and empties the field in one step.
   */
  public String pullText() {
    String msg = text.getText();
    text.setText("");
    return msg;
  }

  public String getText() {
    return text.getText();
  }

  public void clearText() {
    text.setText("");
  }

  /**
   * An id that is not an integer, including null, falls back to 0, the bold first entry. The
   * parsed number indexes Constants.NAMES and Constants.COLORS directly, so it must lie within
   * both arrays. Example: "2" shows NAMES[2] in COLORS[2], plain.
   */
  public void append(String id, String msg) {
    int n = 0;
    try {
      n = Integer.parseInt(id);
    } catch (NumberFormatException nfe) {
      // not a number: fall back to the first name and color
    }

    append(getName(n), msg, getColor(n), getStyle(n));
  }

  /**
   * Removes the previous action before adding the new one, so the button and Enter each trigger
   * only the latest action and listeners do not stack.
   */
  public void setSendAction(ActionListener action) {
    if (sendAction != null) {
      sendButton.removeActionListener(sendAction);
      text.removeActionListener(sendAction);
    }
    sendAction = action;
    sendButton.addActionListener(action);
    text.addActionListener(action);
  }

  private void append(String name, String msg, Color color, int style) {
    SimpleAttributeSet set = new SimpleAttributeSet();
    StyleConstants.setForeground(set, color);
    if (style == BOLD) {
      StyleConstants.setBold(set, true);
    } else if (style == ITALIC) {
      StyleConstants.setItalic(set, true);
    }
    try {
      // Always appends at the end of the log as "[name] message" plus a newline; a
      // BadLocationException is only printed.
      log.insertString(log.getLength(), "[" + name + "] " + msg + "\n", set);
    } catch (BadLocationException e) {
      e.printStackTrace();
    }
  }

}
