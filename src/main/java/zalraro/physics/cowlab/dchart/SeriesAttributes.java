package zalraro.physics.cowlab.dchart;

import java.awt.Color;

/**
 * SeriesAttributes represent the attributes of individual the series displayed by
 * ChartPane instances.
 */
public interface SeriesAttributes {

	/**
	 * Returns the title for the represented series.
	 * @return the title for the represented series.
	 */
	public String getTitle();

	/**
	 * Returns the color used to draw the represented series. 
	 * @return the color used to draw the represented series.
	 */
	public Color getColor();

	/**
	 * Returns the person who is responsible for the represented series.
	 * @return the person who is responsible for the represented series.
	 */
	public String getAuthor();

	/**
	 * Returns a descriptive message associated with the represented series.
	 * @return a descriptive message associated with the represented series.
	 */
	public String getAnnotation();

}
