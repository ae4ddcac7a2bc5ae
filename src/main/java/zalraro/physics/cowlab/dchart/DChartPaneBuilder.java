/*
 * Builds a tabbed report whose table, XY plot and histogram all show data from one shared
 * DTableModel. build listens on the "dtable.receive" topic and binds it to the message id; each
 * incoming DTableMessage goes through process into the model. The inner Mediator observes the
 * model and the option widgets, refilling the group list and redrawing the plot or histogram when
 * data or a selection changes. addProperties and setMessageId must be called before build, because
 * build reads the properties and binds the message id only once.
 */
package zalraro.physics.cowlab.dchart;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;
import zalraro.physics.cowlab.dclient.ButtonBarPane;
import zalraro.physics.cowlab.dclient.GroupUtilities;
import zalraro.physics.cowlab.dclient.SideWindowPane;
import zalraro.physics.cowlab.dclient.StandardListModel;
import zalraro.physics.cowlab.dclient.SubscriberGateway;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.TopicEventListener;
import zalraro.physics.cowlab.dclient.VerticalBoxPane;
import zalraro.physics.cowlab.dtable.ColumnSet;
import zalraro.physics.cowlab.dtable.DTableMessage;
import zalraro.physics.cowlab.dtable.DTableModel;
import zalraro.physics.cowlab.dtable.DTablePane;
import zalraro.physics.cowlab.dtable.TablePane;
import zalraro.physics.cowlab.dtable.TableProperties;

/**
 * DChartPaneBuilder builds a component which displays received data
 * sets as a table, an XY plot and a histogram.
 */
public class DChartPaneBuilder {

	public static final String DEFAULT_TOPIC_ID = "dtable.receive";
	public static final String DEFAULT_MESSAGE_ID = "dtable.message";

	/**
	 * Collects the properties given through addProperties; build and buildDatasetTablePane read
	 * them as TableProperties.
	 */
	private Properties map = new Properties();
	private TableProperties context;
	/**
	 * Column labels from the properties; they fill the X, Y and histogram value lists.
	 */
	private String[] columns;

	private JList domainList;
	private JList rangeList;
	private JList valueList;
	private JSpinner binSpinner;

	private Mediator mediator;
	private HistogramPane histogram;
	private XYPlotPane xyPlot;

	private DTableModel model;
	private TablePane table;
	/**
	 * Read only in build, so setMessageId after build does not change the binding.
	 */
	private String messageId = DEFAULT_MESSAGE_ID;
	private JList groupList;

	public DChartPaneBuilder() {}

	public void addProperties(Properties properties) {
		map.putAll(properties);
	}

