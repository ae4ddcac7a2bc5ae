/*
 * Shows a list of names, each drawn beside a small colored square. The constructor keeps the name
 * and color arrays, installs a renderer, then fills a model with one GroupElement per name, taking
 * colors by position. A single renderer panel serves every row: each call rewrites its label text
 * and swatch color and returns the same panel, so nothing about one row carries over to the next.
 */
package zalraro.physics.cowlab.dclient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class GroupList extends JList {
  private String[]          names;
  private Color[]           colors;


  public GroupList( String[] names, Color[] colors ) {
    this.names = names;
    this.colors = colors;
    setCellRenderer( new GroupElementRenderer( this ) );
    setModel( createListModel() );
    }

  private DefaultListModel createListModel() {
    DefaultListModel          model;

    model = new DefaultListModel();
    // Colors are reused cyclically when there are more names than colors.
    for (int i = 0, j = 0; i < names.length; i++, j++) {
      // Example: five names and three colors give color indices 0, 1, 2, 0, 1.
      if (j == colors.length) {
        j = 0;
        }
      model.addElement( new GroupElement( names[i], colors[j] ) );
      }
    return model;
    }

  public class GroupElement {
    Color color;
    String name;

    public GroupElement( String name, Color color ) {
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

  public static class GroupElementRenderer extends JPanel implements ListCellRenderer {
    private JLabel            name;
    private JLabel            swatch;
    private final GroupList groupList;

    public GroupElementRenderer( GroupList groupList ) {
      this.groupList = groupList;
      // The fixed preferred size gives each row a height of 25 pixels.
      setPreferredSize( new Dimension( 100, 25 ) );
      setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
      setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
      setOpaque( true );
      setAlignmentX( LEFT_ALIGNMENT );
      setAlignmentY( CENTER_ALIGNMENT );
  
      swatch = new JLabel();
      swatch.setOpaque( true );
      // Frames the swatch with a black outer line and a white inner line.
      swatch.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createMatteBorder( 1, 1, 1, 1, Color.black ),
                                                         BorderFactory.createMatteBorder( 1, 1, 1, 1, Color.white ) ) );
      // Equal preferred, minimum and maximum sizes stop BoxLayout from stretching or shrinking the
      // swatch along the row.
      swatch.setPreferredSize( new Dimension( 20, 20 ) );
      swatch.setMinimumSize( new Dimension( 20, 20 ) );
      swatch.setMaximumSize( new Dimension( 20, 20 ) );
      add( swatch );
  
      add( Box.createHorizontalStrut( 5 ) );
      
      name = new JLabel();
      name.setForeground( Color.black );
      add( name );
      }

    public Component getListCellRendererComponent( JList list, Object value, int index, 
                                                   boolean isSelected, boolean cellHasFocus ) {
      GroupElement element;

      // Each model value is assumed to be a GroupElement, and the cast fails for anything else.
      element = (GroupElement) value;
      name.setText( element.getName() );
      swatch.setBackground(element.getColor() );
      // Only the panel background follows selection; the name label keeps black text because its
      // own foreground was set in the constructor.
      if (isSelected) {
        setBackground( list.getSelectionBackground() );
        setForeground( list.getSelectionForeground() );
        } else {
        setBackground( list.getBackground() );
        setForeground( list.getForeground() );
        }
      return this;
      }

    }
}
