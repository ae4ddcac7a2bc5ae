package zalraro.physics.cowlab.dchart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.DomainOrder;
import org.jfree.data.general.AbstractDataset;
import org.jfree.data.xy.IntervalXYDataset;

/**
 * HistogramPane presents an alternative view of value data sets. Where The
 * TimeSeriesPane plots values versus dates, the HistogramPane plots the number
 * of values with a certain value versus the value. <br>
 * <br>
 * A Histogram is composed of 1 or more bins. Each bin contains the number of
 * values occurring in a value-range. For example, a histogram with 10 bins
 * might display values in the range -100 to 100. A value of 0 falls in the
 * bin containing values from 0 to 20. A value of 76 falls in the bin
 * containing values from 60 to 80.
 * 
 */
public class HistogramPane extends JPanel {

	/**
	 * The dataset and chart pane are created in init, so both are non-null once a constructor
	 * returns.
	 */
	private String title;
	private HistogramDataset dataset;
	private ChartPane chartPane;

	/**
	 * Constructs a HistogramPane initialized to display the provided title.
	 * 
	 * @param title the initial title.
	 */
	public HistogramPane(String title) {
		this.title = title;
		init();
	}

	/**
	 * Constructs a HistogramPane.
	 */
	public HistogramPane() {
		title = "";
		init();
	}

	private void print() {
		chartPane.print();
	}

	protected void init() {
		this.setLayout(new BorderLayout());
		// The chart fills the whole panel under BorderLayout.
		this.add("Center", buildChartPane());
	}

	private JComponent buildChartPane() {
		// Created before the chart pane so that the pane can be handed a ready dataset.
		dataset = new HistogramDataset(this);

		chartPane = new ChartPane();
		chartPane.setTitle(title);
		chartPane.setDataset(dataset);
		chartPane.setDomainAxis(createDomainAxis());
		chartPane.setRangeAxis(createRangeAxis());
		chartPane.setRenderer(new XYBarRenderer());

		return chartPane;
	}

	private ValueAxis createDomainAxis() {
		NumberAxis result = new NumberAxis("Value");
		// Bins start at the smallest value rather than at zero, so the axis fits only the data
		// range.
		result.setAutoRangeIncludesZero(false);
		return result;
	}

	private ValueAxis createRangeAxis() {
		NumberAxis result = new NumberAxis("Frequency");
		// Frequencies are whole counts, so integer tick units keep the axis labels whole.
		result.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		return result;
	}

