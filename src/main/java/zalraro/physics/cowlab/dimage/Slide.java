package zalraro.physics.cowlab.dimage;

import java.io.Serializable;

/**
 * An image slide: a title, the image's name, its size and the layers drawn over each other.
 */
public class Slide implements Serializable {
	private String title = "";
	private String name = "";
	private int width = 0;
	private int height = 0;
	private Layer[] layers = new Layer[0];

	public Slide() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Layer[] getLayers() {
		return layers;
	}

	public void setLayers(Layer[] layers) {
		this.layers = layers;
	}
}
