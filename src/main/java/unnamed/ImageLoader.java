/*
 * Subclass of xUtils BitmapUtils that only adds other names for its calls. Every display variant
 * forwards to display. Every loading or failed-image setter forwards to configDefaultLoadingImage
 * or configDefaultLoadFailedImage, which set the default for every later display through this
 * instance. setDefaultImage sets both defaults. setDefaultConfig installs a new display config
 * that changes only showOriginal. displayBackground is the one method with its own logic: a
 * callback that paints the bitmap as the view's background.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * xUtils's BitmapUtils under the names the screens use for it: the loading image is also called
 * placeholder, the failed image error or fail image, and displayImage is display.
 */
public class ImageLoader extends BitmapUtils {

    public ImageLoader(Context context) {
        super(context);
    }

    /**
     * Forwards unchanged to display; load below is the same call under another name.
     */
    public <T extends View> void displayImage(T container, String uri) {
        display(container, uri);
    }

    public <T extends View> void load(T container, String uri) {
        display(container, uri);
    }

    /**
     * The given callback receives the load's completion and failure, as displayBackground's own
     * callback does.
     */
    public <T extends View> void displayWithCallback(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, callBack);
    }

    /** Shows the image as the view's background, an ImageView's too. */
    public void displayBackground(View container, String uri) {
        display(container, uri, new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                // Passing the view's resources lets the drawable take the screen's density instead
                // of the bitmap's default.
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            }

            @Override
            public void onLoadFailed(View view, String url, Drawable drawable) {
                // When a failure arrives without a drawable, the view keeps its current
                // background.
                if (drawable != null) {
                    view.setBackground(drawable);
                }
            }
        });
    }

    /**
     * The five setters from here to configLoadingImage all set the default loading image for every
     * later display of this loader.
     */
    public void setLoadingImage(int resId) {
        configDefaultLoadingImage(resId);
    }

    public void setLoadingResource(int resId) {
        configDefaultLoadingImage(resId);
    }

    public void setPlaceholder(int resId) {
        configDefaultLoadingImage(resId);
    }

    public void setPlaceholderImage(int resId) {
        configDefaultLoadingImage(resId);
    }

    public void configLoadingImage(int resId) {
        configDefaultLoadingImage(resId);
    }

    /**
     * The seven setters from here to configLoadFailedImage all set the default failed image for
     * every later display.
     */
    public void setFailedImage(int resId) {
        configDefaultLoadFailedImage(resId);
    }

    public void setFailImage(int resId) {
        configDefaultLoadFailedImage(resId);
    }

    public void setLoadFailedImage(int resId) {
        configDefaultLoadFailedImage(resId);
    }

    public void setFailedResource(int resId) {
        configDefaultLoadFailedImage(resId);
    }

    public void setErrorImage(int resId) {
        configDefaultLoadFailedImage(resId);
    }

    public void setErrorResource(int resId) {
        configDefaultLoadFailedImage(resId);
    }

    public void configLoadFailedImage(int resId) {
        configDefaultLoadFailedImage(resId);
    }

    /** The image shown both while loading and when loading fails. */
    public void setDefaultImage(int resId) {
        // Both defaults point at the same resource, so a failed load shows the same image that was
        // shown while loading.
        configDefaultLoadingImage(resId);
        configDefaultLoadFailedImage(resId);
    }

    public void setDisplayConfig(BitmapDisplayConfig config) {
        configDefaultDisplayConfig(config);
    }

    /** True shows images at their own size, not scaled down to the screen. */
    public void setDefaultConfig(boolean showOriginal) {
        // A fresh config replaces the whole default one, so settings given earlier through
        // setDisplayConfig are dropped.
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setShowOriginal(showOriginal);
        configDefaultDisplayConfig(config);
    }

    public void configDefault(boolean showOriginal) {
        setDefaultConfig(showOriginal);
    }

    /** Shows the image at uri in the view (the notice lists' short name for display). */
    public <T extends View> void K(T container, String uri) {
        display(container, uri);
    }

    /** The image shown when loading fails. */
    public void w(int resId) {
        configDefaultLoadFailedImage(resId);
    }

    /** The image shown while loading. */
    public void z(int resId) {
        configDefaultLoadingImage(resId);
    }

    /** The drawable shown while loading. */
    public void B(android.graphics.drawable.Drawable drawable) {
        configDefaultLoadingImage(drawable);
    }

    public void setDefaultLoadingImage(int resId) {
        configDefaultLoadingImage(resId);
    }

    public void setDefaultFailedImage(int resId) {
        configDefaultLoadFailedImage(resId);
    }
}
