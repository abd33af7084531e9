// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt): a view that holds an
// android.webkit.WebView and hands every call on to it, translating its clients' events into the
// X5 client classes. There is no X5 core: getX5WebViewExtension() answers null.
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

import java.util.Map;

public class WebView extends FrameLayout {
    private final android.webkit.WebView web;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        web = new android.webkit.WebView(context);
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(web.getSettings());
    }

    /** The platform view that does the work. */
    public android.webkit.WebView getView() {
        return web;
    }

    public Object getX5WebViewExtension() {
        return null;
    }

    public WebSettings getSettings() {
        return settings;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public void loadUrl(String url) {
        web.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> extraHeaders) {
        web.loadUrl(url, extraHeaders);
    }

    public void evaluateJavascript(String script, android.webkit.ValueCallback<String> resultCallback) {
        web.evaluateJavascript(script, resultCallback);
    }

    public void reload() {
        web.reload();
    }

    public void stopLoading() {
        web.stopLoading();
    }

    public void clearCache(boolean includeDiskFiles) {
        web.clearCache(includeDiskFiles);
    }

    public String getUrl() {
        return web.getUrl();
    }

    public boolean canGoBack() {
        return web.canGoBack();
    }

    public void goBack() {
        web.goBack();
    }

    public void destroy() {
        web.destroy();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        web.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        web.removeJavascriptInterface(name);
    }

    @SuppressWarnings("deprecation")
    public Picture capturePicture() {
        return web.capturePicture();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        web.setBackgroundColor(color);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        web.setOnLongClickListener(l);
    }

    public HitTestResult getHitTestResult() {
        return new HitTestResult(web.getHitTestResult());
    }

    public void setDownloadListener(DownloadListener listener) {
        web.setDownloadListener(listener);
    }

    public void setWebViewClient(final WebViewClient client) {
        // Only these five page events reach the client here; every other event of the platform
        // client, such as resource loading or HTTP errors, gets android.webkit's default handling,
        // whereas the X5 SDK passes many more of them to its WebViewClient.
        web.setWebViewClient(client == null ? null : new android.webkit.WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler,
                                           android.net.http.SslError error) {
                client.onReceivedSslError(WebView.this, new SslErrorHandler(handler), new SslError(error));
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        // Likewise only these chrome events are passed on; JavaScript dialogs, permission requests
        // and console messages get android.webkit's defaults, while the X5 WebChromeClient
        // receives them.
        web.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public void onShowCustomView(View view, final CustomViewCallback callback) {
                client.onShowCustomView(view, new IX5WebChromeClient.CustomViewCallback() {
                    @Override
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                });
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }

            @Override
            public View getVideoLoadingProgressView() {
                return client.getVideoLoadingProgressView();
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView,
                                             final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             final FileChooserParams params) {
                return client.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                }, new WebChromeClient.FileChooserParams() {
                    @Override
                    public String[] getAcceptTypes() {
                        return params.getAcceptTypes();
                    }
                });
            }
        });
    }

    /** What a touch on the page hit, as the platform view reports it. */
    public static class HitTestResult {
        public static final int UNKNOWN_TYPE = android.webkit.WebView.HitTestResult.UNKNOWN_TYPE;
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;
        public static final int SRC_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE;
        public static final int SRC_IMAGE_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;

        private final android.webkit.WebView.HitTestResult result;

        HitTestResult(android.webkit.WebView.HitTestResult result) {
            this.result = result;
        }

        public int getType() {
            return result == null ? UNKNOWN_TYPE : result.getType();
        }

        public String getExtra() {
            return result == null ? null : result.getExtra();
        }
    }
}
