/*
 * Paints an 800x400 red image through ScalingImageIcon onto a 400x100 canvas. Fitting the 2:1
 * image to a height of 100 gives a width of 200, which cannot cover the whole 400-pixel width. The
 * test therefore expects the centre to be red and a point near the left edge not to be.
 */
package zalraro.physics.cowlab.dimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.Test;

public class ScalingImageIconTest {

	@Test
	public void wideImageFitsAShortCanvas() throws Exception {
		BufferedImage source = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
		Graphics g = source.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 800, 400);
		ScalingImageIcon icon = new ScalingImageIcon();
		icon.setImageIcon(new ImageIcon(source));
		icon.setCanvasSize(new Dimension(400, 100));
		BufferedImage canvas = new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB);
		// the scaled image may load on the first paints; the last paint has its size
		for (int i = 0; i < 50 && canvas.getRGB(200, 50) != Color.RED.getRGB(); i++) {
			icon.paintIcon(null, canvas.getGraphics(), 0, 0);
			Thread.sleep(50);
		}
		// A fresh canvas keeps pixels from the earlier paints out of the final check at x = 10.
		canvas = new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB);
		icon.paintIcon(null, canvas.getGraphics(), 0, 0);
		assertEquals(Color.RED.getRGB(), canvas.getRGB(200, 50));
		assertTrue(canvas.getRGB(10, 50) != Color.RED.getRGB());
	}
}
