/*
 * Shows an HTML text pane under a colored title strip, framed by a recolorable line border and
 * drawn over a black drop shadow. setColor changes the border and the title background together.
 */
package zalraro.physics.cowlab.dtext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class CardPane extends JPanel {
  private HTMLPane htmlPane;
  private JPanel cardPanel;
  private JPanel titlePanel;
  private JLabel titleLabel;
  /**
   * One border instance frames both the title and the body, so a single setColor recolors both
   * frames.
   */
  private MutableLineBorder border;
  private Color color = Color.BLACK;

  public CardPane() {
    init();
  }

  public HTMLPane getHTMLPane() {
    return htmlPane;
  }

  public String getText() {
    return htmlPane.getText();
  }

  public void setText(String html) {
    htmlPane.setText(html);
  }

  public String getTitle() {
    return titleLabel.getText();
  }

  public void setTitle(String title) {
    titleLabel.setText(title);
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
    border.setColor(color);
    titleLabel.setBackground(color);
  }

  public void setEditable(boolean value) {
    htmlPane.setEditable(value);
  }

  protected void init() {
    htmlPane = new HTMLPane();
    htmlPane.setEditable(false);

    border = new MutableLineBorder(this, Color.BLACK);
    // A single space keeps the label's text height while no title is set.
    titleLabel = new JLabel(" ");
    titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    titleLabel.setOpaque(true);
    titleLabel.setBackground(color);
    titleLabel.setForeground(Color.WHITE);
    cardPanel = new JPanel(new BorderLayout());
    cardPanel.setBorder(border);
    cardPanel.add(htmlPane);
    titlePanel = new JPanel(new BorderLayout());
    titlePanel.setBorder(border);
    titlePanel.add(titleLabel);

    JPanel panel = new JPanel(new BorderLayout());
    panel.add("North", titlePanel);
    panel.add("Center", cardPanel);
    // The 5-pixel empty insets leave room for the shadow painted around the inner panel.
    panel.setBorder(new DropShadowBorder(this));
    panel.setOpaque(false);

    setLayout(new BorderLayout());
    add("Center", panel);

    // Not opaque, so the parent's background shows in the shadow margin.
    setOpaque(false);
  }

  public static class DropShadowBorder extends EmptyBorder {
    private final CardPane owner;

    public DropShadowBorder(CardPane owner) {
      super(5, 5, 5, 5);
      this.owner = owner;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
      g.setColor(Color.BLACK);
      // Offset 7 with size w-10 and h-10 ends 3 pixels before the right and bottom edges, past the
      // 5-pixel inset. A 2-pixel black strip therefore shows on the right and bottom of the card.
      g.fillRect(x + 7, y + 7, w - 10, h - 10);
    }
  }

  public static class MutableLineBorder extends LineBorder {
    private final CardPane owner;

    public MutableLineBorder(CardPane owner, Color color) {
      super(color);
      this.owner = owner;
    }

    public void setColor(Color color) {
      // lineColor is LineBorder's protected field read when painting, so assigning it changes the
      // color drawn next time.
      lineColor = color;
    }
  }
}
