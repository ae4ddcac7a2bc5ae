/*
 * Serializable value object for one plot point, stored as boxed Doubles, together with optional
 * metadata strings and an icon scale. The no-argument constructor sets the four strings to "", the
 * scale to 1.0 and both coordinates to 0.0. Each other constructor chains to it and then overrides
 * only the ids and coordinates it receives.
 */
package zalraro.physics.cowlab.dplot;

import java.io.Serializable;

/**
 * Each SeriesEntry holds one (x, y) data point. A plot may contain
 * a large number of points. The SeriesEntry also holds additional
 * attributes; most of these need not be used.
 */
public class SeriesEntry
	implements Serializable
{
	private String		author;
	private String		note;
	private String		projectId;
	private Double		scale;
	private String		seriesId;
	private Double		x;
	private Double		y;
	
	public SeriesEntry()
	{
		super();
		
		author = "";
		note = "";
		projectId = "";
		scale = new Double(1.0);
		seriesId = "";
		x = new Double(0.0);
		y = new Double(0.0);
	}
	
	public SeriesEntry(String projectId, String seriesId, double x, double y)
	{
		// Calling this() first means that fields not passed here, such as author, note and scale,
		// keep their defaults.
		this();
		
		setProjectId(projectId);
		setSeriesId(seriesId);
		setCoordinateX(new Double(x));
		setCoordinateY(new Double(y));
	}
	
	public SeriesEntry(String seriesId, double x, double y)
	{
		this();
		
		setSeriesId(seriesId);
		setCoordinateX(new Double(x));
		setCoordinateY(new Double(y));		
	}

	public SeriesEntry(double x, double y)
	{
		this();
		
		setCoordinateX(new Double(x));
		setCoordinateY(new Double(y));		
	}	
	
	public void setAuthor(String author)
	{
		this.author = author;
	}
	
	public void setCoordinateX(Double x)
	{
		this.x = x;
	}
	
	public void setCoordinateY(Double y)
	{
		this.y = y;
	}
	
	public void setIconScale(Double scale)
	{
		this.scale = scale;
	}
	
	public void setNote(String note)
	{
		// Only the note setter turns null into "". The other setters store null as given, so their
		// getters can then return null.
		if (note == null)
			this.note = "";
		else
			this.note = note;
	}
	
	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}
	
	public void setSeriesId(String seriesId)
	{
		this.seriesId = seriesId;
	}
	
	public String getAuthor()
	{
		return author;
	}
	
	public Double getCoordinateX()
	{
		return x;
	}
	
	public Double getCoordinateY()
	{
		return y;
	}
	
	public Double getIconScale()
	{
		return scale;
	}
	
	public String getNote()
	{
		return note;
	}
	
	public String getProjectId()
	{
		return projectId;
	}
	
	public String getSeriesId()
	{
		return seriesId;
	}
	
}
