/*
 * Compresses a bitmap into an in-memory byte array with a fixed format and quality, JPEG at 100 by
 * default.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;

public class BitmapBytesEncoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final CompressFormat format;
    public final int quality;

    public BitmapBytesEncoder() {
        this(CompressFormat.JPEG, 100);
    }

    public BitmapBytesEncoder(@NonNull CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    @Nullable
    public DataFetcher<byte[]> transcode(@NonNull DataFetcher<Bitmap> toEncode, @NonNull EncodeOptions options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The options argument is not read; the fetcher is recycled only after compress has
        // finished reading its bitmap.
        toEncode.get().compress(this.format, this.quality, os);
        toEncode.recycle();
        return new ByteArrayResource(os.toByteArray());
    }
}
