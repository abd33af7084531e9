/*
 * Same JavaScript bridge as the platform WebView variant, but bound to a Crosswalk XWalkView. The
 * constructor stores the view and registers it as the base's root view. A screenshot message
 * arriving at handleMessage captures that view. Every exposed method carries Crosswalk's own
 * JavascriptInterface annotation and delegates to the base, and rcmLoadProgress logs first.
 */
package com.up360.parents.android.activity.ui.h5.old;

import android.app.Activity;
import android.os.Message;

import com.up360.parents.android.activity.ui.h5.JavaScriptCallback;
import com.up360.parents.android.activity.ui.h5.JavaScriptLocalObjectBase;
import com.up360.parents.android.utils.LogUtil;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

/**
 * JavaScript调用的内部接口对象
 */
public class JavaScriptLocalObjectXWalk extends JavaScriptLocalObjectBase {


    /**
     * Message code handleMessage treats as a screenshot request; other codes are ignored.
     */
    private final int MSG_SCREEN_SHOT = 0x08;

    private XWalkView mXWalkView;

    public JavaScriptLocalObjectXWalk(Activity activity, XWalkView mXWalkView, SharedPreferencesUtils preferencesUtils,
                                      JavaScriptCallback jsCallback){
        super(activity,preferencesUtils,jsCallback);
        this.mXWalkView = mXWalkView;
        setRootView(mXWalkView);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Captures the XWalkView only for the screenshot code and returns false whether or not it
        // acted.
        if(msg.what==MSG_SCREEN_SHOT){
            captureWebView(mXWalkView);
        }
        return false;
    }

    /**
     * The annotation here is org.xwalk.core.JavascriptInterface, which Crosswalk checks; the
     * Android one would not expose the method to an XWalkView.
     */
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
    public void buyVip(String param) {
        super.buyVip(param);
    }

    /**
     * 关闭当前界面
     * @param param
     */
    @JavascriptInterface
    public void closePage(String param) {
        // The parameter from the page is discarded because the base closePage takes none.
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
    public void share(String param) {
        super.share(param);
    }

    @Override
    @JavascriptInterface
    public void rcmLoadProgress(String param) {
        // Logs the raw parameter at error level with tag h5debug, then lets the base handle it.
        LogUtil.e("h5debug","loading param " + param);
        super.rcmLoadProgress(param);
    }

}
