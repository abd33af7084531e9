/*
 * Hosts a homework or olympiad-math exercise page in a Crosswalk XWalkView and connects it to
 * native storage, navigation and results. Setup reads the intent extras, configures the view and
 * asks a presenter for a page version. The presenter callback builds and loads the page URL and
 * saves the version in preferences. When loading stops, the page receives an initPraxis call
 * carrying an encrypted student id and homework details. From then on the page drives the activity
 * through the NativeInterface bridge, which hides the loading view, reads and writes per-student
 * storage, opens a video screen, and finishes the activity with a result code.
 */
package com.up360.parents.android.activity.ui;

import com.up360.parents.android.activity.BaseActivity;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.homework.Homework;
import com.up360.parents.android.activity.ui.olympics_math.OlympicsMath;
import com.up360.parents.android.activity.view.LoadingView;
import com.up360.parents.android.activity.view.PromptDialog;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.AndroidBug5497Workaround;
import com.up360.parents.android.utils.DesUtils;
import com.up360.parents.android.utils.LogUtil;
import com.up360.parents.android.utils.UPUtility;
import com.up360.parents.android.utils.Utils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

/**
 * Implements View.OnClickListener only for the close button. Most lifecycle work is forwarded to
 * the XWalkView, and nearly every exit path goes through the JavaScript bridge.
 */
