/*
 * Builds a four-tab worksheet panel whose dataset table, XY plot, time series chart and histogram
 * all read one shared column set. Import parses clipboard text into a ColumnSet keyed by the
 * configured column names, fills the table, and stores the set in Model. Model's observers, one
 * per chart mediator, then redraw from the user's list selections. Each chart mediator also
 * redraws whenever one of its lists changes selection. Publish sends the model's current set as a
 * DTableMessage on the "worksheet.send" topic.
 */
package zalraro.physics.cowlab.dchart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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
import zalraro.physics.cowlab.dclient.JnlpUtilities;
import zalraro.physics.cowlab.dclient.PublishDialog;
import zalraro.physics.cowlab.dclient.PublishOptions;
import zalraro.physics.cowlab.dclient.SideWindowPane;
import zalraro.physics.cowlab.dclient.StandardListModel;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.VerticalBoxPane;
import zalraro.physics.cowlab.dtable.ColumnSet;
import zalraro.physics.cowlab.dtable.DTableMessage;
import zalraro.physics.cowlab.dtable.TablePane;
import zalraro.physics.cowlab.dtable.TablePaneModel;

public class WorksheetPane extends JPanel {

	private Dimension paneSize;
	private Color paneBackground;
	private String title;
	/**
	 * Configured column names. A list index, a table column index and a ColumnSet key all refer to
	 * the same position in this array.
	 */
	private String[] columns;
	private String hint = "";
	/**
	 * The single shared data holder, which every mediator reads through the enclosing instance.
	 */
	private Model model;
	
	public WorksheetPane(String title, String[] columnNames, String hint) {
		super();
		this.title = title;
		this.columns = columnNames;
		this.hint = hint;
		// init runs only after the fields are set, because every build method reads columns.
		init();
	}
	
	protected void init() {
		ImageIcon tableIcon = ApplicationUtilities.getImageIcon("resources/table-icon.png");
		ImageIcon xyPlotIcon = ApplicationUtilities.getImageIcon("resources/xyplot-icon.png");
		ImageIcon timeSeriesIcon = ApplicationUtilities.getImageIcon("resources/timeseries-icon.png");
		ImageIcon histogramIcon = ApplicationUtilities.getImageIcon("resources/histogram-icon.png");
		// Model must exist before the build methods run, since three of the mediators register an
		// observer on it there.
		model = new Model(this);
		ButtonBarPane tabs = new ButtonBarPane();
		tabs.addPanel("Dataset Table", tableIcon, buildDatasetTablePane());
		tabs.addPanel("XY Plot", xyPlotIcon, buildXYPlotPane());
		tabs.addPanel("Annual Time Series", timeSeriesIcon, buildAnnualTimeSeriesPane());
		tabs.addPanel("Histogram", histogramIcon, buildHistogramPane());
		setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		setLayout(new BorderLayout());
		add("Center", tabs);
	}
	
	private JComponent buildDatasetTablePane() {
		JButton importButton = new JButton();
		JButton publishButton = new JButton();
		TablePane tablePane = createTablePane();
		VerticalBoxPane options = new VerticalBoxPane();
		options.addStrut(5);
		options.addButton("Import From Clipboard", importButton);
		options.addStrut(5);
		options.addButton("Publish To Global View", publishButton);
		options.addGlue();
		TableMediator mediator = new TableMediator();
		// The table pane must be registered before any click, because handleImport writes into it.
		mediator.registerTablePane(tablePane);
		mediator.registerImportButton(importButton);
		mediator.registerPublishButton(publishButton);
		return new SideWindowPane(options, "Options", tablePane);
	}
	
	private JComponent buildXYPlotPane() {
		JList domainList = new JList(new StandardListModel(columns));
		JList rangeList = new JList(new StandardListModel(columns));
		XYPlotPane chartPane = new XYPlotPane("", "X", "Y", false);
		chartPane.setBackground(getBackground().darker());
		chartPane.setPreferredSize(new Dimension(450,300));
		XYPlotToolbarPane toolbarPane = new XYPlotToolbarPane(chartPane);
		VerticalBoxPane options = new VerticalBoxPane();
		options.addStrut(5);
		options.addTitle("X Values");
		options.addList(domainList);
		options.addStrut(5);
		options.addTitle("Y Values");
		options.addList(rangeList);
		options.addGlue();
		XYPlotMediator mediator = new XYPlotMediator();
		mediator.registerXYPlotPane(chartPane);
		mediator.registerDomainList(domainList);
		mediator.registerRangeList(rangeList);
		// Every register call completes before the panel can be shown. updateChart relies on this,
		// since it reads the pane and both lists whichever event fires.
		mediator.registerModel(model);
		return new SideWindowPane(options, "Options", toolbarPane);
	}
	
