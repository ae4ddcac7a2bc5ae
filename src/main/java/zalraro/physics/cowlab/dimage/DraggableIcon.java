/*
 * Icon wrapper that doubles as a mouse listener so the wrapped icon can be dragged. tx and ty hold
 * the offset of the drag in progress, and dx and dy hold the offset committed by earlier drags.
 * Both offsets are subtracted from the paint position. Dragging works only when this object
 * receives press, release and motion events from the component that paints it.
 */
package zalraro.physics.cowlab.dimage;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.event.MouseInputAdapter;

public class DraggableIcon extends MouseInputAdapter implements Icon {
	private Icon icon;
	
	private int x1 = 0;
	private int y1 = 0;
	private int x2 = 0;
	private int y2 = 0;
	private int tx = 0;
	private int ty = 0;
	private int dx = 0;
	private int dy = 0;
	
	private Rectangle bounds;
	private boolean isDragging = false;
	
	public DraggableIcon(Icon icon) {
		this.icon = icon;
		bounds = new Rectangle(
			0,
			0,
			icon.getIconWidth(), 
			icon.getIconHeight()
		);
	}
	
	public int getIconHeight() {
		return icon.getIconHeight();
	}
	
	public int getIconWidth() {
		return icon.getIconWidth();
	}

	public int getDeltaX() {
		return dx;
	}
	
	public int getDeltaY() {
		return dy;
	}

	public void setDeltaX(int x) {
		dx = x;
	}
	
	public void setDeltaY(int y) {
		dy = y;
	}
	
	public void paintIcon(
		Component c,
		Graphics g,
		int x,
		int y
	) {
		bounds.setLocation(x - dx - tx, y - dy - ty);
		icon.paintIcon(c, g, bounds.x, bounds.y);
	}
	
	public void mouseDragged(MouseEvent event) {
		if (isDragging) {
			x2 = event.getX();
			y2 = event.getY();
			// Example: pressing at (100,50) and dragging to (130,60) gives tx=-30 and ty=-10, so
			// the icon is painted 30 pixels right and 10 pixels down.
			tx = x1 - event.getX();
			ty = y1 - event.getY();
			event.getComponent().repaint();
		}
	}
	
	public void mousePressed(MouseEvent event) {
		x1 = event.getX();
		y1 = event.getY();
		// A press outside the last painted bounds starts no drag.
		if (bounds.contains(x1, y1)) {
			isDragging = true;
		}		
		event.getComponent().repaint();
	}

	public void mouseReleased(MouseEvent event) {
		if (isDragging) {
			// Release adds the drag offset into dx and dy and resets it, so the next drag starts
			// from the new position.
			dx += tx;
			dy += ty;
			tx = 0;
			ty = 0;
			event.getComponent().repaint();
		}
		isDragging = false;
	}
}
