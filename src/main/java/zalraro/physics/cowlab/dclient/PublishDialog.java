/*
 * Shows a modal dialog that asks for an account name and a group, then stores the choice in the
 * shared PublishOptions. The static show methods build the dialog in one of three modes, prefill
 * it from PublishOptions, block in show until Cancel or OK hides it, and copy the values back only
 * when the result is not CANCEL. OK is enabled only while the name field is non-blank and a list
 * row is selected; a document listener and a selection listener each enforce that rule. Each list
 * row is a GroupElement drawn by GroupElementRenderer as a color swatch beside its name.
 */
package zalraro.physics.cowlab.dclient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class PublishDialog extends JDialog {
  public final static int CANCEL = 0;

  public final static int COMMIT = 1;

  /**
   * Mode values for the constructor; any mode other than the two single-field modes asks for both
   * fields.
   */
  public final static int QUERY_ACCOUNT_ONLY = 100;

  public final static int QUERY_GROUP_ONLY = 200;

  public final static int QUERY_ACCOUNT_AND_GROUP = 300;

  private String accountId = "";

  private String groupId = "";

  private final JList list;

  private final JTextField name;

  /**
   * Starts as CANCEL, so closing the window or pressing Cancel leaves the dialog cancelled; only
   * commit changes it.
   */
  private int result = CANCEL;

  private boolean queryAccount = true;

  private boolean queryGroup = true;

  public PublishDialog(JComponent owner, int mode) {
    // For example, QUERY_ACCOUNT_ONLY hides the group list, and QUERY_GROUP_ONLY hides the name
    // field.
    if (mode == QUERY_ACCOUNT_ONLY) {
      queryGroup = false;
    } else if (mode == QUERY_GROUP_ONLY) {
      queryAccount = false;
    }

    setModal(true);
    setTitle("Publish Settings");
    setLocationRelativeTo(owner);

    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Hides without calling commit, so result stays CANCEL and the modal show call returns.
        hide();
      }
    });

    final JButton publish = new JButton("OK");
    // Starts disabled because the name is empty and no row is selected yet.
    publish.setEnabled(false);
    publish.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        commit();
        hide();
      }
    });
    getRootPane().setDefaultButton(publish);

    JPanel nameLabel = new JPanel();
    nameLabel.setLayout(new BoxLayout(nameLabel, BoxLayout.X_AXIS));
    nameLabel.add(new JLabel("Enter your name(s):"));
    nameLabel.add(Box.createHorizontalGlue());

    Document doc = new PlainDocument();
    doc.addDocumentListener(new DocumentListener() {
      public void changedUpdate(DocumentEvent e) {
        update();
      }

      public void insertUpdate(DocumentEvent e) {
        update();
      }

      public void removeUpdate(DocumentEvent e) {
        update();
      }

      // This only enables OK when a row is also selected. The list selection listener handles the
      // case where a row is selected after a name is typed.
      private void update() {
        if (name.getText().trim().equals("")) {
          publish.setEnabled(false);
        } else {
          if (list.getSelectedIndex() != -1) {
            publish.setEnabled(true);
          }
        }
      }
    });

    // The document listener reads list, which is assigned further down. The setText below writes
    // the initial empty accountId into an empty document, so no event fires before list exists.
    name = new JTextField();
    name.setDocument(doc);
    name.setText(accountId);
    Dimension size = new Dimension(250, 25);
    name.setPreferredSize(size);
    name.setMinimumSize(size);
    name.setMaximumSize(size);

    JPanel groupLabel = new JPanel();
    groupLabel.setLayout(new BoxLayout(groupLabel, BoxLayout.X_AXIS));
    groupLabel.add(new JLabel("Select a group:"));
    groupLabel.add(Box.createHorizontalGlue());

    list = new JList(createListModel());
    list.setCellRenderer(new GroupElementRenderer(this));
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Skips intermediate events during a drag, so OK is updated only for the final selection.
        if (e.getValueIsAdjusting()) {
          return;
        }

        if (list.getSelectedIndex() == -1) {
          publish.setEnabled(false);
        } else {
          if (!name.getText().trim().equals("")) {
            publish.setEnabled(true);
          }
        }
      }
    });
    list.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          // doClick goes through the button, so a double-click has an effect only while OK is
          // enabled.
          publish.doClick();
        }
      }
    });

    JScrollPane scroll = new JScrollPane(list);
    scroll.setPreferredSize(new Dimension(250, 100));
    scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

    JPanel buttons = new JPanel();
    buttons.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
    buttons.add(Box.createHorizontalGlue());
    buttons.add(cancel);
    buttons.add(Box.createRigidArea(new Dimension(5, 0)));
    buttons.add(publish);

    JPanel pane = new JPanel();
    pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
    pane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    if (queryAccount) {
      pane.add(nameLabel);
      pane.add(name);
    } else {
      // A placeholder keeps the non-blank name rule satisfied when the name is not asked. It is
      // set before the selection below so that selecting a row can enable OK.
      name.setText("default");
    }

    if (queryGroup) {
      pane.add(groupLabel);
      pane.add(scroll);
    } else {
      // With no visible list, the first row is chosen for the user. The fixed preferred size
      // applies to the pane that has no list.
      list.setSelectedIndex(0);
      pane.setPreferredSize(new Dimension(250, 100));
    }

    pane.add(buttons);
    setContentPane(pane);
    pack();
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
    name.setText(accountId);
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
    try {
      // The group id is a row index; for example, "2" selects the third row. Text that is not a
      // number leaves the current selection but is still stored in groupId.
      int id = Integer.parseInt(groupId);
      list.setSelectedIndex(id);
    } catch (NumberFormatException ignored) {} //dont care about bad format.
  }

  public void setResult(int result) {
    this.result = result;
  }

  public String getAccountId() {
    return accountId;
  }

  public Color [] getGroupColors () {
    return Constants.COLORS;
  }
  
  public String getGroupId() {
    return groupId;
  }

  public String [] getGroupNames () {
    return Constants.NAMES;
  }
  
  public int getResult() {
    return result;
  }

  /**
   * Both inputs must be present or nothing is stored and result stays CANCEL. For example, name "
   * ABC " with row 1 selected stores account "abc", group "1", and COMMIT. setAccountId also
   * writes the lowercased text back into the field.
   */
  private void commit() {
    int group = list.getSelectedIndex();
    if (group == -1) {
      return;
    }

    String account = name.getText().trim().toLowerCase();
    if (account.equals("")) {
      return;
    }

    setGroupId(String.valueOf(group));
    setAccountId(account);
    setResult(COMMIT);
  }

  private DefaultListModel createListModel() {
    DefaultListModel model = new DefaultListModel();
    String [] names = getGroupNames();
    Color [] colors = getGroupColors();

    // j cycles through the colors independently of i, so five names with three colors get colors
    // 0, 1, 2, 0, 1.
    for (int i = 0, j = 0; i < names.length; i++) {
      if (j == colors.length) {
        j = 0;
      }
      model.addElement(new GroupElement(names[i], colors[j]));
      j++;
    }

    return model;
  }

  /**
   * One list row: the group name shown as text and the color used for its swatch.
   */
  public class GroupElement {
    Color color;

    String name;

    public GroupElement(String name, Color color) {
      this.name = name;
      this.color = color;
    }

    public Color getColor() {
      return color;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * A single panel is reused to draw every row, so each call must reset the text, the swatch color
   * and the background.
   */
  public static class GroupElementRenderer extends JPanel implements
      ListCellRenderer {

    private final PublishDialog dialog;

    JLabel name, swatch;

    public GroupElementRenderer(PublishDialog dialog) {
      this.dialog = dialog;
      setPreferredSize(new Dimension(100, 25));
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
      setOpaque(true);
      setAlignmentX(Component.LEFT_ALIGNMENT);
      setAlignmentY(Component.CENTER_ALIGNMENT);

      swatch = new JLabel();
      swatch.setOpaque(true);
      swatch.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createMatteBorder(1, 1, 1, 1, Color.black),
        BorderFactory.createMatteBorder(1, 1, 1, 1, Color.white)));
      swatch.setPreferredSize(new Dimension(20, 20));
      swatch.setMinimumSize(new Dimension(20, 20));
      swatch.setMaximumSize(new Dimension(20, 20));
      add(swatch);

      add(Box.createHorizontalStrut(5));
      name = new JLabel();
      name.setForeground(Color.black);
      add(name);
    }

    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
      // The cast holds because createListModel fills the model with GroupElement objects only.
      GroupElement element = (GroupElement) value;
      name.setText(element.getName());
      swatch.setBackground(element.getColor());

      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      return this;
    }
  }

  public static boolean showPublishDialog(JComponent owner) {
    return showPublishDialog(owner, QUERY_ACCOUNT_AND_GROUP);
  }
  
  public static boolean showPublishAccountDialog(JComponent owner) {
    return showPublishDialog(owner, QUERY_ACCOUNT_ONLY);
  }
  
  public static boolean showPublishGroupDialog (JComponent owner) {
    return showPublishDialog(owner, QUERY_GROUP_ONLY);
  }
  
  /**
   * Loads the stored account and group into the dialog, skipping either one if it is null. After
   * the modal show returns, the dialog is disposed, and the options are written back only if OK
   * committed.
   */
  private static boolean showPublishDialog(JComponent owner, int mode) {
    PublishOptions options = PublishOptions.getInstance();
    PublishDialog dialog = new PublishDialog(owner, mode);
    
    if (options.getAccountId() != null) {
      dialog.setAccountId(options.getAccountId());
    }
    
    if (options.getGroupId() != null) {
      dialog.setGroupId(options.getGroupId());
    }

    dialog.show();
    dialog.dispose();
    if (dialog.getResult() == PublishDialog.CANCEL) {
      return false;
    }

    options.setAccountId(dialog.getAccountId());
    options.setGroupId(dialog.getGroupId());

    return true;
  }
}
