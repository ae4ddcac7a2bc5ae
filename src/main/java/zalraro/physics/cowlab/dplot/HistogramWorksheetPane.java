/*
 * Builds a worksheet with a bin-size spinner, a read-only one-column table and a histogram chart
 * side by side, and a private mediator wires the import button and the spinner. An import reads
 * clipboard text, parses its numbers into a single "Values" column, refills the table and chart,
 * then enables the spinner and rebuilds its range. Spinner changes push the bin size to the chart
 * only when it differs. The spinner stays disabled until the first import.
 */
package zalraro.physics.cowlab.dplot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import zalraro.physics.cowlab.dchart.HistogramPane;
import zalraro.physics.cowlab.dclient.JnlpUtilities;
import zalraro.physics.cowlab.dclient.SideWindowPane;
import zalraro.physics.cowlab.dclient.VerticalBoxPane;
import zalraro.physics.cowlab.dtable.ColumnSet;
import zalraro.physics.cowlab.dtable.TablePane;
import zalraro.physics.cowlab.dtable.TablePaneModel;

/**
 * A program to manage the presentation of a Histogram dataset to the
 * user. The worksheet imports delimited numeric values from the clipboard
 * and collects them into a single column of data for the histogram.
 */
public class HistogramWorksheetPane extends JPanel
{
	public static final	String	DEFAULT_TOPIC_ID = "histogramworksheet.send";
	
	private TablePane				tablePane;
	private HistogramPane		chartPane;
	private JButton				importButton;
	private JSpinner				spinner;

	/**
	 * A new HistogramWorksheetPane is created.
	 */
	public HistogramWorksheetPane()
	{
		init();
	}
	
	/**
	 * Create all of the components and construct the layout of this pane.
	 */
	protected void init()
	{
		tablePane = createTablePane();
		
		// These bounds of 1 to 100 with step 1 hold only until the first import, when
		// updateSpinner replaces the value, minimum, maximum and step.
		SpinnerNumberModel model = new SpinnerNumberModel(1.0, 1.0, 100.0, 1.0);
		
		importButton = new JButton();
		spinner = new JSpinner(model);

		VerticalBoxPane dataPane = new VerticalBoxPane();
		
		dataPane.addStrut(5);
		dataPane.addSpinner("Bin Size", spinner);
		dataPane.addStrut(5);
		dataPane.addTitle("Values");
		dataPane.addComponent(tablePane);
		dataPane.addStrut(5);
		dataPane.addButton("Import From Clipboard", importButton);
		dataPane.addGlue();

		chartPane = new HistogramPane("");
		chartPane.setBackground(getBackground().darker());
		chartPane.setPreferredSize(new Dimension(450, 300));
		
		SideWindowPane pane = new SideWindowPane(dataPane, "Dataset", chartPane);
		
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setLayout(new BorderLayout());
		add("Center", pane);
		
		// The mediator is created last because its handlers read the outer fields spinner,
		// chartPane and tablePane, which must already be assigned.
		Mediator mediator = new Mediator();
		
		mediator.registerImportButton(importButton);
		mediator.registerSpinner(spinner);
	}
	
	private TablePane createTablePane()
	{
		TablePane table = new TablePane();
		
		table.setTableEditable(false);
		table.setAutoRowHeight(true);
		table.addColumnLabel(" ");
		
		return table;
	}

	private class Mediator
	{
		private ColumnSet columnSet = new ColumnSet();
		
		public void registerSpinner(JSpinner spinner)
		{
			spinner.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent arg0)
				{
					handleSpinnerChange();
				}
			});
			
			// Disabled until an import gives the chart values from which a bin range can be
			// derived.
			spinner.setEnabled(false);
		}
			
		private void handleSpinnerChange()
		{
			SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
			double binSize = model.getNumber().doubleValue();
			
			// Skipping equal values avoids redundant chart work, since updateSpinner's setValue
			// and bound changes fire change events back into this handler.
			if (chartPane.getBinSize() != binSize)
				chartPane.setBinSize(binSize);
		}
		
		public void registerImportButton(JButton button)
		{
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent arg0)
				{
					handleImport();
				}
			});
		}
		
		private void handleImport()
		{
			String buf = JnlpUtilities.importClipboard();
			
			System.out.println(buf);
			
			// The parsed set replaces the previous one, so each import starts over rather than
			// appending.
			columnSet = parseClipboard(buf);
			
			// The table and chart are updated before the spinner because updateSpinner reads the
			// chart's min and max bin values and its current bin size.
			updateTablePane(columnSet);
			updateChartPane(columnSet);
			updateSpinner();
		}
		
		private void updateSpinner()
		{
			spinner.setEnabled(true);
			
			double minValue = chartPane.getMinBinValue();
			double maxValue = chartPane.getMaxBinValue();
			
			// For values spanning 0 to 250, the range is 250 and min is 2.5; log10(2.5) is about
			// 0.4, which rounds up to 1, so step is 10/2 = 5 and the maximum becomes 255.
			double range = maxValue - minValue;
			
			double max = range;
			double min = range / 100;
			
			// Step is half of the power of ten at or above the minimum bin size
			double exp = Math.ceil( Math.log(Math.abs(min)) / Math.log(10) );
			double step = (Math.pow(10, exp) / 2);
			
			System.out.println("min= " + min);
			System.out.println("max= " + max);
			System.out.println("step= " + step);
			System.out.println("size= " + chartPane.getBinSize());
			
			SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
			model.setValue(new Double(chartPane.getBinSize()));
			model.setMinimum(new Double(min));
			model.setMaximum(new Double(max + step));
			model.setStepSize(new Double(step));
		}
		
		private void updateTablePane(ColumnSet columnSet)
		
		{
			// Rows are cleared first so that a shorter import leaves no rows from the previous
			// one.
			tablePane.removeAllTableValues();
			
			TablePaneModel model = tablePane.getTablePaneModel();
			
			if (columnSet.contains("Values")) {
				String[] values = columnSet.getStringValues("Values");
				
				// Each value goes into column 0 at the row matching its position in the column.
				for (int i = 0; i < values.length; i++)
					model.setValueAt(values[i], i, 0);
			}
		}
		
		private void updateChartPane(ColumnSet columnSet)
		{
			if (columnSet.contains("Values"))
				chartPane.setValues(columnSet.getDoubleValues("Values"));
		}
		
		private ColumnSet parseClipboard(String buf)
		{
			List list = new ArrayList();
			StringTokenizer pairs = new StringTokenizer(buf, "\n");
			
			while (pairs.hasMoreTokens()) {
				// Each line is split on spaces, commas and tabs. The first non-numeric token ends
				// that line, so "1,2,x,4" yields only 1 and 2. Numbers from all lines are joined
				// into one column.
				StringTokenizer st = new StringTokenizer(pairs.nextToken(), " ,\t");
				
				while (st.hasMoreTokens())
				{
					String x = st.nextToken();
					
					try {
						Double xx = new Double(x);
						
						list.add(xx);
					} catch (NumberFormatException e) {break;}
				}
			}
			
			double[] values = doubleValues((Double[]) list.toArray(new Double[0]));
			ColumnSet result = new ColumnSet();
			
			result.put("Values", values);
			
			return result;
		}
		
		private double[] doubleValues(Double[] values)
		{
			double[] result = new double[values.length];
			
			for (int i = 0; i < result.length; i++)
				result[i] = values[i].doubleValue();
			
			return result;
		}
	}
}
