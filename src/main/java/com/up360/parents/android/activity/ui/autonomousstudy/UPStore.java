/*
 * Hosts a web storefront in an embedded WebView, with one activity instance per opened page; every
 * instance is kept on a shared static stack so a page can close itself or collapse back to the
 * root. On start it reads ads, a child list and a selected child from the intent extras. With a
 * child it asks ParentApiClient for the "youpin_mall" module, then for a login URL, and loads that
 * URL; without a child list it loads the "url" extra directly. shouldOverrideUrlLoading and
 * handleUrl turn keywords in page URLs (dbnewopen, dbback, dbbackroot, dbbackrefresh,
 * dbbackrootrefresh) into starting or finishing instances, and result codes 100 and 99 report back
 * to the caller. A JavaScript bridge forwards copy, login and refresh calls from the page to the
 * static creditsListener on the UI thread.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MaintenanceActivity;
import com.up360.parents.android.activity.view.AdvertiseView;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.AdvertiseBean;
import com.up360.parents.android.bean.StudyModuleInfoBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import unnamed.ActionCallback;
import unnamed.AppHelper;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import com.up360.parents.android.activity.view.CustomDialog;
import unnamed.CustomDialog2;
import unnamed.HomeworkRequests;
import unnamed.NoOpLogger;
import unnamed.ParentApiClient;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class UPStore extends BaseActivity {
    /**
     * stack of all activities
     */
    public static Stack<UPStore> activityStack;
    /**
     * Created in initData with moduleListener as its callback; the anonymous listeners reach it
     * through the static getModuleHelper accessor.
     */
    public ParentApiClient moduleHelper;
    /**
     * Selected child, whose user id is sent when the login URL is requested; while it and
     * currentUrl are both unset, onWindowFocusChanged keeps offering the child picker.
     */
    public UserInfoBean child;
    @ViewInject(R.id.main_layout)
    public View mainLayout;
    @ViewInject(R.id.webview)
    public WebView webView;
    /**
     * current url
     */
    public String currentUrl;
    /**
     * loading dialog
     */
    public CustomDialog loadingDialog;
    /**
     * share vars
     */
    public String shareTitle;
    public String shareDesc;
    public String shareImage;
    public String shareLink;
    public static String INDEX_URI = "/chome/index";
    /**
     * Static one-shot flag: onResume reloads the page when it is set and the URL matches, then
     * clears it.
     */
    public static boolean IS_WAKEUP_LOGIN = false;

    public static final String VERSION_2 = "1.0.8";
    /**
     * Built once per process from the first WebView's default user agent, so later instances reuse
     * it instead of appending the suffix again.
     */
    public static String userAgent = null;
    /**
     * Static, so a single listener serves every instance on the stack; each use checks it for
     * null, and the bridge calls do nothing while it is unset.
     */
    public static CreditsListener creditsListener;

    @ViewInject(R.id.ll_ads)
    public View adsLayout;
    @ViewInject(R.id.ads)
    public AdvertiseView advertiseView;
    /**
     * Taken from the "children" extra; null sends initData down the plain-URL path.
     */
    public ArrayList<UserInfoBean> children;
    public TextView childNameText;
    public HomeworkRequests statsHelper;
    /**
     * Sent as the Referer header on every ordinary page load in shouldOverrideUrlLoading.
     */
    public String homeUrl = "https://www.shop.example";

    public SelectChildPopupWindow childPopup;

    /**
     * this activity should reload on resume
     */
    public Boolean reloadOnResume = false;

    /**
     * Every call from the page bridge or from handleUrl reaches these methods through
     * webView.post, so they run on the UI thread.
     */
    public interface CreditsListener {

        void onLocalRefresh(WebView webView, String json);

        void onCopyCode(WebView webView, String code);

        void onLogin(WebView webView, String message);

        void onShare(WebView webView, String title,
                     String desc,
                     String imgUrl,
                     String url);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Consumes no messages; returning false leaves every message unhandled.
        return false;
    }

    @Override
    public void loadViewLayout() {
        // Reads webView, so view injection must already have happened, as in onCreate where
        // ViewUtils.inject runs before init().
        configureWebSettings();
        childNameText = getTabRightButton();
        childNameText.setTextColor(0xFF47CF5B);
    }

    @Override
    public void setListener() {
        childNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when there is a real choice, i.e. two or more children.
                if (children != null && children.size() > 1) {
                    childPopup.showAtLocation(mainLayout, Gravity.TOP, 0, 0);
                }

            }
        });
    }

    @Override
    public void initData() {
        // The popup and loading dialog are created before the extras are read, because the
        // child-list branch below uses both.
        childPopup = new SelectChildPopupWindow(context);
        childPopup.setCloseImageviewVisibility(false);
        loadingDialog = new CustomDialog.Builder(context).createLoading("数据加载中");

        moduleHelper = new ParentApiClient(context, moduleListener);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked casts of the serialized "UPAdv", "children" and "child" extras; a missing
            // key leaves the field null.
            ArrayList<AdvertiseBean> ads = (ArrayList<AdvertiseBean>) bundle.getSerializable("UPAdv");
            children = (ArrayList<UserInfoBean>) bundle.getSerializable("children");
            child = (UserInfoBean) bundle.getSerializable("child");
            if (ads != null && ads.size() > 0) {
                advertiseView.setData(ads, 750, 150, widthScreen, false);
                adsLayout.setVisibility(View.VISIBLE);
                advertiseView.setCallback(new AdvertiseView.OnAdvertiseClickListener() {
                    @Override
                    public void onAdvertiseClick(AdvertiseBean item) {
                        BehaviorRecorder.recordEvent(context, "商城_广告位", "event_upstore_advertise", "advertiseId=" + item.getAdvertiseId());
                        AppHelper.noOpLog("storedev", "UPStore " + item.getUrl() + " | " + item.getModuleCode());
                        // A non-empty ad URL, or no selected child, opens the URL as a web page;
                        // only with a child and an empty URL is the ad's module code looked up,
                        // and the answer arrives in onStudyModuleInfoLoaded.
                        if (!TextUtils.isEmpty(item.getUrl()) || getUser(UPStore.this) == null) {
                            AppHelper.openWebPage(UPStore.this, item.getUrl(), item.getName(), item.getParams());
                        } else {
                            UPStore.getModuleHelper(UPStore.this).getIndexModuleByCode(item.getModuleCode());
                        }
                    }
                });

            } else {
                adsLayout.setVisibility(View.GONE);
            }
            if (children != null) {
                childPopup.setOnItemClick(childSelectListener);
                childPopup.addChild(children);
                // A single child is selected automatically, replacing any "child" extra, and the
                // name switch is hidden; with more, the name shows a down arrow and tapping it
                // opens the picker.
                if (children.size() == 1) {
                    childNameText.setVisibility(View.GONE);
                    child = children.get(0);
                } else if (children.size() > 1) {
                    childNameText.setTextSize(15);
                    childNameText.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down_green);
                    childNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
                // Starts the two-step load: module info for "youpin_mall", then the login URL,
                // which onDuibaLoginUrlLoaded loads before dismissing this dialog.
                if (child != null) {
                    loadingDialog.show();
                    moduleHelper.getIndexModuleByCode("youpin_mall");  //加载商城url
                    childNameText.setText(child.getRealName() + " ");
                }
            } else {
                // Without a child list the instance is a sub-page opened by handleUrl, and its
                // "url" extra is loaded as given.
                currentUrl = bundle.getString("url");
                webView.loadUrl(currentUrl);
            }
        }
    }

    /**
     * Shown when Back is pressed on the only instance on the stack; the positive button closes
     * with result 99.
     */
    private void showExitDialog() {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        builder.setMessage("\n" + "确定退出《星河商城》吗？" + "\n");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, 2);
        builder.setPositiveButton("退出",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        closeWithResult();
                    }
                }, 1);
        Dialog unbindDialog = builder.create();
        // A dialog cannot be shown for a finishing or destroyed activity; isDestroyed needs API
        // 17, hence the version check.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        unbindDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_autonomousstudy_upstore);
        ViewUtils.inject(this);
        init();
        // The stack is created lazily by the first instance, and each instance pushes itself, so
        // its size equals the number of open store pages.
        if (activityStack == null) {
            activityStack = new Stack<UPStore>();
        }
        activityStack.push(this);
        statsHelper = new HomeworkRequests(context, reportListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActionBar bar = getActionBar();
            if (bar != null) {
                bar.hide();
            }
        }

        // Removes these bridge names from the WebView, so the page sees only the "duiba_app"
        // bridge added below.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                updateTitle(view, title);
            }
        });
        //设置WebViewClient时会回调 WebViewClient 的一系列方法
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels the load rather than continuing.
                handler.cancel(); // 证书无效时不继续加载
                return;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs are checked in order: weixin pay scheme, alipays, tel, special keywords and
                // paths, then everything else. Returning true means the app handled the URL; false
                // lets the WebView load it.
                Uri uri = Uri.parse(url);
                // 如果是微信跳转
                if (url.startsWith("weixin://wap/pay?")) {
                    // 判断微信是否安装
                    if (AppHelper.isWeChatMiniProgramSupported(context)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        ToastUtils.showToast(context, "未安装微信");
                        // Returning false makes the WebView attempt the scheme URL itself.
                        return false;
                    }
                }

                if (url.startsWith("alipays://")) {
                    // 判断支付宝是否安装
                    if (AppHelper.isAlipayInstalled(context)) {
                        Intent intent = new Intent(
                                "android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        return false;
                    }
                }

                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                if (url.contains("dbnewopen") || url.contains("dbback")
                        || "/client/dbshare".equals(uri.getPath())
                        || "/client/dblogin".equals(uri.getPath())) {
                    return handleUrl(view, url);
                }
                //页面加载时 添加 Referer 请求参数
                Map<String, String> headerMap = new HashMap<String, String>();
                // Loading the URL here and returning true, instead of returning false, is what
                // allows the Referer header to be added.
                headerMap.put("Referer", getHomeUrl(UPStore.this));
                view.loadUrl(url, headerMap);
                return true;
            }
        });
        if (userAgent == null) {
            // Suffix is the fixed token plus VERSION_2, added after the platform's default agent
            // string.
            userAgent = webView.getSettings().getUserAgentString() + " Duiba/" + VERSION_2;
        }
        webView.getSettings().setUserAgentString(userAgent);
        // Bridge methods run on a WebView background thread, so each posts to the view before
        // calling the listener.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void copyCode(final String orderNum) {
                if (creditsListener != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            creditsListener.onCopyCode(webView, orderNum);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void login() {
                if (creditsListener != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Passes the page's current URL at the moment the posted task runs.
                            creditsListener.onLogin(webView, webView.getUrl());
                        }
                    });
                }
            }

            @JavascriptInterface
            public void localRefresh(final String message) {
                if (creditsListener != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            creditsListener.onLocalRefresh(webView, message);
                        }
                    });
                }
            }
        }, "duiba_app");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 100 is set by a sub-page that finishes on dbbackrefresh; its rewritten URL is
        // loaded here, and reloadOnResume is cleared so onResume does not replace it.
        if (resultCode == 100 && data.getStringExtra("url") != null) {
            currentUrl = data.getStringExtra("url");
            webView.loadUrl(currentUrl);
            reloadOnResume = false;
        }
    }

    @Override
    public void onDestroy() {
        if (activityStack != null) {
            // Removal here covers every way an instance can end; if finishActivity already removed
            // it, this call changes nothing.
            activityStack.remove(this);
        }
        if (null != webView)
        {
                ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            // The decor view's children are removed first, so the WebView is detached from the
            // window before it is destroyed.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back on the last remaining page asks for confirmation; on deeper pages the default
            // handling finishes the activity, and onDestroy drops it from the stack.
            if (activityStack != null && activityStack.size() == 1) {
                showExitDialog();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Three cases, in priority order: reload the "url" extra after a root refresh, reload the
        // index page after a wake-up login, otherwise notify the page that it is visible again.
        if (reloadOnResume) {
            currentUrl = getIntent().getStringExtra("url");
            webView.loadUrl(currentUrl);
            reloadOnResume = false;
        }else if (IS_WAKEUP_LOGIN && currentUrl.indexOf(INDEX_URI) > 0) {
            webView.reload();//调用预加载的 首页
            IS_WAKEUP_LOGIN = false;
        } else {
            // evaluateJavascript is used above API 21 and a javascript: URL below; either way
            // onDBNewOpenBack runs only if the page defines it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                //页面返回调用
                webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            } else {
                webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // With neither a child nor a URL the page stays blank, so the picker is reopened on every
        // focus change until a child is chosen.
        if (child == null && TextUtils.isEmpty(currentUrl)) {
            // 动态加载
            if (children != null && children.size() > 1) {// 弹出界面为dropdown下弹
                childPopup.showAtLocation(mainLayout,
                        Gravity.TOP, 0, 0);
            }
        }
    }

    @Override
    public void backBtnOnclick(View view) {
        closeWithResult();
    }

    public void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        // Remote WebView debugging is turned on only for debuggable builds on API 19 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            webView.setWebContentsDebuggingEnabled(true);
        }
        //android js与androidApp 通信
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true); // 关键点
        settings.setLoadWithOverviewMode(true); // 关键点
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM); // 屏幕自适应网页,
        settings.setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);

        // 设置是否开启webview中的插件
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        // Allows the page to request new windows.
        settings.setSupportMultipleWindows(true);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        // 将缓存写入硬盘
        settings.setAppCacheEnabled(true);
        // 开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Result 99 carries an empty intent and tells the caller that the user closed the store.
     */
    public void closeWithResult() {
        setResult(99, new Intent());
        finishActivity(this);
    }

    /**
     * Removes the activity from the stack before finishing it, so stack depth checks made right
     * afterwards already exclude it.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            NoOpLogger.debug("storedev", "UPStore finish " + activity);
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Pops and finishes every instance except the bottom one; e.g. with four on the stack the loop
     * runs three times and leaves only index 0.
     */
    public void finishUpActivity() {
        int size = activityStack.size();
        for (int i = 0; i < size - 1; i++) {
            activityStack.pop().finish();
        }
    }

    /**
     * The view argument is ignored; only the title text is used.
     */
    public void updateTitle(WebView view, String title) {
        setTitleText(title);
    }

    public void setShareInfo(String shareTitle,
                             String shareDesc,
                             String shareImage,
                             String shareLink) {
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareLink = shareLink;
        this.shareImage = shareImage;
    }

    /**
     * Only the http(s) branch always returns true; other schemes return true only when an app can
     * open them.
     */
    public boolean handleUrl(WebView view, String url) {
        NoOpLogger.debug("storedev", "UPStore url = " + url);
        Uri uri = Uri.parse(url);

        // Reloads the URL in place when it equals the page's own URL, instead of treating any
        // keyword inside it.
        if (currentUrl.equals(url)) {
            view.loadUrl(url);
            return true;
        }

        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
            return true;
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            if ("/client/dbshare".equals(uri.getPath())) {
                String content = uri.getQueryParameter("content");
                if (creditsListener != null && content != null) {
                    // Content "a|b|c|d" is split into title, description, image and link; any
                    // other number of parts is ignored.
                    String[] items = content.split("\\|");
                    if (items.length == 4) {
                        setShareInfo(items[0], items[1], items[2], items[3]);
                    }
                }
            } else if ("/client/dblogin".equals(uri.getPath())) {
                if (creditsListener != null) {
                    webView.post(new Runnable() {

                        @Override
                        public void run() {
                            creditsListener.onLogin(webView, webView.getUrl());
                        }
                    });
                }
            } else {
                // The keyword is replaced in the new page's "url" extra so that page does not open
                // again, e.g. ".../item?dbnewopen" opens a new instance at ".../item?none".
                if (url.contains("dbnewopen")) {
                    Intent intent = new Intent();
                    intent.setClass(this, UPStore.class);
                    intent.putExtra("url", url.replace("dbnewopen", "none"));
                    startActivity(intent);
                } else if (url.contains("dbbackrefresh")) {
                    url = url.replace("dbbackrefresh", "none");
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    // Result 100 with the rewritten URL is what onActivityResult looks for on the
                    // page below.
                    setResult(100, intent);
                    finishActivity(this);
                } else if (url.contains("dbbackrootrefresh")) {
                    url = url.replace("dbbackrootrefresh", "none");
                    // E.g. stack [A, B, C]: A is marked to reload on resume, then C and B finish
                    // and A reloads its "url" extra.
                    if (activityStack.size() == 1) {
                        finishActivity(this);//当前已是最后一页
                    } else {
                        UPStore fatherActivity = activityStack.get(0);
                        fatherActivity.reloadOnResume = true;
                        finishUpActivity();
                    }
                } else if (url.contains("dbbackroot")) {
                    url = url.replace("dbbackroot", "none");
                    if (activityStack.size() == 1) {
                        finishActivity(this);
                    } else {
                        finishUpActivity();
                    }
                } else if (url.contains("dbback")) {
                    url = url.replace("dbback", "none");
                    finishActivity(this);
                } else if (url.endsWith(".apk") || url.contains(".apk?")) {//三方系统apk下载
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        // Non-http schemes start an activity only if some activity resolves the intent; otherwise
        // false lets the WebView try the URL.
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Static accessors used by the anonymous listener fields to read instance state.
     */
    public static ArrayList getChildren(UPStore context) {
        return context.children;
    }
    public static SelectChildPopupWindow getChildPopup(UPStore context) {
        return context.childPopup;
    }
    public static View getMainLayout(UPStore context) {
        return context.mainLayout;
    }
    public static WebView getWebView(UPStore upStore) {
        return upStore.webView;
    }

    /**
     * 上报结果回调
     */
    public HomeworkRequestsCallback reportListener = new HomeworkRequestsCallback() {
        // Only logs whether the report succeeded.
        @Override
        public void onNetworkChanged(boolean isSuccess) {
            super.onNetworkChanged(isSuccess);
            NoOpLogger.debug("reportdev", "is report success is " + isSuccess);
        }
    };

    public ActionCallback moduleListener = new ActionCallback() {

        @Override
        public void onStudyModuleInfoLoaded(StudyModuleInfoBean bean) {
            // Status "0" opens the maintenance screen with the module's name and status, then
            // finishes this instance.
            if ("0".equals(bean.getStatus())) {
                Intent intent = new Intent(context, MaintenanceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("moduleName", bean.getModuleName());
                bundle.putString("status", bean.getStatus());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                // For "youpin_mall" the login URL is requested with the selected child's user id;
                // any other module code is opened as an app module.
                if ("youpin_mall".equals(bean.getModuleCode())) {
                    getModuleHelper(UPStore.this).getDuibaLoginUrl(getUser(UPStore.this).getUserId());
                } else {
                    AppHelper.openModule(UPStore.this, bean.getModuleCode());
                }
            }
        }

        @Override
        public void onDuibaLoginUrlLoaded(String error) {
            if (getLoadingDialog(UPStore.this) != null && getLoadingDialog(UPStore.this).isShowing()) {
                getLoadingDialog(UPStore.this).dismiss();
            }
            // The argument is the URL to show; storing it in currentUrl makes handleUrl's same-URL
            // check and onResume's index check compare against it.
            currentUrl = error;
            webView.loadUrl(error);
        }
    };

    /**
     * 切换用户选择
     */
    public SelectChildPopupWindow.ChildItemClickListener childSelectListener = new SelectChildPopupWindow.ChildItemClickListener() {
        @Override
        public void onItemClick(int position) {

            // Selecting a child replaces the current one, restarts the two-step store load and
            // updates the name label.
            setUser(UPStore.this, (UserInfoBean) getChildren(UPStore.this).get(position));

            loadingDialog.show();
            getModuleHelper(UPStore.this).getIndexModuleByCode("youpin_mall");  //加载商城url
            getChildNameText(UPStore.this).setText(((UserInfoBean) getChildren(UPStore.this).get(position)).getRealName() + " ");
            // The close icon becomes visible only after the first choice has been made.
            getChildPopup(UPStore.this).setCloseImageviewVisibility(true);
        }
    };

    public static ParentApiClient getModuleHelper(UPStore context) {
        return context.moduleHelper;
    }
    public static TextView getChildNameText(UPStore context) {
        return context.childNameText;
    }
    public static UserInfoBean getUser(UPStore context) {
        return context.child;
    }
    public static CustomDialog getLoadingDialog(UPStore context) {
        return context.loadingDialog;
    }
    /**
     * Returns the same object it stores, so a call can be used inline.
     */
    public static UserInfoBean setUser(UPStore context, UserInfoBean userInfo) {
        context.child = userInfo;
        return userInfo;
    }
    public static String getHomeUrl(UPStore context) {
        return context.homeUrl;
    }
}
