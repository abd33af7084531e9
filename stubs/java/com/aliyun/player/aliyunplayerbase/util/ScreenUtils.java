// Stand-in for the Aliyun player UI kit's screen helper.
package com.aliyun.player.aliyunplayerbase.util;

import android.content.Context;

public class ScreenUtils {
    /** Width of the screen in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
