/*
 * Renders each list entry by filling one shared CardPane with a DocumentLog's content, title and
 * color, and painting the surrounding panel in the list's selection or normal colors.
 */
package zalraro.physics.cowlab.dtext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class CardListRenderer extends JPanel implements ListCellRenderer {
  /**
   * One card is reused for every cell, so each call must reset all three of its fields.
   */
  private CardPane cardPane;

  public CardListRenderer() {
    init();
  }

  public HTMLPane getHTMLPane() {
    return cardPane.getHTMLPane();
  }

  protected void init() {
    cardPane = new CardPane();
    setLayout(new BorderLayout());
    setOpaque(true);
    add(cardPane);
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
    // Any value that is not a DocumentLog is drawn as a blank card with a black border.
    if (value instanceof DocumentLog) {
      DocumentLog log = (DocumentLog)value;
      cardPane.setText(log.getContent());
      cardPane.setTitle(log.getTitle());
      cardPane.setColor(log.getColor());
    } else {
      cardPane.setText("");
      cardPane.setTitle("");
      cardPane.setColor(Color.BLACK);
    }
    // CardPane is not opaque, so this background shows around and behind the card.
    if (isSelected) {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    } else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }

    // Returns this same panel on every call, as Swing renderers commonly do.
    return this;
  }
}
