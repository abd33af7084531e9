// Stands in for xUtils 2's BitmapDisplayConfig: how BitmapUtils shows an image (here: at full size or not).
package com.lidroid.xutils.bitmap;

/**
 * Only showOriginal is held here, while xUtils's class also carries loading and failure drawables,
 * a maximum size and an animation.
 */
public class BitmapDisplayConfig {
    private boolean showOriginal;

    public boolean isShowOriginal() {
        return showOriginal;
    }

    /** True decodes the image at its own size instead of scaling it down to the maximum size. */
    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
    }
}
