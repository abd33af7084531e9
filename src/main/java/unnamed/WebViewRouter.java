/*
 * Creates the shared PreferenceHelper from the first context it gets, then always returns
 * WebViewActivity's class.
 */
package unnamed;

import android.content.Context;

import com.up360.parents.android.activity.ui.olympics_math.WebViewActivity;

public class WebViewRouter {
    public static PreferenceHelper helper;

    public static Class<?> getWebViewClass(Context context) {
        if (helper == null) helper = new PreferenceHelper(context);
        return WebViewActivity.class;
    }
}
