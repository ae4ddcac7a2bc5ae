package zalraro.physics.cowlab.dplot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import zalraro.physics.cowlab.dclient.SideWindowPane;

/**
 * This is an advanced plotting utility that receives input messages and presents
 * them in one of several ways. The pane provides a default plot for the entire payload
 * of data received thus far (i.e. all of the data from all of the groups will be
 * plotted as one dataset). A second tab shows only the data of the selected
 * group ids in a separate plot.
 */
public class DPlotPane extends JPanel
{
   private String				title;
   private String				topic;
   private String				xLabel;
   private String				xType;
   private String				yLabel;
   private String				yType;
   private DPlotModel		model;

   /**
    * Create a new DPlotPane that is used to present plot data. The plot will provide
    * several means of presenting the aggregated data as well as individual groups
    * of the data.
    * @param title the title of the root plot.
    * @param xlabel the x-axis label of the plot.
    * @param xtype the x-axis type of the plot.
    * @param ylabel the y-axis label of the plot.
    * @param ytype the y-axis type of the plot.
    * @param model the DPlotModel that is managing the data and notifying the 
    * plot views of updates.
    */
   public DPlotPane(String title, String xlabel, String xtype, String ylabel, String ytype, 
			DPlotModel model)
	{
		super(new BorderLayout());
		
		this.title = title;
		xLabel = xlabel;
		xType = xtype;
		yLabel = ylabel;
		yType = ytype;
		this.model = model;
		
		JTabbedPane tab = new JTabbedPane(SwingConstants.TOP);
		
		// Both tabs observe the same model, so one incoming message updates both plots.
		tab.addTab("All Groups", createAllGroupsPane());
		tab.addTab("Selected Groups", createSelectedGroupsPane());
		
		add("Center", tab);
	}
	
	/**
	 * Tab showing every series in the model. On each model notification the whole dataset is
	 * replaced with model.getAllSeries(), so the series order follows the model.
	 */
	private JComponent createAllGroupsPane()
	{
		final ChartPane chartPane = ChartPane.createChartPane(title, xLabel, xType, yLabel, yType);
		chartPane.setPreferredSize(new Dimension(450, 300));
		chartPane.setChartBackground(getBackground().darker());
		model.addObserver(new Observer() 
					   	{
						   	public void update(Observable o, Object arg)
						   	{
								DPlotModel model = (DPlotModel) o;
								
								chartPane.updateDataset(model.getAllSeries());
						   	}
					   	});
		
		return chartPane;
	}
	
	private JComponent createSelectedGroupsPane()
	{
		final ChartPane chartPane = ChartPane.createChartPane(title, xLabel, xType, yLabel, yType);
		chartPane.setPreferredSize(new Dimension(450, 300));
		chartPane.setChartBackground(getBackground().darker());
		
		GroupOptions options = new GroupOptions();
		OptionPane optionPane = OptionPane.createGroupsOptionPane(options);
		
		SelectedGroupsMediator mediator = new SelectedGroupsMediator();
		mediator.registerChartPane(chartPane);
		mediator.registerGroupOptions(options);
		mediator.registerDPlotModel(model);
		
		return new SideWindowPane(optionPane, "Overlays", chartPane);
	}
	
	/**
	 * Ties the group list selection, the model and the chart together. updateDataset uses all
	 * three, so each must be registered before the model or options first notify.
	 * createSelectedGroupsPane registers all three before it returns the pane.
	 */
	private class SelectedGroupsMediator
	{
		private ChartPane chartPane;
		private GroupOptions options;
		private DPlotModel model;
		
		public void registerDPlotModel(DPlotModel model)
		{
			this.model = model;
			
			model.addObserver(new Observer() 
					  {
						  public void update(Observable o, Object arg)
						  {
							  updateDataset();
						  }
					  });
		}
		
		public void registerChartPane(ChartPane pane)
		{
			chartPane = pane;
		}
		
		public void registerGroupOptions(GroupOptions options)
		{
			this.options = options;
			
			options.addObserver(new Observer() 
					   {
						   public void update(Observable o, Object arg)
						   {
							   updateDataset();
						   }
					   });
		}
		
		/**
		 * Non-numeric ids give -1, which updateDataset skips, so those series never appear in this
		 * tab. The builder's getSerialId maps them to 0 instead.
		 */
		private int toSerial(String id)
		{
			int n = -1;
			
			try {
				n = Integer.parseInt(id);
			} catch (NumberFormatException nfe) {
				n = -1;
			}
			
			return n;
		}
		
		/**
		 * Rebuilds the chart from scratch. A series is kept when its numeric group id equals one
		 * of the selected list indices, so an empty selection gives an empty chart.
		 */
		private void updateDataset()
		{
			DPlotModel.Series[] data = model.getAllSeries();
			int[] selection = options.getSelection();
			List list = new ArrayList();

			for (int i = 0; i < data.length; i++)
			{
				DPlotModel.Series series = data[i];
				String id = series.getGroupId();
				int serial = toSerial(id);
				
				if (serial < 0)
					continue;
				
				for (int j = 0; j < selection.length; j++) {
					if (serial == selection[j]) {
						list.add(data[i]);
						// Stopping at the first match keeps duplicate selection entries from
						// adding a series twice.
						break;
					}
				}
			}
			
			DPlotModel.Series[] result = (DPlotModel.Series[]) list.toArray(new DPlotModel.Series[0]);
			chartPane.updateDataset(result);
		}
	}
}
