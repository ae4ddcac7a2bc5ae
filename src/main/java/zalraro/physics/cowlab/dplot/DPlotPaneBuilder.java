package zalraro.physics.cowlab.dplot;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import zalraro.physics.cowlab.dclient.Constants;
import zalraro.physics.cowlab.dclient.SubscriberGateway;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.TopicEventListener;
import zalraro.physics.cowlab.dtable.ColumnSet;
import zalraro.physics.cowlab.dtable.DTableMessage;

/**
 * Build a new DPlotPane with the appropriate settings. A topic id, message id
 * and a set of options are used to configure the layout and behavior of the plot.
 */
public class DPlotPaneBuilder 
{
	public static final		String	DEFAULT_MESSAGE_ID = "dplot.message";
	public static final		String	DEFAULT_TOPIC_ID = "dplot.receive";
	
	// Specific plot keys
	public static final		String	TITLE_KEY = "title";
	public static final		String	X_AXIS_LABEL_KEY = "x-axis-label";
	public static final		String	X_AXIS_TYPE_KEY = "x-axis-type";
	public static final		String	Y_AXIS_LABEL_KEY = "y-axis-label";
	public static final		String	Y_AXIS_TYPE_KEY = "y-axis-type";
	
	// Specific table keys
	public static final		String	X_COLUMN = "x-column";
	public static final		String	Y_COLUMN = "y-column";
	
	/**
	 * The topic and message ids are read only inside build(), so their setters must be called
	 * before it.
	 */
	private String				topicId = DEFAULT_TOPIC_ID;
	private String				messageId = "dtable.message";
	private Properties			map;
	
	/**
	 * Create a new DPlotPaneBuilder that is used to construct DPlotPane instances.
	 */
	public DPlotPaneBuilder()
	{
		super();
		
		// Starting from getDefaults gives every key a value. The column keys default to "", which
		// selects the first two columns.
		map = getDefaults();
	}
	
	/**
	 * Add and override the named properties with the set of values provided.
	 * @param properties the set of properties to add or override.
	 */
	public void addProperties(Properties properties)
	{
		// Incoming keys replace existing ones and nothing is removed, so omitted keys keep their
		// defaults.
		map.putAll(properties);
	}
	
	/**
	 * Set the topic id used to bind the listener.
	 * @param topicId the topic identifier
	 */
	public void setTopicId(String topicId)
	{
		this.topicId = topicId;
	}

	/**
	 * Set the message id used to bind the listener.
	 * @param messageId the message identifier.
	 */
	public void setMessageId(String messageId)
	{
		this.messageId = messageId;
	}
	
	/**
	 * Build a new DPlotPane with the listener bound to the topic.
	 * @return the new DPlotPane.
	 */
	public DPlotPane build()
	{
		String title = map.getProperty(TITLE_KEY);
		String xLabel = map.getProperty(X_AXIS_LABEL_KEY);
		String xType = map.getProperty(X_AXIS_TYPE_KEY);
		String yLabel = map.getProperty(Y_AXIS_LABEL_KEY);
		String yType = map.getProperty(Y_AXIS_TYPE_KEY);
		String xColumn = map.getProperty(X_COLUMN);
		String yColumn = map.getProperty(Y_COLUMN);
		// Each build() makes its own model and registers a new listener, so two panes built here
		// do not share data.
		DPlotModel model = new DPlotModel();
		DPlotPane pane = new DPlotPane(title, xLabel, xType, yLabel, yType, model);
		
		pane.setPreferredSize(new Dimension(675, 475));

		// Bind to our topic id
		SwingEventService.getInstance().addListener(topicId, new TopicEventListener() 
		{
			public void onTopicEvent(TopicEvent event)
			{
				Object value = event.getValue();

				// A DPlotMessage carries its points directly, while a DTableMessage needs the
				// configured x and y columns. Any other value is ignored.
				if (value instanceof DPlotMessage) {
					DPlotMessage msg = (DPlotMessage) value;

					process(model, msg);
				}
				else if (value instanceof DTableMessage) {
					DTableMessage msg = (DTableMessage) value;
					
					// For a DTable publisher
					process(model, msg, xColumn, yColumn);
				}
			}
		});
		
		// Bind the message to the topic
		SubscriberGateway.bind(topicId, messageId);
		
		return pane;
	}
	
