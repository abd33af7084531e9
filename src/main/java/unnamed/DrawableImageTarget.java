/*
 * Shows a loaded resource in an ImageView by converting it to a Drawable with the subclass's
 * toDrawable and setting it on the view. When the view's layout params give a fixed positive width
 * and height, the drawable is first wrapped in a SizedDrawable of those sizes.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public abstract class DrawableImageTarget<T> extends ViewTarget2<T> {
  public DrawableImageTarget(ImageView view) {
    super(view);
  }

  @Deprecated
  public DrawableImageTarget(ImageView view, boolean waitForLayout) {
    super(view, waitForLayout);
  }

  /**
   * Called to convert the resource to a drawable.
   *
   * @param resource The resource to convert.
   */
  public abstract Drawable toDrawable(T resource);

  @Override
  public void setResource(@Nullable T resource) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    Drawable sizedDrawable = toDrawable(resource);

    // MATCH_PARENT and WRAP_CONTENT are negative constants, so only explicit sizes pass. For
    // example, 200 by 100 gets wrapped, while width 200 with height WRAP_CONTENT leaves the
    // drawable as it is.
    if (layoutParams != null
        && layoutParams.width > 0
        && layoutParams.height > 0) {
      sizedDrawable =
          new SizedDrawable(
              sizedDrawable,
              layoutParams.width,
              layoutParams.height);
    }
    ((ImageView) view).setImageDrawable(sizedDrawable);
  }
}
