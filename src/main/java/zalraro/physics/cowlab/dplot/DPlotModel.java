/*
 * Keeps one Series per group id and notifies observers each time one is stored. put replaces any
 * earlier series with the same group id, then passes the model itself to observers. getAllSeries
 * returns series in ascending group-id order, so ids "b" then "a" come back as a, b.
 */
package zalraro.physics.cowlab.dplot;

import java.awt.Color;
import java.util.Map;
import java.util.Observable;
import java.util.TreeMap;

public class DPlotModel extends Observable
{
	
	private Map map;
	
	public DPlotModel(){
		map = new TreeMap();
	}
	
	public void put(Series series){
		String id = series.getGroupId();
		map.put(id, series);
		commit();
	}
	public Series[] getAllSeries(){
		return (Series[]) map.values().toArray(new Series[0]);
	}
	private void commit(){
		// notifyObservers does nothing unless setChanged is called first.
		setChanged();
		notifyObservers(this);
	}
	
	public static class Series {
		private Color color;
		private String label;
		private SeriesEntry[] data;
		private String groupId;
		public Series(){
			color = Color.BLACK;
			label = "";
			data = new SeriesEntry[0];
			groupId = "";
		}
		public Color getColor(){
			return color;
		}
		public SeriesEntry[] getData(){
			return data;
		}
		public String getGroupId(){
			return groupId;
		}
		public String getLabel(){
			return label;
		}
		public void setColor(Color color){
			this.color = color;
		}
		public void setData(SeriesEntry[] entries){
			data = entries;
		}
		public void setGroupId(String string){
			groupId = string;
		}
		public void setLabel(String string){
			label = string;
		}
	}

}
