package zalraro.physics.cowlab.dclient;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * This class represents a <tt>JPanel</tt> with an embedded <tt>JToolBar</tt>.
 * Each button is associated with a particular <tt>JComponent</tt>. When a
 * particular <tt>JComponent</tt> is "shown", it is placed in the content
 * pane below the tool bar.
 * <br><br>
 * The design is intentionally quite ad hoc by making several assumptions. For
 * instance, each panel has an associated button.
 *
 */
public class ButtonBarPane extends JPanel {
  private JComponent            contentPane;
  private JToolBar              toolBar;
  private ButtonGroup           group;
  private boolean               isInitNeeded = true;


  public ButtonBarPane() {
    super( new BorderLayout() );
    contentPane = new JPanel( new BorderLayout() );
    toolBar = new JToolBar();
    toolBar.setFloatable( false );
    toolBar.setOrientation( JToolBar.HORIZONTAL );
    toolBar.setBorder( BorderFactory.createEmptyBorder( 0, 0, 5, 0 ) );
    group = new ButtonGroup();
    add( "North", toolBar );
    add( "Center", contentPane );
    }

  public void addPanel( String title, JComponent view ) {
   addPanel( title, null, view );
   }

  public void addPanel( String title, Icon icon, JComponent view ) {
    JToggleButton           toggle;

    toggle = createToggleButton( new ToolBarAction( this, title, icon, view ) );
    group.add( toggle );
    toolBar.add( toggle );

    if (isInitNeeded) {
      setView( view );
      toggle.setSelected( true );
      isInitNeeded = false;
      }
    }

  public void addSeparator() {
    toolBar.addSeparator();
    }

  /**
   * Convenience method that builds and returns a pre-configured
   * <tt>JToggleButton</tt>. The button, when used, triggers the execution
   * of the <tt>Action</tt> specified in the constructor.
   *
   * @param action The <tt>Action</tt> that drives the mechanics of the
   * toggle button.
   * @return The pre-configured <tt>JToggleButton</tt>.
   */
  private JToggleButton createToggleButton( Action action ) {
    final JToggleButton            toggle;

    toggle = new JToggleButton( (Icon) action.getValue( Action.SMALL_ICON ) );
    toggle.setMargin( new Insets( 5, 5, 5, 5 ) );
    toggle.setBorderPainted( false );
    toggle.setToolTipText( (String) action.getValue( Action.NAME ) );
    toggle.setAction( action );
   toggle.addMouseListener(new MouseAdapter() {
     public void mouseEntered(MouseEvent e) {
       if (!toggle.isSelected()) {
         toggle.setBorderPainted( true );
       }
     }
     public void mouseExited(MouseEvent e) {
       if (toggle.isSelected()) {
         toggle.setBorderPainted( true );
       } else {
         toggle.setBorderPainted( false );
       }
     }
   });
   toggle.addItemListener(new ItemListener() {

     public void itemStateChanged(ItemEvent event) {
       if (event.getStateChange() == ItemEvent.SELECTED ) {
         toggle.setBorderPainted( true );
       } else {
         toggle.setBorderPainted( false );
       }
     }
   });

    return toggle;
    }


  /**
   * TODO Is this a resource that needs to be cleaned up, i.e. the view just removed.
   *
   * @param view
   */
  private void setView( JComponent view ) {
    contentPane.removeAll();
    contentPane.add( "Center", view );
    SwingUtilities.updateComponentTreeUI( contentPane );
    }

  public static class ToolBarAction extends AbstractAction {
    JComponent view;
    private final ButtonBarPane buttonBar;

    public ToolBarAction( ButtonBarPane buttonBar, String name, Icon icon, JComponent view ) {
     super( name, icon );
     this.buttonBar = buttonBar;
     this.view = view;
     }

    public void actionPerformed( ActionEvent actionEvent ) {
      buttonBar.setView( view );
      }
    }

  }
