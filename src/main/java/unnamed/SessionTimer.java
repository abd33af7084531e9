/*
 * Creates layers of a few numbered types that share two clocks and one overlay, and keeps a time
 * budget derived from the source width and scale. createSized runs for every creation: it makes
 * the clocks lazily and recomputes the budget when width, height or scale differ from the stored
 * ones. On such a change it also rescales the overlay by the ratio of new to old size. Timing and
 * coordinate calls on type 7 layers feed the latest clock, and lastDuration is the largest of the
 * clocks' values, DEFAULT_DURATION and the budget. reset drops clocks and size but keeps the
 * overlay, scale factor and budget.
 */
package unnamed;

/**
 * 图层时间管理器
 */
public class SessionTimer
{
  public static final int FRAME_LIMIT = 25;
  /**
   * 25 * 152 = 3800, below MIN_DURATION; the budget starts here, but once sizeChanged recomputes
   * it, it is clamped to 4000..9000.
   */
  public static final long DEFAULT_DURATION = FRAME_LIMIT * 152;
  public static final long MIN_DURATION = 4000;  // 最小总时长
  public static final long MAX_DURATION = 9000;  // 最大总时长
  public static final float REF_WIDTH = 539f;
  public static final float REF_HEIGHT = 682f;
  public static final float REF_SCALE_X = 385f;
  public static final float REF_SCALE_Y = 438f;

  public Clock primaryClock;
  public Clock secondaryClock;
  public Clock latestClock;
  public ImageSource sourceImage;
  public ImageDescriptor sourceDescriptor;
  public int sourceWidth = 0;
  public int sourceHeight = 0;
  public ScaledLayer.Overlay overlayCanvas = null;
  public float scaleFactor = 1.0f;
  public long timeBudget = DEFAULT_DURATION;
  public long lastDuration = MIN_DURATION;

  public static SessionTimer create() {
    return new SessionTimer();
  }

  /**
   * Multiplies each point in place and hands the same array to the layer; skipped for non-type-7
   * layers, an empty array, or a first row that is not a pair.
   */
  public static void scalePoints(Layer layer, float[][] points,
                                 float scaleX, float scaleY) {
    if (layer.getType() != 7 || points.length == 0 || points[0].length != 2) {
      return;
    }
    for (int i = 0; i < points.length; i++) {
      points[i][0] *= scaleX;
      points[i][1] *= scaleY;
    }
    ((ScaledLayer) layer).setPoints(points);
  }

  /**
   * Creates the overlay on first use and updates it in either case, so a new overlay also receives
   * one update call.
   */
  private void ensureOverlay(int width, int height, float scaleX, float scaleY) {
    if (overlayCanvas == null) {
      overlayCanvas = new ScaledLayer.Overlay(width, height, scaleX, scaleY);
    }
    overlayCanvas.update(width, height, scaleX, scaleY);
  }

  /**
   * Synchronized on this timer, and only updates an overlay that already exists.
   */
  private synchronized void updateOverlay(int width, int height,
                                          float scaleX, float scaleY) {
    if (overlayCanvas != null) {
      overlayCanvas.update(width, height, scaleX, scaleY);
    }
  }

  private void advanceLatestClock(Layer layer) {
    // While no latest clock is stored, any layer's clock is taken, even null; after that only a
    // strictly larger value replaces it, and each replacement recomputes lastDuration.
    if (latestClock == null || (layer.clock != null && layer.clock.value > latestClock.value)) {
      latestClock = layer.clock;
      updateDuration();
    }
  }

  public Layer createDefault(int type) {
    return createWithDescriptor(type, sourceDescriptor);
  }

  public Layer createSized(int type, float width, float height,
                           float scale, float delta) {
    // Captured before sizeChanged overwrites the stored size, so the overlay scale can compare the
    // new size with the old one.
    int prevWidth = sourceWidth;
    int prevHeight = sourceHeight;
    boolean sizeChanged = sizeChanged(width, height, scale);
    float scaleX = 1.0f;
    float scaleY = 1.0f;

    // 初始化时钟
    if (primaryClock == null) {
      // A new primary clock starts at the budget and is advanced by delta once; an existing one
      // only gets its duration reset on a size change, and delta is ignored.
      primaryClock = new Clock(timeBudget);
      primaryClock.add(delta);
    } else if (sizeChanged) {
      primaryClock.setDuration(timeBudget);
    }
    if (secondaryClock == null) {
      // The secondary clock always uses DEFAULT_DURATION, independent of size.
      secondaryClock = new Clock(DEFAULT_DURATION);
    }

    // 更新缩放参数
    if (sizeChanged && width > 0) {
      updateDuration();
      // The first size leaves both scales at 1; e.g. going from 200x100 to 400x300 gives scaleX 2
      // and scaleY 3.
      if (prevWidth > 0 && prevHeight > 0) {
        scaleX = width / prevWidth;
        scaleY = height / prevHeight;
      }
      int w = (int) width;
      int h = (int) height;
      ensureOverlay(w, h, scaleX, scaleY);
      // When height is positive the overlay gets a second update with the same values.
      if (height > 0) {
        updateOverlay(w, h, scaleX, scaleY);
      }
    }

    // 创建对应类型的图层
    Layer layer = null;
    // Types other than 1, 4, 5, 6 and 7 return null.
    switch (type) {
      case 1:
        layer = new PrimaryClockLayer(primaryClock);
        break;
      case 4:
        layer = new SecondaryClockLayer(secondaryClock);
        break;
      case 5:
        layer = new SecondaryFrameLayer(secondaryClock);
        break;
      case 6:
        layer = new PrimaryFrameLayer(primaryClock);
        break;
      case 7:
        ScaledLayer scaled = new ScaledLayer();
        // Type 7 always ensures an overlay, even when nothing changed, using this call's scales (1
        // in that case).
        ensureOverlay((int) width, (int) height, scaleX, scaleY);
        scaled.setOverlay(overlayCanvas);
        layer = scaled;
        break;
      default:
        break;
    }
    return layer;
  }

