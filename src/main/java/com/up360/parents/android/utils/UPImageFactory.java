/*
 * Decodes only the photo's bounds first, to pick a power-of-two sample size, then decodes the
 * photo at that size. It writes the result as a quality-80 JPEG into the cache folder and keeps
 * the new file's path for getUpLoadImagePath. That path stays null until getImage has succeeded
 * once.
 */
package com.up360.parents.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.up360.parents.android.config.SystemConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo for upload: getImage writes a smaller JPEG copy, whose path
 * getUpLoadImagePath then gives.
 */
public class UPImageFactory {
    /** Longest side of the copy, in pixels. */
    private static final int MAX_SIDE = 1280;
    private String upLoadImagePath;

    public void getImage(String srcPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // A 4000x3000 photo gives 4000 > 1280 and 2000 > 1280, then 1000, so sample is 4 and the
        // copy decodes at 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // A file that does not decode throws here, before any file is written.
        if (bitmap == null) {
            throw new IOException("not an image: " + srcPath);
        }
        File dir = FileUtil.createDir(SystemConstants.CACHE_DIR);
        File out = new File(dir, System.currentTimeMillis() + "_upload.jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        upLoadImagePath = out.getPath();
    }

    public String getUpLoadImagePath() {
        return upLoadImagePath;
    }
}
