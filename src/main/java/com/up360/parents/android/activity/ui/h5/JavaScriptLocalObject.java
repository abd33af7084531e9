/*
 * Exposes the H5 bridge methods of JavaScriptLocalObjectBase to pages shown in an
 * android.webkit.WebView. Each override carries the @JavascriptInterface annotation, without which
 * WebView does not let page script call the method, and passes its argument unchanged to the base
 * class. The WebView is handed to the base as its root view and also kept here, because
 * jsScreenshot posts MSG_SCREEN_SHOT to the inherited handler and handleMessage then captures this
 * view.
 */
package com.up360.parents.android.activity.ui.h5;

import android.app.Activity;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.up360.parents.android.utils.LogUtil;
import com.up360.parents.android.utils.SharedPreferencesUtils;

public class JavaScriptLocalObject extends JavaScriptLocalObjectBase {

    /**
     * The only message code acted on in handleMessage; any other code falls through with no
     * action.
     */
    private final int MSG_SCREEN_SHOT = 8;
    private WebView mWebView;

    public JavaScriptLocalObject(Activity activity, WebView webView, SharedPreferencesUtils spu, JavaScriptCallback javaScriptCallback) {
        super(activity, spu, javaScriptCallback);
        setRootView(webView);
        mWebView = webView;
    }

    /**
     * Returns false for every message, including the screenshot one.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_SCREEN_SHOT:
                captureWebView(mWebView);
                break;
        }

        return false;
    }

    @JavascriptInterface
    public void jsInit(String data) {
        super.jsInit(data);
    }

    @JavascriptInterface
    public void jsClose(String data) {
        super.jsClose(data);
    }

    @JavascriptInterface
    public void jsSetBackEnabled(String data) {
        super.jsSetBackEnabled(data);
    }

    @JavascriptInterface
    public void jsScreenshot(String data) {
        super.jsScreenshot(data);
        // The capture is deferred through the handler so that captureWebView runs on the handler's
        // thread, not on the background thread WebView uses for bridge calls.
        handler.sendEmptyMessage(MSG_SCREEN_SHOT);
    }

    @JavascriptInterface
    public void jsShare(String data) {
        super.jsShare(data);
    }

    @JavascriptInterface
    public void jsShareToPlatform(String data) {
        super.jsShareToPlatform(data);
    }

    @JavascriptInterface
    public void jsBuyVip(String data) {
        super.jsBuyVip(data);
    }

    @JavascriptInterface
    public void jsOpenModule(String data) {
        super.jsOpenModule(data);
    }

    // 设置是否显示关闭按钮
    @JavascriptInterface
    public void jsSetCloseButtonVisible(String data) {
        super.jsSetCloseButtonVisible(data);
    }

    // 设置是否显示状态栏
    @JavascriptInterface
    public void jsSetStatusBarVisible(String data) {
        super.jsSetStatusBarVisible(data);
    }

    // h5 上报加载进度条
    @JavascriptInterface
    public void jsLoadProgress(String data) {
        super.jsLoadProgress(data);
    }

    /**
     * Unlike most bridge methods, this one returns a string to the page script, and its argument
     * is the storage key itself.
     */
    @JavascriptInterface
    public String jsGetStorageByPhone(String key) {
        return super.jsGetStorageByPhone(key);
    }

    @JavascriptInterface
    public void jsSetStorageByPhone(String data) {
        super.jsSetStorageByPhone(data);
    }

    // 设置app横竖屏
    @JavascriptInterface
    public void jsSetScreenOrientation(String data) {
        super.jsSetScreenOrientation(data);
    }

    // 获取app信息
    @JavascriptInterface
    public String jsGetAppInfo(String data) {
        return super.jsGetAppInfo(data);
    }

    // 打开原生模块
    @JavascriptInterface
    public void openModule(String data) {
        super.openModule(data);
    }

    /**
     * The unprefixed names such as openModule, buyVip, closePage and share stay callable from
     * script alongside the js-prefixed ones.
     */
    @JavascriptInterface
    public void buyVip(String data) {
        super.buyVip(data);
    }

    @JavascriptInterface
    public void closePage() {
        super.closePage();
    }

    @JavascriptInterface
    public void isHiddenBackButton(String data) {
        super.isHiddenBackButton(data);
    }

    @JavascriptInterface
    public void share(String data) {
        super.share(data);
    }

    // H5上报加载进度条
    @JavascriptInterface
    public void rcmLoadProgress(String data) {
        // Logs the raw payload at error level under the devlog tag before passing it on.
        LogUtil.e("devlog", "loading param " + data);
        super.rcmLoadProgress(data);
    }
}
