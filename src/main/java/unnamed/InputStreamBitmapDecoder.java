/*
 * Decodes an InputStream into a Bitmap resource on API 28 and later. It turns the stream into an
 * ImageDecoder source and delegates the actual decode to SourceBitmapDecoder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;

@RequiresApi(api = Build.VERSION_CODES.P)
public final class InputStreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
    public final SourceBitmapDecoder decoder = new SourceBitmapDecoder();

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull DecodeOptions options)
            throws IOException {
        // Accepts every stream without reading from it, so any stream reaches decode.
        return true;
    }


    @Override
    @Nullable
    public Resource<Bitmap> decode(@NonNull InputStream source, int width, int height,
            @NonNull DecodeOptions options) throws IOException {

        // The stream is converted first because ImageDecoder.createSource has no overload that
        // takes an InputStream.
        ImageDecoder.Source imageSource = ImageDecoder.createSource(BufferUtils.fromStream(source));
        Resource<Bitmap> result = decoder.decode(imageSource, width, height, options);

        return result;
    }
}
