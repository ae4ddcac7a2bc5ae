/*
 * Shows XY data series in a chart panel whose renderer can be switched between connecting lines,
 * point markers, or both. The outer panel builds a ChartPane at construction and feeds it a
 * PlotDataset, which adapts XYSeriesTable arrays to the XYDataset interface. It keeps its own
 * references to the two number axes so that inversion and auto range can be set on them directly.
 * Series data and per-series attributes go in through setValues and setAttributes, and each call
 * fires a dataset change so the chart redraws. Each renderer maps values to screen space assuming
 * the domain axis lies at the bottom and the range axis at the left.
 */
package zalraro.physics.cowlab.dchart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.DomainOrder;
import org.jfree.data.general.AbstractDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

public class XYPlotPane extends JPanel {
    
    /**
     * Style codes accepted by setRenderStyle; any other value makes it throw
     * IllegalArgumentException.
     */
    public static final int LINE_STYLE = 100;
    public static final int POINT_STYLE = 200;
    public static final int LINE_AND_POINT_STYLE = 300;
    
    /**
     * These initial renderers are replaced by init, which the constructor calls; the composite
     * built there uses hollow 6-pixel points instead of the default filled 3-pixel ones.
     */
    private LineRenderer lineRenderer = new LineRenderer();
    private PointRenderer pointRenderer = new PointRenderer();
    private CompositeRenderer compositeRenderer = new CompositeRenderer(
        new LineRenderer(), new PointRenderer());
    
    private boolean showLegend;
    private String title;
    private String xLabel;
    private String yLabel;
    /**
     * Created in buildChartPane; it holds the series arrays the renderers read.
     */
    private PlotDataset dataset;
    private ChartPane chartPane;
    private NumberAxis domainAxis;
    private NumberAxis rangeAxis;
    /**
     * Off by default; handleMouseClicked checks it before acting on a click.
     */
    private boolean clickable;
    
    public XYPlotPane(String title, String xLabel, String yLabel, boolean showLegend) {
        this.title = title;
        this.xLabel = xLabel;
        this.yLabel = yLabel;
        this.showLegend = showLegend;
        clickable = false;
        // init must run here because most setters below dereference chartPane or the axes, and
        // init creates them.
        init();
    }
    
    /**
     * The three renderer instances are kept in fields and reused, so switching back to a style
     * reinstalls the same renderer object.
     */
    public void setRenderStyle(int style) {
        if (style == LINE_STYLE) {
            chartPane.setRenderer(lineRenderer);
        }
        else if (style == POINT_STYLE) {
            chartPane.setRenderer(pointRenderer);
        }
        else if (style == LINE_AND_POINT_STYLE) {
            chartPane.setRenderer(compositeRenderer);
        }
        else {
            throw new IllegalArgumentException("Unknown style");
        }
    }
    
    public void setClickable(boolean value) {
        clickable = value;
    }
    
    public boolean isClickable() {
        return clickable;
    }
    
    public void setValues(final XYSeriesTable[] values) {
        dataset.setValues(values);
    }
    
    public void setAttributes(final SeriesAttributes[] tags) {
        dataset.setAttributes(tags);
    }
    
    /**
     * The null check covers calls made before init has built chartPane, since Swing can set a
     * background while the JPanel superclass is still being constructed.
     */
    public void setBackground(Color color) {
        super.setBackground(color);
        if (chartPane != null) {
            chartPane.setBackground(color);
        }
    }
    
    public void setPlotBackground(Color color) {
        chartPane.setPlotBackground(color);
    }
    
    public void setTitle(String title) {
        chartPane.setTitle(title);
    }
    
    public void setDomainAxisLabel(String label) {
        chartPane.setDomainAxisLabel(label);
    }
    
    public void setRangeAxisLabel(String label) {
        chartPane.setRangeAxisLabel(label);
    }
    
    public void setRangeMaximum(double value) {
        chartPane.setRangeMaximum(value);
    }

    public void setRangeMinimum(double value) {
        chartPane.setRangeMinimum(value);
    }
    
    public void setDomainMaximum(double value) {
        chartPane.setDomainMaximum(value);
    }

    public void setDomainMinimum(double value) {
        chartPane.setDomainMinimum(value);
    }
    
    /**
     * Acts on the axis object directly rather than through chartPane; true makes domain values
     * grow from right to left.
     */
    public void setDomainInverted(boolean value) {
        domainAxis.setInverted(value);
    }
    
    public void setRangeInverted(boolean value) {
        rangeAxis.setInverted(value);
    }
    
    /**
     * Passing true lets the axis fit its bounds to the data again.
     */
    public void setDomainAutoZoom(boolean value) {
        domainAxis.setAutoRange(value);
    }
    
    public void setRangeAutoZoom(boolean value) {
        rangeAxis.setAutoRange(value);
    }
    
    public void setZoomable(boolean value) {
        chartPane.setZoomable(value);
    }
    
