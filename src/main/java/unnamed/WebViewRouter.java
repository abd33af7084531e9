package unnamed;

import android.content.Context;

import com.up360.parents.android.activity.ui.olympics_math.WebViewActivity;

public class WebViewRouter {
    public static PreferenceHelper2 helper;

    public static Class<?> getWebViewClass(Context context) {
        if (helper == null) helper = new PreferenceHelper2(context);
        return WebViewActivity.class;
    }
}
