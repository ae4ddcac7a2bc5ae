/*
 * Holds the column sets received from each sender, keyed by an Id made of a name and a group, and
 * notifies observers after every clear or put so the view can redraw. The TreeMap keeps ids
 * ordered by name, then by group, so getIds returns them in that order.
 */
package zalraro.physics.cowlab.dtable;

import java.util.Observable;
import java.util.TreeMap;

public class DTableModel extends Observable {

	private TreeMap map = new TreeMap();

	public void clear() {
		map.clear();
		// setChanged is required here; without it, notifyObservers does nothing.
		setChanged();
		notifyObservers();
	}

	public void put(Id id, ColumnSet set) {
		// A second put for an equal Id replaces the earlier column set rather than adding another.
		map.put(id, set);
		setChanged();
		notifyObservers();
	}

	public Id[] getIds() {
		return (Id[]) map.keySet().toArray(new Id[0]);
	}

	public ColumnSet getColumnSet(Id id) {
		if (map.containsKey(id))
			return (ColumnSet) map.get(id);
		// An unknown id gets a new empty set, which is not stored in the map.
		return new ColumnSet();
	}

	public static class Id implements Comparable {
		private String name;
		private String group;
		private String key;

	  /**
	   * Null parts become empty strings. Equality and order compare the name, then the group;
	   * hashing uses the key of name followed by group: "smith" and "g2" give "smithg2".
	   */
	  public Id(String name, String group) {
	  	if (name == null)
	  		name = "";
	  	this.name = name;
	  	if (group == null)
	  		group = "";
	  	this.group = group;
	  	this.key = name + group;
	  }
	  public String getGroup() {
	  	return group;
	  }
	  public String getName() {
	  	return name;
	  }
	  public boolean equals(Object obj) {
	  	if (obj instanceof Id) {
	  		Id id = (Id) obj;
	  		return name.equals(id.getName()) && group.equals(id.getGroup());
	  	}
	  	return super.equals(obj);
	  }
	  public int hashCode() {
	  	return key.hashCode();
	  }
	  public String toString() {
	  	return key.toString();
	  }
	  public int compareTo(Object obj) {
	  	if (obj instanceof Id) {
	  		Id id = (Id) obj;
	  		int result = name.compareTo(id.getName());
	  		return result != 0 ? result : group.compareTo(id.getGroup());
	  	}
	  	return ((Comparable) key).compareTo(obj);
	  }
	}

}
