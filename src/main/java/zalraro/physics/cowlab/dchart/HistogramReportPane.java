package zalraro.physics.cowlab.dchart;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zalraro.physics.cowlab.dclient.SideWindowPane;
import zalraro.physics.cowlab.dclient.StandardListModel;
import zalraro.physics.cowlab.dclient.VerticalBoxPane;
import zalraro.physics.cowlab.dtable.ColumnSet;

/**
 * A HistogramReportPane allows users to create histograms of the the data sets
 * received via the SubscriberGateway.  See the HistogramPane class description
 * for information about what Histograms are and how to read them.
 * 
 */
public class HistogramReportPane extends JPanel {

	/**
	 * columnList is built from this array, so a selected list index is also an index into columns.
	 */
	private String[] columns;

	private Model model;

	private JList groupList;
	private HistogramPane histogramPane;
	private JList columnList;
	private JSpinner sizeSpinner;

	/**
	 * Constructs a HistogramReportPane for the provided columns.
	 * 
	 * @param columns the screen names for columns that can be displayed
	 *          in this HistogramReportPane.
	 */
	public HistogramReportPane(String[] columns) {
		this.columns = columns;
		init();
	}

	/**
	 * Associate a ColumnSet with a screen name.
	 * 
	 * @param id the screen name for the report set.
	 * @param set the column set to associate with the given id.
	 */
	public void putData(String id, ColumnSet set) {
		model.put(id, set);
	}

	protected void init() {
		this.setLayout(new BorderLayout());
		this.add(buildHistogramPane());
	}

	private boolean isSelectionValid(int index) {
		if (index == -1) {
			return false;
		}
		String groupId = (String)groupList.getSelectedValue();
		return model.getColumnSet(groupId).contains(columns[index]);
	}

	private JComponent buildHistogramPane() {
		// Created before the Mediator registers an observer on it.
		model = new Model(this);

		groupList = new JList();

		columnList = new JList(new StandardListModel(columns));

		// These starting bounds are replaced by updateSpinner once data is shown.
		sizeSpinner = new JSpinner(new SpinnerNumberModel(1.0, 1.0, 100.0, 1.0));

		VerticalBoxPane optionsPane = new VerticalBoxPane();
		optionsPane.addStrut(5);
		optionsPane.addTitle("Groups");
		optionsPane.addList(groupList);
		optionsPane.addStrut(5);
		optionsPane.addSeparator();
		optionsPane.addStrut(5);
		optionsPane.addSpinner("Bin Size", sizeSpinner);
		optionsPane.addStrut(5);
		optionsPane.addTitle("Values");
		optionsPane.addList(columnList);
		optionsPane.addGlue();

		histogramPane = new HistogramPane("");
		histogramPane.setBackground(getBackground().darker());
		histogramPane.setPreferredSize(new Dimension(450, 300));

		Mediator mediator = new Mediator();
		mediator.registerGroupList(groupList);
		mediator.registerColumnList(columnList);
		mediator.registerSpinner(sizeSpinner);
		mediator.registerModel(model);

		return new SideWindowPane(optionsPane, "Options", histogramPane);
	}

	private class Mediator {

		public void registerModel(Model model) {
			model.addObserver(new Observer() {
				public void update(Observable o, Object arg) {
					handleModelChanged();
				}
			});
		}

