/*
 * Checks that dates written day-month with dashes and month/day with slashes, with two-digit or
 * four-digit years, all read as 5 January 1995.
 */
package zalraro.physics.cowlab.dchart;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class TimeSeriesTableTest {

	/**
	 * Builds a two-row table and formats its first item's date as yyyy-MM-dd, so only the calendar
	 * date is compared.
	 */
	private static String firstDate(String[] dates) {
		TimeSeriesTable table = new TimeSeriesTable(dates, new double[] {1, 2});
		return new SimpleDateFormat("yyyy-MM-dd").format(table.getItems()[0].getDate());
	}

	@Test
	public void datesAreReadWholeWithTheirYear() {
		assertEquals("1995-01-05", firstDate(new String[] {"05-01-95", "06-01-95"}));
		assertEquals("1995-01-05", firstDate(new String[] {"01/05/95", "01/06/95"}));
		assertEquals("1995-01-05", firstDate(new String[] {"01/05/1995", "01/06/1995"}));
	}
}
