/*
 * Exposes bridge methods to page script running in a WebView. Most of them only pass the raw
 * parameter string to JsBridge, and some return a string to the script. Screenshots take two
 * steps: jsScreenshot runs the base handling and then posts MSG_CAPTURE_WEBVIEW to handler, and
 * handleMessage later captures the stored webView. The two constructors differ only in whether
 * JsBridge receives a JsCallback or a NativePageListener. Both register the view as root view and
 * keep it for capture.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

public class JsInterface extends JsBridge {
    /**
     * The message code that handleMessage checks for. Any other message sent to the same handler
     * with what equal to 8 would also start a capture.
     */
    public final int MSG_CAPTURE_WEBVIEW = 8;
    /**
     * This is the same view that is passed to setRootView, held here so handleMessage can capture
     * it.
     */
    public WebView webView;

    /**
     * Used when the page reports back through a JsCallback. The view is set as root view before it
     * is stored in webView.
     */
    public JsInterface(Activity context, WebView rootView, PreferenceHelper preferenceHelper, JsCallback javaScriptCallback) {
        super(context, preferenceHelper, javaScriptCallback);
        setRootView(rootView);
        this.webView = rootView;
    }


    /**
     * Same setup as the constructor above, except that JsBridge receives a NativePageListener
     * instead of a JsCallback.
     */
    public JsInterface(Activity context, WebView rootView, PreferenceHelper preferenceHelper, NativePageListener listener) {
        super(context, preferenceHelper, listener);
        setRootView(rootView);
        this.webView = rootView;
    }


    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_CAPTURE_WEBVIEW) {
            captureWebView(webView);
        }
        // Returns false for every message, including the capture message, so it never reports a
        // message as handled.
        return false;
    }

    @JavascriptInterface
    @Override
    public void jsInit(String paramsJson) {
        super.jsInit(paramsJson);
    }

    @JavascriptInterface
    @Override
    public void jsSetStorageByPhone(String paramsJson) {
        super.jsSetStorageByPhone(paramsJson);
    }

    @JavascriptInterface
    @Override
    public String jsGetStorageByPhone(String paramsJson) {
        // The string that JsBridge returns is handed back to the calling script as the result of
        // the call.
        return super.jsGetStorageByPhone(paramsJson);
    }

    @JavascriptInterface
    @Override
    public void jsSetScreenOrientation(String paramsJson) {
        super.jsSetScreenOrientation(paramsJson);
    }

    @JavascriptInterface
    @Override
    public void jsSetCloseButtonVisible(String paramsJson) {
        super.jsSetCloseButtonVisible(paramsJson);
    }

    @JavascriptInterface
    @Override
    public void jsLoadProgress(String paramsJson) {
        super.jsLoadProgress(paramsJson);
    }

    @JavascriptInterface
    @Override
    public void jsSetStatusBarVisible(String paramsJson) {
        super.jsSetStatusBarVisible(paramsJson);
    }

    @JavascriptInterface
    @Override
    public String jsGetDeviceInfo(String paramsJson) {
        return super.jsGetDeviceInfo(paramsJson);
    }

    @JavascriptInterface
    @Override
    public String jsGetAppDefaultStudent(String paramsJson) {
        return super.jsGetAppDefaultStudent(paramsJson);
    }

    @JavascriptInterface
    @Override
    public void jsClose(String paramsJson) {
        super.jsClose(paramsJson);
    }

    @JavascriptInterface
    @Override
    public String jsGetAppInfo(String paramsJson) {
        return super.jsGetAppInfo(paramsJson);
    }

    @JavascriptInterface
    @Override
    public void jsSetBackEnabled(String params) {
        super.jsSetBackEnabled(params);
    }

    @JavascriptInterface
    @Override
    public void jsRecorderStart(String params) {
        // Logs the raw parameters before JsBridge starts the recorder.
        Logger.log("-----"+"开始录音"+"------jsRecorderStart-----"+params);
        super.jsRecorderStart(params);
    }

    @JavascriptInterface
    @Override
    public void jsRecorderResume(String params) {
        super.jsRecorderResume(params);
    }

    @JavascriptInterface
    @Override
    public void jsRecorderPause(String params) {
        super.jsRecorderPause(params);
    }

    @JavascriptInterface
    @Override
    public void jsRecorderStop(String params) {
        super.jsRecorderStop(params);
    }

    @JavascriptInterface
    @Override
    public void jsShareToPlatform(String params) {
        super.jsShareToPlatform(params);
    }

    @JavascriptInterface
    @Override
    public void jsPlayVideo(String params) {
        super.jsPlayVideo(params);
    }

    @JavascriptInterface
    @Override
    public void jsDownLoadFile(String params) {
        super.jsDownLoadFile(params);
    }

    @JavascriptInterface
    @Override
    public void jsUpLoadFile(String params) {
        super.jsUpLoadFile(params);
    }

    @JavascriptInterface
    @Override
    public void jsOpenModule(String params) {
        super.jsOpenModule(params);
    }

    @JavascriptInterface
    @Override
    public void jsShare(String params) {
        super.jsShare(params);
    }

    @JavascriptInterface
    @Override
    public void jsSetAppHeaderVisible(String params) {
        super.jsSetAppHeaderVisible(params);
    }

    @JavascriptInterface
    @Override
    public void jsBuyVip(String params) {
        super.jsBuyVip(params);
    }

    @JavascriptInterface
    @Override
    public void jsReadScoreStart(String params) {
        // Logs the raw parameters before delegating to the jsReadScoreStart method in JsBridge.
        Logger.log("------"+"开始评分录音"+"-----2-----"+params);

        super.jsReadScoreStart(params);
    }

    @JavascriptInterface
    @Override
    public void jsReadScoreStop(String params) {
        super.jsReadScoreStop(params);
    }

    @JavascriptInterface
    @Override
    public void jsReadScoreCancel(String params) {
        super.jsReadScoreCancel(params);
    }

    @JavascriptInterface
    @Override
    public void jsReadScoreConfig(String params) {
        super.jsReadScoreConfig(params);
    }

    @JavascriptInterface
    @Override
    public void jsSysWebView(String jsonParams) {
        super.jsSysWebView(jsonParams);
    }

    @JavascriptInterface
    @Override
    public void jsToH5Page(String params) {
        super.jsToH5Page(params);
    }

    @JavascriptInterface
    @Override
    public void jsBackH5Page(String params) {
        super.jsBackH5Page(params);
    }

    @JavascriptInterface
    @Override
    public void jsSysOpenFile(String paramsJson) {
        super.jsSysOpenFile(paramsJson);
    }

    @JavascriptInterface
    @Override
    public void jsScreenshot(String paramsJson) {
        super.jsScreenshot(paramsJson);
        // The capture is posted instead of run here, so it happens later in handleMessage on the
        // handler's thread, after super.jsScreenshot has returned.
        handler.sendEmptyMessage(MSG_CAPTURE_WEBVIEW);
    }

    @JavascriptInterface
    @Override
    public void jsGoHomeworkDetails(String paramsJson) {
        super.jsGoHomeworkDetails(paramsJson);
    }

    @JavascriptInterface
    @Override
    public void jsSetNativeLogin(String params) {
        super.jsSetNativeLogin(params);
    }

    @JavascriptInterface
    @Override
    public void loadMathOlympicVideo(String params) {
        super.loadMathOlympicVideo(params);
    }

    /**
     * The bridge names without the js prefix start here. Each still carries the annotation and
     * delegates unchanged.
     */
    @JavascriptInterface
    @Override
    public void onComplete(String paramsJson) {
        super.onComplete(paramsJson);
    }

    @JavascriptInterface
    @Override
    public void onSubmit(String paramsJson) {
        super.onSubmit(paramsJson);
    }

    @JavascriptInterface
    @Override
    public void hideSoftInput(String paramsJson) {
        super.hideSoftInput(paramsJson);
    }

    @JavascriptInterface
    @Override
    public void closeHomework(String paramsJson) {
        super.closeHomework(paramsJson);
    }

    @JavascriptInterface
    @Override
    public void isHiddenBackButton(String paramsJson) {
        super.isHiddenBackButton(paramsJson);
    }

    /**
     * No-argument overload. closePage(String) at the end is a separate bridge method, so script
     * can reach either one depending on whether it passes an argument.
     */
    @JavascriptInterface
    @Override
    public void closePage() {
        super.closePage();
    }

    @JavascriptInterface
    @Override
    public String getStorageByPhone(String paramsJson) {
        return super.getStorageByPhone(paramsJson);
    }

    /**
     * setStorageByPhone and getStorageByPhone sit beside jsSetStorageByPhone and
     * jsGetStorageByPhone, and each pair delegates to its own JsBridge methods. Changing storage
     * behaviour may therefore mean changing both pairs.
     */
    @JavascriptInterface
    @Override
    public void setStorageByPhone(String paramsJson) {
        super.setStorageByPhone(paramsJson);
    }

    @JavascriptInterface
    @Override
    public void openModule(String param) {
        super.openModule(param);
    }

    @JavascriptInterface
    @Override
    public void buyVip(String params) {
        super.buyVip(params);
    }

    @JavascriptInterface
    @Override
    public void share(String params) {
        super.share(params);
    }

    /**
     * This override has no annotation, so only Java code can call it, and it only delegates.
     */
    @Override
    public void setJavaScriptCallback(JsCallback javaScriptCallback) {
        super.setJavaScriptCallback(javaScriptCallback);
    }

    @Override
    @JavascriptInterface
    public void rcmLoadProgress(String paramsJson) {
        // Logs the raw parameter under the loadtrace tag through NoOpLogger before delegating.
        NoOpLogger.debug("loadtrace", "loading param " + paramsJson);
        super.rcmLoadProgress(paramsJson);
    }

    @Override
    @JavascriptInterface
    public void closePage(String params) {
        // Takes the parameter string that the no-argument closePage lacks and passes it to
        // JsBridge.
        super.closePage(params);
    }
}
