// Stands in for xUtils 2's BitmapLoadCallBack: hears how BitmapUtils.display loads one image.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/** All calls come on the main thread. */
public abstract class BitmapLoadCallBack<T extends View> {

    /** Before anything is loaded, the container already showing the loading image. */
    public void onPreLoad(T container, String uri, BitmapDisplayConfig config) {
    }

    /** When the load starts off the main thread. */
    public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
    }

    /** Bytes read so far of a download, total -1 when unknown. */
    public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
    }

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

    public abstract void onLoadFailed(T container, String uri, Drawable drawable);

    /** Shows the bitmap: an ImageView's image, any other view's background. */
    public void setBitmap(T container, Bitmap bitmap) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new android.graphics.drawable.BitmapDrawable(container.getResources(), bitmap));
        }
    }
}