    /**
     * Renderers are built before buildChartPane because it installs compositeRenderer, which makes
     * line-and-point the starting style.
     */
    protected void init() {
        lineRenderer = new LineRenderer();
        pointRenderer = new PointRenderer();
        compositeRenderer = new CompositeRenderer(
            new LineRenderer(), new PointRenderer(6, false));
        setLayout(new BorderLayout());
        add("Center", buildChartPane());
        // Clicks are routed to handleMouseClicked, which subclasses can override; mouse movement
        // is ignored.
        chartPane.addChartMouseListener(new ChartMouseListener() {
            public void chartMouseClicked(ChartMouseEvent event) {
                XYPlotPane.this.handleMouseClicked(event);
            }

            public void chartMouseMoved(ChartMouseEvent event) {
                // do nothing
            }
        });
    }

    protected void handleMouseClicked(ChartMouseEvent event) {
        // Clicks are dropped unless setClickable(true) has been called.
        if (!clickable) {
            return;
        }
    }
    
    private JComponent buildChartPane() {
        // The dataset starts with no series, so the chart stays empty until setValues is called.
        dataset = new PlotDataset(this);
        chartPane = new ChartPane();
        chartPane.setTitle(title);
        chartPane.setDataset(dataset);
        chartPane.setRenderer(compositeRenderer);
        chartPane.setDomainAxis(buildDomainAxis());
        chartPane.setRangeAxis(buildRangeAxis());
        return chartPane;
    }

    private ValueAxis buildDomainAxis() {
        domainAxis = new NumberAxis(xLabel);
        // Without this, the auto range always stretches to include zero: data between 50 and 60
        // would give an axis from 0 to 60 instead of roughly 50 to 60.
        domainAxis.setAutoRangeIncludesZero(false);
        return domainAxis;
    }
    
    private ValueAxis buildRangeAxis() {
        rangeAxis = new NumberAxis(yLabel);
        rangeAxis.setAutoRangeIncludesZero(false);
        return rangeAxis;
    }
    
    /**
     * Adapts an array of XYSeriesTable to XYDataset, with series i taken from the sorted items of
     * table i. Out-of-range series or item indices never throw: counts come back as 0 and values
     * as 0.0.
     */
    public static class PlotDataset extends AbstractDataset implements XYDataset {
        
        private XYSeriesTable[] series;
        private SeriesAttributes[] tags;
        private final XYPlotPane owner;

        public PlotDataset(XYPlotPane owner) {
            this.owner = owner;
            // Starts as an empty array rather than null, so getSeriesCount returns 0 before any
            // data arrives.
            series = new XYSeriesTable[0];
        }

        public int getItemCount(int index) {
            if (index < 0 || index >= getSeriesCount()) {
                return 0;
            }
            return series[index].getItems().length;
        }
        
        public int getSeriesCount() {
            return series.length;
        }

        /**
         * Names come from the attributes array by position; an index past its end yields an empty
         * string.
         */
        public String getSeriesName(int index) {
            if (index >= 0 && index < tags.length) {
                return tags[index].getTitle();
            }
            return "";
        }

        private XYSeriesTable.Item getItem(int seriesIndex, int itemIndex) {
            if (seriesIndex < 0 || seriesIndex >= getSeriesCount()) {
                return null;
            }
            XYSeriesTable.Item[] items = series[seriesIndex].getItems();
            if (itemIndex < 0 || itemIndex >= items.length) {
                return null;
            }
            return items[itemIndex];
        }

        /**
         * This always wraps a double, so this dataset never hands a null X or Y to the renderers'
         * null checks.
         */
        public Number getX(int series, int item) {
            return new Double(getXValue(series, item));
        }

        public Number getY(int series, int item) {
            return new Double(getYValue(series, item));
        }
            
        public void setValues(final XYSeriesTable[] series) {
            // The array is stored as given, not copied; fireDatasetChanged then notifies listeners
            // such as the chart so it redraws.
            this.series = series;
            fireDatasetChanged();
        }

        public void setAttributes(final SeriesAttributes[] tags) {
            this.tags = tags;
            fireDatasetChanged();
        }

        public DomainOrder getDomainOrder() {
            return DomainOrder.NONE;
        }

        public double getXValue(int series, int item) {
            XYSeriesTable.Item value = getItem(series, item);
            double result = 0.0;
            if (value != null) {
                result = value.getX();
            }
            return result;
        }

        public double getYValue(int series, int item) {
            XYSeriesTable.Item value = getItem(series, item);
            double result = 0.0;
            if (value != null) {
                result = value.getY();
            }
            return result;
        }
        
    }
    
    /**
     * Draws each item with two renderers in turn, bottom first and top second, so the top one
     * paints over the bottom one. As built in init, top is a LineRenderer and bottom a hollow
     * PointRenderer, so the lines cross over the point circles. Each inner renderer uses its own
     * series paint and stroke, not the composite's.
     */
    public static class CompositeRenderer extends AbstractXYItemRenderer implements XYItemRenderer {
        
        private XYItemRenderer bottom;
        private XYItemRenderer top;
        
        /**
         * The arguments come top first, then bottom, which is the reverse of the drawing order.
         */
        public CompositeRenderer(XYItemRenderer top, XYItemRenderer bottom) {
            this.top = top;
            this.bottom = bottom;
        }
        
