/*
 * Applies a bitmap transformation to an animated GIF by running it on the first frame only. Both
 * the transformation and the transformed frame are then handed to the GifDrawable. Equality, hash
 * code and disk cache key all delegate to the wrapped transformation, so two wrappers around equal
 * transformations match.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.security.MessageDigest;

public class GifFrameTransformation  implements ResourceTransformation<GifDrawable> {
    
    public final ResourceTransformation<Bitmap> bitmapTransformation;

    public GifFrameTransformation(ResourceTransformation<Bitmap> bitmapTransformation) {
        this.bitmapTransformation = Preconditions.checkNotNull(bitmapTransformation);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GifFrameTransformation) {
            GifFrameTransformation other = (GifFrameTransformation) obj;
            return bitmapTransformation.equals(other.bitmapTransformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return bitmapTransformation.hashCode();
    }

    @NonNull
    @Override
    public Resource<GifDrawable> transform(@NonNull Context context, @NonNull Resource<GifDrawable> resource, int outWidth, int outHeight) {
        GifDrawable gifDrawable = resource.get();
        BitmapPool2 bitmapPool = GlideApp.get(context).getBitmapPool();
        Bitmap bitmap = gifDrawable.getFirstFrame();
        Resource<Bitmap> bitmapResource = new BitmapResource(bitmap, bitmapPool);
        Resource<Bitmap> transformed = bitmapTransformation.transform(context, bitmapResource, outWidth, outHeight);
        // The wrapper around the original first frame is recycled only when the transformation
        // returned a different resource. When it returned the same one, recycling is skipped so
        // the bitmap read on the next line is not released.
        if (!bitmapResource.equals(transformed)) {
            bitmapResource.recycle();
        }

        Bitmap transformedBitmap = transformed.get();
        gifDrawable.setFrameTransformation(bitmapTransformation, transformedBitmap);
        // The input resource is returned as is; the effect is applied through the drawable's frame
        // transformation, not through a new resource.
        return resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        bitmapTransformation.updateDiskCacheKey(messageDigest);
    }
}
