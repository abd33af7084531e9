/*
 * Provides the same H5 bridge as the WebView variant, but for pages shown in a Crosswalk
 * XWalkView, so each override carries Crosswalk's own org.xwalk.core.JavascriptInterface
 * annotation. Every method passes its argument unchanged to JavaScriptLocalObjectBase. The
 * XWalkView is handed to the base as its root view and kept here for captureWebView when
 * handleMessage receives MSG_SCREEN_SHOT. This variant adds jsBuyVipAlertPop to the bridge.
 */
package com.up360.parents.android.activity.ui.h5;

import android.app.Activity;
import android.os.Message;

import com.up360.parents.android.utils.LogUtil;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

public class JavaScriptLocalObjectXWalk extends JavaScriptLocalObjectBase {

    /**
     * The only message code acted on in handleMessage; any other code falls through with no
     * action.
     */
    private final int MSG_SCREEN_SHOT = 8;
    private XWalkView mXWalkView;

    public JavaScriptLocalObjectXWalk(Activity activity, XWalkView xwalkView, SharedPreferencesUtils spu, JavaScriptCallback javaScriptCallback) {
        super(activity, spu, javaScriptCallback);
        setRootView(xwalkView);
        mXWalkView = xwalkView;
    }

    /**
     * Returns false for every message, including the screenshot one.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_SCREEN_SHOT:
                captureWebView(mXWalkView);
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
        // Unlike the WebView variant, this override posts no screenshot message itself; it only
        // calls the base method.
        super.jsScreenshot(data);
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

    @JavascriptInterface
    public String jsGetStorageByPhone(String key) {
        // Returns a string to the page script, and its argument is the storage key itself.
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

    /**
     * Present only in the Crosswalk variant of the bridge.
     */
    @JavascriptInterface
    public void jsBuyVipAlertPop(String data) {
        super.jsBuyVipAlertPop(data);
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
