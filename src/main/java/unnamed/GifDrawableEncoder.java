/*
 * Encodes a GifDrawable by writing its buffer straight to the target file, and reports whether the
 * write completed.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.io.IOException;

/**
 * An {@link Encoder} that writes {@link GifDrawable GifDrawables} to a file.
 */
public class GifDrawableEncoder implements Encoder<GifDrawable> {
    public static final String TAG = "GifEncoder";

    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull EncodeOptions options) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(@NonNull DataFetcher<GifDrawable> dataFetcher, @NonNull File file,
                          @NonNull EncodeOptions options) {
        GifDrawable drawable = dataFetcher.get();
        // Stays false unless writeToFile returns without an IOException. An IOException is caught
        // and becomes a false result, while any other exception reaches the caller.
        boolean success = false;
        try {
            GifPlayer.writeToFile(drawable.getBuffer(), file);
            success = true;
        } catch (IOException e) {
            Log.isLoggable(TAG, Log.WARN);
        }
        return success;
    }
}
