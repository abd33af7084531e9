/*
 * Hosts a web page in a WebView and links it to native screens through a JavaScript bridge object
 * registered as NativeInterface. The page calls bridge methods with JSON strings. Because those
 * calls do not run on the UI thread, most of them only parse the JSON and post a MSG_ code, which
 * handleMessage then applies to the title bar, the share panel, the loading dialog or the window
 * flags. Sharing has two paths: with no image list, a ShareBean is built and the share panel is
 * shown; with an image list, each image is downloaded in turn and the saved files are shared. The
 * back key, the back button and link navigation are redirected to page functions, to external
 * apps, or to a reload with a fixed Referer header.
 */
package com.up360.parents.android.activity.ui;

import com.up360.parents.android.activity.BaseActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.h5.JavaScriptLocalObjectBase;
import com.up360.parents.android.activity.ui.newvip.VipMainActivity;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.bean.ShareBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.LogUtil;
import unnamed.DeviceUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPUtility;
import unnamed.AppHelper;
import com.up360.parents.android.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A full-screen web page with a title bar, a hidden share overlay and a loading dialog. The page
 * drives most of its state through the bridge.
 */
public class HomePageWebViewActivity extends BaseActivity {

    /**
     * Start URL, taken from the "url" intent extra. Its host decides which links stay inside this
     * WebView.
     */
    private String mUrl;
    private WebView mWebView;

    private View vTitleBarLayout;
    private RelativeLayout mMainLayout;
    private UPShareView mUPShareView;
    private ShareBean mShareBean;

    /**
     * Message codes handled in handleMessage. Bridge methods send them so that view changes happen
     * on the handler's thread rather than on the bridge thread.
     */
    private final int MSG_SET_TITLE_VISIBILITY = 1;
    private final int MSG_SHOW_SHARE_MENU = 2;
    private final int MSG_DOWNLOAD_START = 3;
    private final int MSG_DOWNLOAD_FINISH = 4;
    private final int MSG_SET_SHARE_DATA = 5;
    private final int MSG_FULL_SCREEN = 6;
    /**
     * Copied from the "page_type" extra. Only the value "2" changes behaviour: back is then
     * forwarded to the page's onBackPressed() function.
     */
    private String mPageType = "";

    private CustomDialog.Builder builder;
    CustomDialog mDownloadDialog;
    /**
     * Platform names chosen by the last share request. They are cleared at the start of each
     * share, jsShare or jsShareToPlatform call. If left empty, the share panel uses its own
     * default platform set.
     */
    ArrayList<String> mShareTypes = new ArrayList<String>();

    /**
     * Position in mWaitDownloadlist of the image being fetched. It is -1 until the first image
     * share, and is set to 0 when a download chain starts.
     */
    protected int mDownloadIndex = -1;
    protected ArrayList<String> mWaitDownloadlist;
    /**
     * Local file paths of the images downloaded so far in the current chain. Failed downloads add
     * nothing here.
     */
    private ArrayList<String> mShareImages;

    /**
     * JSON built once by DeviceUtils during layout setup and returned unchanged by every
     * jsGetAppInfo call.
     */
    private String mAppInfo = "";

