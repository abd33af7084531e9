/*
 * Callback that gets a result of type R and a TargetView, and returns a boolean. TargetView wraps
 * a View whose Drawable can be read or replaced.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

public interface DrawableCallback<R> {
	boolean handle(R result, TargetView target);

	public static interface TargetView {

		public View getView();

		public void setDrawable(Drawable drawable);

		@Nullable
		public Drawable getDrawable();
	}
}
