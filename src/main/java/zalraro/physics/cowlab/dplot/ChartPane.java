/*
 * Shows XY series in a Swing panel, with a JFreeChart chart panel in the center and an optional
 * toolbar below it. updateDataset copies each series' label, entries and color from a
 * DPlotModel.Series array into the shared PlotDataset and into the plot's current renderer, and
 * the dataset's change events make the chart redraw. Drawing goes through the renderers here:
 * lines joining consecutive items, circles at each item, or both with circles over lines. The
 * toolbar's Mediator swaps among its own three renderers, copying series paints to the new one,
 * and toggles the plot background between dark gray and white.
 */
package zalraro.physics.cowlab.dplot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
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

public class ChartPane extends JPanel {
	
	/**
	 * Read only while the pane is built, in init and createChart, so changing either afterwards
	 * has no effect on the chart.
	 */
	private boolean showToolBar;
	private boolean showLegend;
	
	private XYPlot plot;
	private ChartPanel chartPanel;
	private PlotDataset dataset;
	
	private String title;
	private String xLabel;
	/**
	 * xType and yType are compared against "integer" in createPlot to choose whole-number tick
	 * units, so both must be non-null because equals is called on them.
	 */
	private String xType;
	private String yLabel;
	private String yType;
	
	/**
	 * Both factories always show the toolbar, and this one also always shows the legend.
	 */
	public static ChartPane createChartPane(String title, String xLabel, String xType, String yLabel, String yType){
		return new ChartPane(title, xLabel, xType, yLabel, yType, true, true);
	}
	public static ChartPane createChartPane(String title, String xLabel, String xType, 
			String yLabel, String yType, boolean showLegend){
		return new ChartPane(title, xLabel, xType, yLabel, yType, showLegend, true);
	}
	protected ChartPane(String title, String xLabel, String xType, String yLabel, String yType,
			boolean showLegend, boolean showToolBar){
		
		this.title = title;
		this.xLabel = xLabel;
		this.xType = xType;
		this.yLabel = yLabel;
		this.yType = yType;
		this.showLegend = showLegend;
		this.showToolBar = showToolBar;
		init();
	}
	/**
	 * The order is fixed: the plot needs the dataset and the chart panel needs the plot.
	 * updateDataset and the toolbar later reach these same objects through the fields.
	 */
	private void init(){
		dataset = createEmptyDataset();
		plot = createPlot(dataset);
		chartPanel = createChart(plot);
		
		setLayout(new BorderLayout());
		add("Center", chartPanel);
		if(showToolBar){
			add("South", createToolBar());
		}
	}

	/**
	 * Index i of the array becomes series i of the dataset, so the paint set on the renderer for i
	 * colors that series. For example, with two entries, list[1]'s color goes to series 1. Paints
	 * go to whichever renderer the plot holds now, and setPlotRenderer carries them over on a
	 * swap.
	 */
	public void updateDataset(DPlotModel.Series[] list){
		List names = new ArrayList();
		List data = new ArrayList();
		
		// build parallel lists from the array
		Color colors[] = new Color[list.length];
		for(int i=0; i < list.length; i++ ){
			DPlotModel.Series series = list[i];
			names.add(series.getLabel());
			data.add(series.getData());
			
			plot.getRenderer().setSeriesPaint(i, series.getColor());
		}
		// Each setter fires its own dataset change, and data is set last so the final notification
		// sees both the new names and the new data.
		dataset.setSeriesNames(names);
		dataset.setSeriesData(data);
	}
	
