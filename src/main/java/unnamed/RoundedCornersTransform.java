/*
 * Bitmap transformation that rounds image corners by one fixed radius, handing the drawing to
 * BitmapTransforms.roundedCorners. The cache key, equals and hashCode depend only on the radius,
 * so instances with equal radius count as the same transformation.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A transformation that rounds the corners of the image with a set radius.
 */
public final class RoundedCornersTransform extends BitmapTransformation {
    public static final String ID = "com.bumptech.glide.load.resource.bitmap.RoundedCorners";
    public static final byte[] ID_BYTES = ID.getBytes(Charsets.CHARSET);

    public final int roundingRadius;

    public RoundedCornersTransform(int roundingRadius) {
        // A zero or negative radius throws here.
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
        this.roundingRadius = roundingRadius;
    }

    @Override
    public Bitmap transform(
            @NonNull BitmapPool2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; only the radius shapes the result.
        return BitmapTransforms.roundedCorners(pool, toTransform, roundingRadius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius follows the id as 4 big-endian bytes, so radius 8 adds 00 00 00 08 and each
        // radius gives its own cache key.
        byte[] radiusData = ByteBuffer.allocate(4).putInt(roundingRadius).array();
        messageDigest.update(radiusData);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransform) {
            RoundedCornersTransform other = (RoundedCornersTransform) o;
            return roundingRadius == other.roundingRadius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashCodeUtil.combineHash(
                -569625254, HashCodeUtil.hashOf(roundingRadius));
    }
}
