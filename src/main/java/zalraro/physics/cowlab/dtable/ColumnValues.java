package zalraro.physics.cowlab.dtable;

import java.io.Serializable;

/**
 * This interface provides functions for getting values
 * within a column.
 */
public interface ColumnValues extends Serializable {
	/**
	 * Returns the column values as a string array.
	 * @return String[]
	 */
	public String[] getStringValues();
	/**
	 * Returns the column values as a double array.
	 * @return double[]
	 */
	public double[] getDoubleValues();
}
