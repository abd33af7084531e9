// Stand-in for DCloud's 5+ mini-app runtime (io.dcloud.feature.internal.sdk.SDK): starts a web app
// from its folder (<base>/www/index.html) in an android.webkit.WebView, and reports the page's
// states to the host. No native plugin is reachable from the page's script.
package io.dcloud.feature.internal.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebAppRootView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

public final class SDK {

    public enum IntegratedMode {
        WEBAPP
    }

    private static ICore core;

    private SDK() {
    }

    public static void initSDK(ICore c) {
        core = c;
    }

    /** Every feature of the stand-in is always on. */
    public static void requestAllFeature() {
    }

    /**
     * In this stub, args and the splash view are ignored, and no splash is asked for or closed.
     * DCloud's runtime shows the host's splash view while the app loads, and hands args to the
     * app.
     */
    public static IApp startWebApp(Activity activity, String appBasePath, String args,
                                   IWebviewStateListener listener, IOnCreateSplashView splash) {
        WebApp app = new WebApp(activity, appBasePath, listener);
        app.start();
        return app;
    }

    public static void stopWebApp(IApp app) {
        if (app instanceof WebApp) {
            ((WebApp) app).stop();
        }
    }

    private static final class WebApp implements IApp, IWebAppRootView, IWebview {
        private final String basePath;
        private final IWebviewStateListener stateListener;
        private final WebView webView;
        private IAppStatusListener statusListener;

        @SuppressLint("SetJavaScriptEnabled")
        WebApp(Activity activity, String basePath, IWebviewStateListener stateListener) {
            this.basePath = basePath;
            this.stateListener = stateListener;
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (WebApp.this.stateListener != null) {
                        WebApp.this.stateListener.onCallBack(IWebviewStateListener.ON_PAGE_FINISHED, WebApp.this);
                    }
                }
            });
        }

        void start() {
            if (stateListener != null) {
                stateListener.onCallBack(IWebviewStateListener.ON_WEBVIEW_READY, this);
            }
            if (statusListener != null) {
                statusListener.onStart();
            }
            webView.loadUrl(android.net.Uri.fromFile(new File(new File(basePath, "www"), "index.html")).toString());
        }

        void stop() {
            if (statusListener != null) {
                statusListener.onStop();
            }
            webView.destroy();
        }

        @Override
        public IWebAppRootView obtainWebAppRootView() {
            return this;
        }

        @Override
        public void setIAppStatusListener(IAppStatusListener listener) {
            statusListener = listener;
        }

        @Override
        public View obtainMainView() {
            return webView;
        }

        @Override
        public IApp obtainApp() {
            return this;
        }

        @Override
        public void evalJS(String js) {
            webView.evaluateJavascript(js, null);
        }
    }
}
