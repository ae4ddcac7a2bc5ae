/*
 * Plots series for two groups in their group colours and scans a rendered image to check that both
 * colours appear, both before and after the Lines button is clicked.
 */
package zalraro.physics.cowlab.dplot;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.junit.Test;

import zalraro.physics.cowlab.Components;
import zalraro.physics.cowlab.dclient.Constants;

public class ChartPaneTest {

	/**
	 * The group id is the group index as a string, and the colour is taken from Constants at that
	 * same index. The data is three points: (0,y), (1,y+1) and (2,y).
	 */
	private static DPlotModel.Series series(int group, double y) {
		DPlotModel.Series series = new DPlotModel.Series();
		series.setGroupId(String.valueOf(group));
		series.setColor(Constants.COLORS[group]);
		series.setData(new SeriesEntry[] {new SeriesEntry(0, y), new SeriesEntry(1, y + 1), new SeriesEntry(2, y)});
		return series;
	}

	/**
	 * Renders the chart at 400x300 and returns true at the first pixel that exactly equals the
	 * colour.
	 */
	private static boolean draws(JFreeChart chart, Color color) {
		BufferedImage image = chart.createBufferedImage(400, 300);
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == color.getRGB())
					return true;
		return false;
	}

	@Test
	public void eachGroupIsDrawnInItsColour() {
		ChartPane pane = ChartPane.createChartPane("", "X", "default", "Y", "default", false);
		// Groups 0 and 2 use red and the dark green (0,150,0), with y offsets 1 and 5 that keep
		// the two series apart.
		pane.updateDataset(new DPlotModel.Series[] {series(0, 1), series(2, 5)});
		JFreeChart chart = ((ChartPanel) Components.find(pane, ChartPanel.class)).getChart();
		// With antialiasing off, edges are drawn in the exact colour instead of blended, which the
		// exact pixel match needs.
		chart.setAntiAlias(false);
		assertTrue(draws(chart, Constants.COLORS[0]));
		assertTrue(draws(chart, Constants.COLORS[2]));

		Components.findButton(pane, "Lines").doClick();
		assertTrue(draws(chart, Constants.COLORS[0]));
		assertTrue(draws(chart, Constants.COLORS[2]));
	}
}
