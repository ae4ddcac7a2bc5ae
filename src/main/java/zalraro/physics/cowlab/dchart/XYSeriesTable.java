/*
 * Holds paired x and y columns and builds from them a cached array of items sorted by x, with NaN
 * rows and duplicate x values removed. Each Item stores a row index and reads its values from the
 * table's columns rather than copying them.
 */
package zalraro.physics.cowlab.dchart;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

public class XYSeriesTable {
    
    private double[] xColumn;
    private double[] yColumn;
    private Item[] items;

    public XYSeriesTable(double[] xColumn, double[] yColumn) {
        this.xColumn = xColumn;
        this.yColumn = yColumn;
    }
    
    public void buildItems() {
        // The comparator looks only at x, so the TreeSet treats rows with equal x as duplicates
        // and keeps the first one added. Example: x {2, 1, 2} with y {5, 6, 7} yields items for
        // rows 1 and then 0; row 2 is dropped.
        Set<Item> set = new TreeSet<Item>(new Comparator<Object>() {
            public int compare(final Object item1, final Object item2) {
                return Double.compare(((Item) item1).getX(), ((Item) item2).getX());
            }
        });
        // Rows beyond the length of the shorter column are ignored.
        for (int i = 0; i < xColumn.length && i < yColumn.length; ++i) {
            // Double.compare treats NaN as equal to NaN, so this skips any row whose x or y is
            // NaN.
            if (Double.compare(xColumn[i], Double.NaN) != 0 && Double.compare(yColumn[i], Double.NaN) != 0) {
                set.add(new Item(this, i));
            }
        }
        items = set.toArray(new Item[0]);
    }
    
    public Item[] getItems() {
        // Items are built once, on first use; later changes to the column contents are not
        // re-sorted or re-filtered unless buildItems is called again.
        if (items == null) {
            buildItems();
        }
        return items;
    }
    
    public static class Item {
        
        private int index;
        private XYSeriesTable table;
        
        public Item(XYSeriesTable table, int index) {
            this.index = index;
            this.table = table;
        }
        
        public double getX() { return table.xColumn[index]; }
        
        public double getY() { return table.yColumn[index]; }
            
    }
}