		public void registerSpinner(JSpinner spinner) {
			spinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					handleSpinnerChange();
				}
			});
			// Stays disabled until a group and a column with data are shown.
			spinner.setEnabled(false);
		}

		public void registerColumnList(JList list) {
			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					handleColumnListChanged();
				}
			});
		}

		public void registerGroupList(JList list) {
			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					handleGroupListChanged();
				}
			});
		}

		private void handleGroupListChanged() {
			// The chart goes first because updateSpinner reads the range of the newly set values.
			updateChart();
			updateSpinner();
		}

		private void handleModelChanged() {
			// Replacing the list model clears the selection. Restoring the old name fires the
			// group listener, so the chart redraws with that group's new data.
			String groupId = (String)groupList.getSelectedValue();
			groupList.setModel(new StandardListModel(model.getNames()));
			if (groupId != null) {
				groupList.setSelectedValue(groupId, true);
			}
		}

		private void handleColumnListChanged() {
			updateChart();
			updateSpinner();
		}

		/**
		 * Nothing is drawn until both a group and a column are selected.
		 */
		private void updateChart() {
			int groupIndex = groupList.getSelectedIndex();
			if (groupIndex == -1) {
				return;
			}
			String groupId = (String)groupList.getSelectedValue();

			int columnIndex = columnList.getSelectedIndex();
			if (columnIndex == -1) {
				return;
			}

			ColumnSet set = model.getColumnSet(groupId);
			// A group's column set may lack the selected column. The chart is then cleared, since
			// empty input gives the range 0 to 1.
			if (set.contains(columns[columnIndex])) {
				histogramPane.setValues(set.getDoubleValues(columns[columnIndex]));
				sizeSpinner.setEnabled(true);
			} else {
				histogramPane.setValues(new double[0]);
				sizeSpinner.setEnabled(false);
			}
		}

		private void handleSpinnerChange() {
			SpinnerNumberModel model = (SpinnerNumberModel)sizeSpinner.getModel();
			double binSize = model.getNumber().doubleValue();
			// updateSpinner writes the current bin size into the spinner, which fires this
			// listener. The equality check keeps that write from rebinning.
			if (histogramPane.getBinSize() != binSize) {
				histogramPane.setBinSize(binSize);
 			}
		}

		private void updateSpinner() {
			double minValue = histogramPane.getMinBinValue();
			double maxValue = histogramPane.getMaxBinValue();
			double range = maxValue - minValue;
			double max = range;
			// The smallest bin size is 1% of the range, so there are at most about 100 bins. For
			// the range 0 to 200: min 2, exponent ceil(log10 2) = 1, step 10 / 2 = 5, maximum 205.
			double min = range / 100.0;
			double exponent = Math.ceil(Math.log(Math.abs(min)) / Math.log(10));
			double stepSize = (Math.pow(10.0, exponent) / 2.0);

			SpinnerNumberModel model = (SpinnerNumberModel)sizeSpinner.getModel();
			model.setValue(new Double(histogramPane.getBinSize()));
			model.setMinimum(new Double(min));
			// One step past the range, so the spinner can reach a size that holds all values in
			// one bin.
			model.setMaximum(new Double(max + stepSize));
			model.setStepSize(new Double(stepSize));
		}
	}

	/**
	 * A Model is used by HistogramReportPane instances to store data.
	 * 
	 */
	public static class Model extends Observable {
		private Map map;
		private final HistogramReportPane pane;

		/**
		 * Constructs a Model for the given HistogramReportPane.
		 * 
		 * @param pane the HistogramReportPane that will use the constructed
		 *          Model.
		 */
		public Model(HistogramReportPane pane) {
			this.pane = pane;
			// A TreeMap keeps the names in sorted order for the group list. Putting an existing
			// name replaces its set.
			map = new TreeMap();
		}

		/**
		 * Associate a column set with a screen name.
		 * 
		 * @param name the screen name for the given column set.
		 * @param set the column set to store.
		 */
		public void put(String name, ColumnSet set) {
			map.put(name, set);
			setChanged();
			// Observers are notified on every put, including replacements.
			notifyObservers(this);
		}

		/**
		 * Returns the names used to store ColumnSets in this Model.
		 * 
		 * @return the names used to store ColumnSets in this Model.
		 */
		public String[] getNames() {
			return (String[]) map.keySet().toArray(new String[0]);
		}

		/**
		 * Returns the ColumnSet stored with the given name.
		 * 
		 * @param name the screen name of the column set to return.
		 * @return the ColumnSet stored with the given name.
		 */
		public ColumnSet getColumnSet(String name) {
			return (ColumnSet)map.get(name);
		}
	}
	
}
