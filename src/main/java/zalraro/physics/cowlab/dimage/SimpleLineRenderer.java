/*
 * Draws a SimpleLineLayer's points as a polyline shifted by the incoming point, and returns that
 * point unchanged. Other layer types, and arrays of fewer than two points, draw nothing.
 */
package zalraro.physics.cowlab.dimage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.GeneralPath;

public class SimpleLineRenderer implements LayerRenderer {
	public SimpleLineRenderer() {}

	//===========================================================================
	// RENDERING METHODS
	
	public Point render(
		Layer layer,
		Component c, 
		Graphics g,
		Point point
	) {
		if (layer == null) return point;
		
		Point[] points = null;
		if (layer instanceof SimpleLineLayer) {
			SimpleLineLayer slayer = (SimpleLineLayer) layer;
			points = slayer.getPoints();
		}
		
		if (points == null) return point;
		if (points.length < 2) return point;
		
		Graphics2D g2 = (Graphics2D) g;
		
		GeneralPath path = new GeneralPath();
		
		/* A null point breaks the line; the next point starts a new segment */
		for (int i = 0; i < points.length; i++) {
			if (points[i] == null) continue;
			else if (i == 0 || points[i-1] == null) {
				// Example: with origin (100,40), points (0,0), (10,0), null, (20,5) draw one
				// segment from (100,40) to (110,40) and then a lone move to (120,45).
				path.moveTo(points[i].x + point.x, points[i].y + point.y);
			} else {
				path.lineTo(points[i].x + point.x, points[i].y + point.y);
			}
		}

		// XOR mode with white inverts the colours under the line. Paint mode is restored
		// afterwards so later drawing with this Graphics is not XORed.
		g2.setXORMode(Color.white);
		g2.draw(path);
		g2.setPaintMode();
		
		return point;
	}	
}
