/*
 * Declares two Glide memory options for GIF decoding: the decode format, defaulting to
 * DecodeFormat.DEFAULT, and a flag that disables animation, defaulting to false.
 */
package unnamed;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;

/**
 * 包含设置GIF解码器选项的{@link Option}键.
 */
public final class GifOptions {
  public static final Option<DecodeFormat> DECODE_FORMAT =
      Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat",
          DecodeFormat.DEFAULT);
  public static final Option<Boolean> DISABLE_ANIMATION =
      Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation",
          false);
}
