/*
 * Read-only grid contents: row and column counts, and items fetched by one flat index.
 */
package unnamed;

public interface GridDataSource {
    
    int getRowCount();
    
    int getColumnCount();
    
    String getItem(int index);
}
