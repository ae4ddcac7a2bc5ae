package zalraro.physics.cowlab.dclient;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.UIManager;

public class ApplicationUtilities {
  /**
   * Sets the look and feel of all GUI components created subsequently.
   */
  public static void initLookAndFeel() {
    try {
      UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );

      JFrame.setDefaultLookAndFeelDecorated( true );
      JDialog.setDefaultLookAndFeelDecorated( true );
      } catch( Exception except ) {
      }
    }

  /**
   * Retrieves an icon from the jar file.
   *
   * @param path
   * @return An icon in a jar file.
   */
  public static ImageIcon getImageIcon( String path ) {
    ClassLoader cl = (new ApplicationUtilities()).getClass().getClassLoader();
    URL url = cl.getResource( path );
    return new ImageIcon( url );
    }

  /**
   * Retrieve a property from the JNLP processor (yes, that's right, the
   * JNLP processor processor. duh!).
   *
   * @param name
   * @return The property defined by <tt>name</tt>.
   */
  public static String getProperty( String name ) {
    return StringUtilities.parseProperty(System.getProperty( name ));
  }
    
  /**
   * Retrieve the exercise-id property from the JNLP processor (yes, that's
   * right, the JNLP processor processor. duh!).
   *
   * @return The exercise-id property.
   */
  public static String getExerciseId() {
    return StringUtilities.parseProperty(System.getProperty( "jnlp.dview.exercise-id" )).toLowerCase();
    }

  /**
   * Retrieve the exercise-id-list property from the JNLP processor (yes,
   * that's right, the JNLP processor processor. duh!). If the
   * exercise-id-list property is not defined, then the exercise-id property
   * is used.
   *
   * @return A string array of the form {conservation, Kf, popcorn}.
   */
  public static String[] getExerciseIdList() {
    String[] result;
    result = StringUtilities.parseCsvProperty(System.getProperty( "jnlp.dview.exercise-id-list" ));
    if (result.length == 0) {
      result = new String[] { ApplicationUtilities.getExerciseId() };
      }
    return StringUtilities.toLowerCase(result);
    }


  public static void showMainFrame( String title, JComponent contentPane, 
                                    final ConnectionGateway connection ) {
    showMainFrame(title, null, contentPane, connection);
  }

  public static void showMainFrame( String title, JMenuBar menuBar, JComponent contentPane, 
                                    final ConnectionGateway connection ) {
    FrameBuilder builder = new FrameBuilder();
    builder.setTitle( title );
    builder.setMenuBar(menuBar);
    builder.setExitOnClose( true );
    builder.setContentPane( contentPane );
    builder.setSize( contentPane.getPreferredSize() );
    builder.setWindowClosingListener(new WindowStateListener() {
      public void windowStateChanged( WindowEvent windowEvent ) {
        if (connection != null) {
          connection.stop();
        }
      }
    });
    builder.build().show();

    if (connection != null) {
      connection.start();
    }
  }

  public static void showMainFrame( String title, JComponent contentPane ) {
    FrameBuilder builder = new FrameBuilder();
    builder.setTitle( title );
    builder.setExitOnClose( true );
    builder.setContentPane( contentPane );
    builder.setSize( contentPane.getPreferredSize() );
    builder.build().show();
  }
}