	private JComponent buildMonthlyTimeSeriesPane() {
		JList dateList = new JList(new StandardListModel(columns));
		JList valueList = new JList(new StandardListModel(columns));
		TimeSeriesPane chart = new TimeSeriesPane();
		chart.setDomainTickUnits(TimeSeriesPane.DAY_TICK_UNIT);
		chart.setBackground(getBackground().darker());
		chart.setPreferredSize(new Dimension(450,300));
		VerticalBoxPane options = new VerticalBoxPane();
		options.addStrut(5);
		options.addTitle("Dates");
		options.addList(dateList);
		options.addStrut(5);
		options.addTitle("Values");
		options.addList(valueList);
		options.addGlue();
		TimeSeriesMediator mediator = new TimeSeriesMediator();
		mediator.registerTimeSeriesPane(chart);
		mediator.registerDateList(dateList);
		mediator.registerValueList(valueList);
		mediator.registerModel(model);
		return new SideWindowPane(options, "Options", chart);
	}

	
	private JComponent buildAnnualTimeSeriesPane() {
		JList dateList = new JList(new StandardListModel(columns));
		JList valueList = new JList(new StandardListModel(columns));
		TimeSeriesPane chart = new TimeSeriesPane();
		chart.setBackground(getBackground().darker());
		chart.setPreferredSize(new Dimension(450,300));
		VerticalBoxPane options = new VerticalBoxPane();
		options.addStrut(5);
		options.addTitle("Dates");
		options.addList(dateList);
		options.addStrut(5);
		options.addTitle("Values");
		options.addList(valueList);
		options.addGlue();
		TimeSeriesMediator mediator = new TimeSeriesMediator();
		mediator.registerTimeSeriesPane(chart);
		mediator.registerDateList(dateList);
		mediator.registerValueList(valueList);
		mediator.registerModel(model);
		return new SideWindowPane(options, "Options", chart);
	}

