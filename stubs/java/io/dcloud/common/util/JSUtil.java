// Stand-in for DCloud's 5+ mini-app runtime (io.dcloud): values handed back to a page's script, and callbacks into it.
package io.dcloud.common.util;

import org.json.JSONObject;

import io.dcloud.common.DHInterface.IWebview;

public final class JSUtil {
    public static final int OK = 1;

    private JSUtil() {
    }

    /** A string as a script string literal. */
    public static String wrapJsVar(String value) {
        return JSONObject.quote(value == null ? "" : value);
    }

    /** An object as a script object literal. */
    public static String wrapJsVar(JSONObject value) {
        return String.valueOf(value);
    }

    /** Calls the page's callback with the given id, as the runtime's script bridge does. */
    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        if (webview == null) {
            return;
        }
        webview.evalJS("window.plus&&plus.bridge&&plus.bridge.callbackFromNative(" + wrapJsVar(callbackId)
                + ",{status:" + status + ",message:" + wrapJsVar(message) + ",keepCallback:" + keepCallback + "});");
    }
}
