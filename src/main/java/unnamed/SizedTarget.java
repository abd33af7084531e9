/*
 * A deprecated target whose size is fixed when it is built. getSize passes the stored width and
 * height to the callback's onChanged once HashCodeUtil.w accepts them, and otherwise throws
 * IllegalArgumentException. The no-argument constructor stores Integer.MIN_VALUE for both, and
 * removeCallback does nothing because no callback is kept.
 */
package unnamed;

import androidx.annotation.NonNull;

@Deprecated
public abstract class SizedTarget<Z> extends BaseTarget<Z> {
  public final int overrideWidth;
  public final int overrideHeight;

  public SizedTarget() {
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  public SizedTarget(int width, int height) {
    this.overrideWidth = width;
    this.overrideHeight = height;
  }

  @Override
  public final void getSize(@NonNull ProgressListener cb) {
    if (!HashCodeUtil.w(overrideWidth, overrideHeight)) {
      throw new IllegalArgumentException("Width and height must both be > 0 or "
          + "Target#SIZE_ORIGINAL, but given width: " + overrideWidth + " and height: "
          + overrideHeight + ", either provide dimensions in the constructor or call override()");
    }
    cb.onChanged(overrideWidth, overrideHeight);
  }

  @Override
  public void removeCallback(@NonNull ProgressListener cb) {
    // Do nothing.
  }
}