	private JComponent buildHistogramPane() {
		JList list = new JList(new StandardListModel(columns));
		// The spinner starts at 1 within 1..100 in steps of 1. updateSpinner replaces its bounds
		// and step once data is selected, and it stays disabled until a valid column is chosen.
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(1.0, 1.0, 100.0, 1.0));
		VerticalBoxPane options = new VerticalBoxPane();
		options.addStrut(5);
		options.addSpinner("Bin Size", spinner);
		options.addStrut(5);
		options.addTitle("Values");
		options.addList(list);
		options.addGlue();
		HistogramPane chartPane = new HistogramPane("");
		chartPane.setBackground(getBackground().darker());
		chartPane.setPreferredSize(new Dimension(450,300));
		HistogramMediator mediator = new HistogramMediator();
		mediator.registerHistogramPane(chartPane);
		mediator.registerList(list);
		mediator.registerSpinner(spinner);
		mediator.registerModel(model);
		return new SideWindowPane(options, "Options", chartPane);
	}
	
	private TablePane createTablePane() {
		TablePane table = new TablePane();
		table.setTableEditable(false);
		table.setAutoRowHeight(true);
		table.setBackground(getBackground().darker());
		// Labels are added in the order of columns, so table column i is columns[i], which is what
		// updateTablePane relies on.
		for (int i=0; i < columns.length; i++) {
			table.addColumnLabel(columns[i]);
		}
		return table;
	}

	/**
	 * n is a list selection index, where -1 means nothing is selected. A selection is usable only
	 * if its column is in the current set, which starts as the fresh ColumnSet made by the Model
	 * constructor.
	 */
	private boolean isSelectionValid(int n) {
		if (n == -1) {
			return false;
		}
		return model.getColumnSet().contains(columns[n]);
	}
	
	/**
	 * Holds the current column set and notifies observers when it is replaced by another instance.
	 */
	private static class Model extends Observable {
		
		private ColumnSet columnSet;
		private final WorksheetPane owner;
		
		private Model(WorksheetPane owner) {
			this.owner = owner;
			this.columnSet = new ColumnSet();
		}

		/**
		 * @return Returns the columnSet.
		 */
		public ColumnSet getColumnSet() {
			return columnSet;
		}
		
		/**
		 * @param set The columnSet to set.
		 */
		public void setColumnSet(ColumnSet set) {
			// This is an identity check: handing back the same instance, even after changing its
			// contents, sends no notification.
			if (columnSet == set) {
				return;
			}
			this.columnSet = set;
			setChanged();
			notifyObservers();
		}
	}
	
	private class TableMediator {
		
		private TablePane pane;
		
		public void registerTablePane(TablePane pane) {
			this.pane = pane;
		}
		
		public void registerImportButton(JButton button) {
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					handleImport();
				}
			});
		}
		
		public void registerPublishButton(JButton button) {
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					handlePublish();
				}
			});
		}
		
		/**
		 * The table is filled from the new set before the model notifies the charts.
		 * parseClipboard always returns a new instance, so each import notifies.
		 */
		private void handleImport() {
			String buf = JnlpUtilities.importClipboard();
			ColumnSet columnSet = parseClipboard(buf);
			updateTablePane(columnSet);
			model.setColumnSet(columnSet);
		}
		
		private void updateTablePane(ColumnSet columnSet) {
			pane.removeAllTableValues();
			TablePaneModel model = pane.getTablePaneModel();
			for (int i=0; i < columns.length; i++) {
				// Filling stops at the first configured column missing from the set. After
				// parseClipboard every column is present, though it may be empty.
				if (!columnSet.contains(columns[i])) {
					return;
				}
				String[] values = columnSet.getStringValues(columns[i]);
				for (int j=0; j < values.length; j++) {
					// Entry j of column i goes to table row j, column i.
					model.setValueAt(values[j], j, i);
				}
			}
		}
		
		private void handlePublish() {
			// Nothing is sent unless the dialog returns true.
			if (!PublishDialog.showPublishDialog(WorksheetPane.this)) {
				return;
			}
			// The message carries the model's set, which is the last imported one.
			publish(createMessage());
		}
		
		private ColumnSet parseClipboard(String buf) {
			List list = new ArrayList();
			for (int i=0; i < columns.length; i++) {
				list.add(new ArrayList());
			}
			// The -1 limit keeps trailing empty rows, which the blank check then skips. Example:
			// "1,2\n3,4\n" with columns {x, y} gives x = {"1", "3"} and y = {"2", "4"}.
			String[] rows = buf.split("\\n", -1);
			for (int i=0; i < rows.length; i++) {
				if (rows[i].trim().length() == 0) {
					continue;
				}
				// Each single space, comma or tab is a separator, so "1, 2" yields "1", "" and
				// "2", and the empty cell lands in the second column.
				String[] cells = rows[i].split("[ ,\\t]", -1);
				// Cells past the last column are dropped, and a short row adds nothing to later
				// columns, so columns can end up with different lengths.
				for (int j=0; (j < cells.length) && (j < columns.length); j++) {
					((List)list.get(j)).add(cells[j]);
				}
			}
			ColumnSet columnSet = new ColumnSet();
			for (int i=0; i < columns.length; i++) {
				List values = (List)list.get(i);
				columnSet.put(columns[i], (String[])values.toArray(new String[0]));
			}
			return columnSet;
		}
		
		private DTableMessage createMessage() {
			DTableMessage msg = new DTableMessage();
			// The account and group come from the PublishOptions singleton when the message is
			// built, not when the pane is created.
			msg.setAccountId(PublishOptions.getInstance().getAccountId());
			msg.setGroupId(PublishOptions.getInstance().getGroupId());	
			msg.setColumnSet(model.getColumnSet());
			return msg;
		}
		
		private void publish(Serializable msg) {
			// The topic string must match the one that WorksheetPaneBuilder binds through
			// PublisherGateway.
			SwingEventService.getInstance().fireTopicEvent(new TopicEvent("worksheet.send", msg));
		}
	}
	
	private class XYPlotMediator {
		
		private XYPlotPane pane;
		private JList domainList;
		private JList rangeList;
		
		public void registerXYPlotPane(XYPlotPane pane) {
			this.pane = pane;
		}
		
		public void registerModel(Model model) {
			model.addObserver(new Observer() {
				public void update(Observable object, Object value) {
					updateChart();
				}
			});
		}
		
		public void registerDomainList(JList list) {
			this.domainList = list;
			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent arg0) {
					updateChart();
				}
			});
		}
		
		public void registerRangeList(JList list) {
			this.rangeList = list;
			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent arg0) {
					updateChart();
				}
			});
		}
		
		/**
		 * Both the model and the two lists call this method, so it always rebuilds from the
		 * current selections and set. An invalid selection passes an empty array instead of
		 * keeping the old series.
		 */
		private void updateChart() {
			int domainIndex = domainList.getSelectedIndex();
			int rangeIndex = rangeList.getSelectedIndex();
			ColumnSet columnSet = model.getColumnSet();
			if (!isSelectionValid(domainIndex) || !isSelectionValid(rangeIndex)) {
				pane.setValues(new XYSeriesTable[0]);
			}else {
				// The domain column supplies the x values and the range column the y values, both
				// as doubles, giving one series per plot.
				XYSeriesTable table = new XYSeriesTable(columnSet.getDoubleValues(columns[domainIndex]), columnSet.getDoubleValues(columns[rangeIndex]));
				pane.setValues(new XYSeriesTable[]{table});
			}
		}
	}
	
	private class TimeSeriesMediator {
		
		private TimeSeriesPane pane;
		private JList dateList;
		private JList valueList;
		
		public void registerTimeSeriesPane(TimeSeriesPane pane) {
			this.pane = pane;
		}
		
		public void registerModel(Model model) {
			model.addObserver(new Observer() {
				public void update(Observable object, Object value) {
					updateChart();
				}
			});
		}
		
		public void registerDateList(JList list) {
			this.dateList = list;
			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent arg0) {
					updateChart();
				}
			});
		}
		
		public void registerValueList(JList list) {
			this.valueList = list;
			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent arg0) {
					updateChart();
				}
			});
		}
		
		private void updateChart() {
			int dateIndex = dateList.getSelectedIndex();
			int valueIndex = valueList.getSelectedIndex();
			ColumnSet set = model.getColumnSet();
			if (!isSelectionValid(dateIndex) || !isSelectionValid(valueIndex)) {
				pane.setValues(new TimeSeriesTable[0]);
			}else {
				// Dates go in as raw strings; TimeSeriesTable chooses the date pattern, skips
				// unparseable rows and sorts by date.
				TimeSeriesTable table = new TimeSeriesTable(set.getStringValues(columns[dateIndex]), set.getDoubleValues(columns[valueIndex]));
				pane.setValues(new TimeSeriesTable[]{table});
			}
		}
	}
	
	private class HistogramMediator {
		
		private HistogramPane pane;
		private JList list;
		private JSpinner spinner;
		
		public void registerHistogramPane(HistogramPane pane) {
			this.pane = pane;
		}
		
		public void registerModel(Model model) {
			model.addObserver(new Observer() {
				public void update(Observable object, Object value) {
					// updateChart must run first, because updateSpinner derives its bounds from
					// the pane's minimum and maximum bin values for the newly set data.
					updateChart();
					updateSpinner();
				}
			});
		}
		
		public void registerSpinner(JSpinner spinner) {
			this.spinner = spinner;
			spinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent arg0) {
					handleSpinnerChange();
				}
			});
			// The spinner stays disabled until updateChart sees a valid selection.
			spinner.setEnabled(false);
		}
		
		public void registerList(JList list) {
			this.list = list;
			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent arg0) {
					updateChart();
					updateSpinner();
				}
			});
		}
		
		private void updateChart() {
			int index = list.getSelectedIndex();
			ColumnSet set = model.getColumnSet();
			if (!isSelectionValid(index)) {
				pane.setValues(new double[0]);
				spinner.setEnabled(false);
			}else{
				pane.setValues(set.getDoubleValues(columns[index]));
				spinner.setEnabled(true);
			}
		}
		
		private void handleSpinnerChange() {
			SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
			double binSize = model.getNumber().doubleValue();
			// updateSpinner's setValue can fire this listener with the pane's own bin size, and
			// this comparison turns that echo into a no-op.
			if (pane.getBinSize() !=  binSize) {
				pane.setBinSize(binSize);
			}
		}
		
		/**
		 * Bounds scale with the data. Example: bin values 0 to 250 give range 250 and minimum 2.5.
		 * ceil(log10 2.5) is 1, so the step is 10/2 = 5 and the maximum is 255. A range of 0 gives
		 * minimum 0, exp of negative infinity and step 0.
		 */
		private void updateSpinner() {
			double minValue = pane.getMinBinValue();
			double maxValue = pane.getMaxBinValue();
			double range = maxValue - minValue;
			double max = range;
			double min = range/100.0;
			// The ratio of natural logs is the base-10 logarithm of the minimum.
			double exp = Math.ceil(Math.log(Math.abs(min)) / Math.log(10.0));
			double step =  (Math.pow(10.0, exp) / 2.0);
			SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
			// The value is set from the pane so that the spinner shows the bin size already in
			// use.
			model.setValue(new Double(pane.getBinSize()));
			model.setMinimum(new Double(min));
			model.setMaximum(new Double(max+step));
			model.setStepSize(new Double(step));
		}
		
	}
}
