package zalraro.physics.cowlab.dimage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icon that always reports the canvas size. It draws its image scaled down to fit, centred.
 */
public class ScalingImageIcon implements Icon {
	private ImageIcon icon;
	private int height = 0;
	private int width = 0;
	
	/**
	 * Used until setCanvasSize is called.
	 */
	private Dimension size = new Dimension(100, 100);
	private Image image;
	
	//===========================================================================
	// ACCESSORS
	
	public void setCanvasSize(Dimension size) {
		this.size = size;
		// Setting the canvas size or the image clears the cached image, so it is scaled again on
		// the next paint.
		image = null; /* force rescaling */
	}

	public Dimension getCanvasSize() {
		return size;
	} 
	
	public int getIconHeight() {
		return size.height;
	}
	
	public int getIconWidth() {
		return size.width;
	}
	
	public void setImageIcon(ImageIcon icon) {
		this.icon = icon;
		image = null;
	}

	public void paintIcon(
		Component component,
		Graphics g,
		int x,
		int y
	) {
		if (icon == null) return;
		
		if (image == null) image = getImage();
		
		int imageWidth = image.getWidth(component);
		int imageHeight = image.getHeight(component);
		
		int drawX = x;
		int drawY = y;
		
		if (size.width > imageWidth) {
			drawX = x + (size.width - imageWidth) / 2;
		}
		
		if (size.height > imageHeight) {
			drawY = y + (size.height - imageHeight) / 2;
		}

		g.drawImage(image, drawX, drawY, component);
	}
	
	//===========================================================================
	// UTILITY METHODS

	/**
	 * Returns a scaled image that fits the current size.
	 */		
	private Image getImage() {
		int iconWidth = icon.getIconWidth();
		int iconHeight = icon.getIconHeight();
		
		// Images that already fit are drawn at their natural size.
		if (iconWidth <= size.width && iconHeight <= size.height) {
			return icon.getImage();
		}

		/* Decide which way we're going to scale */
		int useWidth = -1;
		int useHeight = -1;
		// Scales the side that fills the canvas first, and -1 keeps the aspect ratio. Example:
		// 800x400 into 100x100 gives 100x50, drawn 25 pixels lower to centre it.
		if (iconWidth * size.height > iconHeight * size.width) {
			useWidth = size.width;
		} else {
			useHeight = size.height;
		}
		
		return icon.getImage().getScaledInstance(
			useWidth,
			useHeight,
			Image.SCALE_AREA_AVERAGING
		);
	}
}
