package zalraro.physics.cowlab.dtable;

/**
 * Column values kept as doubles. As strings, NaN is an empty cell.
 */
public class DoubleValues implements ColumnValues {
	private double[] values;

	public DoubleValues(double[] values) {
		this.values = values;
	}

	public String[] getStringValues() {
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = Double.isNaN(values[i]) ? "" : String.valueOf(values[i]);
		return result;
	}

	public double[] getDoubleValues() {
		return values;
	}
}
