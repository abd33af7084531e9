/*
 * Glide encoder that copies an InputStream into a file through a 64 KiB buffer borrowed from an
 * ArrayPool, reporting whether the copy finished without an IOException.
 */
package unnamed;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamEncoder implements Encoder<InputStream> {
  public static final String TAG = "StreamEncoder";
  public final ArrayPool byteArrayPool;

  public StreamEncoder(ArrayPool byteArrayPool) {
    this.byteArrayPool = byteArrayPool;
  }

  @Override
  public boolean encode(@NonNull InputStream data, @NonNull File file, @NonNull Options options) {
    OutputStream fos = null;
    boolean success = false;
    // Borrowed from the pool and handed back in the finally block, so success and failure both
    // return it.
    byte[] buffer = byteArrayPool.get(65536, byte[].class);

    try {
      fos = new FileOutputStream(file);
      int read;
      while ((read = data.read(buffer)) != -1) {
        fos.write(buffer, 0, read);
      }
      // Closed inside the try so a close failure counts as failure; the second close in finally
      // then covers the paths that threw before this line.
      fos.close();
      success = true;
    } catch (IOException e) {
      Log.isLoggable(TAG, Log.DEBUG);
      success = false;
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          // Ignored.
        }
      }
      byteArrayPool.put(buffer);
    }
    return success;
  }
}
