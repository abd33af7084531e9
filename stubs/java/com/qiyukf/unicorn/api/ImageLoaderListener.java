// Stand-in for the Qiyu customer-service SDK (com.qiyukf): no service here; an image the app loaded for the SDK.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable cause);
}
