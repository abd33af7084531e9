/*
 * Converts a value of type T into its string form.
 */
package unnamed;

public interface StringConverter<T> {

    String convert(T object);
}
