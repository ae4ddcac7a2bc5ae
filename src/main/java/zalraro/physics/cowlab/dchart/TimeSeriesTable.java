/*
 * Pairs a column of date strings with a column of numbers and turns them into date-sorted points
 * for charting. getItems builds the points once, on first call: buildItems picks a single pattern
 * from the first row that some entry of formatters parses completely, parses every row with that
 * pattern, and collects the rows in a TreeSet ordered by date. Each Item holds only the table and
 * a row index, so it reads its date and value back from the table's arrays.
 */
package zalraro.physics.cowlab.dchart;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

public class TimeSeriesTable {
	
	/**
	 * The constructor stores the caller's arrays themselves, so later changes to them show through
	 * items.
	 */
	private String[] stringColumn;
	private double[] valueColumn;
	/**
	 * Parsed dates indexed by row. Only buildItems fills this array, and a row whose date is left
	 * null never gets an Item.
	 */
	private Date[] dateColumn;
	/**
	 * Cached result of buildItems. It stays null until getItems is first called.
	 */
	private Item[] items;
	
	public TimeSeriesTable(String[] dates, double[] values) {
		this.stringColumn = dates;
		this.valueColumn = values;
	}
	
	public Item[] getItems() {
		// The items are built once, and every later call returns the same array.
		if (items == null) {
			buildItems();
		}
		return items;
	}
	
	/**
	 * getFormat takes the first pattern that parses a whole sample, so order decides which pattern
	 * wins when a string fits several. A two-digit year pattern comes first: it reads "95" as 1995
	 * and a four-digit year as written.
	 */
	public static final SimpleDateFormat[] formatters = {
		new SimpleDateFormat("MM/dd/yy"),            // 01/05/95       0
		new SimpleDateFormat("MM/dd/yyyy"),          // 01/05/1995     1
		new SimpleDateFormat("MM/dd"),               // 01/05          2
		new SimpleDateFormat("dd"),                  // 05             3
		new SimpleDateFormat("dd-MMM"),              // 05-Jan         
		new SimpleDateFormat("dd-MM-yy"),            // 05-01-95
		new SimpleDateFormat("dd-MM-yyyy"),	         // 05-01-1995
		new SimpleDateFormat("MMM-yy"),              // Jan-95
		new SimpleDateFormat("MMM-yyyy"),            // Jan-1995
		new SimpleDateFormat("MMMMM-yy"), 	       // January-95
		new SimpleDateFormat("MMMMM-yyyy"), 	       // January-1995	        
		new SimpleDateFormat("MMMMM dd, yy"), 
		new SimpleDateFormat("MMMMM dd, yyyy"), 
		new SimpleDateFormat("M"),                  // 5             13
		new SimpleDateFormat("M-yy"),               // 5-95          14
		new SimpleDateFormat("M-yyyy"),             // 5-1995        15
		new SimpleDateFormat("dd-MMM-yy"),           // 05-Jan-95	
		new SimpleDateFormat("dd-MMM-yyyy")          // 05-Jan-1995
	};
	
	/**
	 * Returns null when no pattern parses the whole sample.
	 */
	private DateFormat getFormat(String sample) {
		DateFormat format = null;
		for (int i=0; i < formatters.length; i++) {
			format = formatters[i];
			ParsePosition position = new ParsePosition(0);
			// A pattern counts only if it consumes the whole sample. Example: for "05-Jan", the
			// three slash patterns fail at "-" and "dd" stops at index 2 of 6, so "dd-MMM" is
			// chosen.
			if (format.parse(sample, position) != null && position.getIndex() == sample.length()) {
				return format;
			}
			// Resetting here makes the return after the loop yield null when no pattern fits.
			format = null;
		}
		return format;
	}
	
	private void buildItems() {
		Set set = new TreeSet(new Comparator() {
			@Override
			public int compare(Object item1, Object item2) {
				return ((Item) item1).getDate().compareTo(((Item) item2).getDate());
			}
		});
		// Only rows present in both columns are used: 10 date strings and 8 values give 8 rows.
		int size = stringColumn.length;
		if (size > valueColumn.length) {
			size = valueColumn.length;
		}
		dateColumn = new Date[size];
		DateFormat format = null;
		if (size > 0) {
			// Rows that no pattern parses, such as a header, are passed over when choosing the
			// pattern, but the chosen pattern is then applied to every row, including those.
			for (int i=0; i < size; i++) {
				format = getFormat(stringColumn[i]);
				if (format != null) {
					break;
				}
			}
		}
		// When there are no rows or no usable pattern, items is empty and dateColumn stays all
		// null.
		if (format == null) {
			items = new Item[0];
			return;
		}
		System.out.println("here");
		for (int i=0; i < size; i++) {
			// Double.compare treats NaN as equal to NaN, so this is true exactly for a NaN value.
			// The first NaN ends the series: values {3.0, NaN, 4.0} give at most one item.
			if (Double.compare(valueColumn[i], Double.NaN) == 0) {
				break;
			}
			try {
				// Unlike the check in getFormat, this parse can accept a string whose leading part
				// fits the pattern and ignore the rest.
				dateColumn[i] = format.parse(stringColumn[i]);
			} catch (ParseException e) {
				// A row that doesn't fit the chosen pattern is skipped and keeps a null date.
				dateColumn[i] = null;
				continue;
			}
			// The set compares dates only, so a later row with an equal date is not added and the
			// earlier row wins.
			set.add(new Item(this,i));
		}
		// The array holds the items in ascending date order.
		items = (Item[]) set.toArray(new Item[0]);
	}
	
	public static class Item {
		
		private int n;
		private TimeSeriesTable table;
		
		/**
		 * n must be a row below the used size. getDate and getValue read the table's arrays on
		 * each call.
		 */
		public Item(TimeSeriesTable table, int n) {
			this.table = table;
			this.n = n;
		}
		
		public Date getDate() {
			return table.dateColumn[n];
		}
		
		public double getValue() {
			return table.valueColumn[n];
		}
		
	}
	
}
