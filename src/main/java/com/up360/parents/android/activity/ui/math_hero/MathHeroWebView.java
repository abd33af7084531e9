/*
 * Runs a web-based math game (module type "hero" or "p24") full screen in a com.tencent.smtt
 * WebView and connects the screen's lifecycle to the page's JavaScript. loadViewLayout sets up the
 * WebView and asks ParentApiClient for the module's status. moduleListener then either sends the
 * user to MaintenanceActivity or requests a page version, and onPageVersion builds pageUrl and
 * loads it. When that exact page finishes, MathHeroViewClient calls rcmInit with the student
 * parameters. MathHeroLoadView covers the screen until progress completes, or offers a reload
 * after a 60-second timeout. Back, pause and resume are passed to the page as rcmBack, rcmMin and
 * rcmMax.
 */
package com.up360.parents.android.activity.ui.math_hero;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.MaintenanceActivity;
import com.up360.parents.android.activity.ui.h5.BaseXWalkViewActivity;
import com.up360.parents.android.bean.StudyModuleInfoBean;

import unnamed.ActionCallback;
import unnamed.AppHelper;
import com.up360.parents.android.utils.Utils;
import com.up360.parents.android.activity.view.CustomDialog;
import unnamed.NoOpLogger;
import unnamed.ParentApiClient;
import unnamed.PraxisHelper;