	private JComponent buildToolBar() {
		JButton printButton = new JButton("Print");
		printButton.setBorderPainted(false);
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				HistogramPane.this.print();
			}
		});

		JToolBar result = new JToolBar();
		result.setFloatable(false);
		result.setOrientation(JToolBar.HORIZONTAL);
		result.add(Box.createHorizontalGlue());
		result.add(printButton);
		return result;
	}

	/**
	 * Sets the values displayed by this HistogramPane. Values that are NaN will be ignored.
	 * 
	 * @param values input values.
	 */
	public void setValues(double[] values) {
		dataset.setValues(values);
	}

	/**
	 * Returns the size, in value units, of the displayed bins.
	 * 
	 * @return the size, in value units, of the displayed bins.
	 */
	public double getBinSize() {
		return dataset.getBinSize();
	}

	/**
	 * Sets the size, in value units, of the displayed bins.
	 * 
	 * @param size the size, in value units, of the displayed bins.
	 */
	public void setBinSize(double size) {
		dataset.setBinSize(size);
	}

	/**
	 * Returns the maximum bin value.
	 * 
	 * @return the maximum bin value.
	 */
	public double getMaxBinValue() {
		return dataset.getMaxBinValue();
	}

	/**
	 * Returns the minimum bin value.
	 * 
	 * @return the minimum bin value.
	 */
	public double getMinBinValue() {
		return dataset.getMinBinValue();
	}

	public void setPreferredSize(Dimension size) {
		super.setPreferredSize(size);
		// Passed on so the chart, and not only this panel, asks for the new size.
		chartPane.setPreferredSize(size);
	}

	/**
	 * Passed on so the chart background matches the panel.
	 */
	public void setBackground(Color color) {
		super.setBackground(color);
		// called by the JPanel constructor before the chart pane exists
		if (chartPane != null) {
			chartPane.setBackground(color);
		}
	}

	/**
	 * A HistogramDataset provides datasets used in the construction of histograms.
	 * 
	 */
	public static class HistogramDataset extends AbstractDataset implements IntervalXYDataset {

		/**
		 * The default number of bins used to construct histograms.
		 * 
		 */
		public static final int DEFAULT_BIN_COUNT = 10;

		/**
		 * After calculateBins, lower, upper and count always have binCount entries, and entry i of
		 * each describes the same bin.
		 */
		private double[] lower;
		private double[] upper;
		private double[] count;
		private double[] values;
		private double binSize;
		private double minValue;
		private double maxValue;
		private int binCount;
		private final HistogramPane pane;

		/**
		 * Constructs a HistogramDataset for given HistogramPane.
		 * 
		 * @param pane the HistogramPane that will display this HistogramDataset.
		 */
		public HistogramDataset(HistogramPane pane) {
			// Empty bin arrays make getItemCount return 0 until values are set. values stays null
			// until setValues, so setBinSize and setBinCount must come after it.
			super();
			this.pane = pane;
			lower = new double[0];
			upper = new double[0];
			count = new double[0];
			binSize = 0;
			binCount = DEFAULT_BIN_COUNT;
		}

		/**
		 * Sets the input values. Values that are NaN will be ignored.
		 * 
		 * @param values input values.
		 */
		public void setValues(double[] values) {
			// Works on a copy so that sorting leaves the caller's array in its order.
			double[] temp = new double[values.length];
			System.arraycopy(values, 0, temp, 0, values.length);

			// Double.compare returns 0 against NaN only for NaN, unlike ==, so this counts the
			// non-NaN entries.
			int count = 0;
			for (int i = 0; i < values.length; i++) {
				if (Double.compare(Double.NaN, values[i]) != 0) {
					count++;
				}
			}

			// A second pass copies out the non-NaN entries only when some were found.
			if (count != values.length) {
				temp = new double[count];
				count = 0;
				for (int i = 0; i < values.length; i++) {
					if (Double.compare(Double.NaN, values[i]) != 0) {
						temp[count] = values[i];
						count++;
					}
				}
			}

			// After sorting, the smallest value is first and the largest is last.
			Arrays.sort(temp);

			// Empty input, or input that is all NaN, falls back to the range 0 to 1.
			double min = 0.0;
			double max = 1.0;
			if (temp.length > 0) {
				min = temp[0];
				max = temp[temp.length - 1];
			}

			// Equal min and max would give a zero bin size, so the range is padded by a power of
			// ten below the value's magnitude. For 250: ceil(log10 250) - 1 = 2, padding 100,
			// range 150 to 350. Zero has no magnitude and is padded by 1.
			if (max == min) {
				double exponent = Math.ceil(Math.log(Math.abs(min)) / Math.log(10)) - 1;
				double padding = min == 0 ? 1 : Math.pow(10, exponent);
				min = min - padding;
				max = max + padding;
			}

			// Each new data set resets the count to the default, which drops any earlier bin size.
			// For the range 2 to 12 the bin size is 1.0.
			binCount = DEFAULT_BIN_COUNT;
			binSize = (max - min) / binCount;

			// These fields must be set before calculateBins, which reads them.
			this.values = temp;
			minValue = min;
			maxValue = max;
			calculateBins();
		}

		/**
		 * Sets the size, in value units, for the bins that will be used to construct
		 * this HistogramDataset.
		 * 
		 * @param size the size, in value units, for the bins that will be used to
		 *          construct this HistogramDataset.
		 */
		public void setBinSize(double size) {
			binSize = size;
			// Rounds up so the bins cover the whole range, and the last bin may run past the
			// maximum. A range of 10 with size 3 gives 4 bins, the last ending at min + 12.
			binCount = (int)Math.ceil((getMaxBinValue() - getMinBinValue()) / binSize);
			calculateBins();
		}

		/**
		 * Returns the size, in value units, of this HistogramDataset's bins.
		 * 
		 * @return the size, in value units, of this HistogramDataset's bins.
		 */
		public double getBinSize() {
			return binSize;
		}

		/**
		 * Sets the number of bins that will be used to construct this HistogramDataset.
		 * 
		 * @param binCount the number of bins that will be used to construct this
		 *          HistogramDataset.
		 */
		public void setBinCount(int binCount) {
			this.binCount = binCount;
			binSize = (getMaxBinValue() - getMinBinValue()) / binCount;
			calculateBins();
		}

		/**
		 * Returns the number of bins in this HistogramDataset.
		 * 
		 * @return the number of bins in this HistogramDataset.
		 */
		public double getBinCount() {
			return binCount;
		}

		/**
		 * Returns the maximum bin value.
		 * 
		 * @return the maximum bin value.
		 */
		public double getMaxBinValue() {
			return maxValue;
		}

		/**
		 * Returns the minimum bin value.
		 * 
		 * @return the minimum bin value.
		 */
		public double getMinBinValue() {
			return minValue;
		}

		private void calculateBins() {
			// The arrays are replaced rather than reused, so their lengths always equal binCount.
			lower = new double[binCount];
			upper = new double[binCount];
			count = new double[binCount];

			double lowerBound = Double.NaN;
			double upperBound = minValue;

			// Edges come from repeated addition, so bin i spans about min + i*size to min +
			// (i+1)*size, up to rounding.
			for (int i = 0; i < binCount; i++) {
				lowerBound = upperBound;
				upperBound = lowerBound + binSize;
				lower[i] = lowerBound;
				upper[i] = upperBound;
				count[i] = 0;
			}

			// The same edge sequence is recomputed for each value, so counting matches the stored
			// lower and upper bounds exactly.
			for (int i = 0; i < values.length; i++) {
				lowerBound = Double.NaN;
				upperBound = minValue;
				for (int j = 0; j < binCount; j++) {
					lowerBound = upperBound;
					upperBound = lowerBound + binSize;
					// Bins are half-open, [lower, upper), and each value counts toward the first
					// bin that holds it. A value outside every bin is not counted.
					if (values[i] >= lowerBound && values[i] < upperBound) {
						count[j]++;
						break;
					}
				}
				// The half-open test leaves out a value on the top edge. With the default range,
				// that edge is maxValue, so such values are added to the last bin here. When the
				// bins reach past maxValue, the loop above has already counted it.
				if (values[i] == maxValue && values[i] >= upperBound) {
					count[binCount - 1]++;
				}
			}

			// Tells registered listeners, such as the chart, that the bins changed.
			fireDatasetChanged();
		}

		/**
		 * Returns the lower bound of the specified bin in the specified series.
		 * 
		 * @param series the series index.
		 * @param item the bin index.
		 * @return the lower bound of the specified bin in the specified series.
		 */
		public Number getStartX(int series, int item) {
			return new Double(lower[item]);
		}

		/**
		 * Returns the upper bound of the specified bin in the specified series.
		 * 
		 * @param series the series index.
		 * @param item the bin index.
		 * @return the upper bound of the specified bin in the specified series.
		 */
		public Number getEndX(int series, int item) {
			return new Double(upper[item]);
		}

		/**
		 * Returns 0.0.
		 * 
		 * @param series the series index.
		 * @param item the bin index.
		 * @return always 0.0.
		 */
		public Number getStartY(int series, int item) {
			// Every bar rises from zero.
			return new Double(0.0);
		}

		/**
		 * Returns the number of values in the specified series bin.
		 * 
		 * @param series the series index.
		 * @param item the bin index.
		 * @return the number of values in the specified series bin.
		 */
		public Number getEndY(int series, int item) {
			return new Double(count[item]);
		}

		/**
		 * Returns the number of bins in this HistogramDataset.
		 * 
		 * @param series the series index.
		 * @return the number of bins in this HistogramDataset.
		 */
		public int getItemCount(int series) {
			// Equals the bin count, and is 0 before any values are set. The series index is
			// ignored because there is one series.
			return count.length;
		}

		/**
		 * The value used to position the specified bin along the horizontal axis.
		 * 
		 * @param series the series index.
		 * @param item the bin index.
		 * @return the upper bound of the specified bin.
		 */
		public Number getX(int series, int item) {
			return new Double(upper[item]);
		}

		/**
		 * The value used to determine the height of the specified bin.
		 * 
		 * @param series the series index.
		 * @param item the bin index.
		 * @return the number of values in the specified bin.
		 */
		public Number getY(int series, int item) {
			return new Double(count[item]);
		}

		/**
		 * Returns 1.
		 * 
		 * @return always 1.
		 */
		public int getSeriesCount() {
			return 1;
		}

		/**
		 * Returns an empty String.
		 * 
		 * @return always an empty String.
		 */
		public String getSeriesName(int series) {
			return "";
		}

		/**
		 * See {@link #getStartX}.
		 * 
		 * @return a double primitive type the same value as {@link #getStartX}.
		 */
		public double getStartXValue(int series, int item) {
			return getStartX(series, item).doubleValue();
		}

		/**
		 * See {@link #getEndX}.
		 * 
		 * @return a double primitive type the same value as {@link #getEndX}.
		 */
		public double getEndXValue(int series, int item) {
			return getEndX(series, item).doubleValue();
		}

		/**
		 * See {@link #getStartY}.
		 * 
		 * @return a double primitive type the same value as {@link #getStartY}.
		 */
		public double getStartYValue(int series, int item) {
			return getStartY(series, item).doubleValue();
		}

		/**
		 * See {@link #getEndY}.
		 * 
		 * @return a double primitive type the same value as {@link #getEndY}.
		 */
		public double getEndYValue(int series, int item) {
			return getEndY(series, item).doubleValue();
		}

		/**
		 * Returns DomainOrder.ASCENDING.
		 * 
		 * @return always DomainOrder.ASCENDING.
		 */
		public DomainOrder getDomainOrder() {
			// Bins are built upward from minValue, so this holds while the bin size is positive.
			return DomainOrder.ASCENDING;
		}

		/**
		 * See {@link #getX}.
		 * 
		 * @return a double primitive type the same value as {@link #getX}.
		 */
		public double getXValue(int series, int item) {
			return getX(series, item).doubleValue();
		}

		/**
		 * See {@link #getY}.
		 * 
		 * @return a double primitive type the same value as {@link #getY}.
		 */
		public double getYValue(int series, int item) {
			return getY(series, item).doubleValue();
		}
	}

}
