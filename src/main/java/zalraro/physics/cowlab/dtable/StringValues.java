package zalraro.physics.cowlab.dtable;

import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Column values kept as strings. As doubles, a cell that is null, empty or not a number is NaN.
 */
public class StringValues implements ColumnValues {
	private String[] values;

	public StringValues(String[] values) {
		this.values = values;
	}

	public String[] getStringValues() {
		return values;
	}

	/**
	 * Cells are read with the default-locale number format the worksheets write with, so "1,234.5"
	 * is 1234.5. A cell with anything after its number, such as "3 kg", is NaN.
	 */
	public double[] getDoubleValues() {
		NumberFormat format = NumberFormat.getInstance();
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = Double.NaN;
			if (values[i] == null)
				continue;
			String value = values[i].trim();
			ParsePosition position = new ParsePosition(0);
			Number number = format.parse(value, position);
			if (number != null && position.getIndex() == value.length())
				result[i] = number.doubleValue();
		}
		return result;
	}
}