        public void drawItem(
                final Graphics2D g2,
                final XYItemRendererState state,
                final Rectangle2D dataArea,
                final PlotRenderingInfo info,
                final XYPlot plot,
                final ValueAxis domainAxis,
                final ValueAxis rangeAxis,
                final XYDataset data,
                final int series,
                final int item,
                final CrosshairState crosshairInfo,
                final int pass) {
            bottom.drawItem(g2, state, dataArea, info, plot,
                domainAxis, rangeAxis,data, series, item, crosshairInfo, pass);
            top.drawItem(g2, state, dataArea, info, plot,
                domainAxis, rangeAxis,data, series, item, crosshairInfo, pass);
        }
        
    }
    
    /**
     * Connects each item to the previous item in the same series, so a series of n items gives n-1
     * segments. A single Line2D is reused for every segment, so no new line object is allocated
     * per item.
     */
    public static class LineRenderer extends AbstractXYItemRenderer implements XYItemRenderer {

        private Line2D line;

        public LineRenderer() {
            line = new Line2D.Double();
        }
            
        public void drawItem(
                final Graphics2D g2,
                final XYItemRendererState state,
                final Rectangle2D dataArea,
                final PlotRenderingInfo info,
                final XYPlot plot,
                final ValueAxis domainAxis,
                final ValueAxis rangeAxis,
                final XYDataset data,
                final int series,
                final int item,
                final CrosshairState crosshairInfo,
                final int pass) {
            
            // Item 0 has no predecessor; its segment is drawn when item 1 is rendered.
            if (item < 1) {
                return;
            }
            Number x1Value = data.getX(series, item - 1);
            Number y1Value = data.getY(series, item - 1);
            Number x2Value = data.getX(series, item);
            Number y2Value = data.getY(series, item);
            if (x1Value == null || y1Value == null || 
                x2Value == null || y2Value == null) {
                return;
            }
            // The BOTTOM and LEFT edges set where the axes are assumed to lie when values are
            // converted to Java2D coordinates.
            double x1 = domainAxis.valueToJava2D(
                x1Value.doubleValue(), dataArea, RectangleEdge.BOTTOM);
            double y1 = rangeAxis.valueToJava2D(
                y1Value.doubleValue(), dataArea, RectangleEdge.LEFT);
            double x2 = domainAxis.valueToJava2D(
                x2Value.doubleValue(), dataArea, RectangleEdge.BOTTOM);
            double y2 = rangeAxis.valueToJava2D(
                y2Value.doubleValue(), dataArea, RectangleEdge.LEFT);
            
            g2.setPaint(getSeriesPaint(series));
            g2.setStroke(getSeriesStroke(series));
            line.setLine(x1, y1, x2, y2);
            // Segments that miss the data area entirely are skipped; those that reach into it are
            // passed to draw whole.
            if (line.intersects(dataArea)) {
                g2.draw(line);
            }
        }
        
        
    }

    /**
     * Marks each item with a circle of diameter size pixels, centred on its screen position and
     * either filled or outlined according to isFilled.
     */
    public static class PointRenderer extends AbstractXYItemRenderer implements XYItemRenderer {
    
        private Ellipse2D dot;
        private boolean isFilled = true;
        private double offset;
        /**
         * The defaults give a filled 3-pixel dot; the two-argument constructor overrides both
         * before init derives offset.
         */
        private double size = 3.0;

        public PointRenderer() {
            init();
        }
        
        public PointRenderer(int size, boolean isFilled) {
            this.size = size;
            this.isFilled = isFilled;
            // init must follow the assignments because offset is half of size; calling it first
            // would keep the default offset of 1.5.
            init();
        }
            
        public void drawItem(
                final Graphics2D g2,
                final XYItemRendererState state,
                final Rectangle2D dataArea,
                final PlotRenderingInfo info,
                final XYPlot plot,
                final ValueAxis domainAxis,
                final ValueAxis rangeAxis,
                final XYDataset data,
                final int series,
                final int item,
                final CrosshairState crosshairInfo,
                final int pass) {
            
            Number xValue = data.getX(series, item);
            Number yValue = data.getY(series, item);
            if (xValue == null || yValue == null) {
                return;
            }
            double xx = domainAxis.valueToJava2D(
                xValue.doubleValue(), dataArea, RectangleEdge.BOTTOM);
            double yy = rangeAxis.valueToJava2D(
                yValue.doubleValue(), dataArea, RectangleEdge.LEFT);
            g2.setPaint(getSeriesPaint(series));
            g2.setStroke(getSeriesStroke(series));
            // Shifting by offset centres the circle: for size 6 and a point at (100, 50), the
            // frame starts at x 97, y 47 and is 6 wide and 6 high.
            dot.setFrame(xx - offset, yy - offset, size, size);
            if (dot.intersects(dataArea)) {
                if (isFilled) {
                    g2.fill(dot);
                }
                else {
                    // Outline mode draws with the series stroke set above; fill does not use the
                    // stroke.
                    g2.draw(dot);
                }
            }
        }
        
        private void init() {
            dot = new Ellipse2D.Double();
            offset = size / 2.0;
        }
        
    }
    
}
