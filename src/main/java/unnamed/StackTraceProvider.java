/*
 * A StringConverter specialized to StackTraceElement arrays, adding no methods.
 */
package unnamed;

public interface StackTraceProvider extends StringConverter<StackTraceElement[]> {
}
