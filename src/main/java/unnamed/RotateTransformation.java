/*
 * Rotates a bitmap by a fixed number of degrees, ignoring the pool and target size. equals,
 * hashCode and the disk cache key all depend only on degrees, so two instances with equal angles
 * share cached results.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {
    public static final String ID = "com.bumptech.glide.load.resource.bitmap.Rotate";
    public static final byte[] ID_BYTES = ID.getBytes(CacheKey.CHARSET);
    public final int degrees;

    public RotateTransformation(int degrees) {
        this.degrees = degrees;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return BitmapTransforms.rotateBitmap(toTransform, this.degrees);
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof RotateTransformation) && this.degrees == ((RotateTransformation) o).degrees;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(-950519196, Util.hashCode(this.degrees));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The angle is written as four big-endian bytes after the ID, for example 90 becomes 00 00
        // 00 5A.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.degrees).array());
    }
}
