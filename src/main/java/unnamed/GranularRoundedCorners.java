/*
 * Bitmap transformation that rounds each of the four corners with its own radius and hands the
 * drawing to a shared rounded-corners routine. equals, hashCode and the disk cache key all cover
 * the same four radii, so two instances with equal radii count as the same transformation and
 * share cached results.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class GranularRoundedCorners extends BitmapTransformation {
    public static final String ID = "com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners";
    public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    public final float topLeft;
    public final float topRight;
    public final float bottomRight;
    public final float bottomLeft;

    public GranularRoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GranularRoundedCorners) {
            GranularRoundedCorners other = (GranularRoundedCorners) o;
            return topLeft == other.topLeft &&
                    topRight == other.topRight &&
                    bottomRight == other.bottomRight &&
                    bottomLeft == other.bottomLeft;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Seeds the hash with a fixed constant and topLeft, then folds in topRight, bottomRight
        // and bottomLeft in that order.
        return HashCodeUtil.combineFloat(
                bottomLeft,
                HashCodeUtil.combineFloat(
                        bottomRight,
                        HashCodeUtil.combineFloat(
                                topRight,
                                HashCodeUtil.combineHash(
                                        -2013597734,
                                        HashCodeUtil.hashFloat(topLeft)
                                )
                        )
                )
        );
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                            int outHeight) {
        // The requested output size plays no part; only the radii and the source bitmap shape the
        // result.
        return BitmapTransforms.roundedCorners(pool, toTransform,
                topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Four floats of four bytes each fill the 16-byte buffer exactly; reordering the puts
        // would change every cache key.
        ByteBuffer data = ByteBuffer.allocate(16)
                .putFloat(topLeft)
                .putFloat(topRight)
                .putFloat(bottomRight)
                .putFloat(bottomLeft);
        messageDigest.update(data.array());
    }
}
