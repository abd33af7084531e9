// Stand-in for Crosswalk's XWalkGetBitmapCallback (org.xwalk.core): receives the picture of a page.
package org.xwalk.core;

import android.graphics.Bitmap;

public abstract class XWalkGetBitmapCallback {
    public abstract void onFinishGetBitmap(Bitmap bitmap, int response);
}
