/*
 * Static holders for the photos being picked, which every screen reads and writes directly. The
 * lists and the counter are shared global state, so whoever changes one list must keep the other
 * in step.
 */
package com.up360.parents.android.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for a homework attachment, shared by the upload screen, its grid and the
 * preview: their paths, their decoded thumbnails and how many have been decoded.
 */
public class Bimp {
    public static int max = 0;
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    /**
     * Paths are kept in the same order as the decoded bitmaps in bmp.
     */
    public static List<String> selectedPhotoPathList = new ArrayList<String>();

    /** The screen's width against the 720-pixel design width the grid sizes are given in. */
    public static float getAdjustScale(Context context) {
        // On a 1080-pixel-wide screen this gives 1.5, and on a 720-pixel one 1.0.
        return context.getResources().getDisplayMetrics().widthPixels / 720f;
    }
}
