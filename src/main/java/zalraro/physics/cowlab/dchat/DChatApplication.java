/*
 * Starts the chat client on the Swing event thread: it sets the look and feel, builds the chat
 * pane and shows it in a main frame, passing along the shared connection gateway.
 */
package zalraro.physics.cowlab.dchat;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;
import zalraro.physics.cowlab.dclient.ConnectionGateway;

public class DChatApplication {

  public static void main(String[] args) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new DChatApplication().init();
      }
    });
  }

  public void init() {
    ApplicationUtilities.initLookAndFeel();

    JComponent pane = createContentPane();
    ApplicationUtilities.showMainFrame("DChat", pane, ConnectionGateway.getInstance());
  }

  public JComponent createContentPane() {
    return new ChatPaneBuilder().build();
  }

}
