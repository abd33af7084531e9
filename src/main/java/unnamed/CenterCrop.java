/*
 * Glide bitmap transformation that scales an image to cover the requested size and crops the
 * overflow around the centre, leaving the pixel work to TransformationUtils.centerCrop with
 * Glide's bitmap pool.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Transform an image to an inner rectangle of a target to achieve a centered
 * crop effect.
 * 
 */
public class CenterCrop extends BitmapTransformation {
  public static final String ID = "com.bumptech.glide.load.resource.bitmap.CenterCrop";
  /**
   * Encoded once with Key.CHARSET and written into every disk cache digest, so changing ID changes
   * the cache key.
   */
  public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

  @Override
  public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
      int outHeight) {
    return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CenterCrop;
  }

  @Override
  public int hashCode() {
    // Fixed value consistent with equals treating every CenterCrop as equal, so all instances hash
    // alike.
    return -599754482;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
  }
}
