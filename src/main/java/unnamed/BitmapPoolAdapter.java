/*
 * Routes a frame decoder's bitmap and array requests to a bitmap pool and an optional array pool.
 * Bitmaps always go through the bitmap pool; without an array pool, arrays are freshly allocated
 * and returned arrays are dropped.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BitmapPoolAdapter implements FrameDecoder.BitmapArrayPool {
  public final BitmapPool bitmapPool;
  @Nullable
  public final ByteArrayPool arrayPool;

  public BitmapPoolAdapter(BitmapPool bitmapPool) {
    this(bitmapPool, null);
  }

  public BitmapPoolAdapter(BitmapPool bitmapPool, @Nullable ByteArrayPool arrayPool) {
    this.bitmapPool = bitmapPool;
    this.arrayPool = arrayPool;
  }

  @Override
  public void releaseBitmap(@NonNull Bitmap bitmap) {
    bitmapPool.put(bitmap);
  }

  @NonNull
  @Override
  public byte[] getByteArray(int size) {
    // Without an array pool each request allocates a new array of exactly the requested size.
    if (arrayPool == null) {
      return new byte[size];
    } else {
      return arrayPool.get(size, byte[].class);
    }
  }

  @NonNull
  @Override
  public Bitmap getBitmap(int width, int height, @NonNull Bitmap.Config config) {
    return bitmapPool.get(width, height, config);
  }

  @NonNull
  @Override
  public int[] getIntArray(int size) {
    if (arrayPool == null) {
      return new int[size];
    } else {
      return arrayPool.get(size, int[].class);
    }
  }

  @Override
  public void putByteArray(@NonNull byte[] array) {
    // With no array pool there is nowhere to return the array, so it is left for garbage
    // collection.
    if (arrayPool == null) {
      return;
    }
    arrayPool.put(array);
  }

  @Override
  public void putIntArray(@NonNull int[] array) {
    if (arrayPool == null) {
      return;
    }
    arrayPool.put(array);
  }
}
