/*
 * Declares a pair of int accessors for a width and a height.
 */
package unnamed;

public interface Dimensions {

  int width();

  int height();
}
