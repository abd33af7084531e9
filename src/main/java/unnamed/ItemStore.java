/*
 * Interface for a named collection that creates, adds and removes Item objects and holds one
 * Holder.
 */
package unnamed;

public interface ItemStore {
    Holder getHolder();

    Item createItem(String name, Object value);

    boolean removeItem(Item item);

    void addItem(Item item);

    String getName();

    void setHolder(Holder holder);
}
