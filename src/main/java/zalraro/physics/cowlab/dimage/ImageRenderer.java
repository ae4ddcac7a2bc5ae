/*
 * Draws one fixed image centred in the target component and moves the shared point to the image's
 * top-left corner. Renderers called after it, such as SimpleLineRenderer, therefore draw in the
 * image's coordinates. The layer argument is not used.
 */
package zalraro.physics.cowlab.dimage;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.ImageIcon;

public class ImageRenderer implements LayerRenderer {
	private ImageIcon image;

	//===========================================================================
	// CONSTRUCTORS
	
	public ImageRenderer(ImageIcon icon) {
		image = icon;
	}
	
	//===========================================================================
	// ACCESSORS
	
	public int getX(Component c) {
		if (image == null) return 0;
		if (c == null) return 0;
		
		int componentWidth = c.getWidth();
		int imageWidth = image.getIconWidth();

		int x = 0;
		// Example: a 600-wide component and a 400-wide image give x=100. An image wider than the
		// component starts at 0.
		if (componentWidth > imageWidth) {
			x = (componentWidth - imageWidth) / 2;
		}
		return x;
	}
		
	public int getY(Component c) {
		if (image == null) return 0;
		if (c == null) return 0;
		
		int componentHeight = c.getHeight();
		int imageHeight = image.getIconHeight();

		int y = 0;
		if (componentHeight > imageHeight) {
			y = (componentHeight - imageHeight) / 2;
		}
		return y;
	}
	
	//===========================================================================
	// RENDERING METHODS
	
	public Point render(
		Layer layer,
		Component c, 
		Graphics g,
		Point point
	) {
		// Without an image, nothing is drawn and the point is passed on unchanged.
		if (image == null) return point;
		int x = getX(c);
		int y = getY(c);
	
		image.paintIcon(c, g, x, y);
		point.move(x, y);
		
		return point;
	}	
}
