package zalraro.physics.cowlab.dimage;

import java.awt.Point;

/**
 * Layer holding a drawn line. A null in the points splits the line into strokes.
 */
public class SimpleLineLayer implements Layer {
	private String id;
	private Point[] points;

	public SimpleLineLayer(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns null until points are set.
	 */
	public Point[] getPoints() {
		return points;
	}

	public void setPoints(Point[] points) {
		this.points = points;
	}
}
