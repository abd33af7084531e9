package unnamed;

import com.bumptech.glide.load.Key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A singleton placeholder for use as a key when no signature is required for the cache key.
 */
public final class EmptySignature implements Key {
  /**
   * Callers share this one instance.
   */
  public static final EmptySignature EMPTY_SIGNATURE =
      new EmptySignature();

  @NonNull
  public static EmptySignature getInstance() {
    return EMPTY_SIGNATURE;
  }

  /**
   * Adds no bytes to the digest, so it leaves the disk cache key unchanged.
   */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
