package zalraro.physics.cowlab.dtable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * This data structure represents a set of columns.  Each
 * column is uniquely identified by a name.
 */
public class ColumnSet implements Serializable {
	/**
	 * map holds the values; set keeps the names in insertion order for getAllNames. Re-adding a
	 * name replaces its values but keeps its original position.
	 */
	private Map map = new HashMap();
	private Set set = new LinkedHashSet();
	/**
	 * Adds a column to this column set.
	 * @param name String
	 * @param values String[]
	 */
  public void put(String name, String[] values) {
  	ColumnValues columnValues = new StringValues(values);
  	put(name, columnValues);
  }
	/**
	 * Adds a column to this column set.
	 * @param name String
	 * @param values double[]
	 */
  public void put(String name, double[] values) {
  	ColumnValues columnValues = new DoubleValues(values);
  	put(name, columnValues);
  }
  /**
   * Null names are rejected here, so neither collection ever holds a null key.
   */
  private void put(String name, Object value) {
    if (name == null)
      throw new IllegalArgumentException("name has a null value");
    set.add(name);
    map.put(name, value);
  }
  /**
   * Returns whether this column set has a column with
   * the specified name.
   * @param name String
   * @return boolean
   */
  public boolean contains(String name) {
  	// Unlike the getters, a null name here yields false instead of an exception.
  	if (name == null)
  		return false;
  	return map.containsKey(name);
  }
  /**
   * Returns all names of columns in this set.
   * @return String[] containing column names
   */
	public String[] getAllNames() {
		return (String[]) set.toArray(new String [0]);
	}
	/**
	 * Returns the values associated with the specified column
	 * name.  If there is no entry for the specified column name,
	 * an empty array is returned.
	 * @param name String
	 * @return String[]
	 */
	public String[] getStringValues(String name) {
    // Null names throw; unknown names yield an empty array, never null.
    if (name == null)
			throw new IllegalArgumentException("name has a null value");
		if (map.containsKey(name)) {
			ColumnValues values = (ColumnValues) map.get(name);
			if (values != null)
				return values.getStringValues();
		}
		return new String[0];
	}
	/**
	 * Returns the values associated with the specified column
	 * name.  If there is no entry for the specified column name,
	 * an empty array is returned.
	 * @param name String
	 * @return double[]
	 */
	public double[] getDoubleValues(String name) {
    if (name == null)
			throw new IllegalArgumentException("name has a null value");
		if (map.containsKey(name)) {
			ColumnValues values = (ColumnValues) map.get(name);
			if (values != null)
				return values.getDoubleValues();
		}
		return new double[0];
	}
}
