package unnamed;

/**
 * What GlideImageLoader shows: an image URL or a drawable resource (a frame or GIF animation
 * included), and the placeholder shown until it is loaded.
 */
public class AnimationBuilder {
    public final Object source;
    public int placeholder;

    private AnimationBuilder(Object source) {
        this.source = source;
    }

    /** source: a URL or file path (String) or a drawable resource id (Integer). */
    public static AnimationBuilder of(Object source) {
        return new AnimationBuilder(source);
    }

    public AnimationBuilder placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    /** Size to load the image at, in pixels; 0 keeps the view's size. */
    public int width;
    public int height;
    /** False loads the image afresh, past the memory and disk caches. */
    public boolean cache = true;

    public AnimationBuilder width(int width) {
        this.width = width;
        return this;
    }

    public AnimationBuilder height(int height) {
        this.height = height;
        return this;
    }

    public AnimationBuilder cache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public AnimationBuilder build() {
        return this;
    }
}
