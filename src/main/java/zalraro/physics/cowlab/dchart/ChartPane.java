/*
 * Wraps a JFreeChart XY chart in a Swing panel and exposes setters for its title, legend, axes,
 * renderer, dataset, colours, zooming, printing and mouse listeners. The constructor runs init,
 * which builds the chart through the protected factory methods in a fixed order: title, empty
 * dataset, plot, chart, then ChartPanel. Subclasses can override any factory to change one stage.
 * Most setters reach into the plot or chartPanel, so they only work once the constructor has
 * finished.
 */
package zalraro.physics.cowlab.dchart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.Legend;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYDataset;

import zalraro.physics.cowlab.dclient.JnlpUtilities;

/**
 * ChartPane wraps an XY chart, initially showing an empty dataset.
 */
public class ChartPane extends JPanel {

	/**
	 * Holds the initial empty dataset passed to the plot; setDataset replaces the plot's dataset
	 * without touching this field.
	 */
	protected XYDataset dataset;
	protected XYPlot plot;
	protected JFreeChart chart;
	protected ChartPanel chartPanel;
	protected TextTitle title;
	/**
	 * Created lazily by the first setShowLegend(true) and kept, so turning the legend off and on
	 * again reuses the same instance.
	 */
	protected Legend legend;

	public ChartPane() {
		init();
	}
	
	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setShowLegend(boolean value) {
		if (!value) {
			chart.setLegend(null);
		} else {
			if (legend == null) {
				legend = Legend.createInstance(chart);
			}
			chart.setLegend(legend);
		}
	}

	public void setDomainAxisLabel(String label) {
		plot.getDomainAxis().setLabel(label);
	}
	
	public void setRangeAxisLabel(String label) {
		plot.getRangeAxis().setLabel(label);
	}
	
	public void setRangeMaximum(double value) {
		plot.getRangeAxis().setUpperBound(value);
	}

	public void setRangeMinimum(double value) {
		plot.getRangeAxis().setLowerBound(value);
	}
	
	public void setDomainMaximum(double value) {
		plot.getDomainAxis().setUpperBound(value);
	}

	public void setDomainMinimum(double value) {
		plot.getDomainAxis().setLowerBound(value);
	}
	
	public void setRenderer(XYItemRenderer renderer) {
		plot.setRenderer(renderer);
	}

	public void setDomainAxis(ValueAxis axis) {
		plot.setDomainAxis(axis);
	}

	public void setRangeAxis(ValueAxis axis) {
		plot.setRangeAxis(axis);
	}

	public void setDataset(XYDataset dataset) {
		plot.setDataset(dataset);
	}

	/**
	 * Uses the one-argument form, which can re-enable vertical zoom that createChartPanel switched
	 * off.
	 */
	public void setZoomable(boolean value) {
		chartPanel.setMouseZoomable(value);
	}
	
	public void setBackground(Color color) {
		super.setBackground(color);
		// Swing can call setBackground before init has assigned chartPanel, for example while the
		// JPanel constructor installs look-and-feel colours; without this check that call would
		// throw a NullPointerException.
		if (chartPanel != null) {
			chartPanel.getChart().setBackgroundPaint(color);
		}
	}
	
	public void setPlotBackground(Color color) {
		plot.setBackgroundPaint(color);
	}
	
	public void print() {
		JnlpUtilities.print(chartPanel);
	}
	
	/**
	 * Sets the size on both this panel and the inner chart panel so the chart asks its layout for
	 * the same size.
	 */
	public void setPreferredSize(Dimension size) {
		super.setPreferredSize(size);
		chartPanel.setPreferredSize(size);
	}

	public void addChartMouseListener(ChartMouseListener listener) {
		chartPanel.addChartMouseListener(listener);
	}
	
	public void removeChartMouseListener(ChartMouseListener listener) {
		chartPanel.removeChartMouseListener(listener);
	}

	protected void init() {
		setLayout(new BorderLayout());
		add("Center", buildChartPanel());
	}

	/**
	 * Each step feeds the next, and title exists before the chart so setTitle can later change its
	 * text in place.
	 */
	protected JComponent buildChartPanel() {
		title = new TextTitle("");
		dataset = createEmptyDataset();
		plot = createPlot(dataset);
		chart = createChart(plot);
		chart.setTitle(title);
		chartPanel = createChartPanel(chart);
		return chartPanel;
	}

	protected XYDataset createEmptyDataset() {
		return new DefaultTableXYDataset();
	}

	protected XYPlot createPlot(XYDataset dataset) {
		NumberAxis vAxis = new NumberAxis();
		// The domain (horizontal) axis gets a null label; setDomainAxisLabel can add one later.
		NumberAxis hAxis = new NumberAxis(null);
		XYItemRenderer renderer = new StandardXYItemRenderer(StandardXYItemRenderer.SHAPES_AND_LINES);
		return new XYPlot(dataset, hAxis, vAxis, renderer);
	}

	protected JFreeChart createChart(XYPlot plot) {
		JFreeChart chart = new JFreeChart(plot);
		// The chart takes the panel's background as it is at build time; later changes go through
		// setBackground.
		chart.setBackgroundPaint(getBackground());
		return chart;
	}

	protected ChartPanel createChartPanel(JFreeChart chart) {
		chartPanel = new ChartPanel(chart);
		// Together with the next two calls, a mouse drag zooms only along the x-axis, and the
		// context menu is removed.
		chartPanel.setMouseZoomable(true, false);
		chartPanel.setVerticalZoom(false);
		chartPanel.setHorizontalZoom(true);
		chartPanel.setPopupMenu(null);
		return chartPanel;
	}

}
