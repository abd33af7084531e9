/*
 * Returns the activity class that olympiad screens launch for video pages; the context argument is
 * not read, and the answer is always WebViewActivity.
 */
package com.up360.parents.android.activity.ui.olympics_math;

import android.content.Context;

/**
 * Choices shared by the maths olympiad pages.
 */
public class OlympicsMath {

    /**
     * The screen that plays an olympiad video page from its "url" extra: the module's own web
     * view screen, which shows the page's full-screen video.
     */
    public static Class<?> getWatchVideoWebViewClass(Context context) {
        return WebViewActivity.class;
    }
}
