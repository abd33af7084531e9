package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

/** Accepts every {@link File} and hands it back unchanged as its own data. */
public class FileModelLoader implements ik<File, File> {

  /**
   * Width, height and options are ignored; the given File goes to oq as is.
   */
  @Override
  public zl<File> b(@NonNull File model, int width, int height, @NonNull EncodeOptions options) {
    return new oq(model);
  }

  /**
   * Accepts every file regardless of options.
   */
  @Override
  public boolean a(@NonNull File file, @NonNull EncodeOptions options) {
    return true;
  }

}
