/*
 * Draws one layer and returns the origin that is passed to the renderer of the next layer.
 */
package zalraro.physics.cowlab.dimage;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

public interface LayerRenderer {
	public Point render(
		Layer layer,
		Component c, 
		Graphics g,
		Point point
	);
}
