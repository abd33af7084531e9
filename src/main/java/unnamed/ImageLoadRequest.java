/*
 * A mutable builder. of wraps the source, and each chained setter fills its field on the same
 * object and returns it; source is the only final field.
 */
package unnamed;

/**
 * What GlideImageLoader shows: an image URL or a drawable resource (a frame or GIF animation
 * included), and the placeholder shown until it is loaded.
 */
public class ImageLoadRequest {
    public final Object source;
    /**
     * A drawable resource id; it stays 0 when placeholder is never called.
     */
    public int placeholder;

    /**
     * Private, so a request can only start from of.
     */
    private ImageLoadRequest(Object source) {
        this.source = source;
    }

    /** source: a URL or file path (String) or a drawable resource id (Integer). */
    public static ImageLoadRequest of(Object source) {
        return new ImageLoadRequest(source);
    }

    public ImageLoadRequest placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    /** Size to load the image at, in pixels; 0 keeps the view's size. */
    public int width;
    public int height;
    /** False loads the image afresh, past the memory and disk caches. */
    public boolean cache = true;

    public ImageLoadRequest width(int width) {
        this.width = width;
        return this;
    }

    public ImageLoadRequest height(int height) {
        this.height = height;
        return this;
    }

    public ImageLoadRequest cache(boolean cache) {
        this.cache = cache;
        return this;
    }

    /**
     * Returns the same instance, not a copy, so a setter called later still changes a request that
     * was already handed out.
     */
    public ImageLoadRequest build() {
        return this;
    }
}
