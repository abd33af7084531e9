/*
 * Mutable grid sizing exposed through GridDimensions, defaulting to four columns of width 640. The
 * two-argument constructor takes the column count first, then the width.
 */
package unnamed;

public class GridSpec  implements GridDimensions{
    
    @Override
    public int width() {
        return columnWidth;
    }

    @Override
    public int height() {
        return columnCount;
    }
    
    public int columnWidth = 640;
    public int columnCount = 4;

    public GridSpec() {
    }
    
    public void setColumnWidth(int width) {
        columnWidth = width;
    }
    
    public void setColumnCount(int count) {
        columnCount = count;
    }

    public GridSpec(int columnCount, int columnWidth) {
        this.columnCount = columnCount;
        this.columnWidth = columnWidth;
    }
}
