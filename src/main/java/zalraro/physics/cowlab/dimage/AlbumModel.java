/*
 * Keeps slides keyed by name in a sorted map and notifies observers after every change, passing
 * itself as the argument. Because the map is a TreeMap, getNames returns the names in ascending
 * order.
 */
package zalraro.physics.cowlab.dimage;

import java.util.Map;
import java.util.Observable;
import java.util.TreeMap;

public class AlbumModel extends Observable {
	private Map map;
	
	//===========================================================================
	// CONSTRUCTORS
	//===========================================================================
	
	public AlbumModel() {
		map = new TreeMap();
	}
	
	//===========================================================================
	// EVENT HANDLING
	//===========================================================================
	
	public void clear() {
		map.clear();
		setChanged();
		notifyObservers(this);
	}
	
	//===========================================================================
	// ACCESSORS
	//===========================================================================
	
	public void put(String name, Slide slide) {
		// Putting a name that is already present replaces its slide, and observers are notified in
		// both cases.
		map.put(name, slide);
		setChanged();
		notifyObservers(this);
	}
	
	public String[] getNames() {
		// The zero-length String array sets the element type, so toArray returns a String[] and
		// the cast holds.
		return (String[]) map.keySet().toArray(new String[0]);
	}
	
	public Slide getSlide(String name) {
		return (Slide) map.get(name);
	}
}
