// Stand-in for Crosswalk's XWalkPreferences (org.xwalk.core): the values are only kept; remote
// debugging hands on to the WebView's own switch.
package org.xwalk.core;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class XWalkPreferences {
    public static final String REMOTE_DEBUGGING = "remote-debugging";
    private static final Map<String, Boolean> values = new HashMap<String, Boolean>();

    public static void setValue(String key, boolean enabled) {
        values.put(key, enabled);
        if (REMOTE_DEBUGGING.equals(key)) {
            WebView.setWebContentsDebuggingEnabled(enabled);
        }
    }

    public static boolean getValue(String key) {
        Boolean value = values.get(key);
        return value != null && value;
    }
}