public class MathHeroWebView extends BaseXWalkViewActivity {
    private RelativeLayout mainLayout;
    private WebView webView2;
    private Context activity;
    /**
     * Defaults to "hero". onCreate overwrites it from the "type" extra and falls back to "hero"
     * when that extra is empty; loadViewLayout maps it to a module code.
     */
    private String moduleType = "hero";
    private MathHeroLoadView loadView;
    private long studentUserId;
    private boolean redirect;
    private long experienceId;
    /**
     * Empty until onPageVersion sets it. The page-finished and navigation checks compare against
     * it, so nothing matches before a version arrives.
     */
    private String pageUrl = "";
    private ParentApiClient presenter;
    private CustomDialog loadingDialog2;
    private PhoneStateListener callStateListener;
    /**
     * Receives ParentApiClient results in two steps: first the module status from
     * getIndexModuleByCode, then the page version that this status leads to.
     */
    ActionCallback moduleListener = new ActionCallback() {
        @Override
        public void onModuleStatus(StudyModuleInfoBean studyModuleInfoBean) {
            // A status of "0" replaces this screen with MaintenanceActivity, passing the module
            // name and status, and finishes; the loading dialog is left to close with the
            // activity.
            if ("0".equals(studyModuleInfoBean.getStatus())) {
                Intent intent = new Intent(context, MaintenanceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("moduleName", studyModuleInfoBean.getModuleName());
                bundle.putString("status", studyModuleInfoBean.getStatus());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                // Each module code asks for its own page version kind, 2 for "calc_hero" and 4 for
                // "calc24"; any other code requests nothing, so no page loads.
                if ("calc_hero".equals(studyModuleInfoBean.getModuleCode())) {
                    presenter.getDoHomeworkPageVersion(2, "");
                }else if ("calc24".equals(studyModuleInfoBean.getModuleCode())) {
                    presenter.getDoHomeworkPageVersion(4, "");
                }
            }
        }

        @Override
        public void onPageVersion(String version, String url) {
            // The isFinishing check avoids dismissing a dialog on an activity that is already
            // going away.
            if (loadingDialog2 != null && loadingDialog2.isShowing() && !isFinishing()) {
                loadingDialog2.dismiss();
            }
            // With no url from the server, the page path is built from the version; for example,
            // version "v2" gives PraxisHelper.WEB_URL + "v2/assets/as/math/rcm/index.html".
            if (TextUtils.isEmpty(url)) {
                pageUrl = PraxisHelper.WEB_URL + version + "/assets/as/math/rcm/index.html";
            } else {
                pageUrl = url;
            }
            webView2.loadUrl(pageUrl);
            // Stores the version under "math_hero_page_version" in mSPU after the load has been
            // started.
            mSPU.putString("math_hero_page_version", version);
        }
    };
    /**
     * Set only when the load view reports that progress finished; timeoutTask reads it to decide
     * whether to show the reload button.
     */
    private boolean loaded = false;

    class MathHeroViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppHelper.noOpLog("jimwind", "onPageFinished url " + url);
            // 页面地址后面可能多出“#/”
            if (url.equals(pageUrl) || url.equals(pageUrl + "#/")) {
                String paramtert = PraxisHelper.getMathHeroParams(mSPU, moduleType, studentUserId, activity,
                        redirect, experienceId);
                NoOpLogger.debug("jimwind", paramtert);
                // Hands the parameters built from mSPU, moduleType, studentUserId, redirect and
                // experienceId to the page's rcmInit as one quoted string, after
                // PraxisHelper.getUTF8String.
                view.loadUrl("javascript:rcmInit('" + PraxisHelper.getUTF8String(paramtert) + "')");
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the request, so a page with a certificate error does
            // not load.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String butterfly) {
            AppHelper.noOpLog("jimwind", "shouldOverrideUrlLoading url " + butterfly);
            //载入网页
            String host = Uri.parse(butterfly).getHost();
            // Only links on the same host as pageUrl are loaded in this WebView and other hosts
            // are dropped; returning true always stops the WebView's own handling.
            if (host != null && host.equals(Uri.parse(pageUrl).getHost())) {
                webview.loadUrl(butterfly);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView webview, int num, String error, String butterfly) {
            //加载错误
        }
    }

    class MathHeroChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            NoOpLogger.debug("jimwind", "progress " + newProgress);
            // WebView load progress is halved before it reaches the load view, so a fully loaded
            // page shows 50 (100 / 2); onProgressChanged2 sends full percentages to the same view.
            loadView.onProgress(newProgress / 2);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A page titled "404 Not Found" is stopped and its cache cleared, so the bad page is
            // not served from cache next time.
            if (title.equals("404 Not Found")) {
                System.out.println("404 Not Found");
                view.stopLoading();
                view.clearCache(true);
            }
        }
    }

    private Handler handler = new Handler();
    /**
     * Posted for 60 000 ms (60 * 1000) when the load view is created and again on every reload; if
     * the page has not finished by then, the reload button appears.
     */
    private Runnable timeoutTask = new Runnable() {
        public void run() {
            if (!loaded) {
                loadView.setReloadBtnVisibility(true);
            }
        }
    };

    /**
     * Must run after mainLayout is found, because the load view is added on top of it at full
     * size.
     */
    private void initLoadView() {
        handler.postDelayed(timeoutTask, 60 * 1000);
        loadView = new MathHeroLoadView(context, null, moduleType);
        mainLayout.addView(loadView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadView.setListener(new MathHeroLoadView.LoadListener() {
            @Override
            public void onProgressFinished() {
                // Hides the overlay once progress completes; loaded stays true until a close or a
                // reload resets it.
                loaded = true;
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onClose() {
                loadView.setReloadBtnVisibility(false);
                loaded = false;
                finish();
            }

            @Override
            public void onReload() {
                loadView.setReloadBtnVisibility(false);
                loaded = false;
                // Rearms the timeout before reloading, so a reload that stalls also gets the
                // reload button.
                handler.postDelayed(timeoutTask, 60 * 1000);
                webView2.reload();
            }
        });
    }

    private void initContent() {
        init();
    }

    @Override
    public void onCloseRequested() {
        // Only hides the overlay; loaded is left unchanged.
        if (loadView != null) {
            loadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged2(int progressInPercent) {
        NoOpLogger.debug("jimwind", "progress " + progressInPercent);
        loadView.onProgress(progressInPercent);
    }

    @Override
    public void onPhoneStateResult(int state) {
        super.onPhoneStateResult(state);
        // A state of 1 runs init again; any other value closes the screen.
        if (state == 1) {
            init();
        } else {
            finish();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadViewLayout() {
        webView2 = (WebView) findViewById(R.id.webview);
        initWebView(webView2);

        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        addShareView(mainLayout);
        initLoadView();
        webView2.setBackgroundColor(Color.parseColor("#ffffff"));
        webView2.setWebViewClient(new MathHeroViewClient());
        webView2.setWebChromeClient(new MathHeroChromeClient());

        WebSettings webSettings = webView2.getSettings();
        // 设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //设置支持缩放
        webSettings.setSupportZoom(true);

        webSettings.setDomStorageEnabled(true);

        //设置缓存模式
        if (Utils.isNetworkAvailable(context) || Utils.isWiFiActive(context)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Removes these three named interfaces before adding the one the page uses,
        // NativeInterface from getJavaScriptObj.
        webView2.removeJavascriptInterface("accessibility");
        webView2.removeJavascriptInterface("accessibilityTraversal");
        webView2.removeJavascriptInterface("searchBoxJavaBridge_");
        webView2.addJavascriptInterface(getJavaScriptObj(), "NativeInterface");
        webView2.requestFocus();

        long nowTime = System.currentTimeMillis();
        presenter = new ParentApiClient(context, moduleListener);
        // Stays on screen until onPageVersion dismisses it.
        loadingDialog2 = new CustomDialog.Builder(context).createLoading("数据加载中");
        if (loadingDialog2 != null) {
            loadingDialog2.show();
        }
        // Only "hero" and "p24" start the status request; any other moduleType leaves the dialog
        // showing and loads no page.
        if ("hero".equals(moduleType)) {
            presenter.getIndexModuleByCode("calc_hero");
        } else if ("p24".equals(moduleType)) {
            presenter.getIndexModuleByCode("calc24");
        }
        // Records the time of this version request under "refresh_math_hero_page_version".
        mSPU.putLong("refresh_math_hero_page_version", nowTime);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Registered here and unregistered in onDestroy with LISTEN_NONE, so the listener does not
        // outlive the activity.
        callStateListener = new CallStateListener(context);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setBackButtonVisibility(int position) {

    }

    @Override
    public void onBackPressed() {
        AppHelper.noOpLog("jimwind", "onBackPressed()");
        // Does not call super, so the back key never closes the screen itself; the page's rcmBack
        // decides what happens.
        webView2.loadUrl("javascript:rcmBack()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle bundle = getIntent().getExtras();
        activity = this;
        // With no extras every field keeps its default, so moduleType stays "hero" and both ids
        // stay 0.
        if (bundle != null) {
            moduleType = bundle.getString("type");
            studentUserId = bundle.getLong("studentUserId");
            redirect = bundle.getBoolean("redirect");
            experienceId = bundle.getLong("experienceId");
            if (TextUtils.isEmpty(moduleType)) {
                moduleType = "hero";
            }
        }
        setContentView(R.layout.webview_math_hero);
        initContent();
        NoOpLogger.debug("jimwind", "math hero: use system webview");
    }

    @Override
    public void onDestroy() {
        if (callStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener = null;
        }
        if (webView2 != null) {
            // Empties the window's root view before destroying webView2, so the WebView is out of
            // the view hierarchy when it is destroyed.
            ViewGroup vp = (ViewGroup) getWindow().getDecorView();//根布局为FrameLayout
            vp.removeAllViews();
            webView2.removeAllViews();
            webView2.destroy();
        }
        super.onDestroy();
    }

    /**
     * Set when the page was told to minimise (rcmMin) on pause, so the next resume restores it.
     */
    private boolean minimised;

    @Override
    public void onPause() {
        super.onPause();
        if (webView2 != null) {
            // Only a pause with a live WebView sets minimised, so onResume sends rcmMax only after
            // a matching rcmMin.
            webView2.loadUrl("javascript:rcmMin()");
            minimised = true;
        }
    }

    /**
     * Whether the screen comes back from the background with the page minimised; reading it
     * clears it.
     */
    private boolean isCheckBackending35() {
        boolean result = minimised;
        minimised = false;
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the flag clears it, so a second resume without a new pause does not send rcmMax
        // again.
        if (isCheckBackending35()) {
            if (webView2 != null) {
                webView2.loadUrl("javascript:rcmMax()");
            }
        }
    }
}
