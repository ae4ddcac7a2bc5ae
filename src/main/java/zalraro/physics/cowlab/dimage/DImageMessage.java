/*
 * Message bean that carries one Slide alongside the fields inherited from StandardMessage. The
 * report pane stores it under its account id and shows its slide when that id is selected in the
 * group list.
 */
package zalraro.physics.cowlab.dimage;

import zalraro.physics.cowlab.dclient.StandardMessage;

public class DImageMessage extends StandardMessage {
	private Slide slide;
	
	//===========================================================================
	// CONSTRUCTORS
	//===========================================================================

	/**
	 * Standard zero-argument constructor for JavaBeans.
	 */
	public DImageMessage() {
	}

	//===========================================================================
	// ACCESSORS
	//===========================================================================

	public Slide getSlide() {
		return slide;	
	}
	
	public void setSlide(Slide slide) {
		this.slide = slide;
	}
}