    public HomePageWebViewActivity() {
        // Both lists are created here, so the bridge and download code can clear and fill them
        // without null checks.
        mWaitDownloadlist = new ArrayList<String>();
        mShareImages = new ArrayList<String>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_homepage_webview);
        init();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public boolean handleMessage(Message message) {
        // Runs the view changes requested by the bridge. Returning false leaves the message
        // unconsumed by this method.
        switch (message.what) {
            case MSG_SET_TITLE_VISIBILITY:
                // obj carries 1 to hide the whole title bar layout and 0 to show it. Any other
                // value changes nothing.
                if (1 == (int) message.obj) {
                    vTitleBarLayout.setVisibility(View.GONE);
                } else if ((int) message.obj == 0) {
                    vTitleBarLayout.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_SHOW_SHARE_MENU:
                mUPShareView.setVisibility(View.VISIBLE);
                break;
            case MSG_DOWNLOAD_START:
                mDownloadDialog.show();
                break;
            case MSG_DOWNLOAD_FINISH:
                mDownloadDialog.dismiss();
                break;
            case MSG_SET_SHARE_DATA:
                // A non-empty platform list limits the panel to those platforms. Otherwise the
                // one-argument form is used. The panel is then made visible through a second
                // message, so content is set before it appears.
                if(mShareTypes.size() > 0){
                    mUPShareView.setShareContent(mShareBean,mShareTypes);
                }else{
                    mUPShareView.setShareContent(mShareBean);
                }
                handler.sendEmptyMessage(MSG_SHOW_SHARE_MENU);
                break;
            case MSG_FULL_SCREEN:
                // Only ever hides the status bar. No message in this class clears the flag again.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void loadViewLayout() {
        // Device information is gathered once here, so jsGetAppInfo can answer synchronously
        // without recomputing it.
        mAppInfo = DeviceUtils.buildInfoJson();

        addShareView();

        builder = new CustomDialog.Builder(context);
        // One loading dialog is reused by every image download chain: shown on MSG_DOWNLOAD_START
        // and dismissed on MSG_DOWNLOAD_FINISH.
        mDownloadDialog = builder.createLoadingDialog("数据加载中");
        // getExtras() must be non-null and should carry "url". A missing url leaves mUrl null,
        // which later host comparisons and loadUrl receive as is.
        Bundle bundle = getIntent().getExtras();
        //获取传递的url
        mUrl = bundle.getString("url");
        UPUtility.loge("h5bridge", "Url " + mUrl);
        mPageType = bundle.getString("page_type");

        vTitleBarLayout = findViewById(R.id.title_bar_layout);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setBackgroundColor(Color.parseColor("#ffffff")); // 背景色白色

        // Any file download the page starts is not saved here. The URL is handed to whichever app
        // handles ACTION_VIEW for it, and the metadata is only logged.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.i("tag", "url=" + url);
                Log.i("tag", "userAgent=" + userAgent);
                Log.i("tag", "contentDisposition=" + contentDisposition);
                Log.i("tag", "mimetype=" + mimetype);
                Log.i("tag", "contentLength=" + contentLength);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // When both checks report no connection, cached pages are used even if stale. Otherwise
        // normal cache rules apply.
        if (!Utils.isNetworkAvailable(context) && !Utils.isWiFiActive(context)) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);

        // 添加js交互接口类，别名 NativeInterface
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "NativeInterface");
        // Focus is requested so that the page's inputs can receive keyboard events.
        mWebView.requestFocus();

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                UPUtility.loge("h5bridge", "HomepageWebView: url "+url);
                if (url.contains("h5pay")) {
                    // 支付页面交给外部应用打开
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    finish();
                    return true;
                } else if (url.startsWith("tel://")) {
                    // Everything after the first colon is passed to the call dialog. Nothing is
                    // dialled until the user confirms.
                    int index = url.indexOf(":");
                    String phone = url.substring(index+1,url.length());
                    createCallDialog(phone);

                    return true;
                } else if (url.startsWith("alipays://")) { // 支付宝
                    // If no activity resolves the scheme, false hands the URL back to the WebView
                    // instead of starting an intent that would have no target.
                    if (checkAliPayInstalled(context)) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else {
                        return false;
                    }
                } else if(url.startsWith("weixin://")){//微信
                    // When the check fails, the user is told with a toast and the WebView is left
                    // to handle the URL.
                    if(AppHelper.isWeChatMiniProgramSupported(context)){
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else{
                        ToastUtil.show(context,"未安装微信");
                        return false;
                    }
                }
                else if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    // 其他站点交给外部应用打开，不带 NativeInterface
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                else {//本站
                    // Same-host links are loaded again by hand so that each request carries the
                    // Referer header. True is returned because loadUrl already starts the
                    // navigation.
                    Map<String, String> header = new HashMap<String, String>();
                    header.put("Referer", "https://www.homeschool.example");
                    view.loadUrl(url, header);
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // These headers are used only for the first load; later same-host navigations build their
        // own map.
        mHeaders = new HashMap<String, String>();
        mHeaders.put("Referer", "https://www.homeschool.example");
        mWebView.loadUrl(mUrl, mHeaders);
    }

    Map mHeaders;

    /**
     * Set by the page through jsSetBackEnabled. While true, both the back key and the title bar
     * back button call the page's back() instead of navigating natively.
     */
    private boolean jsBackBtnEnable = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, whatever path runs, so the base class never sees
        // it. Other keys fall through to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (jsBackBtnEnable) {
                mWebView.loadUrl("javascript:back()");
            } else {
                if ("2".equals(mPageType)) {
                    mWebView.loadUrl("javascript:onBackPressed()");
                } else {
                    goBack();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void backBtnOnclick(View view) {
        if (jsBackBtnEnable) {
            mWebView.loadUrl("javascript:back()");
        } else {
            if ("2".equals(mPageType)) {
                mWebView.loadUrl("javascript:onBackPressed()");
            } else {
                goBack();
            }
        }
    }

    /**
     * Steps back through WebView history first. The activity closes only when there is no earlier
     * page.
     */
    private void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * The dialog is built first but shown only while the activity is neither finishing nor
     * destroyed. isDestroyed exists only above JELLY_BEAN, hence the version check before it.
     */
    public void createCallDialog(final String phone) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(phone);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.callPhone(context, phone);
                dialog.dismiss();
            }
        });
        CustomDialog dialog = builder.create();
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    /**
     * The share panel is added as a full-size child of the main layout and starts hidden.
     * MSG_SHOW_SHARE_MENU reveals it.
     */
    private void addShareView() {
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        mUPShareView = new UPShareView(context, null);
        mUPShareView.setVisibility(View.GONE);
        mMainLayout.addView(mUPShareView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mUPShareView.setListener(new UPShareView.Listener() {
            @Override
            public void onShared(boolean shared) {
                // Only a reported successful share notifies the page, through its shareSuccess()
                // function.
                if (shared) {
                    mWebView.loadUrl("javascript:shareSuccess()");
                }
            }
        });
    }

    /**
     * Bridge exposed to the page. Every method takes one JSON string. The older methods read
     * top-level keys; the js-prefixed ones expect {"moduleName": ..., "params": {...}} and read
     * from params. Keys are found by iterating and comparing names. A JSONException is only
     * printed, so values read before the failure are kept and the method goes on with the defaults
     * of the rest. For example, a non-object "params" in jsBuyVip leaves childId empty and shows
     * the missing-child toast.
     */
    final class InJavaScriptLocalObj {

        /**
         * 开通会员
         */
        @JavascriptInterface
        public void buyVip(final String param) {
            if (TextUtils.isEmpty(param)) {
                ToastUtil.show(context, "参数为空");
                return;
            }
            String servrceCode = "vip";
            String childId = "";
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("childId".equals(key)) {
                        childId = json.getString(key);
                    } else if ("serviceCode".equals(key)) {
                        servrceCode = json.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(childId)) {
                ToastUtil.show(context, "无孩子ID");
                return;
            }
            if (TextUtils.isEmpty(servrceCode)) {
                String strInfo = mSPU.getStringValues("children_info");
                UserInfoBean userInfoBean = JSON.parseObject(strInfo, UserInfoBean.class);
                if (userInfoBean != null) {
                    VipMainActivity.start(context, userInfoBean.getChildren(), Long.valueOf(childId));
                }
            } else {
                VipOpenPrivilegeActivity.start(HomePageWebViewActivity.this, Long.valueOf(childId),
                        -1L, servrceCode, -1);
            }
            finish();
        }

        /**
         * 关闭页面
         */
        @JavascriptInterface
        public void closePage() {
            finish();
        }

        /**
         * 跳转模块 老
         */
        @JavascriptInterface
        public void openModule(final String param) {
            log("openModule json " + param);
            if (TextUtils.isEmpty(param)) {
                ToastUtil.show(context, "参数为空");
                return;
            }
            String moduleCode = "";
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("moduleCode".equals(key)) {
                        moduleCode = json.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppHelper.openModule(HomePageWebViewActivity.this, moduleCode);
        }

        /**
         * 设置标题栏是否隐藏
         */
        @JavascriptInterface
        public void isHiddenBackButton(final String param) {
            if (TextUtils.isEmpty(param)) {
                ToastUtil.show(context, "参数为空");
                return;
            }
            String hidden = "";
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("hidden".equals(key)) {
                        hidden = json.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            log("isHiddenBackButton hidden = " + hidden);
            if ("1".equals(hidden)) {
                Message message = new Message();
                message.what = MSG_SET_TITLE_VISIBILITY;
                message.obj = 1;
                handler.sendMessage(message);
            } else if ("0".equals(hidden)) {
                Message message = new Message();
                message.what = MSG_SET_TITLE_VISIBILITY;
                message.obj = 0;
                handler.sendMessage(message);
            }
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public void share(final String param) {
            LogUtil.e("h5bridge", "share param " + param);

            String title = "";
            String content = "";
            String url = "";
            String image = "";
            ArrayList<String> images = new ArrayList<String>();
            String urlShort = "";

            mShareTypes.clear();
            mShareImages.clear();
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("title".equals(key)) {
                        title = json.getString(key);
                    } else if ("content".equals(key)) {
                        content = json.getString(key);
                    } else if ("url".equals(key)) {
                        url = json.getString(key);
                    } else if ("image".equals(key)) {
                        image = json.getString(key);
                    } else if ("images".equals(key)) {
                        JSONArray jsonArray = json.getJSONArray(key);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            images.add(jsonArray.getString(i));
                        }
                    } else if ("urlShort".equals(key)) {
                        urlShort = json.getString(key);
                    } else if ("platformTypes".equals(key)) {
                        JSONArray jsonArray = json.getJSONArray(key);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mShareTypes.add(jsonArray.getString(i));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //需要下载图片
            if (images.size() > 0) {
                mWaitDownloadlist.clear();
                mWaitDownloadlist.addAll(images);
                // The chain starts at index 0. download's callbacks advance the index until the
                // list is used up.
                mDownloadIndex = 0;
                handler.sendEmptyMessage(MSG_DOWNLOAD_START);
                download(mWaitDownloadlist.get(mDownloadIndex));
            } else {
                mShareBean = new ShareBean();
                mShareBean.setTitle(title);
                mShareBean.setContent(content);
                mShareBean.setUrl(url);
                mShareBean.setImage(image);
                mShareBean.setUrlShort(urlShort);
                handler.sendEmptyMessage(MSG_SET_SHARE_DATA);
            }
        }

        /**
         * 初始化
         */
        @JavascriptInterface
        public void jsInit(final String param) {
            LogUtil.e("h5bridge", "jsInit param " + param);
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("moduleName".equals(key)) {
                        json.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 关闭
         */
        @JavascriptInterface
        public void jsClose(final String param) {
            LogUtil.e("h5bridge", "jsClose param " + param);
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("moduleName".equals(key)) {
                        json.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            finish();
        }

        /**
         * 设置返回键
         */
        @JavascriptInterface
        public void jsSetBackEnabled(final String param) {
            LogUtil.e("h5bridge", "jsSetBackEnabled param " + param);
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("moduleName".equals(key)) {
                        json.getString(key);
                    } else if ("params".equals(key)) {
                        JSONObject params = json.getJSONObject(key);
                        Iterator<String> params_names = params.keys();
                        while (params_names.hasNext()) {
                            String param_key = params_names.next();
                            if ("enabled".equals(param_key)) {
                                jsBackBtnEnable = params.getBoolean("enabled");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 截屏
         */
        @JavascriptInterface
        public void jsScreenshot(final String param) {
            LogUtil.e("h5bridge", "jsScreenshot param " + param);
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("moduleName".equals(key)) {
                        json.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Bridge methods run on the WebView's background thread, so the capture is posted to the
            // main thread, and the picture goes back to the page as the other bridges send it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:JsInterface.screenshot('" + JavaScriptLocalObjectBase.bitmapToBase64(captureWebView(mWebView)) + "')");
                }
            });
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public void jsShare(final String param) {
            LogUtil.e("h5bridge", "jsShare param " + param);
            String title = "";
            String content = "";
            String url = "";
            String image = "";
            ArrayList<String> images = new ArrayList<String>();
            String urlShort = "";
            String titleWeixinCircle = "";

            mShareTypes.clear();
            mShareImages.clear();
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("moduleName".equals(key)) {
                        json.getString(key);
                    } else if ("params".equals(key)) {
                        JSONObject params = json.getJSONObject(key);
                        Iterator<String> params_names = params.keys();
                        while (params_names.hasNext()) {
                            String param_key = params_names.next();
                            if ("title".equals(param_key)) {
                                title = params.getString("title");
                            } else if ("content".equals(param_key)) {
                                content = params.getString("content");
                            } else if ("url".equals(param_key)) {
                                url = params.getString("url");
                            } else if ("urlShort".equals(param_key)) {
                                urlShort = params.getString("urlShort");
                            } else if ("image".equals(param_key)) {
                                image = params.getString("image");
                            } else if ("images".equals(param_key)) {
                                JSONArray jsonArray = params.getJSONArray(param_key);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    images.add(jsonArray.getString(i));
                                }
                            } else if ("platformTypes".equals(param_key)) {
                                JSONArray jsonArray = params.getJSONArray(param_key);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    mShareTypes.add(jsonArray.getString(i));
                                }
                            } else if ("titleWeixinCircle".equals(param_key)) {
                                titleWeixinCircle = params.getString("titleWeixinCircle");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //需要下载图片
            if (images.size() > 0) {
                mWaitDownloadlist.clear();
                mWaitDownloadlist.addAll(images);
                mDownloadIndex = 0;
                handler.sendEmptyMessage(MSG_DOWNLOAD_START);
                download(mWaitDownloadlist.get(mDownloadIndex));
            } else {
                mShareBean = new ShareBean();
                mShareBean.setTitle(title);
                mShareBean.setContent(content);
                mShareBean.setUrl(url);
                mShareBean.setImage(image);
                mShareBean.setUrlShort(urlShort);
                mShareBean.setTitleWeixinCircle(titleWeixinCircle);
                handler.sendEmptyMessage(MSG_SET_SHARE_DATA);
            }
        }

        /**
         * 分享到平台
         */
        @JavascriptInterface
        public void jsShareToPlatform(final String param) {
            LogUtil.e("h5bridge", "jsShareToPlatform param " + param);
            ArrayList<String> images = new ArrayList<String>();

            mShareTypes.clear();
            mShareImages.clear();
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("moduleName".equals(key)) {
                        json.getString(key);
                    } else if ("params".equals(key)) {
                        JSONObject params = json.getJSONObject(key);
                        Iterator<String> params_names = params.keys();
                        while (params_names.hasNext()) {
                            String param_key = params_names.next();
                            if ("title".equals(param_key)) {
                                params.getString("title");
                            } else if ("content".equals(param_key)) {
                                params.getString("content");
                            } else if ("url".equals(param_key)) {
                                params.getString("url");
                            } else if ("urlShort".equals(param_key)) {
                                params.getString("urlShort");
                            } else if ("image".equals(param_key)) {
                                params.getString("image");
                            } else if ("images".equals(param_key)) {
                                JSONArray jsonArray = params.getJSONArray(param_key);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    images.add(jsonArray.getString(i));
                                }
                            } else if ("titleWeixinCircle".equals(param_key)) {
                                params.getString("titleWeixinCircle");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * js 开通VIP
         */
        @JavascriptInterface
        public void jsBuyVip(final String param) {
            LogUtil.e("h5bridge", "jsBuyVip param " + param);
            if (TextUtils.isEmpty(param)) {
                ToastUtil.show(context, "参数为空");
                return;
            }
            String servrceCode = "vip";
            String childId = "";
            boolean isHome = false;
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("moduleName".equals(key)) {
                        json.getString(key);
                    } else if ("params".equals(key)) {
                        JSONObject params = json.getJSONObject(key);
                        Iterator<String> params_names = params.keys();
                        while (params_names.hasNext()) {
                            String param_key = params_names.next();
                            if ("childId".equals(param_key)) {
                                childId = params.getString("childId");
                            } else if ("serviceCode".equals(param_key)) {
                                servrceCode = params.getString("serviceCode");
                            } else if ("isHome".equals(param_key)) {
                                isHome = params.getBoolean("isHome");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(childId)) {
                ToastUtil.show(context, "无孩子ID");
                return;
            }
            if (TextUtils.isEmpty(servrceCode) || isHome) {
                String strInfo = mSPU.getStringValues("children_info");
                UserInfoBean userInfoBean = JSON.parseObject(strInfo, UserInfoBean.class);
                if (userInfoBean != null) {
                    VipMainActivity.start(context, userInfoBean.getChildren(), Long.valueOf(childId));
                }
            } else {
                VipOpenPrivilegeActivity.start(HomePageWebViewActivity.this, Long.valueOf(childId),
                        -1L, servrceCode, -1);
            }
            finish();
            return;
        }

        /**
         * 跳转模块 jsOpenModule
         */
        @JavascriptInterface
        public void jsOpenModule(final String param) {
            LogUtil.e("h5bridge", "jsOpenModule param " + param);
            String moduleCode = "";
            String userId = "";
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("moduleName".equals(key)) {
                        json.getString(key);
                    } else if ("params".equals(key)) {
                        JSONObject params = json.getJSONObject(key);
                        Iterator<String> params_names = params.keys();
                        while (params_names.hasNext()) {
                            String param_key = params_names.next();
                            if ("moduleCode".equals(param_key)) {
                                moduleCode = params.getString("moduleCode");
                            } else if ("userId".equals(param_key)) {
                                userId = params.getString("userId");
                            } else if ("redirect".equals(param_key)) {
                                params.getString("redirect");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With no userId the module opens without an id. A userId that is not numeric is
            // turned into 0 by the empty catch, and that 0 is passed as the id.
            if(TextUtils.isEmpty(userId)){
                AppHelper.openModule(HomePageWebViewActivity.this,moduleCode);
            }else{
                long parentId = 0;
                try{
                    parentId = Long.valueOf(userId);
                }catch(NumberFormatException e){}
                AppHelper.openModuleWithId(HomePageWebViewActivity.this,moduleCode,parentId);
            }
        }

        /**
         * 关闭按钮是否显示
         */
        @JavascriptInterface
        public void jsSetCloseButtonVisible(final String param) {
            LogUtil.e("h5bridge", "jsSetCloseButtonVisible param " + param);
            boolean visible = false;
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("moduleName".equals(key)) {
                        json.getString(key);
                    } else if ("params".equals(key)) {
                        JSONObject params = json.getJSONObject(key);
                        Iterator<String> params_names = params.keys();
                        while (params_names.hasNext()) {
                            String param_key = params_names.next();
                            if ("visible".equals(param_key)) {
                                visible = params.getBoolean("visible");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Message message = new Message();
            message.what = MSG_SET_TITLE_VISIBILITY;
            if (visible == true) {
                message.obj = 0;
            } else {
                message.obj = 1;
            }
            handler.sendMessage(message);
        }

        /**
         * 系统状态栏是否显示
         */
        public void jsSetStatusBarVisible(final String param) {
            LogUtil.e("h5bridge", "jsSetStatusBarVisible param " + param);
            boolean visible = false;
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("moduleName".equals(key)) {
                        json.getString(key);
                    } else if ("params".equals(key)) {
                        JSONObject params = json.getJSONObject(key);
                        Iterator<String> params_names = params.keys();
                        while (params_names.hasNext()) {
                            String param_key = params_names.next();
                            if ("visible".equals(param_key)) {
                                visible = params.getBoolean("visible");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(visible == false){
                handler.sendEmptyMessage(MSG_FULL_SCREEN);
            }
        }

        /**
         * 设置进度
         */
        @JavascriptInterface
        public void jsLoadProgress(final String param) {
            LogUtil.e("h5bridge", "jsLoadProgress param " + param);
            int total = 0;
            int loaded = 0;
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("moduleName".equals(key)) {
                        json.getString(key);
                    } else if ("params".equals(key)) {
                        JSONObject params = json.getJSONObject(key);
                        Iterator<String> params_names = params.keys();
                        while (params_names.hasNext()) {
                            String param_key = params_names.next();
                            if ("total".equals(param_key)) {
                                total = params.getInt("total");
                            } else if ("loaded".equals(param_key)) {
                                loaded = params.getInt("loaded");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ToastUtil.show(context, "load " + loaded + "/" + total);
        }

        /**
         * 获取本地化存储
         */
        @JavascriptInterface
        public String jsGetStorageByPhone(final String param) {
            LogUtil.e("h5bridge", "jsGetStorageByPhone param " + param);
            String key = "";
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    if ("params".equals(name)) {
                        JSONObject params = json.getJSONObject(name);
                        Iterator<String> params_names = params.keys();
                        while (params_names.hasNext()) {
                            String param_key = params_names.next();
                            if ("storageKey".equals(param_key)) {
                                key = params.getString("storageKey");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String value = mSPU.getStringValues("webview_storage_prev_"+key);
            log("getStorageByPhone key/value "+key+"/"+value);
            return value;
        }

        /**
         * 设置本地化存储
         */
        @JavascriptInterface
        public void jsSetStorageByPhone(final String param) {
            LogUtil.e("h5bridge", "jsSetStorageByPhone param " + param);
            String key = "";
            String value = "";
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    if ("params".equals(name)) {
                        JSONObject json_params = json.getJSONObject(name);
                        Iterator<String> params_names = json_params.keys();
                        while (params_names.hasNext()) {
                            String param_key = params_names.next();
                            if ("storageKey".equals(param_key)) {
                                key = json_params.getString(param_key);
                            } else if ("storageValue".equals(param_key)) {
                                value = json_params.getString(param_key);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mSPU.putStringValues("webview_storage_prev_"+key,value);
            UPUtility.loge("h5bridge", "setStorageByPhone key/value webview_storage_prev_"+key+"/"+value);
        }

        /**
         * 设置屏幕方向
         */
        @JavascriptInterface
        public void jsSetScreenOrientation(final String param) {
            LogUtil.e("h5bridge", "jsSetScreenOrientation param " + param);
            String orientationStr = "";
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("moduleName".equals(key)) {
                        json.getString(key);
                    } else if ("params".equals(key)) {
                        JSONObject params = json.getJSONObject(key);
                        Iterator<String> params_names = params.keys();
                        while (params_names.hasNext()) {
                            String param_key = params_names.next();
                            if ("orientation".equals(param_key)) {
                                orientationStr = params.getString("orientation");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the string "1" gives landscape. Every other value, including a missing key,
            // forces portrait.
            if("1".equals(orientationStr)){
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else{
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        /**
         * 获取应用信息
         */
        @JavascriptInterface
        public String jsGetAppInfo(final String param) {
            LogUtil.e("h5bridge", "jsGetAppInfo param " + param);
            try{
                JSONObject json = new JSONObject(param);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String key = names.next();
                    if ("moduleName".equals(key)) {
                        json.getString(key);
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }

            return mAppInfo;
        }
}

    /**
     * capturePicture records the full content size, so the bitmap can be much larger than the
     * screen. At 4 bytes per ARGB_8888 pixel, 1080 by 5000 needs about 21.6 MB. A zero width or
     * height makes createBitmap throw IllegalArgumentException.
     */
    public static Bitmap captureWebView(WebView webView) {
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    @Override
    protected void onDestroy() {
        // Views are detached and the page's close() is requested before destroy(), since the
        // WebView cannot be used once destroyed.
        if (mWebView != null) {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            mWebView.loadUrl("javascript:close()");
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Downloads one image and, from its callback, starts the next. The chain therefore runs in
     * sequence over mWaitDownloadlist. The URL must contain a dot: lastIndexOf gives -1 otherwise,
     * and substring(-1) throws.
     */
    private void download(String url) {
        final int index = url.lastIndexOf(".");
        String sub = url.substring(index);
        if (sub.indexOf('/') >= 0 || sub.indexOf('\\') >= 0) {
            sub = "";
        }
        // The file name is the MD5 of the URL, so the same URL always maps to the same file, while
        // different URLs with the same name do not clash.
        final String path = SystemConstants.APP_SDCARD_PATH + "app/" + MD5Util.stringToMD5(url) + sub;
        UPUtility.loge("h5bridge", "download share image : " + path);
        HttpUtils httpHander = new HttpUtils();
        httpHander.download(url, path, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> fileResponseInfo) {
                // The index advances before the bounds check. After the last image, the list is
                // cleared, the loading dialog is dismissed and the collected paths are shared.
                mDownloadIndex += 1;
                mShareImages.add(path);
                if (mDownloadIndex < mWaitDownloadlist.size()) {
                    download(mWaitDownloadlist.get(mDownloadIndex));
                } else {
                    mWaitDownloadlist.clear();
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
                    AppHelper.shareImages(context, mShareImages);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed image is skipped and its path is not added. For example, with three
                // URLs where only the second fails, the two files from the first and third are
                // shared.
                mDownloadIndex += 1;
                if (mDownloadIndex < mWaitDownloadlist.size()) {
                    download(mWaitDownloadlist.get(mDownloadIndex));
                } else {
                    mWaitDownloadlist.clear();
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
                    AppHelper.shareImages(context, mShareImages);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 检测是否安装支付宝
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    private void log(String msg) {
    }
}
