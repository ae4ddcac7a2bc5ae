package zalraro.physics.cowlab.dclient;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A fluid interface for creating <tt>JFrame</tt>s. Close operations on the
 * window (i.e. the user clicking on the X) are handled by the observation
 * that a close operation is requested and then calling <tt>hide()</tt> on
 * the frame.
 * <br><br>
 * You should not call <tt>dispose()</tt> on the frame because the most
 * likely user model is to have hidden frames that display quickly.
 */
public class FrameBuilder {
  private String             title = "";
  private JComponent         pane = new JPanel();
  private Dimension          size = new Dimension(500, 300);
  private WindowStateListener listener = null;
  private boolean            isHidingOnClose = true;
  private boolean            isExitingOnClose = false;
  private JMenuBar           menuBar = null;

  public FrameBuilder() {
  }

  public JFrame build() {
    /*
     * Assemble the frame.
     */
    JFrame frame = new JFrame(title);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing( WindowEvent windowEvent ) {
        handleWindowClosing(windowEvent);
      }
    });
    frame.setContentPane(pane);
    if (menuBar != null) {
      frame.setJMenuBar(menuBar);
    }
    frame.setSize(size);
    frame.setLocationRelativeTo(null);
    return frame;
  }

  /**
   * Set the contentPane of this <tt>JFrame</tt>. The frame uses a single
   * call to <tt>setContentPane</tt> to assign the pane, and thus, will
   * not call <tt>JFrame#getContentPane().add()</tt>.
   */
  public void setContentPane(JComponent pane) {
    this.pane = pane; 
  }

  /**
   * Called when the user requests the frame to close. The <tt>isHiding</tt>
   * and <tt>isExiting</tt> flags take precedence over listener. Listener
   * is can be thought of as akin to <tt>JFrame#addWindowListener</tt>.
   */
  public void setWindowClosingListener(WindowStateListener listener) {
    this.listener = listener;
  }

  /**
   * Set the title of the <tt>JFrame</tt> that is built.
   */
  public void setTitle(String title) {
    this.title = title;
  }
  
  /**
   * Set the frames to exit when closed. Defaults to <tt>false</tt>.
   */
  public void setExitOnClose(boolean isExitingOnClose) {
    this.isExitingOnClose = isExitingOnClose;
  }

  public void setHideOnClose(boolean isHidingOnClose) {
    this.isHidingOnClose = isHidingOnClose;
  }

  public void setSize(Dimension size) {
    this.size = size;
  }

  public JMenuBar getMenuBar() {
    return menuBar;
  }

  public void setMenuBar(JMenuBar menuBar) {
    this.menuBar = menuBar;
  }

  final void handleWindowClosing(WindowEvent windowEvent) {
    /*
     * Force exit if the controller fails to hide the window.
     */
    if (isExitingOnClose) {
      Timer timer = new Timer(2000, new ActionListener() {
        public void actionPerformed( ActionEvent event ) {
          System.exit(0);
        }
      });
      timer.setInitialDelay(5000);
      timer.start();
    }

    if (isHidingOnClose) {
      windowEvent.getWindow().hide();
    }

    /*
     * Cleanup.
     */
    if (listener != null) {
      listener.windowStateChanged(windowEvent);
    }

    /*
     * Exit right away when there is no cleanup to wait for; else the timer exits.
     */
    if (isExitingOnClose && listener == null) {
      windowEvent.getWindow().dispose();
      System.exit(0);
    }
  }
}