public class XWalkWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to startActivityForResult for the video screen. This class never checks it on return,
     * because onActivityResult only forwards to the XWalkView.
     */
    private final int REQUEST_CODE_WATCH_VIDEO = 1;

    HomeworkBean homework;
    long studentUserId;
    /**
     * These defaults are always replaced in loadViewLayout by the intent extras, so they become
     * null if the extras lack "module" or "type". Every comparison puts the literal first, so a
     * null simply falls into the default branch.
     */
    String mModule = "homework", mType = "answer";
    /**
     * These are the what codes that the bridge's onComplete posts to the handler so that
     * handleMessage can update the loading view.
     */
    private final int MSG_LOAD_FINISH = 1, MSG_LOAD_FAILED = 2;

    XWalkView mXwalkView;
    /**
     * mUrl is set only by the page-version callback. mUidEncrypt is set when a page finishes
     * loading and is reused later to build the video URL.
     */
    String mUrl = "", mUidEncrypt;
    LoadingView lvLoading;
    /**
     * This is a hidden EditText that gets focus back when the keyboard closes, so focus does not
     * stay inside the web page.
     */
    private EditText vAnchor;
    private View btnClose;

    /**
     * A new presenter is created for every page-version request, both at first load and on each
     * reload tap.
     */
    private UserInfoPresenterImpl mUserInfoPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window goes full screen before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // If inflating the XWalkView layout or running init throws, "x86" is written under the
        // "cpu" preference key and the activity closes without loading anything.
        try {
            setContentView(R.layout.webview_xwalkview_onlinehomework);
            AndroidBug5497Workaround.assistActivity(this);
            init();
            LogUtil.e("webdev","use xwalkview");
        } catch (Exception e) {
            LogUtil.e("webdev","XWalk exception " + e.toString());
            mSPU.putStringValues("cpu", "x86");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null checks cover the case where setup failed before mXwalkView was assigned.
        // Pausing stops the page's JavaScript timers while the activity is hidden.
        if (mXwalkView != null) {
            mXwalkView.pauseTimers();
            mXwalkView.onHide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mXwalkView != null) {
            mXwalkView.resumeTimers();
            mXwalkView.onShow();
            log("crosswalk resume");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, and the view is destroyed afterwards.
        if (mXwalkView != null) {
            mXwalkView.onDestroy();
            Log.e("webdev","xwalk destroy");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results from the video activity reach only the XWalkView, so the page never learns of
        // them.
        if (mXwalkView != null) {
            mXwalkView.onActivityResult(requestCode, resultCode, intent);
        }
        log("onActivityResult requestCode = " + requestCode);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mXwalkView != null) {
            mXwalkView.onNewIntent(intent);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // MSG_LOAD_FINISH stops the loading animation and removes it. MSG_LOAD_FAILED leaves the
        // view visible and switches it to its failed state, where its reload and close callbacks
        // apply.
        switch (msg.what) {
            case MSG_LOAD_FINISH:
                lvLoading.stop();
                lvLoading.setVisibility(View.GONE);
                break;
            case MSG_LOAD_FAILED:
                lvLoading.failed();
                break;
        }

        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // The button is visible only in the "wrong_expound" module, so this click can only happen
        // there.
        if (v.getId() == R.id.close_webview) {
            finish();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void loadViewLayout() {
        // getExtras may return null if the activity is started without extras. The serializable
        // "homework" value is used later when page parameters are built.
        Bundle bundle = getIntent().getExtras();
        homework = (HomeworkBean) bundle.getSerializable("homework");
        studentUserId = bundle.getLong("studentUserId");
        mModule = bundle.getString("module");
        mType = bundle.getString("type");

        lvLoading = (LoadingView) findViewById(R.id.loading);
        // Reload repeats the version request from first load: code 3 with the olympiad refresh key
        // for "math-olympiad", otherwise code 1 with the homework refresh key. In both cases the
        // current time is stored as the refresh timestamp.
        lvLoading.setListener(new LoadingView.LoadingListener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onReload() {
                long refresh_time = System.currentTimeMillis();
                if ("math-olympiad".equals(mModule)) {
                    mUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
                    mUserInfoPresenter.getDoHomeworkPageVersion(3);
                    mSPU.putLongValues("refresh_olympic_math_page_version", refresh_time);
                } else {
                    mUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
                    mUserInfoPresenter.getDoHomeworkPageVersion(1);
                    mSPU.putLongValues("refresh_do_homework_page_version", refresh_time);
                }
            }
        });
        // The loading animation starts at once and keeps running until the page reports through
        // onComplete.
        lvLoading.start();
        vAnchor = (EditText) findViewById(R.id.anchor);

        mXwalkView = (XWalkView) findViewById(R.id.xwalkview);
        btnClose=findViewById(R.id.close_webview);
        btnClose.setOnClickListener(this);
        if("wrong_expound".equals(mModule)) {
            btnClose.setVisibility(View.VISIBLE);
        } else {
            btnClose.setVisibility(View.GONE);
        }
        // Keyboard detection uses a third of the screen height as the threshold. For example, with
        // a 1920-pixel screen the threshold is 640, so a bottom edge that moves from 1920 to 1100
        // (a change of 820) counts as the keyboard opening.
        int screenHeight=getWindowManager().getDefaultDisplay().getHeight();
        final int keyHeight = screenHeight/3;
        mXwalkView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // A zero bottom edge, which happens on the first layout, is ignored so that the
                // first measurement is not taken for a keyboard change.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    UPUtility.loge("webdev","inputmethod show");
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    UPUtility.loge("webdev","inputmethod hide");
                    // When the view grows back by more than the threshold, the keyboard is treated
                    // as hidden and focus moves to the anchor field.
                    vAnchor.requestFocus();
                }
            }
        });
        try {
            // The clients are registered before any load, so that error, title and load-stopped
            // callbacks apply to the very first page.
            mXwalkView.setResourceClient(new MyResourceClient(mXwalkView));
            mXwalkView.setUIClient(new MyUIClient(mXwalkView));
            // The page reaches the methods of InJavaScriptLocalObj under the name NativeInterface.
            mXwalkView.addJavascriptInterface(new InJavaScriptLocalObj(), "NativeInterface");
            XWalkSettings webSettings = mXwalkView.getSettings();

            webSettings.setSupportZoom(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);

            // With a connection the normal cache rules apply. Offline, cached copies are used even
            // when stale, and the network is tried only if no copy exists.
            if (Utils.isNetworkAvailable(context) || Utils.isWiFiActive(context)) {
                webSettings.setCacheMode(XWalkSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(XWalkSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            // The page URL is not known yet. It is loaded only when the presenter reports the
            // version, in the iUserInfoView callback.
            long refresh_time = System.currentTimeMillis();
            if ("math-olympiad".equals(mModule)) {
                mUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
                mUserInfoPresenter.getDoHomeworkPageVersion(3);
                mSPU.putLongValues("refresh_olympic_math_page_version", refresh_time);
            } else {
                mUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
                mUserInfoPresenter.getDoHomeworkPageVersion(1);
                mSPU.putLongValues("refresh_do_homework_page_version", refresh_time);
            }
            // Offline, the prompt dialog is shown right away, even though the version request has
            // already been sent.
            if (!Utils.isNetworkAvailable(context) && !Utils.isWiFiActive(context)) {
                alert();
            }
        } catch (Exception e) {
            LogUtil.e("webdev","XWalk exception " + e.toString());
            mSPU.putStringValues("cpu", "x86");
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shows a two-button prompt: one button reruns init and the other closes the activity. The
     * prompt is used for offline starts and for pages titled "404 Not Found".
     */
    private void alert() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setTitle("网络异常，加载失败");
        builder.setMessage("请检查您的手机是否联网");
        builder.setNegativeButton("重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                init();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        PromptDialog dialog = builder.create();
        // The dialog is never shown on a finishing or destroyed activity. isDestroyed is only
        // checked above API 16 because it exists only from API 17.
        if (context.isFinishing()) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the key never closes the activity by itself. The page's
        // backDoHomework function decides, and it usually answers through closePage or
        // closeHomework.
        mXwalkView.load("javascript:backDoHomework()", null);
    }

    class MyResourceClient extends XWalkResourceClient {
        MyResourceClient(XWalkView view) {
            super(view);
        }

        @Override
        public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
            super.onReceivedLoadError(view, errorCode, description, failingUrl);
            // Only HTTP 404 errors clear the cache, including disk files, so a missing page is not
            // served again from cache. Other errors go only to the superclass handler.
            if (errorCode == 404) {
                view.clearCache(true);
            }
        }
    }

    class MyUIClient extends XWalkUIClient {
        MyUIClient(XWalkView view) {
            super(view);
        }

        @Override
        public void onPageLoadStarted(XWalkView view, String url) {

        }

        @Override
        public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
            String page_version;

            // The olympiad version key is used only when the page that stopped is the exact URL
            // built from the version. Any other URL in that module, and every other module, reads
            // the homework version key.
            if ("math-olympiad".equals(mModule) && url.equals(mUrl)) {
                page_version = mSPU.getStringValues("olympic_math_page_version");
            } else {
                page_version = mSPU.getStringValues("do_homework_page_version");
            }
            // No initPraxis call is made until a version has been stored. This blocks
            // initialization of a page loaded before the version callback ran.
            if (!TextUtils.isEmpty(page_version)) {
                // The JSON is built by concatenation. For example, student 42 gives {"uid":42}. If
                // encryption throws, mUidEncrypt becomes an empty string and the call still goes
                // ahead.
                String param = "{\"uid\":" + studentUserId + "}";
                DesUtils des = null;
                try {
                    des = new DesUtils("YOUR_DES_KEY_HERE");
                    mUidEncrypt = des.encrypt(param);
                } catch (Exception e) {
                    e.printStackTrace();
                    mUidEncrypt = "";
                }
                // The parameter builder is chosen by module first and then by type:
                // "wrong_expound" gets the wrong-answer explanation parameters, a type of
                // "error-book" gets the wrong-exercise parameters, and everything else gets the
                // general homework parameters. All three read homework, so the "homework" extra
                // must be present.
                if ("wrong_expound".equals(mModule)) {
                    param = Homework.getWrongExplainParam(page_version, homework.getHomeworkId(), homework.getSubject(), userId, studentUserId);
                } else if ("error-book".equals(mType)) {
                    param = Homework.getHomeworkWrongPraxisParam(homework.getHomeworkId(), mUidEncrypt, homework.getSubject(), page_version);
                } else {
                    param = Homework.getHomeworkJsParam(mModule, mType, homework.getHomeworkId(), 0, 0, mUidEncrypt, homework.getSubject(), page_version);
                }
                log("param " + param);
                param = Homework.getUTF8String(param);
                // JSONObject.quote turns the parameter into a JavaScript string literal, so quotes
                // inside the JSON do not break the javascript: URL.
                mXwalkView.load("javascript:initPraxis(" + JSONObject.quote(param) + ")", null);
            }
        }

        @Override
        public void onReceivedTitle(XWalkView view, String title) {
            // The error page is detected only by an exact title match. When it matches, the cache
            // is cleared and the network prompt is shown.
            if (title.equals("404 Not Found")) {
                view.clearCache(true);
                alert();
            }
        }
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetDoHomeworkPageVersionSuccess(String version, String url) {
            // With no URL from the server, the URL is built from the version number. The page
            // chosen depends on mModule and mType, in the same order as the parameter builders in
            // onPageLoadStopped.
            if (TextUtils.isEmpty(url)) {
                if ("wrong_expound".equals(mModule)) {
                    mUrl = "https://static.homework.example/" + version + "/assets/praxis/praxis2017/StudentWrongExplainApp.html";
                } else if ("error-book".equals(mType)) {
                    mUrl = "https://static.homework.example/" + version + "/assets/praxis/praxis2017/WrongPraxisApp.html";
                } else {
                    mUrl = "https://static.homework.example/" + version + "/assets/praxis/praxis2017/HomeworkApp.html";
                }
            } else {
                mUrl = url;
            }
            UPUtility.loge("webdev", "mUrl " + mUrl);
            // The version is saved only after load is called. The load-stopped callback reads it
            // from preferences, so it relies on that callback running after this method returns.
            mXwalkView.load(mUrl, null);
            if ("math-olympiad".equals(mModule)) {
                mSPU.putStringValues("olympic_math_page_version", version);
            } else {
                mSPU.putStringValues("do_homework_page_version", version);
            }
        }
    };

    public class InJavaScriptLocalObj {

        //"1"时设置结果码2后调用finish，否则设置Activity.RESULT_OK后调用finish
        @JavascriptInterface
        public void closePage(String json) {
            log("closePage XWalk " + json);
            // A value of exactly "1" finishes with result code 2. Anything else, including null,
            // finishes with RESULT_OK.
            if ("1".equals(json)) {
                setResult(2);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }

        //奥数作业提交成功
        @JavascriptInterface
        public void onSubmit(String json) {
            // Only "homeType" is read. If the JSON is invalid the value stays empty and the
            // activity stays open.
            String oly_math = "";
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if ("homeType".equals(key)) {
                        oly_math = object.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only homeType "101" finishes the activity, with result 2. Any other submit is
            // ignored here.
            if ("101".equals(oly_math)) {
                log("onSubmit olympiad math");
                setResult(2);
                finish();
            }
        }

        //已完成作业提交，未完成作业退出
        //0为未完成，1为已完成
        @JavascriptInterface
        public void closeHomework(String json) {
            String error = "";
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if ("state".equals(key)) {
                        error = object.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any state other than "0" or "1", or unparsable JSON, leaves the activity open. State
            // "0" finishes without setting a result.
            if ("0".equals(error)) {
                log("closeHomework homework unfinish");
                finish();
            } else if ("1".equals(error)) {
                log("closeHomework homework finished");
                setResult(RESULT_OK);
                finish();
            }
        }

        //作业加载结束，隐藏加载动画
        @JavascriptInterface
        public void onComplete(String json) {
            String error = "";
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if ("error".equals(key)) {
                        error = object.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Bridge methods may run off the UI thread, so the loading view is updated through the
            // handler instead of being changed directly.
            if ("0".equals(error)) {
                log("onComplete praxis load success");
                handler.sendEmptyMessage(MSG_LOAD_FINISH);
            } else if ("1".equals(error)) {
                log("onComplete praxis load failed");
                handler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
        }

        //调用视频播放界面
        @JavascriptInterface
        public void loadMathOlympicVideo(String json) {
            // Missing keys stay empty strings and are still passed on, so the video URL may have
            // an empty id.
            String id = "", type = "";
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if ("id".equals(key)) {
                        id = object.getString(key);
                    } else if ("type".equals(key)) {
                        type = object.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            log("loadMathOlympicVideo id/type " + id + "/" + type);
            watchOlympiadMathVideo(id, type);
        }

        //js获取本地Storage中的数据
        //storageKey:string
        //return storageValue:string
        @JavascriptInterface
        public String getStorageByPhone(String json) {
            /*
                original json:
                {
                   "storageKey": //作业答案存储key
                }
            */
            String key = "", value = "";
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    if ("storageKey".equals(k)) {
                        key = object.getString(k);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Storage keys get a prefix and the student id with no separator. For example, student
            // 42 and key "ans1" give "webview_storage_prev_42ans1". This keeps each student's
            // saved answers apart on the same device.
            value = mSPU.getStringValues("webview_storage_prev_" + studentUserId + key);
            log("getStorageByPhone key/value " + key + "/" + value);
            return value;
        }

        //js往本地写入数据
        //return 无
        @JavascriptInterface
        public void setStorageByPhone(String json) {
            /*
                original json:
                {
                   "storageKey":"",    //作业答案存储key
                   "storageValue":""   //对应作业答案
                }
            */
            String key = "", value = "";
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    if ("storageKey".equals(k)) {
                        key = object.getString(k);
                    } else if ("storageValue".equals(k)) {
                        value = object.getString(k);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If storageKey is missing or the JSON is invalid, the value is written under the bare
            // prefix plus the student id. If storageValue is missing, an empty string is written.
            mSPU.putStringValues("webview_storage_prev_" + studentUserId + key, value);
            log("setStorageByPhone key/value webview_storage_prev_" + studentUserId + key + "/" + value);
        }

        @JavascriptInterface
        public void hideSoftInput(String json) {
            Log.e("webdev","hideSoftInput " + json);
            // The JSON is parsed, but none of its keys affect the result. The keyboard is hidden
            // for any argument that parses.
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String k = it.next();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The window token comes from the view that currently has focus, so this call depends
            // on some view holding focus when the page asks.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

	private void watchOlympiadMathVideo(String id, String type) {
        // The target class comes from OlympicsMath.getWatchVideoWebViewClass. The URL carries the
        // encrypted uid saved by the last onPageLoadStopped, so this needs a page to have finished
        // loading first.
        Intent intent = new Intent(context, OlympicsMath.getWatchVideoWebViewClass(context));
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://www.homework.example/cls/app/olympic/s/homework/analyze?up360=" + mUidEncrypt + "&id=" + id);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_WATCH_VIDEO);
    }

    private void log(String log){
        // Every message is written at error level under the "webdev" tag, prefixed with "XWalk".
        Log.e("webdev","XWalk " +log);
    }

}
