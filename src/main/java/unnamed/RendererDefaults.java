package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;

/**
 * Defines default method implementations of {@link Renderer}.
 */
public final class RendererDefaults {

  // Renderer implementation.

  /**
   * @see Renderer#setOperatingRate(float).
   */
  public static void $default$setOperatingRate(Renderer renderer, float operatingRate)
      throws ExoPlaybackException {
    // Do nothing.
  }
}
