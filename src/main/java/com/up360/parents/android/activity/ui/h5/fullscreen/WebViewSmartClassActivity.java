/*
 * Hosts a full-screen web page in the SDK WebView and connects it to native code through a
 * JsInterface registered under the name NativeInterface. loadViewLayout sets up the settings,
 * download handling, page and progress clients and the bridge, then loads the page the base class
 * chooses. For audio upload it opens a second instance of itself for result with requestCode 15.
 * That instance returns h5Data through startScoreRecording, and onActivityResult passes the
 * escaped text to the page's JsInterface.refresh. Lifecycle callbacks tell the page when it goes
 * to the background, comes back, or closes.
 */
package com.up360.parents.android.activity.ui.h5.fullscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.up360.parents.android.activity.R;

import java.util.Map;

import unnamed.AppHelper;
import unnamed.CommonUtils;
import unnamed.JsInterface;
import unnamed.NoOpLogger;

public class WebViewSmartClassActivity extends BaseWebView implements View.OnClickListener {

    /**
     * Request code used when this screen opens another instance of itself in startAudioUpload;
     * onActivityResult reacts only to results carrying this code.
     */
    public final int requestCode = 15;

    public WebView webView;

    @Override
    public void initData() {
    }

    /**
     * Builds the bridge object around this activity, the WebView, mSPU and the base class's
     * jsBridgeCallback; it is created when NativeInterface is registered in loadViewLayout.
     */
    private JsInterface createNativeInterface() {
        return new JsInterface(this, webView, mSPU, jsBridgeCallback);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title bar's right button reveals the share panel; clicks on other views are
            // ignored.
            case R.id.title_bar_right_view:
                shareView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void loadViewLayout() {
        webView = (WebView) findViewById(R.id.webview);
        webView.setDrawingCacheEnabled(true);
        webView.setBackgroundColor(Color.parseColor("#ffffff"));
        // Downloads are not handled inside the WebView: the URL is handed to an ACTION_VIEW intent
        // so another app opens it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        final WebSettings webSeting = webView.getSettings();
        webSeting.setJavaScriptEnabled(true);
        webSeting.setPluginState(WebSettings.PluginState.ON);
        webSeting.setAllowFileAccess(true);
        webSeting.setBuiltInZoomControls(true);
        webSeting.setDisplayZoomControls(false);
        webSeting.setUseWideViewPort(true);
        webSeting.setLoadWithOverviewMode(true);
        // With a connection, normal HTTP caching rules apply; offline, cached copies are used even
        // when stale, and the network is tried only when nothing is cached.
        if (CommonUtils.isNetworkAvailable(context)
                || CommonUtils.isWifiConnected(context)) {
            webSeting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSeting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSeting.setSupportZoom(true);
        webSeting.setDomStorageEnabled(true);
        // Removes interfaces that some older system WebViews register by default, before the
        // native bridge is added under the name NativeInterface.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.addJavascriptInterface(createNativeInterface(), "NativeInterface");
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Signals the page only when the finished URL exactly matches the base class's
                // pageUrl and misDealDoneMethod is set, so later navigations to other URLs do not
                // call jsContextInjectDone.
                if (pageUrl.equals(url) && misDealDoneMethod) {
                    AppHelper.noOpLog("jimwind", "url finished " + url);
                    webView.loadUrl("javascript:jsContextInjectDone()");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation decisions go to the base class's shouldOverrideUrl; returning true
                // stops the WebView from loading the URL itself.
                return shouldOverrideUrl(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                NoOpLogger.debug("jimwind", "progress " + newProgress);
                // Forwards load progress, from 0 to 100, to the base class's progress display.
                updateProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        // Runs last, after settings, bridge and clients are in place, so the first load already
        // uses them.
        loadPageByType();
    }

    /**
     * Used when this instance was opened for result: returns the item info as the h5Data extra
     * with RESULT_OK and closes, so the caller's onActivityResult receives it; the other
     * parameters are unused here.
     */
    @Override
    public void startScoreRecording(String itemInfoString, int itemIndex, boolean isRecordingPre, boolean isOralType, boolean isQuestionAudioType) {
        Intent intent = new Intent();
        intent.putExtra("h5Data", itemInfoString);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void startAudioUpload(String uploadUrl, String audioData, String uploadId, int duration, boolean deleteAudio, boolean recordPre, boolean isOralPractice) {
        // Opens a new instance of this screen at uploadUrl; its result comes back through
        // onActivityResult under requestCode 15.
        Intent intent = new Intent(context, WebViewSmartClassActivity.class);
        intent.putExtra("url", uploadUrl);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void evaluateJs(final String url) {
        if (webView != null) {
            // Posting queues loadUrl on the WebView's thread, since this may be called from the
            // JavaScript bridge off the UI thread; nothing runs if the view was never created.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    @Override
    public void loadUrlWithHeaders(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    @Override
    public void reloadPage() {
        webView.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The escaped h5Data is spliced in as a quoted string argument; for example the value it's
        // becomes JsInterface.refresh('it\'s').
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            String itemInfo = data.getStringExtra("h5Data");
            if (itemInfo != null) {
                // escape for use inside a single-quoted JS string literal
                itemInfo = itemInfo.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r")
                        .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
            }
            webView.loadUrl("javascript:JsInterface.refresh('"+itemInfo+"')");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_fullscreen_webview_smart_class);
        init();
        loadPageCodeTwelve();

        // Remote debugging of web content is enabled only for debuggable builds on API 19 or
        // later, where this static method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the page it is hidden; onResume sends the matching toForestage call.
        webView.loadUrl("javascript:JsInterface.toBackstage()");
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.loadUrl("javascript:JsInterface.toForestage()");
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            webView.loadUrl("javascript:JsInterface.close()");
            webView.destroy();
        }
        super.onDestroy();
    }
}
