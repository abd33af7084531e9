/*
 * Marker interface that fixes StringConverter's type to Throwable and adds no methods.
 */
package unnamed;

public interface ThrowableFormatter extends StringConverter<Throwable> {
}
