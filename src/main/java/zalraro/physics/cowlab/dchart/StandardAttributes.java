package zalraro.physics.cowlab.dchart;

import java.awt.Color;

/**
 * A StandardAttributes object describes the properties of a series of data values.
 * See {@link SeriesAttributes}.
 * 
 */
public class StandardAttributes implements SeriesAttributes {

	/**
	 * Each getter returns the field as last set. Setters store the value unchecked, null included.
	 */
	private String title;
	private String author;
	private String annotation;
	private Color color;

	/**
	 * Constructs a StandardAttributes object that represents a series titled "",
	 * produced by "" and colored black.
	 */
	public StandardAttributes() {
		// The defaults are empty strings and black, so getters return non-null until a setter
		// stores null.
		title = "";
		author = "";
		annotation = "";
		this.color = Color.black;
	}

	/**
	 * Returns a descriptive message associated with the represented series.
	 *
	 *@return a descriptive message associated with the represented series.
	 */
	public String getAnnotation() {
		return annotation;
	}

	/**
	 * Returns the name of the person or organization that produced the
	 * represented series.
	 *
	 *@return the name of the person or organization that produced the
	 *        represented series.
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * Returns the color used to represent the series.
	 *
	 *@return the color that should be used to represent the series.
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Returns a short title that can be used to represent the series. Titles
	 * represent the series when it is paired with its corresponding color.
	 *
	 *@return a short String that represents the series in connection with color.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the descriptive message associated with the series.
	 *
	 *@param string the descriptive message associated with the series.
	 */
	public void setAnnotation(String string) {
		this.annotation = string;
	}

	/**
	 * Sets the name of the series producer.
	 *
	 *@param string the name of the series' producer.
	 */
	public void setAuthor(String string) {
		this.author = string;
	}

	/**
	 * Sets the color used to represent the series.
	 *
	 *@param color the color that should be used to represent the series.
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Sets the short title that should be used to represent the series.
	 *
	 *@param string a short String that represents the series in connection with
	 *       color.
	 */
	public void setTitle(String string) {
		this.title = string;
	}

}
