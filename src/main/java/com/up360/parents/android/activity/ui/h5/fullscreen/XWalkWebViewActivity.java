/*
 * Shows a web page in a full-screen XWalkView and links it to native sharing, image download,
 * title bar, full-screen and loading-overlay features. loadViewLayout reads the "page_type" and
 * "url" extras, sets up the view and registers a JavaScript bridge object, then either loads the
 * URL at once or, for "training_camp", asks the presenter for module status and then page version
 * before loading. Calls from the page arrive on the bridge and are mostly posted as messages to
 * handler, and handleMessage applies them to the views. Lifecycle events are passed to the view
 * and announced to the page through JsInterface calls. Image downloads run one at a time, each
 * finished download starting the next, and the saved files are shared at the end.
 */
package com.up360.parents.android.activity.ui.h5.fullscreen;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MaintenanceActivity;
import com.up360.parents.android.activity.ui.h5.ILoadView;
import com.up360.parents.android.activity.ui.h5.ILoadViewCallback;
import com.up360.parents.android.activity.ui.h5.JavaScriptCallback;
import com.up360.parents.android.activity.ui.h5.JavaScriptLocalObjectXWalk;
import com.up360.parents.android.activity.ui.h5.ShareManager;
import com.up360.parents.android.activity.ui.h5.TrainingCampLoadView;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.bean.ShareBean;
import com.up360.parents.android.bean.StudyModuleInfoBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.LogUtil;
import com.up360.parents.android.utils.UPUtility;
import unnamed.AppHelper;
import com.up360.parents.android.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class XWalkWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes sent through handler and switched on in handleMessage; they only need to be
     * distinct from one another.
     */
    private final int MSG_SET_TITLE_VISIBILITY = 1;
    private final int MSG_SHOW_SHARE_MENU = 2;
    private final int MSG_DOWNLOAD_START = 3;
    private final int MSG_DOWNLOAD_FINISH = 4;
    private final int MSG_SET_SHARE_DATA = 5;
    private final int MSG_FULL_SCREEN = 6;
    private final int MSG_LOADING_FINISHED = 7;

    /**
     * Set by the page through setBackBtnEnable; when true, both the back key and the title back
     * button call JsInterface.back() in the page instead of finishing the activity.
     */
    private boolean jsBackBtnEnable = false;

    private RelativeLayout rlMainLayout;
    private View vTitleBarLayout;
    private XWalkView mXwalkView;
    private JavaScriptLocalObjectXWalk mJavaScriptObj;
    private String mPageType;
    private String mUrl;
    private ILoadView mLoadView;

    private ShareManager mShareManager;
    private UPShareView mShareView;
    ArrayList<String> mShareTypes = new ArrayList<>();	//分享数据
    private ShareBean mShareBean;

    private CustomDialog.Builder mBuilder;
    private CustomDialog mDialog;
    private CustomDialog mDownloadDialog;
    /**
     * Local file paths of images downloaded successfully in the current batch; mDownloadIndex is
     * the position in mWaitDownloadlist being fetched, and is -1 before any batch starts.
     */
    private ArrayList<String> mShareImages = new ArrayList<>();
    protected int mDownloadIndex = -1;
    protected ArrayList<String> mWaitDownloadlist = new ArrayList<>();

    private UserInfoPresenterImpl mUserInfoPresenter;
    /**
     * Receives the two presenter results of the training camp flow: the module status check first,
     * then the page version that supplies the URL to load.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetDoHomeworkPageVersionSuccess(String apkVersion, String pageVersion) {
            // The pageVersion value is used as the URL to load, and apkVersion is stored under
            // "training_camp_page_version" only for the training camp page type.
            mUrl = pageVersion;
            mXwalkView.load(mUrl, null);
            if ("training_camp".equals(mPageType)) {
                mSPU.putStringValues("training_camp_page_version", apkVersion);
            }
        }

        @Override
        public void onGetIndexModuleInfo(StudyModuleInfoBean moduleInfoBean) {
            // A status of "0" sends the user to MaintenanceActivity with the module name and
            // status, and closes this page without loading anything.
            if ("0".equals(moduleInfoBean.getStatus())) {//系统维护中
                Intent intent = new Intent(context, MaintenanceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("moduleName", moduleInfoBean.getModuleName());
                bundle.putString("status", moduleInfoBean.getStatus());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                // Only the "training_camp" module code goes on to request the page version; any
                // other code leaves the view with nothing loaded.
                if ("training_camp".equals(moduleInfoBean.getModuleCode())) {
                    mUserInfoPresenter.getDoHomeworkPageVersion(5);
                }
            }


        }
    };

    /**
     * Set true when the page reports loadingFinished or the overlay reports onProgressEnd; reset
     * to false on reload or close, and read by checkThread.
     */
    private boolean mLoadFinished = false;
    Handler mHandler = new Handler();
    /**
     * Delayed check: if loading has not been reported finished when it runs, the overlay's reload
     * button is shown. It is posted after 12000 ms when the overlay is added and after 6000 ms on
     * each reload.
     */
    Runnable checkThread = new Runnable() {
        @Override
        public void run() {
            if (!mLoadFinished) {
                if (mLoadView != null) {
                    mLoadView.setReloadBtnVisibility(true);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while setting the layout or running init stores "cpu" as "x86" in
        // preferences and closes the activity.
        try {
            setContentView(R.layout.h5_fullscreen_xwalkview);
            init();
            LogUtil.e("jimwind", "use xwalkview");
        } catch (Exception e) {
            LogUtil.e("jimwind", "XWalk exception " + e.toString());
            mSPU.putStringValues("cpu", "x86");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mXwalkView != null) {
            // The page is told it is going to the background before its timers are paused, so its
            // handler can still run; onResume mirrors this in reverse.
            mXwalkView.load("javascript:JsInterface.toBackstage()", null);
            mXwalkView.pauseTimers();
            mXwalkView.onHide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mXwalkView != null) {
            mXwalkView.load("javascript:JsInterface.toForestage()", null);
            mXwalkView.resumeTimers();
            mXwalkView.onShow();
        }
    }

    @Override
    protected void onDestroy() {
        // The page gets JsInterface.close() before the view itself is destroyed.
        super.onDestroy();
        if (mXwalkView != null) {
            mXwalkView.load("javascript:JsInterface.close()", null);
            mXwalkView.onDestroy();
            Log.e("jimwind", "xwalk destroy");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go only to the view; super is not called, so any base-class handling of results
        // is skipped here.
        if (mXwalkView != null) {
            mXwalkView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mXwalkView != null) {
            mXwalkView.onNewIntent(intent);
        }
    }

    private void initJavaScriptLocalObject() {
        // Bridge callbacks mostly post messages to handler rather than touching views;
        // loadProgress and setBackBtnEnable are the exceptions and act directly.
        mJavaScriptObj = new JavaScriptLocalObjectXWalk(this, mXwalkView, mSPU, new JavaScriptCallback() {
            @Override
            public void share(ShareBean bean, String platform) {
                mShareManager.share(bean, platform);
            }

            @Override
            public void onScreenShot(String callBack) {
                mXwalkView.load("javascript:JsInterface.screenshot('" + callBack + "')", null);
            }

            @Override
            public void setShareData(ShareBean bean, ArrayList<String> shareTypes) {
                // Replaces any earlier share state, then MSG_SET_SHARE_DATA fills the share panel
                // and shows it.
                mShareImages.clear();
                mShareTypes.clear();
                if (shareTypes != null) {
                    mShareTypes.addAll(shareTypes);
                }
                mShareBean = bean;
                handler.sendEmptyMessage(MSG_SET_SHARE_DATA);
            }

            @Override
            public void downloadImages(ArrayList<String> imgsUrl, ArrayList<String> imgType) {
                mShareImages.clear();
                mShareTypes.clear();
                if (imgType != null) {
                    mShareTypes.addAll(imgType);
                }
                mWaitDownloadlist.clear();
                mWaitDownloadlist.addAll(imgsUrl);
                mDownloadIndex = 0;
                handler.sendEmptyMessage(MSG_DOWNLOAD_START);
                download(mWaitDownloadlist.get(mDownloadIndex));
            }

            @Override
            public void downloadImages(ArrayList<String> imgsUrl, String imgType) {
            }

            @Override
            public void fullscreen() {
                handler.sendEmptyMessage(MSG_FULL_SCREEN);
            }

            @Override
            public void setTitleVisibility(boolean isVisibility) {
                Message msg = new Message();
                msg.what = MSG_SET_TITLE_VISIBILITY;
                msg.obj = isVisibility;
                handler.sendMessage(msg);
            }

            @Override
            public void setBackBtnEnable(boolean isEnable) {
                jsBackBtnEnable = isEnable;
            }

            @Override
            public void loadProgress(int progress) {
                if (mLoadView != null) {
                    mLoadView.onProgress(progress);
                }
            }

            @Override
            public void loadingFinished() {
                handler.sendEmptyMessage(MSG_LOADING_FINISHED);
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        mXwalkView = (XWalkView) findViewById(R.id.xwalkview);
        vTitleBarLayout = findViewById(R.id.title_bar_layout);
        mUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        addShareView();

        // Remote debugging of the page is turned on only when the app is built with the debuggable
        // flag.
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING,
                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        getLeftBtn().setCompoundDrawablesWithIntrinsicBounds(context.getResources()
                        .getDrawable(R.drawable.close_webview), null, null,
                null);
        mShareManager = new ShareManager(context);

        mBuilder = new CustomDialog.Builder(context);
        mDownloadDialog = mBuilder.createLoadingDialog("数据加载中");

        // Without extras nothing is configured and no page is loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPageType = bundle.getString("page_type");
            // The training camp overlay is added before loading starts, which also arms the
            // 12-second reload check.
            if ("training_camp".equals(mPageType)) {
                addTrainingCampLoadView();
            }
            mUrl = bundle.getString("url");
            try {
                mXwalkView.setResourceClient(new MyResourceClient(mXwalkView));
                mXwalkView.setUIClient(new MyUIClient(mXwalkView));
                mXwalkView.setDrawingCacheEnabled(true);

                initJavaScriptLocalObject();

                // The bridge object is exposed to page scripts under the name "NativeInterface".
                mXwalkView.addJavascriptInterface(mJavaScriptObj, "NativeInterface");
                XWalkSettings mWebSettings = mXwalkView.getSettings();
                mWebSettings.setSupportZoom(true);          //support zoom
                mWebSettings.setUseWideViewPort(true);      //将图片调整到适合webview的大小
                mWebSettings.setBuiltInZoomControls(true);  //设置显示缩放按钮

                // When neither network nor WiFi is available, cached content is preferred over the
                // network; otherwise the default cache mode is used.
                if (!Utils.isNetworkAvailable(context) && !Utils.isWiFiActive(context)) {
                    mWebSettings.setCacheMode(mWebSettings.LOAD_CACHE_ELSE_NETWORK);
                } else {
                    mWebSettings.setCacheMode(mWebSettings.LOAD_DEFAULT);
                }

                // For training camp the "url" extra is not loaded here; the URL comes later from
                // onGetDoHomeworkPageVersionSuccess after the module check passes.
                if ("training_camp".equals(mPageType)) {
                    mUserInfoPresenter.getStudyModuleInfo("training_camp");
                } else {
                    mXwalkView.load(mUrl, null);
                }
            } catch (Exception e) {
                LogUtil.e("jimwind", "XWalk exception " + e.toString());
                mSPU.putStringValues("cpu", "x86");
                finish();
            }

        }
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_SET_TITLE_VISIBILITY:
                // The Boolean put in msg.obj by setTitleVisibility is unboxed here.
                boolean isVisibility = (boolean) msg.obj;
                vTitleBarLayout.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
                break;
            case MSG_SHOW_SHARE_MENU:
                mShareView.setVisibility(View.VISIBLE);
                break;
            case MSG_DOWNLOAD_START:
                mDownloadDialog.show();
                break;
            case MSG_DOWNLOAD_FINISH:
                mDownloadDialog.dismiss();
                break;
            case MSG_SET_SHARE_DATA:
                // Uses the overload with share types only when the page sent some, then posts
                // MSG_SHOW_SHARE_MENU so the panel opens every time share data is set.
                if (mShareTypes.size() > 0) {
                    mShareView.setShareContent(mShareBean, mShareTypes);
                } else {
                    mShareView.setShareContent(mShareBean);
                }
                handler.sendEmptyMessage(MSG_SHOW_SHARE_MENU);
                break;
            case MSG_FULL_SCREEN:
                // The full-screen flag is only ever set in this class, never cleared.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case MSG_LOADING_FINISHED:
                mLoadFinished = true;
                if (mLoadView != null) {
                    mLoadView.hide();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, whether the page or the activity handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (jsBackBtnEnable) {
                mXwalkView.load("javascript:JsInterface.back()", null);
            } else {
                goBack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void backBtnOnclick(View view) {
        if (jsBackBtnEnable) {
            mXwalkView.load("javascript:JsInterface.back()", null);
        } else {
            goBack();
        }
    }

    /**
     * Back always closes the activity; it never steps back through the view's page history.
     */
    private void goBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the share panel with whatever content was last set by the page.
            case R.id.title_bar_right_view:
                mShareView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void addShareView() {
        rlMainLayout = (RelativeLayout) findViewById(R.id.main_layout);

        mShareView = new UPShareView(context, null);
        mShareView.setVisibility(View.GONE);
        // -1 for both sizes is MATCH_PARENT, so the hidden panel covers the whole layout once
        // shown.
        rlMainLayout.addView(mShareView, new ViewGroup.LayoutParams(-1, -1));
        mShareView.setListener(new UPShareView.Listener() {
            @Override
            public void onShared(boolean isSuccess) {
                // Only a successful share is reported back to the page; failures are not.
                if (isSuccess) {
                    mXwalkView.load("javascript:JsInterface.shareSuccess()", null);
                }
            }
        });
    }

    private void download(String url) {
        String type = url.substring(url.lastIndexOf("."));
        final String path = SystemConstants.APP_SDCARD_PATH + "app/" + MD5Util.stringToMD5(url) + type;
        UPUtility.loge("jimwind", "download share image : " + path);
        HttpUtils httpUtil = new HttpUtils();
        httpUtil.download(url, path, new RequestCallBack<File>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Success advances the index and records the path; failure below only advances, so
                // failed images are left out of the share. With three URLs where the second fails,
                // after the third the index is 3, equal to the list size, so the dialog is
                // dismissed and two paths are shared.
                mDownloadIndex++;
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
            public void onFailure(HttpException error, String msg) {
                mDownloadIndex++;
                if (mDownloadIndex < mWaitDownloadlist.size()) {
                    download(mWaitDownloadlist.get(mDownloadIndex));
                } else {
                    mWaitDownloadlist.clear();
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
                    AppHelper.shareImages(context, mShareImages);
                }
            }
        });
    }

    /**
     * Adds the full-size training camp loading overlay on top of the layout and wires its close,
     * reload and progress-end actions to the shared mLoadFinished flag and checkThread timer.
     */
    private void addTrainingCampLoadView() {
        UPUtility.loge("jimwind", "addTrainingCampLoadView");
        //默认在12秒后展示刷新按键
        mHandler.postDelayed(checkThread, 12000);
        TrainingCampLoadView loadView = new TrainingCampLoadView(context, null);
        mLoadView = loadView;
        rlMainLayout.addView(loadView, new ViewGroup.LayoutParams(-1, -1));
        mLoadView.setListener(new ILoadViewCallback() {
            @Override
            public void onClose() {
                // Closing hides the reload button, clears the finished flag and finishes the
                // activity.
                mLoadView.setReloadBtnVisibility(false);
                mLoadFinished = false;
                finish();
            }

            @Override
            public void onReload() {
                // Reload hides the button and re-arms the check with a shorter 6000 ms delay
                // before reloading the view.
                mLoadView.setReloadBtnVisibility(false);
                mLoadFinished = false;
                mHandler.postDelayed(checkThread, 6000);
                mXwalkView.reload(1);
            }

            @Override
            public void onProgressEnd() {
                // Marks loading finished so a pending checkThread run will not show the reload
                // button.
                mLoadFinished = true;
                mLoadView.hide();
            }
        });
    }

    /**
     * Passes view load progress to the overlay and keeps all link navigation inside this view.
     */
    class MyResourceClient extends XWalkResourceClient {

        MyResourceClient(XWalkView view) {
            super(view);
        }

        @Override
        public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
            super.onReceivedLoadError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onProgressChanged(XWalkView view, int newProgress) {
            LogUtil.e("jimwind", "progress " + newProgress);
            if (mLoadView != null) {
                // View progress is halved before reaching the overlay, so it reports at most 50
                // from this source; for example 80 becomes 40. The page's own loadProgress calls
                // are passed on unchanged.
                mLoadView.onProgress(newProgress / 2);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
            UPUtility.loge("jimwind", "shouldOverrideUrlLoading url " + url);
            // Every link is loaded in this same view and true is returned, so navigation never
            // goes to another app.
            view.load(url, null);
            return true;
        }
    }

    /**
     * Overrides page start, stop and title events with empty bodies and does not call super, so
     * these events have no effect here.
     */
    class MyUIClient extends XWalkUIClient {

        MyUIClient(XWalkView view) {
            super(view);
        }

        @Override
        public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
        }

        @Override
        public void onPageLoadStarted(XWalkView view, String url) {
        }

        @Override
        public void onReceivedTitle(XWalkView view, String title) {
        }

    }
}
