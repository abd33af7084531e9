/*
 * Declares a single untyped value slot with a setter and getter.
 */
package unnamed;

public interface ValueHolder3 {
  void setValue(Object value);

  Object getValue();
}
