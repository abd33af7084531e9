/*
 * Supplies a fixed preload size to Glide's list preloader by measuring a view once through
 * ViewSizeTarget. The view is bound by the constructor or by bindTarget, which registers this
 * object with the target; onChanged stores the width and height and drops the target, after which
 * getPreloadSize returns copies of that pair.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.ListPreloader;

import java.util.Arrays;

public class PreloadSizeProvider<T> implements ListPreloader.PreloadSizeProvider<T>, ProgressListener {

    public int[] size;
    public ViewSizeTarget target;

    public PreloadSizeProvider() {
    }

    public PreloadSizeProvider(@NonNull View view) {
        target = new ViewSizeTarget(view);
        target.getSize(this);
    }

    @Nullable
    @Override
    public int[] getPreloadSize(@NonNull T item, int adapterPosition, int itemPosition) {
        // Until onChanged has run, no size is known and null is returned.
        if (size == null) {
            return null;
        }
        // Returning a copy keeps callers from altering the stored size.
        return Arrays.copyOf(size, size.length);
    }

    public void bindTarget(@NonNull View view) {
        // Skips binding when a size is already stored or a target is pending, so at most one
        // measurement is in progress.
        if (this.size == null && target == null) {
            target = new ViewSizeTarget(view);
            target.getSize(this);
        }
    }

    @Override
    public void onChanged(int width, int height) {
        this.size = new int[]{width, height};
        target = null;
    }

    public static final class ViewSizeTarget extends CustomViewTarget<View, Object> {

        public ViewSizeTarget(@NonNull View view) {
            super(view);
        }

        @Override
        public void onResourceCleared(@Nullable Drawable placeholder) {
        }

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable DrawableCallback<? super Object> transition) {

        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
        }
    }

}