	private void process(DPlotModel model, DTableMessage msg, String xColumn, String yColumn)
	{
		DPlotModel.Series series = new DPlotModel.Series();
		
		series.setGroupId(msg.getGroupId());
		
		// The label is the group's name, plus " : title" when the title is non-empty. For example,
		// id "2" with title "Run A" gives NAMES[2] + " : Run A".
		String label = getName(msg.getGroupId());
		
		if (msg.getTitle().length() > 0)
			label = label + " : " + msg.getTitle();
		
		series.setLabel(label);
		series.setColor(getColor(msg.getGroupId()));
		series.setData(createSeriesEntryValues(msg.getColumnSet(), xColumn, yColumn));
		
		model.put(series);
	}
	
	/*
	 * This takes a ColumnSet and constructs a SeriesEntry[] from it. The keys used
	 * in the ColumnSet may be controlled by setting the x and y column values. The
	 * first two columns are used by default if the x and y columns are not specified (i.e.
	 * are empty strings).
	 */
	private SeriesEntry[] createSeriesEntryValues(ColumnSet columnSet, String xColumn, String yColumn)
	{
		double[] xValues = null;
		double[] yValues = null;
		
		// The first two columns are used only when both column settings are empty. A ColumnSet
		// with fewer than two columns then gives no points.
		if (xColumn.length() == 0 && yColumn.length() == 0)
		{
			String[] names = columnSet.getAllNames();
			
			if (names.length > 1) {
				xValues = columnSet.getDoubleValues(names[0]);
				yValues = columnSet.getDoubleValues(names[1]);
			}
		}
		else
		{
			// Both named columns must exist, otherwise no points are produced.
			if (columnSet.contains(xColumn) && columnSet.contains(yColumn))
			{
				xValues = columnSet.getDoubleValues(xColumn);
				yValues = columnSet.getDoubleValues(yColumn);
			}
		}
		
		if (xValues == null)
			return new SeriesEntry[0];

		int length = xValues.length;
		
		// Points are paired only up to the shorter column, so 10 x values and 8 y values give at
		// most 8 points.
		if (length > yValues.length)
			length = yValues.length;
		
		List list = new ArrayList();

		for (int i = 0; i < length; i++)
		{
			System.out.println("row= " + i);
			// Double.compare treats NaN as equal to NaN (unlike ==), so this drops any row where x
			// or y is NaN.
			if (Double.compare(xValues[i],Double.NaN) != 0 && Double.compare(yValues[i],Double.NaN) != 0) {
				list.add(new SeriesEntry(xValues[i], yValues[i]));
				System.out.println("adding: " + xValues[i] + ":" + yValues[i]);
			}
		}
		
		return (SeriesEntry[]) list.toArray(new SeriesEntry[0]);
	}
	
	private void process(DPlotModel model, DPlotMessage msg)
	{
		DPlotModel.Series series = new DPlotModel.Series();
		
		series.setGroupId(msg.getGroupId());
		series.setData(msg.getSeries());
		
		String label = getName(msg.getGroupId());
		
		if (msg.getLabel().length() > 0)
			label = label + " : " + msg.getLabel();
		
		series.setLabel(label);
		series.setColor(getColor(msg.getGroupId()));
		
		model.put(series);
	}
	
	private String getName(String id)
	{
		String name = "Untitled";
		
		// Non-numeric ids count as 0 and take the first name. "Untitled" is used only when the
		// number is past the end of NAMES.
		int n = getSerialId(id);
		
		if (n < Constants.NAMES.length)
			name = Constants.NAMES[n];
		
		return name;
	}
	
	private Color getColor(String id)
	
	{
		int n = getSerialId(id);
		// Colors wrap around: with 8 colors, id "10" gets index 2.
		n = n % Constants.COLORS.length;
		
		return Constants.COLORS[n];
	}
	
	private int getSerialId(String id)
	{
		int n = 0;
		
		try {
			n = Integer.parseInt(id);
		} catch (NumberFormatException nfe) {
			n = 0;
		}
		
		return n;
	}

	/**
	 * A fresh Properties is returned on each call, so callers may change it without touching the
	 * builder.
	 */
	public Properties getDefaults()
	{
		Properties defaults = new Properties();
		
		defaults.setProperty(TITLE_KEY, "");
		defaults.setProperty(X_AXIS_LABEL_KEY, "X");
		defaults.setProperty(X_AXIS_TYPE_KEY, "default");
		defaults.setProperty(Y_AXIS_LABEL_KEY, "Y");
		defaults.setProperty(Y_AXIS_TYPE_KEY, "default");
		defaults.setProperty(X_COLUMN, "");
		defaults.setProperty(Y_COLUMN, "");
		
		return defaults;
	}
}
