package unnamed;

/** Convenience enum for distinguishing between the different anchor points in a layout. */
public enum AnchorPoint {
  /**
   * Code using ordinal() or values() depends on this order, so append new entries at the end.
   */
  LEFT,
  TOP,
  RIGHT,
  BOTTOM,
  CONTENT_LEFT,
  CONTENT_TOP,
  CONTENT_RIGHT,
  CONTENT_BOTTOM,
  CENTER_X,
  CENTER_Y,
  LEFT_EDGE_CENTER_X,
  TOP_EDGE_CENTER_Y,
  RIGHT_EDGE_CENTER_X,
  BOTTOM_EDGE_CENTER_Y
}
