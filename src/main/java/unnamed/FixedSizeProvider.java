/*
 * Gives every item the same preload width and height, whatever its positions.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.ListPreloader;

public class FixedSizeProvider<T> implements ListPreloader.PreloadSizeProvider<T> {
    public final int[] size;

    public FixedSizeProvider(int width, int height) {
        size = new int[]{width, height};
    }

    @Nullable
    @Override
    public int[] getPreloadSize(@NonNull T item, int adapterPosition, int itemPosition) {
        // The same array is returned on each call, so writing into it changes the size for all
        // later calls.
        return size;
    }
}
