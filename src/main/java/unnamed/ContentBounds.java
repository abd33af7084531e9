/*
 * SelectionListener that also reports its content edges as left, right, top and bottom.
 */
package unnamed;

public interface ContentBounds extends SelectionListener {

	public int getContentLeft();

	public int getContentRight();

	public int getContentTop();

	public int getContentBottom();

}
