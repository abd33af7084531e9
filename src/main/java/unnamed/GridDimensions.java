/*
 * A read-only pair of int sizes, width and height.
 */
package unnamed;

/**
 * A width and a height, as GridSpec gives them.
 */
public interface GridDimensions {
    int width();

    int height();
}
