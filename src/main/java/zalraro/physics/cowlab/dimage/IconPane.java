/*
 * Scrollable panel that shows named icons stacked on one canvas under a bold, centred title. Icons
 * are held twice: a map for lookup by name and a list that sets the paint order, so putIcon,
 * removeIcon and removeAllIcons update both and repaint. The inner canvas paints every listed icon
 * centred in its own area. Mouse listeners added to the panel are also added to the canvas, so
 * events over the icons reach them.
 */
package zalraro.physics.cowlab.dimage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class IconPane extends JPanel {
	private List list;
	private Map map;

	private IconCanvas iconCanvas;
	private JScrollPane scrollPane;
	private JLabel titleLabel;

	public IconPane() {
		init();
	}
	
	//===========================================================================
	// CONSTRUCTOR

	protected void init() {
		list = new LinkedList();
		map = new HashMap();
		iconCanvas = new IconCanvas(this);
		iconCanvas.setAlignmentX(0.5f);
		
		titleLabel = new JLabel();
		titleLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		titleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setAlignmentX(0.5f);
		titleLabel.setFont(new Font("SansSerif", Font.BOLD, 16));
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(BorderLayout.NORTH, titleLabel);
		panel.add(BorderLayout.CENTER, iconCanvas);
		
		scrollPane = new JScrollPane(panel);

		setLayout(new BorderLayout());
		add(scrollPane);
	}

	//===========================================================================
	// ACCESSORS

	public void setBackground(Color color) {
		super.setBackground(color);
		// This override can run while JPanel is still being constructed, before init has created
		// the scroll pane. Later calls give the viewport a darker shade of the new colour.
		if (scrollPane != null) {
			scrollPane.getViewport().setBackground(getBackground().darker());
		}
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}
	
	public String getTitle() {
		return titleLabel.getText();
	}
	
	public void putIcon(String name, Icon icon) {
		if (icon != null) {
			// The canvas's preferred size follows the most recently added icon, not the largest
			// one. A null icon leaves the size unchanged; it is still stored, but painting skips
			// it.
			setCanvasSize(
				new Dimension(
					icon.getIconWidth(),
					icon.getIconHeight()
				)
			);
		}
		
		map.put(name, icon);
		list.add(icon);
		repaint();
	}
	
	public Icon getIcon(String name) {
		if (map.containsKey(name)) {
			return (Icon) map.get(name);
		}
		return null;
	}

	public void removeIcon(String name) {
		// Unknown names are ignored and cause no repaint.
		if (map.containsKey(name)) {
			list.remove(map.get(name));
			map.remove(name);
			repaint();
		}	
	}
	
	public void removeAllIcons() {
		list.clear();
		map.clear();
		repaint();
	}
	
	public void setCanvasSize(Dimension size) {
		iconCanvas.setPreferredSize(size);
		// revalidate lets the scroll pane recompute its scroll bars for the new size.
		iconCanvas.revalidate();
	}

	//===========================================================================
	// ICON CANVAS
	
	private static class IconCanvas extends JComponent {
		private final IconPane iconPane;
		
		//=======================================================================
		// CONSTRUCTORS
		
		public IconCanvas(IconPane iconPane) {
			this.iconPane = iconPane;
		}
		
		//=======================================================================
		// ACCESSORS
		
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			paintAllIcons(g);
		}

		private void paintAllIcons(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			// These hints apply to every icon painted with this Graphics: bicubic interpolation
			// for scaled images and no dithering.
			g2.setRenderingHint(
				RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BICUBIC
			);
			g2.setRenderingHint(
				RenderingHints.KEY_DITHERING,
				RenderingHints.VALUE_DITHER_DISABLE
			);
			
			// Icons are painted in insertion order, so later icons are drawn over earlier ones.
			for (Iterator i = iconPane.list.iterator(); i.hasNext();) {
				Icon icon = (Icon) i.next();
				paintIcon(g, icon);
			}
		}

		private void paintIcon(
			Graphics g,
			Icon icon
		) {
			int w = getWidth();
			int h = getHeight();
			if (icon == null) return;

			int w2 = icon.getIconWidth();
			int h2 = icon.getIconHeight();
			
			int x = 0;
			int y = 0;
			
			// Example: a 200-wide icon on a 500-wide canvas starts at x=150. An icon wider than
			// the canvas starts at 0 and is cut off on the right.
			if (w > w2) {
				x = (w - w2) / 2;
			}
			if (h > h2) {
				y = (h - h2) / 2;
			}

			icon.paintIcon(this, g, x, y);
		}
	}

	//===========================================================================
	// ITEM
	
	private class Item {
		private Icon icon;
		private Rectangle bounds;
		
		//=======================================================================
		// ACCESSORS
		
		public Rectangle getBounds() {
			return bounds;
		}
		
		public Icon getIcon() {
			return icon;
		}
		
		public void setBounds(Rectangle rectangle) {
			bounds = rectangle;
		}
		
		public void setIcon(Icon icon) {
			this.icon = icon;
		}
	}
	
	//===========================================================================
	// MANAGEMENT METHODS
	
	public synchronized void addMouseListener(MouseListener listener) {
		// Listeners go on both the panel and the canvas, because the canvas covers the icon area
		// and receives the mouse events there.
		super.addMouseListener(listener);
		iconCanvas.addMouseListener(listener);
	}
	
	public synchronized void addMouseMotionListener(MouseMotionListener listener) {
		super.addMouseMotionListener(listener);
		iconCanvas.addMouseMotionListener(listener);
	}
	
	public synchronized void removeMouseListener(MouseListener listener) {
		super.removeMouseListener(listener);
		iconCanvas.removeMouseListener(listener);
	}
	
	public synchronized void removeMouseMotionListener(MouseMotionListener listener) {
		super.removeMouseMotionListener(listener);
		iconCanvas.removeMouseMotionListener(listener);
	}
	
	public void repaint() {
		super.repaint();
		// repaint can also be called during JPanel construction, before iconCanvas exists.
		if (iconCanvas != null) {
			iconCanvas.repaint();
		}
	}
}
