/*
 * Serializable contract for one slide layer. SlidePane uses its id to choose a renderer.
 */
package zalraro.physics.cowlab.dimage;

import java.io.Serializable;

public interface Layer extends Serializable {
	public String getId();
}