  public Layer createWithSize(int type, int width, int height,
                              float scale, float delta) {
    return createSized(type, width, height, scale, delta);
  }

  public Layer createWithImage(int type, ImageSource image,
                               float scale, float delta) {
    if (image == null) return null;
    sourceImage = image;
    // Stores the image and sizes from it; a null image returns null without touching any state.
    return createWithSize(type, image.getWidth(), image.getHeight(), scale, delta);
  }

  public Layer createWithDescriptor(int type, ImageDescriptor descriptor) {
    if (descriptor == null) return null;
    // Remembers the descriptor for createDefault; passing the stored scaleFactor means only width
    // or height can count as a change, and aspectRatio is used as the delta.
    sourceDescriptor = descriptor;
    sourceImage = descriptor.getImage();
    return createWithSize(type,
        sourceImage.getWidth(),
        sourceImage.getHeight(),
        scaleFactor,
        descriptor.aspectRatio
    );
  }

  public void applyTiming(Layer layer, int offset, int startY, long duration) {
    // Only type 7 layers are timed; others are ignored.
    if (layer.getType() == 7) {
      ((ScaledLayer) layer).setTiming(offset, startY, duration);
      advanceLatestClock(layer);
    }
  }

  public void applyCoordinates(Layer layer, float startX, float startY,
                               float endX, float endY, long timestamp,
                               long duration, float scaleX, float scaleY) {
    // Scales both endpoints before passing them on, e.g. start (10, 20) with factors 2 and 0.5
    // becomes (20, 10).
    if (layer.getType() == 7) {
      ((ScaledLayer) layer).setCoordinates(
          startX * scaleX, startY * scaleY,
          endX * scaleX, endY * scaleY,
          timestamp, duration
      );
      advanceLatestClock(layer);
    }
  }

  public void setSource(ImageDescriptor descriptor) {
    sourceDescriptor = descriptor;
    sourceImage = descriptor.getImage();
    // Creates and discards a type 1 layer only to run createSized's clock and size setup.
    createWithDescriptor(1, descriptor);
  }

  public void reset() {
    primaryClock = null;
    sourceImage = null;
    sourceWidth = 0;
    sourceHeight = 0;
    secondaryClock = null;
    latestClock = null;
    lastDuration = MIN_DURATION;
  }

  public void addDelta(float delta) {
    // Does nothing until createSized has made both clocks.
    if (primaryClock != null && secondaryClock != null) {
      primaryClock.add(delta);
      updateDuration();
    }
  }

  public void updateDuration() {
    long primaryValue = primaryClock == null ? 0 : primaryClock.value;
    long secondaryValue = secondaryClock == null ? 0 : secondaryClock.value;
    long latestValue = latestClock == null ? 0 : latestClock.value;

    // E.g. clocks at 2000 and 5000, no latest clock and a budget of 4000 give 5000; when all
    // clocks are lower, the result is the budget.
    lastDuration = Math.max(primaryValue, secondaryValue);
    lastDuration = Math.max(lastDuration, latestValue);
    lastDuration = Math.max(DEFAULT_DURATION, lastDuration);
    lastDuration = Math.max(timeBudget, lastDuration);
  }

  public boolean sizeChanged(float width, float height, float scale) {
    // Sizes are compared after truncation to int, so 100.7 and 100 count as equal, while scale is
    // compared exactly.
    boolean changed = sourceWidth != (int) width ||
        sourceHeight != (int) height ||
        scaleFactor != scale;
    if (changed) {
      // Only width and scale set the budget, relative to REF_HEIGHT: width 682 at scale 1 gives
      // 3800, raised to 4000; width 1364 gives 7600; anything above about 1615 is capped at 9000.
      timeBudget = (long) ((width * scale / REF_HEIGHT) * DEFAULT_DURATION);
      timeBudget = Math.min(MAX_DURATION, timeBudget);
      timeBudget = Math.max(MIN_DURATION, timeBudget);
      sourceWidth = (int) width;
      sourceHeight = (int) height;
      scaleFactor = scale;
    }
    return changed;
  }
}
