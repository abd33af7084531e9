package unnamed;

import java.awt.Component;

/**
 * Holds a reference to a {@link Component} displaying a particular
 * value.
 * 
 * @param <P> The type of the value displayed by the component.
 */
public interface ComponentHolder<P> {
  /**
   * Returns the held component.
   */
  Component getComponent();

  /**
   * Sets the value to be displayed by the held component.
   */
  void setItem(P p);
}
