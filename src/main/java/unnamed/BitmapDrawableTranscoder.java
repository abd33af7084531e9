package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An {@link ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into {@link
 * android.graphics.drawable.BitmapDrawable}s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  public final Resources resources;

  public BitmapDrawableTranscoder(@NonNull Context context) {
    this(context.getResources());
  }

  /**
   * @deprecated Use the constructor that accepts only a Resources parameter. This constructor
   *     ignores the provided pool.
   */
  @Deprecated
  @SuppressWarnings("unused")
  public BitmapDrawableTranscoder(@NonNull Resources resources, BitmapPool2 bitmapPool) {
    // The pool argument is dropped, and only the resources are kept.
    this(resources);
  }

  public BitmapDrawableTranscoder(@NonNull Resources resources) {
    // Preconditions.checkNotNull rejects a null Resources here, at construction, instead of later
    // in transcode.
    this.resources = Preconditions.checkNotNull(resources);
  }

  @Nullable
  @Override
  public DataFetcher<BitmapDrawable> transcode(
      @NonNull DataFetcher<Bitmap> toTranscode, @NonNull EncodeOptions options) {
    // Delegates to LazyBitmapDrawableResource with these resources and the given input. The
    // options argument is not consulted.
    return LazyBitmapDrawableResource.obtain(resources, toTranscode);
  }
}
