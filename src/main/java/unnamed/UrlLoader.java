package unnamed;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.net.URL;

/**
 * A {@link ModelLoader} that loads a {@link URL} as an {@link InputStream}
 * by wrapping it in a {@link GlideUrl} and passing it to a delegate loader.
 */
public class UrlLoader implements ModelLoader<URL, InputStream> {
  /**
   * All loading is handed to this GlideUrl loader; this class only changes the model type.
   */
  public final ModelLoader<GlideUrl, InputStream> delegate;

  public UrlLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
    delegate = concreteLoader;
  }

  // Every URL is accepted.
  @Override
  public boolean handles(@NonNull URL url) {
    return true;
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(
      @NonNull URL url, int width, int height, @NonNull EncodeOptions options) {
    // Wrapping in GlideUrl means the cache key and the fetch come from the delegate.
    return delegate.buildLoadData(new GlideUrl(url), width, height, options);
  }

  /**
   * The default factory for {@link UrlLoader UrlLoaders}.
   */
  public static class Factory implements ModelLoaderFactory<URL, InputStream> {

    @NonNull
    @Override
    public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // The delegate comes from the factory registry for the GlideUrl to InputStream pair.
      return new UrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
    }

    /**
     * Holds nothing of its own to release.
     */
    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