	private JComponent createToolBar(){
		JToggleButton invert = createToolBarButton("Reverse");
		JToggleButton lines = createToolBarButton("Lines");
		JToggleButton points = createToolBarButton("Points");
		JToggleButton both = createToolBarButton("Both");
		// Only the three style buttons share the group, so exactly one of them is selected at a
		// time while Reverse toggles on its own.
		ButtonGroup group = new ButtonGroup();
		group.add(lines);
		group.add(points);
		group.add(both);
		
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setOrientation(JToolBar.HORIZONTAL);
		// The glue takes up the free space first, pushing every button to the right end of the
		// bar.
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(invert);
		toolBar.addSeparator();
		toolBar.add(lines);
		toolBar.add(points);
		toolBar.add(both);
		// Selected before the Mediator adds its listeners, so no handler runs here. The starting
		// renderer from createPlot already draws both lines and points to match.
		both.setSelected(true);
		
		Mediator mediator = new Mediator();
		mediator.registerLinesButton(lines);
		mediator.registerPointsButton(points);
		mediator.registerBothButton(both);
		mediator.registerInvertButton(invert);
				
		return toolBar;
	}
	private JToggleButton createToolBarButton(String label){
		final JToggleButton toggle = new JToggleButton(label);
		toggle.setMargin(new Insets(0,0,0,0));
		// The border shows only while the mouse is over the button, through the listener below.
		toggle.setBorderPainted(false);
		toggle.setSelected(false);
		toggle.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent e){
				toggle.setBorderPainted(true);
			}
			public void mouseExited(MouseEvent e){
				toggle.setBorderPainted(false);
			}
		});
		
		// Giving the same 50 by 20 size as minimum, maximum and preferred keeps the toolbar layout
		// from stretching or shrinking the button.
		Dimension size = new Dimension(50,20);
		toggle.setMaximumSize(size);
		toggle.setMinimumSize(size);
		toggle.setPreferredSize(size);
		return toggle;
	}
	
	private ChartPanel createChart(XYPlot plot){
		// showLegend controls whether a legend is created
		JFreeChart chart = new JFreeChart(title,
				JFreeChart.DEFAULT_TITLE_FONT,
				plot, showLegend);
		
		return new ChartPanel(chart);
	}
	private XYPlot createPlot(XYDataset dataset){
		NumberAxis xAxis = new NumberAxis(xLabel);
		// The auto range fits the data without being widened to take in zero.
		xAxis.setAutoRangeIncludesZero(false);
		if(xType.equals("integer")){
			// Ticks then fall only on whole numbers.
			xAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		}
		
		NumberAxis yAxis = new NumberAxis(yLabel);
		yAxis.setAutoRangeIncludesZero(false);
		if(yType.equals("integer")){
			yAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		}
		
		// Circles 6 pixels wide, drawn as outlines, go on top of the lines. The Mediator rebuilds
		// the same set-up for its Both button.
		CompositeRenderer renderer = new CompositeRenderer(
				this, new PointRenderer(this, 6, false), new LineRenderer(this));
		
		return new XYPlot(dataset, xAxis, yAxis, renderer);
	}
	private PlotDataset createEmptyDataset(){
		// Starts with no series, so the chart is empty until updateDataset is called.
		return new PlotDataset(this, null, null);
	}
	private void setPlotBackground(Color color){
		plot.setBackgroundPaint(color);
	}
	/**
	 * Only indices below the dataset's series count are copied, so paints at higher indices stay
	 * as the new renderer already had them.
	 */
	private void setPlotRenderer(XYItemRenderer renderer){
		// The new renderer keeps the series paints of the one it replaces.
		for(int i=0; i < dataset.getSeriesCount(); i++){
			renderer.setSeriesPaint(i, plot.getRenderer().getSeriesPaint(i));
		}
		plot.setRenderer(renderer);
	}
	public void setChartBackground(Color color){
		chartPanel.getChart().setBackgroundPaint(color);
	}
	/**
	 * Holds series as two parallel lists: names, shown through toString, and data, each element a
	 * SeriesEntry array. The series count comes from the data list alone, so a missing name reads
	 * as "" and a null array reads as zero items.
	 */
	public static class PlotDataset extends AbstractDataset implements XYDataset{
		private List seriesData;
		private List seriesNames;
		private final ChartPane chartPane;
		
		/**
		 * The given lists are copied into new ArrayLists, so later changes to the caller's lists
		 * don't reach the dataset, and null gives an empty list.
		 */
		public PlotDataset(ChartPane chartPane, List seriesNames, List seriesData){
			this.chartPane = chartPane;
	    	if(seriesNames == null){
	    		this.seriesNames = new ArrayList();
	    	}else{
	    		this.seriesNames = new ArrayList(seriesNames);
	    	}
	    	if(seriesData == null){
	    		this.seriesData = new ArrayList();
	    	}else{
	    		this.seriesData = new ArrayList(seriesData);
	    	}
		}
		public void setSeriesData(List seriesData){
			this.seriesData = new ArrayList(seriesData);
			fireDatasetChanged();
		}
		public void setSeriesNames(List seriesNames){
			this.seriesNames = new ArrayList(seriesNames);
			fireDatasetChanged();
		}
		public int getItemCount(int index) {
			if(index >= getSeriesCount() || index < 0){
				return 0;
			}
			// Every element of seriesData must be a SeriesEntry array or null, or this cast throws
			// ClassCastException.
			SeriesEntry[] data = (SeriesEntry[])seriesData.get(index);
			if(data != null){
				return data.length;
			}else{
				return 0;
			}
		}
		public int getSeriesCount() {
			return seriesData.size();
		}
		/**
		 * Returns the internal list itself, not a copy, and changes made through it fire no
		 * dataset change.
		 */
		public List getSeriesData(){
			return seriesData;
		}
		/**
		 * Out-of-range indices give a fresh SeriesEntry instead of throwing. The item check goes
		 * through getItemCount, which is 0 for a null array, so data is non-null by the time it is
		 * indexed. An in-range slot holding null is returned as null.
		 */
		public SeriesEntry getSeriesEntry(int seriesIndex, int itemIndex){
			if(seriesIndex >= getSeriesCount() || seriesIndex < 0){
				return new SeriesEntry();
			}
			SeriesEntry[] data = (SeriesEntry[])seriesData.get(seriesIndex);
			if(itemIndex >= getItemCount(seriesIndex) || itemIndex < 0){
				return new SeriesEntry();
			}
			return data[itemIndex];
		}
		public String getSeriesName(int index) {
			if(index >= seriesNames.size() || index < 0){
				return "";
			}
			return seriesNames.get(index).toString();
		}
		public Number getX(int seriesIndex, int itemIndex) {
			SeriesEntry item = getSeriesEntry(seriesIndex, itemIndex);
			// A null entry reads as 0 rather than null, so the renderers' null checks do not skip
			// it.
			if(item == null){
				return new Double(0);
			}
			return item.getCoordinateX();
		}
		public Number getY(int seriesIndex, int itemIndex) {
			SeriesEntry item = getSeriesEntry(seriesIndex, itemIndex);
			if(item == null){
				return new Double(0);
			}
			return item.getCoordinateY();
		}
		public double getXValue(int seriesIndex, int itemIndex) {
			return getX(seriesIndex, itemIndex).doubleValue();
		}
		
		public double getYValue(int seriesIndex, int itemIndex) {
			return getY(seriesIndex, itemIndex).doubleValue();
		}
		/**
		 * Reports that items come in no particular x order.
		 */
		public DomainOrder getDomainOrder() {
			return DomainOrder.NONE;
		}
	}
	
	/**
	 * Draws each item with bottom first, then top, so top's marks land over bottom's; with
	 * createPlot's arguments, circles cover lines.
	 */
	public static class CompositeRenderer extends AbstractXYItemRenderer implements XYItemRenderer{
	    private XYItemRenderer top;
	    private XYItemRenderer bottom;
	    private final ChartPane chartPane;
	    
	    public CompositeRenderer(ChartPane chartPane, 
	    		XYItemRenderer top, XYItemRenderer bottom){
	    	this.chartPane = chartPane;
	    	this.top = top;
	    	this.bottom = bottom;
	    }
	    
	    /**
	     * The line and point renderers draw with their own series paints, so a paint set here is
	     * handed on to both.
	     */
	    public void setSeriesPaint(int series, Paint paint) {
	    	super.setSeriesPaint(series, paint);
	    	top.setSeriesPaint(series, paint);
	    	bottom.setSeriesPaint(series, paint);
	    }
	    
		public void drawItem(Graphics2D g2, XYItemRendererState state,
	        		Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot,
	        		ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset data,
	        		int series, int item, CrosshairState crosshairInfo, int pass) {
	    	bottom.drawItem(g2, state, dataArea, info, plot, 
	        		domainAxis, rangeAxis, data, series, item, crosshairInfo, pass);
	    	top.drawItem(g2, state, dataArea, info, plot, 
	        		domainAxis, rangeAxis, data, series, item, crosshairInfo, pass);
		}
	}
	
	public static class LineAndPointRenderer extends AbstractXYItemRenderer implements XYItemRenderer{
		
		LineRenderer lineRenderer;
		PointRenderer pointRenderer;
		private final ChartPane chartPane;
		
		public LineAndPointRenderer(ChartPane chartPane){
			this.chartPane = chartPane;
			lineRenderer = new LineRenderer(chartPane);
			pointRenderer = new PointRenderer(chartPane);
		}
		
		/**
		 * The segment is drawn before the point, so the point sits on top of the line.
		 */
		public void drawItem(Graphics2D g2, XYItemRendererState state,
        		Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot,
        		ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset data,
        		int series, int item, CrosshairState crosshairInfo, int pass){
			lineRenderer.drawItem(g2, state, dataArea, info, plot, 
	        		domainAxis, rangeAxis, data, series, item, crosshairInfo, pass);
			pointRenderer.drawItem(g2, state, dataArea, info, plot, 
	        		domainAxis, rangeAxis, data, series, item, crosshairInfo, pass);	
		}
	}
	/**
	 * Joins each item to the one before it in the same series, so a series of n items gives at
	 * most n-1 segments.
	 */
	public static class LineRenderer extends AbstractXYItemRenderer implements XYItemRenderer{
		private Line2D line;
		private final ChartPane chartPane;
		
		public LineRenderer(ChartPane chartPane){
			this.chartPane = chartPane;
			line = new Line2D.Double();
		}
		
		public void drawItem(Graphics2D g2, XYItemRendererState state,
            		Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot,
            		ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset data,
            		int series, int item, CrosshairState crosshairInfo, int pass) {
        	// Item 0 has no predecessor, so nothing is drawn for it.
        	if(item < 1){
        		return;
        	}
        	
        	Number x1Value = data.getX(series, item-1);
        	Number y1Value = data.getY(series, item-1);
        	
        	Number x2Value = data.getX(series, item);
        	Number y2Value = data.getY(series, item);
        	
        	// A null coordinate at either end drops the segment, leaving a gap in the line.
        	if(x1Value == null || y1Value == null
        			|| x2Value == null || y2Value == null){
        		return;
        	}
        	
        	double x1 = domainAxis.valueToJava2D(x1Value.doubleValue(), 
        			dataArea, RectangleEdge.BOTTOM);
        	double y1 = rangeAxis.valueToJava2D(y1Value.doubleValue(), 
        			dataArea, RectangleEdge.LEFT);
        	double x2 = domainAxis.valueToJava2D(x2Value.doubleValue(), 
        			dataArea, RectangleEdge.BOTTOM);
        	double y2 = rangeAxis.valueToJava2D(y2Value.doubleValue(), 
        			dataArea, RectangleEdge.LEFT);
        	
        	// only connect points that move left to right
        	if(x2 < x1){
        		return;
        	}
        	
        	g2.setPaint(getSeriesPaint(series));
        	g2.setStroke(getSeriesStroke(series));
        	
        	line.setLine(x1,y1,x2,y2);
        	// Segments lying wholly outside the data area are skipped, and the one Line2D is
        	// reused for every segment.
        	if(line.intersects(dataArea)){
        		g2.draw(line);
        	}
		}
	}
	public static class PointRenderer extends AbstractXYItemRenderer implements XYItemRenderer{
		private Ellipse2D dot;
		private double offset;
		private double size = 3.0D;
		private boolean isFilled = true;
		private final ChartPane chartPane;
		
		/**
		 * Keeps the defaults of 3 pixels and filled.
		 */
		public PointRenderer(ChartPane chartPane){
			this.chartPane = chartPane;
			init();
		}
		public PointRenderer(ChartPane chartPane, int size, boolean isFilled){
			this.chartPane = chartPane;
			// size is set before init because init derives offset from it.
			this.size = size;
			this.isFilled = isFilled;
			init();
		}
		
		private void init(){
			dot = new Ellipse2D.Double();
			// Half the size, so the dot centers on the point. For example, size 6 gives offset 3,
			// and a point at screen (100, 50) gets the frame (97, 47, 6, 6).
			offset = size/2.0D;
		}
		public void drawItem(Graphics2D g2, XYItemRendererState state,
        		Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot,
        		ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset data,
        		int series, int item, CrosshairState crosshairInfo, int pass){
			
        	Number xValue = data.getX(series, item);
        	Number yValue = data.getY(series, item);
        	
        	if(xValue == null || yValue == null){
        		return;
        	}
        	
        	double xx = domainAxis.valueToJava2D(xValue.doubleValue(), 
        			dataArea, RectangleEdge.BOTTOM);
        	double yy = rangeAxis.valueToJava2D(yValue.doubleValue(), 
        			dataArea, RectangleEdge.LEFT);
        	
        	g2.setPaint(getSeriesPaint(series));
        	g2.setStroke(getSeriesStroke(series));
        	
        	// xx, yy position represents the center of the ellipse.
        	dot.setFrame(xx - offset, yy - offset, size, size);
        	if(dot.intersects(dataArea)){
        		// Filled dots are painted solid, and the others are drawn as outlines with the
        		// series stroke.
        		if(isFilled){
        			g2.fill(dot);
        		}else{
        			g2.draw(dot);
        		}
        	}
		}
	}
	/**
	 * An inner class, so its listeners can reach the enclosing pane's private setters. Each
	 * renderer is built once, so pressing a button again reuses the same instance along with any
	 * paints already copied to it.
	 */
	public class Mediator{
		private LineRenderer lineRenderer;
		private PointRenderer pointRenderer;
		private CompositeRenderer lineAndPointRenderer;
		
		public Mediator(){
			lineRenderer = new LineRenderer(ChartPane.this);
			// Uses the defaults of 3 pixels and filled, unlike the 6-pixel outlines of the Both
			// set-up.
			pointRenderer = new PointRenderer(ChartPane.this);
			lineAndPointRenderer = new CompositeRenderer(
					ChartPane.this, new PointRenderer(ChartPane.this, 6, false), new LineRenderer(ChartPane.this));
		}
		
		public void registerInvertButton(AbstractButton button){
			button.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent event){
					// Selecting Reverse darkens the plot background, and deselecting it restores
					// white.
					if(event.getStateChange() == ItemEvent.SELECTED){
						ChartPane.this.setPlotBackground(Color.DARK_GRAY);
					}else{
						ChartPane.this.setPlotBackground(Color.WHITE);
					}
				}
			});
		}
		public void registerLinesButton(AbstractButton button){
			button.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent arg0) {
					ChartPane.this.setPlotRenderer(lineRenderer);
				}
			});
		}
		public void registerPointsButton(AbstractButton button){
			button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				ChartPane.this.setPlotRenderer(pointRenderer);
			}
		});
		}
		public void registerBothButton(AbstractButton button){
			button.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent arg0) {
					ChartPane.this.setPlotRenderer(lineAndPointRenderer);
				}
			});
		}
	}
}
