/*
 * Exposes methods to JavaScript running in a platform WebView, passing nearly every call straight
 * to the shared base class. The constructor stores the WebView and registers it as the base's root
 * view. The base posts messages back through handleMessage, and a screenshot message captures the
 * stored WebView. rcmLoadProgress logs its parameter before delegating, and closePage drops its
 * parameter.
 */
package com.up360.parents.android.activity.ui.h5.old;

import android.app.Activity;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.up360.parents.android.activity.ui.h5.JavaScriptCallback;
import com.up360.parents.android.activity.ui.h5.JavaScriptLocalObjectBase;
import com.up360.parents.android.utils.LogUtil;
import com.up360.parents.android.utils.SharedPreferencesUtils;

public class JavaScriptLocalObject extends JavaScriptLocalObjectBase {

    /**
     * Message code that handleMessage treats as a screenshot request; any other code is ignored
     * here.
     */
    private final int MSG_SCREEN_SHOT = 0x08;

    private WebView mWebView;

    public JavaScriptLocalObject(Activity activity, WebView webView,SharedPreferencesUtils preferencesUtils,
                                 JavaScriptCallback jsCallback){
        super(activity,preferencesUtils,jsCallback);
        mWebView = webView;
        setRootView(mWebView);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the screenshot code triggers work, and the method returns false in every case.
        if(msg.what==MSG_SCREEN_SHOT){
            captureWebView(mWebView);
        }
        return false;
    }

    @Override
    @JavascriptInterface
    public void openModule(String param){
        super.openModule(param);
    }

    /**
     * 跳转到购买成长币界面
     * @param param
     */
    @Override
    @JavascriptInterface
    public void buyVip(String param) { super.buyVip(param); }

    /**
     * 关闭当前界面
     * @param param
     */
    @JavascriptInterface
    public void closePage(String param) {
        // The page's parameter is not passed on, since the base closePage takes no argument.
        super.closePage();
    }

    /**
     * 是否显示webView左上角的返回按钮
     * @param param
     */
    @Override
    @JavascriptInterface
    public void isHiddenBackButton(String param) {
        super.isHiddenBackButton(param);
    }

    /**
     * 分享
     * @param param
     */
    @Override
    @JavascriptInterface
    public void share(String param) { super.share(param); }

    @Override
    @JavascriptInterface
    public void rcmLoadProgress(String param) {
        // Logs the raw parameter at error level under the tag h5debug before delegating.
        LogUtil.e("h5debug","loading param " + param);
        super.rcmLoadProgress(param);
    }
}
