package zalraro.physics.cowlab.dchart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.SimpleDateFormat;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * A TimeSeriesPane displays data using a date axis. The data plotted in this
 * pane is expected to be set only once per day.
 * 
 */
public class TimeSeriesPane extends JPanel {

	/**
	 * Select day for tick labeling.
	 * 
	 * @see #setDomainTickUnits(int)
	 */
	public static final int DAY_TICK_UNIT = 100;


	/**
	 * Select month for tick labeling.
	 * 
	 * @see #setDomainTickUnits(int)
	 */
	public static final int MONTH_TICK_UNIT = 200;


	/**
	 * Select year for tick labeling.
	 * 
	 * @see #setDomainTickUnits(int)
	 */
	public static final int YEAR_TICK_UNIT = 300;


	/**
	 * Indicate automatic date type selection for tick labeling.
	 * 
	 * @see #setDomainTickUnits(int)
	 */
	public static final int AUTO_TICK_UNIT = 400;

	/**
	 * These renderers are shared by every TimeSeriesPane, so a setting changed on one shows in all
	 * panes that use it.
	 */
	private static final StandardXYItemRenderer linesOnlyRenderer =
		new StandardXYItemRenderer(
			StandardXYItemRenderer.LINES,
			StandardXYToolTipGenerator.getTimeSeriesInstance());

	private static final StandardXYItemRenderer shapesAndLinesRenderer =
		new StandardXYItemRenderer(
			StandardXYItemRenderer.SHAPES_AND_LINES,
			StandardXYToolTipGenerator.getTimeSeriesInstance());

	private DateTickUnit dayTickUnit;
	private DateTickUnit monthTickUnit;
	private DateTickUnit yearTickUnit;
	private DateAxis domainAxis;
	private ChartPane chartPane;

	/** Constructs a TimeSeriesPane that contains no data. */
	public TimeSeriesPane() {
		init();
	}

	/**
	 * Sets the units-of-time used to label this pane's time axis.
	 * 
	 * @param yearDayOrMonth one of the following constants: YEAR_TICK_UNIT,
	 *          MONTH_TICK_UNIT, DAY_TICK_UNIT or AUTO_TICK_UNIT
	 */
	public void setDomainTickUnits(int yearDayOrMonth) {
		// The constants are only selectors compared by value. Any other value throws.
		if (yearDayOrMonth == DAY_TICK_UNIT) {
			domainAxis.setTickUnit(dayTickUnit);
		} else if (yearDayOrMonth == MONTH_TICK_UNIT) {
			domainAxis.setTickUnit(monthTickUnit);
		} else if (yearDayOrMonth == YEAR_TICK_UNIT) {
			domainAxis.setTickUnit(yearTickUnit);
		} else if (yearDayOrMonth == AUTO_TICK_UNIT) {
			domainAxis.setAutoTickUnitSelection(true);
		} else {
			throw new IllegalArgumentException("Unknown Tick Units");
		}
	}

	/**
	 * Clears current data sets and sets values contained in the provided array of
	 * time series.
	 * 
	 * @param values a set of time-series objects containing data. Data sets that
	 *          have multiple measurements on the same day are not supported.
	 */
	public void setValues(TimeSeriesTable[] values) {
		// Replaces the whole dataset, so earlier series are dropped.
		chartPane.setDataset(createDataset(values));
	}

	/**
	 * Returns a TimeSeries object for the given TimeSeriesTable.
	 * 
	 * @param table the time series to be converted into a TimeSeries object.
	 * @return a TimeSeries object for the given timeSeriesTable.
	 */
	public TimeSeries createTimeSeries(TimeSeriesTable table) {
		TimeSeries result = new TimeSeries("", Day.class);
		TimeSeriesTable.Item[] items = table.getItems();
		for (int i = 0; i < items.length; i++) {
			// Each date becomes a Day in the default time zone. TimeSeries rejects a second item
			// for a day already present.
			result.add(new Day(items[i].getDate()), items[i].getValue());
		}
		return result;
	}

	/**
	 * Returns a TimeSeriesCollecion containing multiple TimeSeries objects
	 * converted from the given TimeSeriesTable.
	 * 
	 * @param timeSeries the time series to be converted into a TimeSeriesCollection.
	 * @return a TimeSeriesCollecion containing multiple TimeSeries objects
	 *         converted from the given TimeSeriesTables.
	 */
	public TimeSeriesCollection createDataset(TimeSeriesTable[] timeSeries) {
		TimeSeriesCollection result = new TimeSeriesCollection();
		for (int i = 0; i < timeSeries.length; i++) {
			result.addSeries(createTimeSeries(timeSeries[i]));
		}
		return result;
	}

	/**
	 * Sets to true if the represented time series data should be made evident by
	 * its points.
	 */
	public void setShowPoints(boolean shouldDraw) {
		if (shouldDraw) {
			chartPane.setRenderer(shapesAndLinesRenderer);
		} else {
			chartPane.setRenderer(linesOnlyRenderer);
		}
	}

	public void setBackground(Color color) {
		super.setBackground(color);
		// chartPane is null while the JPanel constructor runs.
		if (chartPane != null) {
			chartPane.setBackground(color);
		}
	}

	protected void init() {
		dayTickUnit = new DateTickUnit(DateTickUnit.DAY, 1, new SimpleDateFormat("dd"));
		monthTickUnit = new DateTickUnit(DateTickUnit.MONTH, 1, new SimpleDateFormat("MMM"));
		// SimpleDateFormat prints the full year for any letter count other than two.
		yearTickUnit = new DateTickUnit(DateTickUnit.YEAR, 1, new SimpleDateFormat("yyy"));

		this.setLayout(new BorderLayout());
		this.add("Center", buildChartPane());
	}

	private JComponent buildChartPane() {
		domainAxis = createDomainAxis();

		chartPane = new ChartPane();
		// Starts with lines only, the same as setShowPoints(false).
		chartPane.setRenderer(linesOnlyRenderer);
		chartPane.setDomainAxis(domainAxis);
		chartPane.setRangeAxis(createRangeAxis());

		return chartPane;
	}

	private DateAxis createDomainAxis() {
		return new DateAxis("Date");
	}

	private ValueAxis createRangeAxis() {
		NumberAxis result = new NumberAxis("Value");
		// The axis is not stretched to include zero, so it fits the data range.
		result.setAutoRangeIncludesZero(false);
		return result;
	}
}
