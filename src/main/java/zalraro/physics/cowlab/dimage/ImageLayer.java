/*
 * Layer that names an image by id and file name. A null id becomes the empty string, so getId
 * never returns null.
 */
package zalraro.physics.cowlab.dimage;

public class ImageLayer implements Layer {
	private String id;
	private String name;
	
	//==========================================================================
	// CONSTRUCTORS
	
	public ImageLayer(String id, String name) {
		this.id = id;
		if (this.id == null) this.id = "";
		this.name = name;
	}

	//===========================================================================
	// ACCESSORS
	
	public String getId() {
		return id;
	}
	
	public String getImageName() {
		return name;
	}
}
