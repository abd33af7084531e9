/*
 * Html calls getDrawable once per image tag and gets an empty UrlDrawable back at once. A new
 * thread per image fetches and decodes the address, then posts to the TextView's thread. There the
 * drawable is sized and the text is set again, so the layout takes the new bounds. A failed fetch
 * leaves the empty drawable in place.
 */
package com.up360.parents.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the images of an Html text shown in a TextView: each image is fetched from its address on
 * a background thread, scaled by the screen density (never wider than the given width), and the
 * TextView is laid out again once it has arrived.
 */
public class URLImageGetter implements Html.ImageGetter {
    private final Context context;
    private final TextView textView;
    private final int width;
    /**
     * Multiplies the image's pixel size; width is the largest shown width, in the same units as
     * the result.
     */
    private final float density;

    public URLImageGetter(Context context, TextView textView, int width, float density) {
        this.context = context;
        this.textView = textView;
        this.width = width;
        this.density = density;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final UrlDrawable drawable = new UrlDrawable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(source).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded == null) {
                            return;
                        }
                        // A 300x200 image at density 2 becomes 600x400; with width 500 it is cut
                        // to 500 wide and 400 × 500 / 600 = 333 high.
                        int w = (int) (loaded.getWidth() * density);
                        int h = (int) (loaded.getHeight() * density);
                        if (w > width) {
                            h = h * width / w;
                            w = width;
                        }
                        drawable.image = new BitmapDrawable(context.getResources(), loaded);
                        drawable.image.setBounds(0, 0, w, h);
                        drawable.setBounds(0, 0, w, h);
                        // Setting the same text again makes the TextView measure its spans anew,
                        // so the bounds set above take up room.
                        textView.setText(textView.getText());
                    }
                });
            }
        }).start();
        return drawable;
    }

    /** Stands in the text until its image has loaded, then draws it. */
    public static class UrlDrawable extends BitmapDrawable {
        /**
         * Null until the image arrives; until then draw paints nothing.
         */
        public Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
