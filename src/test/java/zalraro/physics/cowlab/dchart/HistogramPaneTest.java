/*
 * Checks that the histogram dataset's bin counts add up to the number of values, both with the
 * default bins and after setting a bin size, and that values all equal to zero still get bins of
 * nonzero width.
 */
package zalraro.physics.cowlab.dchart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HistogramPaneTest {

	/**
	 * Adds the y values of every item in series 0, giving the total count over all bins.
	 */
	private static double countAll(HistogramPane.HistogramDataset dataset) {
		double sum = 0;
		for (int i = 0; i < dataset.getItemCount(0); i++)
			sum += dataset.getYValue(0, i);
		return sum;
	}

	@Test
	public void binCountsAddUpToTheValues() {
		double[] values = new double[11];
		for (int i = 0; i < values.length; i++)
			values[i] = i;
		// The values 0 to 10 make 11 values; the assertions below expect bin 9 to hold both 9 and
		// 10.
		HistogramPane.HistogramDataset dataset = new HistogramPane.HistogramDataset(null);
		dataset.setValues(values);
		assertEquals(11, countAll(dataset), 0);
		// the maximum falls on the top edge of the last bin and is counted there
		assertEquals(2, dataset.getYValue(0, 9), 0);

		// With bins of width 3 over 0..10 there are four bins, 0-3, 3-6, 6-9 and 9-10, and the
		// last one holds 9 and 10.
		dataset.setBinSize(3);
		assertEquals(4, dataset.getItemCount(0));
		assertEquals(11, countAll(dataset), 0);
		assertEquals(2, dataset.getYValue(0, 3), 0);
	}

	@Test
	public void valuesThatAreAllZeroGetBinsWithWidth() {
		HistogramPane.HistogramDataset dataset = new HistogramPane.HistogramDataset(null);
		dataset.setValues(new double[] {0, 0, 0});
		assertEquals(0.2, dataset.getBinSize(), 1e-9);
		assertEquals(3, countAll(dataset), 0);
	}
}
