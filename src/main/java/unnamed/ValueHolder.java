package unnamed;

/**
 * Holds a reference to a value of a particular type.
 * 
 * @param <P> The type of the value.
 */
public interface ValueHolder<P> {
  /**
   * Returns the held value.
   */
  P getValue();

  /**
   * Returns whether the held value is empty.
   */
  boolean isEmpty();

  /**
   * Sets whether this {@link ValueHolder} is enabled.
   */
  void setEnabled(boolean isEnabled);

  /**
   * Sets the held value.
   */
  void setValue(P value);
}