	public JComponent build() {
		model = new DTableModel();
		mediator = new Mediator();
		mediator.registerModel(model);
		context = new TableProperties(map);
		// Assigned before the tab builders run because buildXYPlotPane and buildHistogramPane read
		// columns, and the mediator must exist before they register widgets with it.
		columns = context.getColumnLabels();
		ImageIcon tableIcon = ApplicationUtilities.getImageIcon("resources/table-icon.png");
		ImageIcon xyPlotIcon = ApplicationUtilities.getImageIcon("resources/xyplot-icon.png");
		ImageIcon histogramIcon = ApplicationUtilities.getImageIcon("resources/histogram-icon.png");
		ButtonBarPane tabs = new ButtonBarPane();
		tabs.addPanel("Dataset Table", tableIcon, buildDatasetTablePane());
		tabs.addPanel("XY Plot", xyPlotIcon, buildXYPlotPane());
		tabs.addPanel("Histogram", histogramIcon, buildHistogramPane());
		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(675, 425));
		panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		panel.add("Center", tabs);
		SwingEventService.getInstance().addListener(DEFAULT_TOPIC_ID, new TopicEventListener() {
			public void onTopicEvent(TopicEvent event) {
				Object value = event.getValue();
				// Values on the topic that are not DTableMessage instances are ignored.
				if ( value instanceof DTableMessage ) {
					process((DTableMessage)value);
				}
			}
		});
		SubscriberGateway.bind(DEFAULT_TOPIC_ID, messageId);
		return panel;
	}

	/**
	 * A null or empty id falls back to DEFAULT_MESSAGE_ID.
	 */
	public void setMessageId(String id) {
		if ( id == null || id.length() == 0 ) {
			id = DEFAULT_MESSAGE_ID;
		}
		messageId = id;
	}

	private void process(DTableMessage msg) {
		String name = msg.getAccountId();
		// An empty or "default" account id is shown as the group's display name instead.
		if ( name.length() == 0 || name.equals("default") ) {
			name = GroupUtilities.getName(msg.getGroupId());
		}
		String group = msg.getGroupId();
		model.put(
				new DTableModel.Id(name, group), msg.getColumnSet()
			);
	}

	private JComponent buildDatasetTablePane() {
		TableProperties context = new TableProperties(map);
		String[] rows = context.getRowLabels();
		String[] cols = context.getColumnLabels();
		String corner = context.getCornerLabel();
		// The table shares the model with the charts, so data put in by process appears in all
		// three tabs.
		DTablePane tablePane = new DTablePane(rows, cols, corner);
		tablePane.setModel(model);
		return tablePane;
	}

	private JComponent buildXYPlotPane() {
		// Starts empty; updateGroupList fills it on each model change.
		groupList = new JList();
		domainList = new JList(new StandardListModel(columns));
		rangeList = new JList(new StandardListModel(columns));
		xyPlot = new XYPlotPane("", "X", "Y", false);
		xyPlot.setBackground(xyPlot.getBackground().darker());
		xyPlot.setPreferredSize(new Dimension(450, 300));
		XYPlotToolbarPane toolbarPane = new XYPlotToolbarPane(xyPlot);
		toolbarPane.setBorder(
				BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(
						toolbarPane.getBackground().darker()
					),
					BorderFactory.createEmptyBorder(1,1,1,1)
				)
			);
		VerticalBoxPane options = new VerticalBoxPane();
		options.addStrut(5);
		options.addTitle("X Values");
		options.addList(domainList);
		options.addStrut(5);
		options.addTitle("Y Values");
		options.addList(rangeList);
		options.addStrut(5);
		options.addTitle("Groups");
		options.addList(groupList);
		options.addGlue();
		// After these registrations, any selection change in the three lists redraws the XY plot.
		mediator.registerDomainList(domainList);
		mediator.registerRangeList(rangeList);
		mediator.registerGroupList(groupList);
		return new SideWindowPane(options, "Options", toolbarPane);
	}

	private JComponent buildHistogramPane() {
		valueList = new JList(new StandardListModel(columns));
		// Bin size starts at 1 and steps by 1 between 1 and 100.
		binSpinner = new JSpinner(new SpinnerNumberModel(1.0, 1.0, 100.0, 1.0));
		VerticalBoxPane options = new VerticalBoxPane();
		options.addStrut(5);
		options.addSpinner("Bin Size", binSpinner);
		options.addStrut(5);
		options.addTitle("Values");
		options.addList(valueList);
		options.addGlue();
		histogram = new HistogramPane("");
		histogram.setBackground(histogram.getBackground().darker());
		histogram.setPreferredSize(new Dimension(450, 300));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(
				BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(
						histogram.getBackground().darker()
					),
					BorderFactory.createEmptyBorder(1,1,1,1)
				)
			);
		panel.add(histogram);
		mediator.registerValueList(valueList);
		mediator.registerBinSpinner(binSpinner);
		return new SideWindowPane(options, "Options", panel);
	}

	/**
	 * Connects the widgets and the model: selection or spinner changes redraw one chart, and model
	 * changes refresh everything.
	 */
	protected class Mediator {

		private Map map = new HashMap();

		public void registerDomainList(JList list) {
			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					updateXYPlot();
				}
			});
		}

		public void registerGroupList(JList list) {
			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					updateXYPlot();
				}
			});
		}

		public void registerModel(DTableModel model) {
			model.addObserver(new Observer() {
				public void update(Observable observable, Object argument) {
					handleModelChange();
				}
			});
		}

		public void registerRangeList(JList list) {
			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					updateXYPlot();
				}
			});
		}

		public void registerValueList(JList list) {
			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					updateHistogram();
				}
			});
		}

		public void registerBinSpinner(JSpinner spinner) {
			spinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					handleBinSpinnerChange();
				}
			});
		}

		/**
		 * Passes the spinner value to the histogram only when it differs from the current bin
		 * size, so an unchanged value does not reset it.
		 */
		private void handleBinSpinnerChange() {
			SpinnerNumberModel model = (SpinnerNumberModel)binSpinner.getModel();
			double binSize = model.getNumber().doubleValue();
			if ( histogram.getBinSize() != binSize ) {
				histogram.setBinSize(binSize);
			}
		}

		/**
		 * Needs both an X and a Y column selected; otherwise the plot keeps what it showed.
		 */
		protected void updateXYPlot() {
			String domain = (String)domainList.getSelectedValue();
			String range = (String)rangeList.getSelectedValue();
			// The x and y arrays are gathered separately, each over the selected groups in model
			// id order.
			if ( domain != null && range != null ) {
				xyPlot.setValues(new XYSeriesTable[] { getValues(domain, range) });
			}
		}

		protected void updateHistogram() {
			String name = (String)valueList.getSelectedValue();
			if ( name != null ) {
				histogram.setValues(getValues(name));
			}
		}

		/**
		 * The group list is refreshed first because the plot and histogram read its selection.
		 */
		protected void handleModelChange() {
			updateGroupList();
			updateXYPlot();
			updateHistogram();
		}

		/**
		 * Replaces the list model with the current names and tries to restore the previous
		 * selection. With a saved selection [B, D] and names [A, B, C, D], the loop gives indexes
		 * [1, 3], n = 2, and both are selected again. If nothing matches, the first name is
		 * selected; with no names, nothing is selected.
		 */
		private void updateGroupList() {
			// Captured before setModel, since the new model replaces the old selection.
			Object[] selection  = groupList.getSelectedValues();
			groupList.setModel(new StandardListModel(getNames()));
			String[] names = getNames();
			int[] indexes = new int[selection.length];
			int n = 0;
			// One forward pass, so a saved value matches only if it appears after the previous
			// match in the new names.
			for ( int i=0; i < names.length && n < selection.length; i++ ) {
				if ( selection[n].equals(names[i]) ) {
					indexes[n] = i;
					n++;
				}
			}
			if ( n > 0 ) {
				groupList.setSelectedIndices(indexes);
				groupList.ensureIndexIsVisible(indexes[n-1]);
			} else if ( names.length > 0 ) {
				groupList.setSelectedIndex(0);
				groupList.ensureIndexIsVisible(0);
			}
		}

		/**
		 * Names follow the model's id order; two ids with the same name in different groups give
		 * the name twice.
		 */
		private String[] getNames() {
			DTableModel.Id[] ids = model.getIds();
			String[] names = new String[ids.length];
			for ( int i=0; i < ids.length; i++ ) {
				names[i] = ids[i].getName();
			}
			return names;
		}

		/**
		 * Filtering is by name, so ids sharing a name are included or excluded together.
		 */
		private Set getSelection() {
			Set set = new HashSet();
			set.addAll(Arrays.asList(groupList.getSelectedValues()));
			return set;
		}

		/**
		 * Makes two passes: it first collects each selected id's array for the column and totals
		 * their lengths, then copies them into one array. If group A has 3 values and B has 2,
		 * size is 5 and the result holds A's three values, then B's two.
		 */
		private double[] getValues(String name) {
			Set selection = getSelection();
			List list = new LinkedList();
			int size = 0;
			DTableModel.Id[] ids = model.getIds();
			for ( int i=0; i < ids.length; i++ ) {
System.out.println("here");
				if ( !selection.contains(ids[i].getName()) ) {
System.out.println("there");
					continue;
				}
				ColumnSet set = model.getColumnSet(ids[i]);
				double values[] = set.getDoubleValues(name);
				// Empty arrays are skipped and add nothing to the total.
				if ( values.length > 0 ) {
					size += values.length;
					list.add(values);
				}
			}
			double[] results = new double[size];
			int n = 0;
			for (Iterator iter=list.iterator(); iter.hasNext(); ) {
				double values[] = (double[])iter.next();
				for ( int i=0; i < values.length; i++ ) {
					results[n] = values[i]; 
System.out.println(name + ": " + values[i]);
					n++;
				}
			}
			return results;
		}

		/**
		 * Wraps the domain and range arrays, each built by the single-column getValues, as one
		 * series for the plot.
		 */
		private XYSeriesTable getValues(String domain, String range) {
			return new XYSeriesTable(getValues(domain), getValues(range));
		}

	}

}
