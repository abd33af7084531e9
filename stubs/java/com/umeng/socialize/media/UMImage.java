// Stand-in for the Umeng share SDK's image: holds a resource id, an image URL or file path, or a bitmap, and a thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    private final int resId;
    private final String url;
    private Bitmap bitmap;
    private UMImage thumb;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.resId = 0;
        this.url = null;
        this.bitmap = bitmap;
    }

    public UMImage(Context context, File file) {
        this.resId = 0;
        this.url = file.getAbsolutePath();
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
