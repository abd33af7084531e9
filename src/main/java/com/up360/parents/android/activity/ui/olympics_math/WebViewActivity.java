/*
 * Hosts an olympiad-math video page in an SDK WebView and bridges it to native screens.
 * loadViewLayout reads the intent extras, registers a connectivity receiver, configures the
 * WebView and loads either the given URL or a detail URL built from the video id, type and student
 * id. Page scripts call JsBridge to report playback end, request sharing, open VIP purchase
 * screens or modules, while native code calls page functions such as backOmath, notWiFiFn and
 * fullScreenFn. Fullscreen video is shown by layering the page's custom view over the decor view
 * in landscape. resultCode is returned to the caller when the screen exits through back.
 */
package com.up360.parents.android.activity.ui.olympics_math;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.bean.NVIPPayRemindBean;
import com.up360.parents.android.bean.ShareBean;
import com.up360.parents.android.receiver.NetworkStateChangeReceiver;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.BehaviorRecorder;
import unnamed.HomeworkRequestsCallback;
import com.up360.parents.android.utils.Utils;
import unnamed.HomeworkRequests;
import unnamed.NoOpLogger;
import unnamed.PriceFormatUtil;
import unnamed.ToastUtils;

/**
 * Inner classes and listeners reach the activity's fields through the static accessors near the
 * end of the class rather than touching them directly.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Created by the layout; loadViewLayout and onDestroy both dereference it, so it must exist
     * once loadViewLayout has passed the extras check.
     */
    public WebView webView;
    public RelativeLayout mainLayout;

    public long studentUserId;
    public long videoId;
    public String videoType;
    public Activity activity;


    /**
     * Non-null exactly while a page video is in fullscreen; onBackPressed uses it to choose
     * between leaving fullscreen and closing the screen.
     */
    public View customView;
    public FrameLayout fullScreenContainer;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Registered on broadcastManager in loadViewLayout and unregistered in onDestroy when
     * non-null.
     */
    public NetworkStateChangeReceiver networkReceiver;

    /**
     * Request code matched in onActivityResult to decide whether to reload the page.
     */
    public final int videoRequestCode = 1;

    public View titleBarLayout;

    /**
     * Cached pay-reminder data; once set, jsBuyVipAlertPop shows the popup straight away instead
     * of querying again.
     */
    public NVIPPayRemindBean payRemindBean;

    public OpenVipPopWindow openVipPopWindow;

    /**
     * Created lazily by queryPayRemind, so it stays null until the first pay-reminder query.
     */
    public HomeworkRequests homeworkRequests;


    public UPShareView shareView;

    /**
     * Sent through setResult on exit; starts as RESULT_CANCELED, becomes RESULT_OK when the page
     * reports playend, and 2 after a successful return from videoRequestCode.
     */
    public int resultCode = Activity.RESULT_CANCELED;
    public String videoName = "";
    public String url = "";

    /**
     * Receives the pay-reminder response requested by queryPayRemind and shows the VIP popup with
     * it.
     */
    public HomeworkRequestsCallback callback = new HomeworkRequestsCallback() {

        @Override
        public void onGetVipPayRemind(NVIPPayRemindBean nvipPayRemindBean) {
            super.onGetVipPayRemind(nvipPayRemindBean);

            // A null response leaves any earlier cached bean untouched and shows no popup.
            if (nvipPayRemindBean == null) {
                return;
            }
            payRemindBean = nvipPayRemindBean;
            showVipDialog();

        }

    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ui_olympics_math_webview);
        init();
        activity = this;
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadViewLayout() {
        // Without extras there is nothing to load, so the screen closes before any view or
        // receiver is set up.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        url = extras.getString("url");
        studentUserId = extras.getLong("studentUserId");
        videoId = extras.getLong("videoId");
        videoType = extras.getString("type");
        // getString returns null for an absent key, which the isEmpty check below turns into the
        // fixed default title.
        videoName = extras.getString("videoName");

        log(studentUserId + "/" + videoId);

        if (TextUtils.isEmpty(videoName)) {
            videoName = "解密奥数视频";
        }

        setTitleText(videoName);


        // Any connectivity broadcast makes the page run its notWiFiFn hook; the receiver is
        // removed again in onDestroy.
        networkReceiver = new NetworkStateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        broadcastManager.registerReceiver(networkReceiver, intentFilter);
        networkReceiver.setNetworkChangeListener(new NetworkStateChangeReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkChanged() {
                getWebView(WebViewActivity.this).loadUrl("javascript:notWiFiFn()");
            }
        });

        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);

        titleBarLayout = findViewById(R.id.title_bar_layout);
        webView = (WebView) findViewById(R.id.webview);
        webView.setBackgroundColor(Color.parseColor("#ffffff"));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);

        // 使用缓存
        if (!Utils.isNetworkAvailable(context) && !Utils.isWiFiActive(context)) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // These three names are removed so only NativeInterface is left as a script-visible
        // object.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        // Page scripts reach the JsBridge methods as window.NativeInterface.
        webView.addJavascriptInterface(new JsBridge(), "NativeInterface");
        webView.requestFocus();


        // Must run after mainLayout is looked up above, because the share view is added to it.
        initShareView();

        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient());
        // With no url extra, a detail URL is built; for videoId 12, type "a" and studentUserId 34
        // it is h5BaseUrl + "/home/share/shareOralMathDetail?id=12&type=a&userId=34".
        if (TextUtils.isEmpty(url)) {
            String detailUrl = AppConfig.h5BaseUrl + "/home/share/shareOralMathDetail?id=" + videoId + "&type=" + videoType + "&userId=" + studentUserId;
            log("url = " + detailUrl);
            webView.loadUrl(detailUrl);
        } else {
            webView.loadUrl(url);
        }
        // The popup is only bound and shown later by showVipDialog; here only its button handling
        // is set.
        openVipPopWindow = new OpenVipPopWindow(context);
        openVipPopWindow.setListener(new OpenVipPopWindow.PopClickListener() {
            @Override
            public void onTrialClick(String serviceCode) {

            }

            @Override
            public void onBuyClick(String serviceCode) {
                // The purchase is reported first, then the privilege screen opens for the current
                // student with the chosen service code.
                buyEventReport(serviceCode);
                PriceFormatUtil.openVipPrivilege(activity, studentUserId, -1, serviceCode, -1, true);
            }

            @Override
            public void onMemberFreeClick(String serviceCode) {
                IndexActivity.start(WebViewActivity.this, studentUserId, false, -1);
            }
        });

    }

    /**
     * Covers the whole main layout but stays GONE until handleMessage receives what 1 from the
     * share bridge call.
     */
    private void initShareView() {

        shareView = new UPShareView(context, null);
        shareView.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(shareView, layoutParams);
    }

    /**
     * The page is told about leaving before the result is set and the activity finishes.
     */
    private void finishWithResult() {
        notifyJsBack();
        setResult(resultCode);
        finish();
    }

    @Override
    public void backBtnOnclick(View view) {
        finishWithResult();
    }

    @Override
    public void onPause() {
        // Runs on every pause, so an exit through back calls backOmath twice: once in
        // finishWithResult and again here.
        notifyJsBack();
        super.onPause();
    }

    private void log(String message) {
        message = "[olympic math]WebView " + message;
    }

    private void notifyJsBack() {
        webView.loadUrl("javascript:backOmath()");
    }

    @Override
    public void setListener() {
    }

    public class CustomWebViewClient extends WebViewClient {

        /**
         * Every navigation is loaded in this same WebView and reported as handled, so no link
         * leaves the screen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling the handler aborts the load of a page whose certificate fails.
            sslErrorHandler.cancel();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }
    }


    public class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            showCustomView(WebViewActivity.this, view, callback);
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            logMessage(WebViewActivity.this, "progress " + progress);
            // Checks are only made once loading completes; network type 1 shows a toast and type 3
            // calls the page's notWiFiFn hook, other types do nothing.
            if (progress == 100) {
                int networkType = AppHelper.getNetworkType(context);
                if (1 == networkType) {
                    ToastUtils.showToast(context, "网络没有连接，请确认");
                } else if (3 == networkType) {
                    getWebView(WebViewActivity.this).loadUrl("javascript:notWiFiFn()");
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Only logs; the page stays as loaded.
            if (title.equals("404 Not Found")) {
                logMessage(WebViewActivity.this, "404 Not Found");
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame is given to the engine as the view to show while a video
            // loads.
            FrameLayout frameLayout = new FrameLayout(WebViewActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onHideCustomView() {
            hideCustomView(WebViewActivity.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // reload the page when the started activity reports success
        if (resultCode == Activity.RESULT_OK && requestCode == videoRequestCode) {
            webView.reload();
            this.resultCode = 2;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen video; only a second back closes the screen.
        if (customView != null) {
            exitFullScreen();
        } else {
            finishWithResult();
        }
    }

    @Override
    public void onDestroy() {

        // The decor view's children are removed before destroy so the WebView is detached from the
        // window first.
        if (webView != null) {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            webView.destroy();
        }
        if (networkReceiver != null) {
            broadcastManager.unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    private void enterFullScreen(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // Only one custom view is kept; a second request is dismissed at once through its own
        // callback and the current one stays.
        if (this.customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        titleBarLayout.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Passing false sets FLAG_FULLSCREEN, hiding the status bar along with the title bar.
        setFullScreenFlag(false);

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // The container is black and swallows touches, so taps don't reach the page beneath it.
        fullScreenContainer = new FullScreenContainer(this);
        fullScreenContainer.addView(view, matchParent);
        decor.addView(fullScreenContainer, matchParent);
        this.customView = view;
        this.customViewCallback = callback;
    }

    private void setFullScreenFlag(boolean enableFullScreen) {
        // With false the value is FLAG_FULLSCREEN under the FLAG_FULLSCREEN mask, so the flag is
        // set; with true the value is 0, so the same mask clears it.
        int flags = enableFullScreen ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    private void exitFullScreen() {
        // Called from back handling and from the chrome client, so it must be a no-op when no
        // video is fullscreen.
        if (this.customView == null) {
            return;
        }

        titleBarLayout.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setFullScreenFlag(true);

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullScreenContainer);
        fullScreenContainer = null;
        // customView is cleared before the callback so a new onShowCustomView raised from it is
        // accepted rather than dismissed.
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * One shared full-size parameter object is used for both the custom view and its container.
     */
    public static final FrameLayout.LayoutParams matchParent = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only runs when the activity gets configuration changes itself; landscape calls
        // fullScreenFn and portrait calls exitFullscreenFn in the page, other orientations call
        // nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            webView.loadUrl("javascript:fullScreenFn()");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            webView.loadUrl("javascript:exitFullscreenFn()");
        }
    }

    public static class FullScreenContainer extends FrameLayout {

        public FullScreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Returning true consumes every touch that reaches the container.
            return true;
        }

    }

    /**
     * Methods here are annotated for script access; those that change the UI post through the
     * handler or showVipDialog's runOnUiThread rather than touching views directly.
     */
    public class JsBridge {

        @JavascriptInterface
        public void playend() {
            logMessage(WebViewActivity.this, "watch video finished");
            setResultCode(WebViewActivity.this, Activity.RESULT_OK);
        }

        @JavascriptInterface
        public void buyVip(final String param) {
            logMessage(WebViewActivity.this, "buyVip param " + param);
            String childId = "";
            String serviceCode = "";
            try {
                JSONObject jsonObject = new JSONObject(param);
                Iterator<String> key = jsonObject.keys();
                while (key.hasNext()) {
                    String s = key.next();
                    if ("childId".equals(s)) {
                        childId = jsonObject.getString(s);
                    } else if ("serviceCode".equals(s)) {
                        serviceCode = jsonObject.getString(s);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(childId)) {
                VipOpenPrivilegeActivity.start(WebViewActivity.this, Long.valueOf(childId), -1, serviceCode, 1);
            }
        }

        @JavascriptInterface
        public void share(final String param) {
            logMessage(WebViewActivity.this, "share param " + param);
            String title = "";
            String content = "";
            String url = "";
            String titleWeixinCircle = "";
            String image = "";
            try {
                JSONObject jsonObject = new JSONObject(param);
                Iterator<String> key = jsonObject.keys();
                while (key.hasNext()) {
                    String s = key.next();
                    if ("title".equals(s)) {
                        title = jsonObject.getString(s);
                    } else if ("content".equals(s)) {
                        content = jsonObject.getString(s);
                    } else if ("url".equals(s)) {
                        url = jsonObject.getString(s);
                    } else if ("titleWeixinCircle".equals(s)) {
                        titleWeixinCircle = jsonObject.getString(s);
                    } else if ("image".equals(s)) {
                        image = jsonObject.getString(s);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ShareBean shareBean = new ShareBean();
            if (TextUtils.isEmpty(title)) {
                title = "分享";
            }
            shareBean.setTitle(title);
            if (TextUtils.isEmpty(content)) {
                content = videoName;
            }
            shareBean.setTitleWeixinCircle(titleWeixinCircle);
            shareBean.setContent(content);
            shareBean.setUrl(url);
            shareBean.setImage(image);
            getShareView(WebViewActivity.this).setShareContent(shareBean);
            handler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public void buyVip() {

            VipOpenPrivilegeActivity.start(WebViewActivity.this, getStudentUserId(WebViewActivity.this), 0L, "olympic_math", 1);

        }

        @JavascriptInterface
        public void jsBuyVipAlertPop(final String param) {
            NoOpLogger.debug("webdev", "jsBuyVipAlertPop param in webview" + param);
            if (TextUtils.isEmpty(param)) {
                ToastUtils.showToast(getActivity(WebViewActivity.this), "参数为空");
                return;
            }
            String childId = "";
            String serviceCode = "vip";
            try {
                JSONObject jsonObject = new JSONObject(param);
                Iterator<String> key = jsonObject.keys();
                while (key.hasNext()) {
                    String s = key.next();
                    if ("moduleName".equals(s)) {
                        String moduleName = jsonObject.getString(s);
                    } else if ("params".equals(s)) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject(s);
                        Iterator<String> key1 = jsonObject2.keys();
                        while (key1.hasNext()) {
                            String next = key1.next();
                            if ("childId".equals(next)) {
                                childId = jsonObject2.getString(next);
                            } else if ("serviceCode".equals(next)) {
                                serviceCode = jsonObject2.getString(next);
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A parse failure before childId is read leaves it empty, so the toast shows instead
            // of a query.
            if (!TextUtils.isEmpty(childId) && !TextUtils.isEmpty(serviceCode)) {
                setStudentUserId(WebViewActivity.this, Long.valueOf(childId));
                if (payRemindBean == null) {
                    queryPayRemindFor(WebViewActivity.this, getStudentUserId(WebViewActivity.this), serviceCode);
                } else {
                    showVipDialog();
                }
            } else {
                ToastUtils.showToast(getActivity(WebViewActivity.this), "无孩子ID或无服务号");
            }
        }

        @JavascriptInterface
        public void openModule(String json) {
            logMessage(WebViewActivity.this, "openModule json " + json);
            if (TextUtils.isEmpty(json)) {
                ToastUtils.showToast(context, "参数为空");
                return;
            }
            String moduleCode = "";
            long userId = 0;
            String key = "";
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    key = keys.next();
                    if ("moduleCode".equals(key)) {
                        moduleCode = jsonObject.getString(key);
                    } else if ("userId".equals(key)) {
                        userId = jsonObject.getLong(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AppHelper.openModuleWithId(WebViewActivity.this, moduleCode, userId);

        }

    }

    /**
     * In the shown flow the popup whose buy button calls this only appears after queryPayRemind
     * has created homeworkRequests.
     */
    public void buyEventReport(String serviceCode) {
        homeworkRequests.buyVipService(studentUserId, serviceCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1://分享
                // Showing the view and recording the share event happen together on each share
                // request from the page.
                shareView.setVisibility(View.VISIBLE);
                BehaviorRecorder.reportShare(context, "解密奥数_视频详情页分享", "event_share_olympics_math_video", "studentUserId=" + studentUserId + "&videoId=" + videoId + "&videoType" + videoType);
                break;
        }
        return false;
    }

    /**
     * Static accessors that let the inner classes and listeners read and write the activity's
     * fields and call its private methods.
     */
    public static WebView getWebView(WebViewActivity webViewActivity) {
        return webViewActivity.webView;
    }

    public static Activity getActivity(WebViewActivity webViewActivity) {
        return webViewActivity.activity;
    }

    public static void hideCustomView(WebViewActivity webViewActivity) {
        webViewActivity.exitFullScreen();
    }

    /**
     * Returns the value it stored so callers can use the assignment inline.
     */
    public static long setStudentUserId(WebViewActivity webViewActivity, long longValue) {
        webViewActivity.studentUserId = longValue;
        return longValue;
    }

    public static long getStudentUserId(WebViewActivity webViewActivity) {
        return webViewActivity.studentUserId;
    }

    public static RelativeLayout getMainLayout(WebViewActivity webViewActivity) {
        return webViewActivity.mainLayout;
    }

    public static void logMessage(WebViewActivity webViewActivity, String s) {
        webViewActivity.log(s);
    }

    public static void showCustomView(WebViewActivity activity, View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        activity.enterFullScreen(view, customViewCallback);
    }

    public static void queryPayRemindFor(WebViewActivity webViewActivity, long studentUserId, String serviceCode) {
        webViewActivity.queryPayRemind(studentUserId, serviceCode);
    }
    public static String getVideoName(WebViewActivity webViewActivity) {
        return webViewActivity.videoName;
    }
    public static UPShareView getShareView(WebViewActivity webViewActivity){
        return webViewActivity.shareView;
    }
    /**
     * Returns the code just stored, as a Java assignment expression does.
     */
    public static int setResultCode(WebViewActivity webViewActivity,int code){
       return webViewActivity.resultCode=code;
    }
    /**
     * The request object is built once with the shared callback and reused for later queries.
     */
    private void queryPayRemind(long userId, String serviceCode) {
        if (homeworkRequests == null) {
            homeworkRequests = new HomeworkRequests(context, callback);

        }
        homeworkRequests.getVipPayRemind(userId, serviceCode);

    }

    public void showVipDialog() {
        // Called from the network callback and the script bridge, so the popup is bound and shown
        // on the UI thread, centred over mainLayout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openVipPopWindow.bindData(payRemindBean);
                openVipPopWindow.showAtLocation(getMainLayout(WebViewActivity.this), Gravity.CENTER, 0, 0);

            }
        });
    }


}
