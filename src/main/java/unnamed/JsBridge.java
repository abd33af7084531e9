/*
 * Bridges a web page to native Android code: the page passes JSON strings to these methods, and
 * each one reads the keys it needs with org.json. The values go to a JsCallback or
 * NativePageListener, to the activity, to preference storage, or to a VIP or live-room request
 * helper. Many handlers read a top-level moduleName and a nested params object, keep defaults for
 * absent keys, and on a JSONException keep whatever was read before the failure. Two request
 * helpers reply asynchronously through the payRemindCallback and rtmTokenCallback fields, which
 * read state left by earlier calls: studentUsrId and payRemindBean for the VIP popup, and
 * liveRoomResult for launching a live class.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.up360.parents.android.activity.ui.homework2.microlecture.VideoPlay;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipMainActivity;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.bean.ClassLiveRoomResult;
import com.up360.parents.android.bean.EncryptRtmTokenResult;
import com.up360.parents.android.bean.NVIPPayRemindBean;
import com.up360.parents.android.bean.RtmTokenResult;
import com.up360.parents.android.bean.ShareBean;
import com.up360.parents.android.bean.UserInfoBean;

import io.agora.edu.launch.AgoraEduLaunchConfig;
import io.agora.edu.launch.AgoraEduSDK;
import io.agora.edu.launch.AgoraEduSDKConfig;
import io.agora.education.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback only to back its own handler; handleMessage returns false, so
 * messages sent to that handler are not consumed here.
 */
public abstract class JsBridge implements Handler.Callback {
    /**
     * Both JSON strings are built once in each constructor and returned unchanged by jsGetAppInfo
     * and jsGetDeviceInfo, whatever arguments those receive.
     */
    public String appInfo = "";
    public String deviceInfo = "";
    public Activity activity;
    /**
     * Holds the page's key/value store under keys prefixed webview_storage_prev_, and the
     * default-student entry read by jsGetAppDefaultStudent.
     */
    public PreferenceHelper storage;
    /**
     * Set by the second constructor or by setJavaScriptCallback; while it is null, every handler
     * that forwards to it does nothing.
     */
    public JsCallback jsCallback;
    /**
     * Set only by the first constructor; the submit, complete, close and similar page events
     * forward to it when it is present.
     */
    public NativePageListener pageListener;
    public HomeworkRequests vipHelper;
    /**
     * Child id from the latest jsBuyVipAlertPop; buyEventReport and payRemindCallback read it
     * later, after the asynchronous reply arrives.
     */
    public long studentUsrId;
    /**
     * Anchor for the VIP popup; showVipDialog returns without showing anything until setRootView
     * has supplied it.
     */
    public View rootView;//界面
    /**
     * Null until payRemindCallback stores the first non-null remind; once it is set,
     * jsBuyVipAlertPop skips the request and shows the popup directly.
     */
    public NVIPPayRemindBean payRemindBean;
    /**
     * Created lazily by the first showVipDialog that has a rootView, then reused on later calls.
     */
    public OpenVipPopWindow openVipPopWindow;

    /**
     * Reset at the start of every jsOpenModule and filled only for a class_live_room module;
     * rtmTokenCallback reads it when the token reply arrives.
     */
    public ClassLiveRoomResult liveRoomResult = null;
    /**
     * Requests the live-room token; its replies go to rtmTokenCallback.
     */
    public ParentApiClient liveRoomLauncher;

    /**
     * Page-listener variant: jsCallback stays null until setJavaScriptCallback is called. The two
     * callback fields handed to the helpers are already non-null here, because field initializers
     * run before a constructor body.
     */
    public JsBridge(Activity activity, PreferenceHelper storage, NativePageListener pageListener) {
        this.activity = activity;
        this.appInfo = DeviceUtils.buildInfoJson();
        this.deviceInfo = DeviceUtils.buildDeviceInfoJson(activity);
        this.storage = storage;
        this.pageListener = pageListener;
        handler = new Handler(this);
        vipHelper = new HomeworkRequests(activity, payRemindCallback);
        liveRoomLauncher = new ParentApiClient(activity, rtmTokenCallback);
    }

    /**
     * Callback variant; the same as the other constructor except that pageListener stays null, so
     * listener-only handlers such as onSubmit do nothing.
     */
    public JsBridge(Activity activity, PreferenceHelper storage, JsCallback jsCallback) {
        this.activity = activity;
        this.appInfo = DeviceUtils.buildInfoJson();
        this.deviceInfo = DeviceUtils.buildDeviceInfoJson(activity);
        this.storage = storage;
        this.jsCallback = jsCallback;
        handler = new Handler(this);
        vipHelper = new HomeworkRequests(activity, payRemindCallback);
        liveRoomLauncher = new ParentApiClient(activity, rtmTokenCallback);
    }

    /**
     * Lets a host built with the page-listener constructor also serve the callback-driven
     * handlers; each handler uses whatever callback is current when it runs.
     */
    public void setJavaScriptCallback(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }


    @JavascriptInterface
    public void jsUpLoadFile(final String data) {//jsUpLoadFile
        if (null != jsCallback) jsCallback.uploadFile(data);
    }

    @JavascriptInterface
    public void jsDownLoadFile(final String data) {//jsDownLoadFile
        if (null != jsCallback) jsCallback.downloadFile(data);
    }

    @JavascriptInterface
    public void jsSysWebView(final String data) {
        if (null != jsCallback) jsCallback.openSysWebView(data);
    }

    @JavascriptInterface
    public void jsSysOpenFile(final String data) {//jsSysOpenFile
        if (null != jsCallback) jsCallback.openFile(data);
    }

    //=======================语音评测(start)=========================
    @JavascriptInterface
    public void jsReadScoreStart(final String data) {//开始评测语音
        Logger.log("------开始评分录音----------" + data);
        if (null != jsCallback) jsCallback.readScoreStart(data);
    }

    @JavascriptInterface
    public void jsReadScoreStop(final String data) {//停止评测语音
        Logger.log(jsCallback + "------停止评分录音----------" + data);
        if (null != jsCallback) jsCallback.readScoreStop(data);
    }

    @JavascriptInterface
    public void jsReadScoreCancel(final String data) {//取消评测语音
        Logger.log("------评分取消----------" + data);
        if (null != jsCallback) jsCallback.readScoreCancel(data);
    }

    @JavascriptInterface
    public void jsReadScoreConfig(final String data) {//评测语音配置
        if (null != jsCallback) jsCallback.readScoreConfig(data);
    }
    //=======================语音评测(end)=========================

    //=======================媒体播放(start)=========================
    public void jsRecorderStart(final String data) {//开始录音
        // Unlike the scoring methods above, the four recorder methods have no @JavascriptInterface
        // annotation; each one logs and forwards the raw string to jsCallback.
        Logger.log("------开始录音----------" + data);
        if (null != jsCallback) jsCallback.recorderStart(data);
    }

    public void jsRecorderPause(final String data) {//暂停录音
        Logger.log("------暂停录音----------" + data);
        if (null != jsCallback) jsCallback.recorderPause(data);
    }

    public void jsRecorderResume(final String data) {//继续录音
        Logger.log(jsCallback + "------继续录音----------" + data);
        if (null != jsCallback) jsCallback.recorderResume(data);
    }

    public void jsRecorderStop(final String data) {//结束录音
        Logger.log("------结束录音----------" + data);
        if (null != jsCallback) jsCallback.recorderStop(data);
    }

    //=======================JS方法(start)=========================
    public String jsGetAppInfo(String str) {
        NoOpLogger.e("jimwind", "jsGetAppInfo param " + str);
        // The result does not depend on the argument: appInfo is returned whether parsing succeeds
        // or fails.
        try {
            JSONObject jsonObject = new JSONObject(str);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    String moduleName = jsonObject.getString(next);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    public String jsGetAppDefaultStudent(String json) {//jsGetAppDefaultStudent
        // An empty argument shows a toast and returns the empty string; any other argument leads
        // to the stored value below, whatever its keys.
        if (TextUtils.isEmpty(json)) {
            ToastUtils.showToast(activity, "参数为空");
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleCode".equals(next)) {
                    String moduleCode = jsonObject.getString(next);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The answer is the string kept under homepage_current_student_user_info_for_h5; the
        // parsed moduleCode has no effect on it.
        String json2 = storage.getString("homepage_current_student_user_info_for_h5");
        NoOpLogger.e("jimwind", "jsGetAppDefaultStudent " + json2);
        return json2;
    }

    public String jsGetDeviceInfo(String json) {//jsGetDeviceInfo
        NoOpLogger.e("jimwind", "jsGetDeviceInfo param " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    String moduleName = jsonObject.getString(next);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the deviceInfo JSON built at construction, whatever the argument.
        AppHelper.noOpLog("jimwind", "jsGetDeviceInfo " + deviceInfo);
        return deviceInfo;
    }

    /**
     * Expects {params:{orientation}}, where "1" asks for landscape and "0" asks for portrait;
     * getString also turns a numeric 1 or 0 into the same strings.
     */
    public void jsSetScreenOrientation(String json) {//jsSetScreenOrientation
        NoOpLogger.e("jimwind", "jsSetScreenOrientation param " + json);
        String orientation = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    String moduleName = jsonObject.getString(next);
                } else if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("orientation".equals(next2)) {
                            orientation = jsonParams.getString(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A request is made only when the current configuration differs: "1" while in portrait
        // sets SCREEN_ORIENTATION_LANDSCAPE, "1" while already in landscape changes nothing, and
        // any other value changes nothing.
        if ("1".equals(orientation) && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("0".equals(orientation) && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Reads params.visible, which defaults to false, so a missing or malformed value hides the
     * button. Applies it through setBackButtonVisible, the same call that jsSetCloseButtonVisible
     * makes.
     */
    public void jsSetAppHeaderVisible(String json) {//jsSetAppHeaderVisible,几个字段判断
        NoOpLogger.e("jimwind", "jsSetAppHeaderVisible param " + json);
        boolean visible = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    String moduleName = jsonObject.getString(next);
                } else if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("visible".equals(next2)) {
                            // getBoolean also accepts the strings "true" and "false"; any other
                            // value throws, which ends parsing and leaves visible false.
                            visible = jsonParams.getBoolean(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != jsCallback) {
            jsCallback.setBackButtonVisible(visible);
        }
    }

    /**
     * Only the hidden case acts. visible false, including an absent key or a failed parse, calls
     * hideStatusBar; visible true does nothing, so this method never shows the bar again.
     */
    public void jsSetStatusBarVisible(String json) {//jsSetStatusBarVisible
        NoOpLogger.e("jimwind", "jsSetStatusBarVisible param " + json);
        boolean visible = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    String moduleName = jsonObject.getString(next);
                } else if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("visible".equals(next2)) {
                            visible = jsonParams.getBoolean(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != jsCallback) {
            if (!visible) jsCallback.hideStatusBar();
        }
    }

    /**
     * Same parsing as jsSetAppHeaderVisible, and it also drives setBackButtonVisible.
     */
    public void jsSetCloseButtonVisible(String json) {//jsSetCloseButtonVisible
        NoOpLogger.e("jimwind", "jsSetCloseButtonVisible param " + json);
        boolean visible = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    String moduleName = jsonObject.getString(next);
                } else if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("visible".equals(next2)) {
                            visible = jsonParams.getBoolean(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != jsCallback) {
            jsCallback.setBackButtonVisible(visible);
        }
    }

    /**
     * params.enabled, default false, goes to setBackEnabled, so an argument without it, or one
     * that fails to parse, disables back.
     */
    public void jsSetBackEnabled(String json) {//jsSetBackEnabled
        NoOpLogger.e("jimwind", "jsSetBackEnabled param " + json);
        boolean enabled = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    String moduleName = jsonObject.getString(next);
                } else if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("enabled".equals(next2)) {
                            enabled = jsonParams.getBoolean(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != jsCallback) {
            jsCallback.setBackEnabled(enabled);
        }
    }

    public void jsSetNativeLogin(String json) {//jsSetNativeLogin

    }

    /**
     * Maps the page's loaded/total counts onto the upper half of the progress range, 50 to 100.
     */
    public void jsLoadProgress(String json) {//jsLoadProgress
        NoOpLogger.e("jimwind", "jsLoadProgress param " + json);
        int total = 0;
        int loaded = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    String moduleName = jsonObject.getString(next);
                } else if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("total".equals(next2)) {
                            // getInt accepts numbers and numeric strings and truncates fractions,
                            // so 4.7 becomes 4.
                            total = jsonParams.getInt(next2);
                        } else if ("loaded".equals(next2)) {
                            loaded = jsonParams.getInt(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != jsCallback) {
            // Uses float division: total 10 and loaded 4 gives 50*4/10 = 20, reported as 70;
            // loaded equal to total reports 100. With both counts 0 the quotient is NaN, which the
            // int cast turns into 0, so 50 is reported.
            int percent = (int) ((50 * (Float.valueOf(loaded)) / Float.valueOf(total)));
            jsCallback.setLoadProgress(50 + percent);
        }
    }

    /**
     * Reads the share fields from params; any key absent from params stays an empty string or an
     * empty list.
     */
    public void jsShare(String json) {//jsShare
        NoOpLogger.e("jimwind", "jsShare param " + json);
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> platformTypes = new ArrayList<>();
        String titleWeixinCircle = "";
        String moduleName = "";
        String title = "";
        String content = "";
        String image = "";
        String url = "";
        String urlShort = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    moduleName = jsonObject.getString(next);
                } else if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("title".equals(next2)) {
                            title = jsonParams.getString("title");
                        } else if ("content".equals(next2)) {
                            content = jsonParams.getString("content");
                        } else if ("url".equals(next2)) {
                            url = jsonParams.getString("url");
                        } else if ("urlShort".equals(next2)) {
                            urlShort = jsonParams.getString("urlShort");
                        } else if ("image".equals(next2)) {
                            image = jsonParams.getString("image");
                        } else if ("images".equals(next2)) {
                            // Each array element goes through getString, so numbers in the array
                            // arrive in their string form.
                            JSONArray jsonArray = jsonParams.getJSONArray(next2);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                images.add(jsonArray.getString(i));
                            }
                        } else if ("platformTypes".equals(next2)) {
                            JSONArray jsonArray = jsonParams.getJSONArray(next2);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                platformTypes.add(jsonArray.getString(i));
                            }
                        } else if ("titleWeixinCircle".equals(next2)) {
                            titleWeixinCircle = jsonParams.getString("titleWeixinCircle");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Image sharing takes precedence: when at least one image is listed, only the images and
        // platformTypes are passed on, and title, url and the other text fields are dropped.
        if (images.size() > 0) {
            if (null != jsCallback) jsCallback.shareImages(images, platformTypes);
        } else {
            ShareBean shareBean = new ShareBean();
            shareBean.setModuleName(moduleName);
            shareBean.setTitle(title);
            shareBean.setContent(content);
            shareBean.setUrl(url);
            shareBean.setImage(image);
            shareBean.setUrlShort(urlShort);
            shareBean.setTitleWeixinCircle(titleWeixinCircle);
            if (null != jsCallback) jsCallback.share(shareBean, platformTypes);
        }
    }

    /**
     * Like jsShare, but it targets a single platformType string instead of a list, and the
     * ShareBean built here carries no moduleName.
     */
    public void jsShareToPlatform(String json) {//jsShareToPlatform
        NoOpLogger.e("jimwind", "jsShareToPlatform param " + json);
        ArrayList<String> images = new ArrayList<>();
        String platformType = "";
        String moduleName = "";
        String title = "";
        String content = "";
        String image = "";
        String url = "";
        String urlShort = "";
        String titleWeixinCircle = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    moduleName = jsonObject.getString(next);
                } else if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("title".equals(next2)) {
                            title = jsonParams.getString(next2);
                        } else if ("content".equals(next2)) {
                            content = jsonParams.getString(next2);
                        } else if ("url".equals(next2)) {
                            url = jsonParams.getString(next2);
                        } else if ("urlShort".equals(next2)) {
                            urlShort = jsonParams.getString(next2);
                        } else if ("image".equals(next2)) {
                            image = jsonParams.getString(next2);
                        } else if ("images".equals(next2)) {
                            JSONArray jsonArray = jsonParams.getJSONArray(next2);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                images.add(jsonArray.getString(i));
                            }
                        } else if ("titleWeixinCircle".equals(next2)) {
                            titleWeixinCircle = jsonParams.getString(next2);
                        } else if ("platformType".equals(next2)) {
                            platformType = jsonParams.getString(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (images.size() > 0) {
            if (null != jsCallback) jsCallback.shareImagesToPlatform(images, platformType);
        } else {
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(title);
            shareBean.setContent(content);
            shareBean.setUrl(url);
            shareBean.setImage(image);
            shareBean.setUrlShort(urlShort);
            shareBean.setTitleWeixinCircle(titleWeixinCircle);
            if (null != jsCallback) jsCallback.shareToPlatform(shareBean, platformType);
        }
    }

    /**
     * Collects the homework and student ids and the two type strings from params, then opens the
     * homework details through jsCallback.
     */
    public void jsGoHomeworkDetails(String json) {//jsGoHomeworkDetails
        NoOpLogger.e("jimwind", "jsGoHomeworkDetails param " + json);
        String homeworkId = "";
        String studentId = "";
        String homeworkType = "";
        String homeworkSubType = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    String moduleName = jsonObject.getString(next);
                } else if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("homeworkId".equals(next2)) {
                            homeworkId = jsonParams.getString(next2);
                        } else if ("studentId".equals(next2)) {
                            studentId = jsonParams.getString(next2);
                        } else if ("homeworkType".equals(next2)) {
                            homeworkType = jsonParams.getString(next2);
                        } else if ("homeworkSubType".equals(next2)) {
                            homeworkSubType = jsonParams.getString(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // homeworkId and studentId go through Long.valueOf, so a missing key (still the empty
        // string) or a non-numeric value throws NumberFormatException here, which is not caught.
        // The conversion only runs when jsCallback is set.
        if (null != jsCallback)
            jsCallback.goHomeworkDetails(Long.valueOf(homeworkId), Long.valueOf(studentId), homeworkType, homeworkSubType);
    }

    /**
     * onSubmit, loadMathOlympicVideo, onComplete and closeHomework read their keys at the top
     * level of the JSON, not under params, and forward to pageListener.
     */
    public void onSubmit(String json) {
        String homeType = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("homeType".equals(next)) {
                    homeType = jsonObject.getString(next);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (pageListener != null) {//homeType
            pageListener.onSubmit(homeType);
        }
    }

    /**
     * id and type default to empty strings and are passed on as strings, without any numeric
     * conversion.
     */
    public void loadMathOlympicVideo(String json) {
        String id = "";
        String type = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("id".equals(next)) {
                    id = jsonObject.getString(next);
                } else if ("type".equals(next)) {
                    type = jsonObject.getString(next);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (pageListener != null) {
            pageListener.loadMathOlympicVideo(id, type);
        }
    }

    /**
     * error is forwarded as given; an absent key or a failed parse sends the empty string.
     */
    public void onComplete(String json) {
        String error = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("error".equals(next)) {
                    error = jsonObject.getString(next);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (pageListener != null) {
            pageListener.onComplete(error);
        }
    }

    /**
     * state is forwarded as a string, and it is empty when the key is absent.
     */
    public void closeHomework(String json) {
        String state = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("state".equals(next)) {
                    state = jsonObject.getString(next);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (pageListener != null) {
            pageListener.closeHomework(state);
        }
    }

    /**
     * params.version decides the native navigation buttons: below 2 shows them, 2 or more hides
     * them, and the default "0" shows them. For example, version "3" hides them. Integer.parseInt
     * runs outside the try, so a non-numeric version throws NumberFormatException to the caller.
     */
    public void jsInit(String json) {
        NoOpLogger.e("jimwind", "jsInit param " + json);
        String version = "0";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    String moduleName = jsonObject.getString(next);
                }
                if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.optJSONObject("params");
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("version".equals(next2)) {
                            version = jsonParams.getString(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // jsCallback takes priority. Only when it is null does the page listener get the button
        // setting, followed by onComplete("0") in place of onInit.
        if (jsCallback != null) {
            Logger.log("--------version-----------" + version);
            if (Integer.parseInt(version) < 2) {
                jsCallback.showNavigationButtons(true);
            } else {
                jsCallback.showNavigationButtons(false);
            }
            jsCallback.onInit();
        } else if (pageListener != null) {
            if (Integer.parseInt(version) < 2) {
                pageListener.showNavigationButtons(true);
            } else {
                pageListener.showNavigationButtons(false);
            }
            pageListener.onComplete("0");
        }
    }

    /**
     * Finishes the activity even when the argument fails to parse; moduleName plays no part in it.
     */
    public void jsClose(String json) {
        NoOpLogger.e("jimwind", "jsClose param " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    String moduleName = jsonObject.getString(next);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.finish();
    }

    /**
     * Stores params.storageValue under "webview_storage_prev_" + params.storageKey.
     * setStorageByPhone and both getters use the same prefix but read the key from the top level
     * instead of params, so either pair can read what the other wrote. An absent storageKey stores
     * under the bare prefix.
     */
    public void jsSetStorageByPhone(String json) {
        NoOpLogger.e("jimwind", "jsSetStorageByPhone param " + json);
        String key = "";
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("storageKey".equals(next2)) {
                            key = jsonParams.getString(next2);
                        } else if ("storageValue".equals(next2)) {
                            value = jsonParams.getString(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: key "score" with value "90" is written under webview_storage_prev_score,
        // replacing any earlier value for that key.
        storage.putString("webview_storage_prev_" + key, value);
        AppHelper.noOpLog("jimwind", "setStorageByPhone key/value webview_storage_prev_" + key + "/" + value);
    }

    /**
     * Reads back what jsSetStorageByPhone or setStorageByPhone wrote for params.storageKey; an
     * absent key looks up the bare prefix.
     */
    public String jsGetStorageByPhone(String json) {
        NoOpLogger.e("jimwind", "jsGetStorageByPhone param " + json);
        String key = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("storageKey".equals(next2)) {
                            key = jsonParams.getString(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String value = storage.getString("webview_storage_prev_" + key);
        AppHelper.noOpLog("jimwind", "jsGetStorageByPhone value " + value);
        return value;
    }

    /**
     * Either launches a live class or opens a module for a child. A moduleName of class_live_room
     * turns params into a ClassLiveRoomResult; any other name reads moduleCode, userId, redirect
     * and miniProgramCode from params and hands them to AppHelper.openModuleForChild.
     */
    public void jsOpenModule(String json) {
        NoOpLogger.e("jimwind", "jsOpenModule param " + json);
        // Cleared on every call so that a room from an earlier call is not carried into this one.
        liveRoomResult = null;
        String moduleCode = "";
        String miniCode = "";
        String userId = "";
        String redirect = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            String moduleName = "";
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    moduleName = jsonObject.getString(next);
                } else if ("params".equals(next)) {
                    // The live-room check uses moduleName as read so far, so it holds only if the
                    // moduleName key is reached before params; Android's JSONObject iterates keys
                    // in the order they were parsed.
                    if (!TextUtils.isEmpty(moduleName) && "class_live_room".equals(moduleName)) {
                        // Gson maps the raw params string onto ClassLiveRoomResult; in this branch
                        // the moduleCode, userId and other keys are not read.
                        liveRoomResult = new Gson().fromJson(jsonObject.getString("params"), ClassLiveRoomResult.class);
                        Logger.log(liveRoomResult.toString());
                    } else {
                        JSONObject jsonParams = jsonObject.getJSONObject(next);
                        Iterator<String> iterator2 = jsonParams.keys();
                        while (iterator2.hasNext()) {
                            String next2 = iterator2.next();
                            if ("moduleCode".equals(next2)) {
                                moduleCode = jsonParams.getString(next2);
                            } else if ("userId".equals(next2)) {
                                userId = jsonParams.getString("userId");
                            } else if ("redirect".equals(next2)) {
                                redirect = jsonParams.getString("redirect");
                                ArrayList<UserInfoBean> childrenList = AppHelper.getChildrenList(activity);
                                if (childrenList.size() > 0) {
                                    // The first child in the list is appended as a query
                                    // parameter: redirect "page?id=7" with a first child whose
                                    // user id is 42 becomes "page?id=7&userId=42". With no
                                    // children the redirect is kept as given.
                                    redirect += "&userId=" + childrenList.get(0).getUserId();
                                }
                            } else if ("miniProgramCode".equals(next2)) {
                                miniCode = jsonParams.getString("miniProgramCode");
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token is fetched only when the permission helper returns true for audio, camera and
        // storage with request code 101; the reply then drives the launch in rtmTokenCallback and
        // the method returns. Otherwise execution continues to the module-opening code below.
        if (liveRoomResult != null && AppUtil.checkAndRequestAppPermission(activity,
                new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE"},
                101)) {
            liveRoomLauncher.getRtmToken(liveRoomResult.getStudentUserId(), liveRoomResult.getRoomId());
            return;
        }
        // With no userId, the child id 1L is passed. A userId that is not a number becomes 0,
        // because the NumberFormatException is swallowed. For example, "123" passes 123 and "abc"
        // passes 0.
        if (TextUtils.isEmpty(userId)) {
            AppHelper.openModuleForChild(activity, moduleCode, miniCode, 1L, null, redirect, null);
        } else {
            long userIdLong = 0l;
            try {
                userIdLong = Long.valueOf(userId);
            } catch (NumberFormatException e) {
            }
            AppHelper.openModuleForChild(activity, moduleCode, miniCode, userIdLong, null, redirect, null);
        }
    }

    /**
     * Takes a flat {moduleCode} object; an empty argument only shows a toast. If parsing fails,
     * AppHelper.openModule is still called with the empty moduleCode.
     */
    public void openModule(String json) {
        NoOpLogger.e("jimwind", "openModule param " + json);
        if (TextUtils.isEmpty(json)) {
            ToastUtils.showToast(activity, "参数为空");
            return;
        }
        String moduleCode = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleCode".equals(next)) {
                    moduleCode = jsonObject.getString(next);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppHelper.openModule(activity, moduleCode);
    }

    public void jsScreenshot(String json) {
        NoOpLogger.e("jimwind", "jsScreenshot param " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    String moduleName = jsonObject.getString(next);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers page-state values from params and hands them to backH5Page; absent values default to
     * empty, 0 and false. The statusBarVisible key travels in the bottomVisible variable and
     * argument.
     */
    public void jsBackH5Page(String json) {//jsBackH5Page
        NoOpLogger.e("jimwind", "jsBackH5Page param " + json);
        String h5Data = "";
        String moduleName = "";
        int orientation = 0;
        boolean appHeadVisible = false;
        boolean bottomVisible = false;
        boolean closeButtonVisible = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    moduleName = jsonObject.getString(next);
                } else if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("h5Data".equals(next2)) {
                            h5Data = jsonParams.getString(next2);
                        } else if ("orientation".equals(next2)) {
                            orientation = jsonParams.getInt(next2);
                        } else if ("appHeadVisible".equals(next2)) {
                            appHeadVisible = jsonParams.getBoolean(next2);
                        } else if ("statusBarVisible".equals(next2)) {
                            bottomVisible = jsonParams.getBoolean(next2);
                        } else if ("closeButtonVisible".equals(next2)) {
                            closeButtonVisible = jsonParams.getBoolean(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != jsCallback)
            jsCallback.backH5Page(h5Data, orientation, appHeadVisible, bottomVisible, closeButtonVisible);
    }

    /**
     * Reads the same keys as jsBackH5Page plus url and title, and forwards them to toH5Page in
     * that argument order.
     */
    public void jsToH5Page(String json) {
        NoOpLogger.e("jimwind", "jsToH5Page param " + json);
        String h5Data = "";
        String moduleName = "";
        String title = "";
        int orientation = 0;
        boolean appHeadVisible = false;
        boolean bottomVisible = false;
        boolean closeButtonVisible = false;
        String webUrl = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    moduleName = jsonObject.getString(next);
                } else if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("url".equals(next2)) {
                            webUrl = jsonParams.getString(next2);
                        } else if ("h5Data".equals(next2)) {
                            h5Data = jsonParams.getString(next2);
                        } else if ("title".equals(next2)) {
                            title = jsonParams.getString(next2);
                        } else if ("orientation".equals(next2)) {
                            orientation = jsonParams.getInt(next2);
                        } else if ("appHeadVisible".equals(next2)) {
                            appHeadVisible = jsonParams.getBoolean(next2);
                        } else if ("statusBarVisible".equals(next2)) {
                            bottomVisible = jsonParams.getBoolean(next2);
                        } else if ("closeButtonVisible".equals(next2)) {
                            closeButtonVisible = jsonParams.getBoolean(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != jsCallback)
            jsCallback.toH5Page(webUrl, h5Data, title, orientation, appHeadVisible, bottomVisible, closeButtonVisible);
    }

    /**
     * Two guards each end with a toast: an empty argument, and an empty url after parsing. The
     * second covers a missing key or a parse failure before url was read. A non-empty url goes to
     * VideoPlay.start with -1 as its last argument.
     */
    public void jsPlayVideo(String json) {
        NoOpLogger.e("jimwind", "jsPlayVideo param " + json);
        if (TextUtils.isEmpty(json)) {
            ToastUtils.showToast(activity, "参数为空");
            return;
        }
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    String moduleName = jsonObject.getString(next);
                } else if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("url".equals(next2)) {
                            url = jsonParams.getString(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(activity, "视频地址为空");
            return;
        }
        VideoPlay.start(activity, url, -1);
    }

    /**
     * Reads a top-level hidden flag as a string: "1" hides the back button, and any other value,
     * including an absent key, shows it.
     */
    public void isHiddenBackButton(String json) {
        NoOpLogger.e("jimwind", "isHiddenBackButton " + json);
        if (TextUtils.isEmpty(json)) {
            ToastUtils.showToast(activity, "参数为空");
            return;
        }
        String hide = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("hidden".equals(next)) {
                    hide = jsonObject.getString(next);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsCallback != null) {
            jsCallback.setBackButtonVisible(!"1".equals(hide));
        }
    }

    /**
     * Shows the open-VIP popup for params.childId. The first call has no payRemindBean, so it
     * requests one, and the popup appears later from payRemindCallback; later calls show the popup
     * at once with the cached data.
     */
    public void jsBuyVipAlertPop(String json) {
        NoOpLogger.e("jimwind", "jsBuyVip param " + json);
        if (TextUtils.isEmpty(json)) {
            ToastUtils.showToast(activity, "参数为空");
            return;
        }
        String childId = "";
        String serviceCode = "vip";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    String moduleName = jsonObject.getString(next);
                } else if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("childId".equals(next2)) {
                            childId = jsonParams.getString(next2);
                        } else if ("serviceCode".equals(next2)) {
                            serviceCode = jsonParams.getString(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // serviceCode defaults to "vip", but an explicit empty string, like a missing childId,
        // ends in the single toast below.
        if (!TextUtils.isEmpty(childId) && !TextUtils.isEmpty(serviceCode)) {
            // childId must be numeric, or Long.valueOf throws NumberFormatException. The value is
            // kept in studentUsrId for buyEventReport and for the asynchronous reply.
            studentUsrId = Long.valueOf(childId);
            if (null == payRemindBean) {
                requestPayRemind(studentUsrId, serviceCode);
            } else {
                showVipDialog(studentUsrId, serviceCode);
            }
        } else {
            ToastUtils.showToast(activity, "无孩子ID或无服务号");
        }
    }

    /**
     * Routes to a VIP page for params.childId. isHome true or an empty serviceCode opens
     * VipMainActivity with the whole children list; otherwise VipOpenPrivilegeActivity opens for
     * that serviceCode, default "vip". For example, {childId:"5", serviceCode:"vip"} opens the
     * privilege page for child 5.
     */
    public void jsBuyVip(String json) {
        NoOpLogger.e("jimwind", "jsBuyVip param " + json);
        if (TextUtils.isEmpty(json)) {
            ToastUtils.showToast(activity, "参数为空");
            return;
        }
        String childId = "";
        String serviceCode = "vip";
        boolean isHome = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("moduleName".equals(next)) {
                    String moduleName = jsonObject.getString(next);
                } else if ("params".equals(next)) {
                    JSONObject jsonParams = jsonObject.getJSONObject(next);
                    Iterator<String> iterator2 = jsonParams.keys();
                    while (iterator2.hasNext()) {
                        String next2 = iterator2.next();
                        if ("childId".equals(next2)) {
                            childId = jsonParams.getString(next2);
                        } else if ("serviceCode".equals(next2)) {
                            serviceCode = jsonParams.getString(next2);
                        } else if ("isHome".equals(next2)) {
                            isHome = jsonParams.getBoolean(next2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //启动会员中心或者开通会员页面
        if (TextUtils.isEmpty(childId)) {
            ToastUtils.showToast(activity, "无孩子ID");
        } else {
            if (TextUtils.isEmpty(serviceCode) || isHome) {
                ArrayList<UserInfoBean> childrenList = AppHelper.getChildrenList(activity);
                // With no children, VipMainActivity is not started and nothing is shown.
                if (childrenList != null && childrenList.size() > 0) {
                    VipMainActivity.start(activity, childrenList, Long.valueOf(childId));
                }
            } else {
                VipOpenPrivilegeActivity.start(activity, Long.valueOf(childId), -1L, serviceCode, -1);
            }
        }
    }

    /**
     * Top-level-key counterpart of jsBuyVip without the isHome option: only an empty serviceCode
     * leads to VipMainActivity.
     */
    public void buyVip(String json) {
        String childId = "";
        String serviceCode = "vip";
        if (TextUtils.isEmpty(json)) {
            ToastUtils.showToast(activity, "参数为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("childId".equals(next)) {
                    childId = jsonObject.getString(next);
                } else if ("serviceCode".equals(next)) {
                    serviceCode = jsonObject.getString(next);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(childId)) {
            ToastUtils.showToast(activity, "无孩子ID");
            return;
        }
        if (TextUtils.isEmpty(serviceCode)) {
            ArrayList<UserInfoBean> childrenList = AppHelper.getChildrenList(activity);
            if (childrenList != null && childrenList.size() > 0) {
                VipMainActivity.start(activity, childrenList, Long.valueOf(childId));
            }
        } else {
            VipOpenPrivilegeActivity.start(activity, Long.valueOf(childId), -1L, serviceCode, -1);
        }
    }

    /**
     * Does nothing without rootView. The popup is built once, so the remind data bound to it and
     * the studentId captured by its buy listener come from the first call that gets past the
     * rootView check.
     */
    public void showVipDialog(final long studentId, String payRemindServiceCode) {
        if (rootView == null) {
            return;
        }
        if (openVipPopWindow == null) {
            openVipPopWindow = new OpenVipPopWindow(activity);
            // bindData runs only at creation, so a payRemindBean stored later by payRemindCallback
            // does not reach an existing popup.
            openVipPopWindow.bindData(payRemindBean);
            openVipPopWindow.setListener(new OpenVipPopWindow.PopClickListener() {
                @Override
                public void onBuyClick(String code) {
                    buyEventReport(code);
                    // A buy click first reports the chosen code, then opens the privilege page for
                    // the captured student.
                    PriceFormatUtil.openVipPrivilege(activity, studentId, -1L, code, -1, false);
                }

                @Override
                public void onTrialClick(String code) {
                    //试用
                }

                @Override
                public void onMemberFreeClick(String code) {
                    //会员免费看
                }
            });
        }
        // Shown centred over rootView on each call, reusing the same window.
        openVipPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Reports to vipHelper with the current studentUsrId, which is 0 until jsBuyVipAlertPop has
     * stored one.
     */
    public void buyEventReport(String serviceCode) {
        vipHelper.buyVipService(studentUsrId, serviceCode);
    }

    /**
     * Top-level storageKey version of jsGetStorageByPhone; it shares the same prefixed keys.
     */
    public String getStorageByPhone(String json) {
        String key = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("storageKey".equals(next)) {
                    key = jsonObject.getString(next);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String value = storage.getString("webview_storage_prev_" + key);
        AppHelper.noOpLog("jimwind", "getStorageByPhone key/value " + key + "/" + value);
        return value;
    }

    /**
     * Top-level counterpart of jsSetStorageByPhone. If parsing fails, the write still happens with
     * whatever key and value were read, empty strings by default.
     */
    public void setStorageByPhone(String json) {
        String key = "";
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("storageKey".equals(next)) {
                    key = jsonObject.getString(next);
                } else if ("storageValue".equals(next)) {
                    value = jsonObject.getString(next);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        storage.putString("webview_storage_prev_" + key, value);
        AppHelper.noOpLog("jimwind", "setStorageByPhone key/value webview_storage_prev_" + key + "/" + value);
    }

    /**
     * Finishes the activity directly, without consulting the page listener.
     */
    public void closePage() {
        activity.finish();
    }

    /**
     * With a page listener, only the exact string "1" passes true; without one, the activity is
     * finished whatever the argument.
     */
    public void closePage(String json) {
        AppHelper.noOpLog("jimwind", "closePage WebView " + json);
        if (pageListener != null) {
            pageListener.closePage("1".equals(json));
        } else {
            activity.finish();
        }
    }

    /**
     * The argument is only parsed and logged; the listener is asked to hide the keyboard whether
     * or not parsing succeeds.
     */
    public void hideSoftInput(String json) {
        AppHelper.noOpLog("jimwind", "hideSoftInput " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (pageListener != null) {
            pageListener.hideSoftInput();
        }
    }

    /**
     * Same 50-to-100 mapping as jsLoadProgress, but with top-level string counts converted by
     * Float.valueOf, so "3" of "6" reports 75. When jsCallback is set, a missing count is still
     * the empty string, which Float.valueOf rejects with NumberFormatException.
     */
    public void rcmLoadProgress(String json) {//rcmLoadProgress
        NoOpLogger.e("jimwind", "loading param " + json);
        String hasLoadedItems = "";
        String totalItems = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("hasLoadedItems".equals(next)) {
                    hasLoadedItems = jsonObject.getString(next);
                } else if ("totalItems".equals(next)) {
                    totalItems = jsonObject.getString(next);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != jsCallback) {
            int percent = (int) ((50 * (Float.valueOf(hasLoadedItems)) / Float.valueOf(totalItems)));
            jsCallback.setLoadProgress(50 + percent);
        }
    }

    /**
     * Flat-key form of jsShare without moduleName or titleWeixinCircle; images again take
     * precedence over the text fields.
     */
    public void share(String json) {//share
        NoOpLogger.e("jimwind", "share param " + json);
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> platformTypes = new ArrayList<>();
        String title = "";
        String content = "";
        String image = "";
        String url = "";
        String urlShort = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("title".equals(next)) {
                    title = jsonObject.getString(next);
                } else if ("content".equals(next)) {
                    content = jsonObject.getString(next);
                } else if ("url".equals(next)) {
                    url = jsonObject.getString(next);
                } else if ("image".equals(next)) {
                    image = jsonObject.getString(next);
                } else if ("images".equals(next)) {
                    JSONArray jsonArray = jsonObject.getJSONArray(next);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        images.add(jsonArray.getString(i));
                    }
                } else if ("urlShort".equals(next)) {
                    urlShort = jsonObject.getString(next);
                } else if ("platformTypes".equals(next)) {
                    JSONArray jsonArray = jsonObject.getJSONArray(next);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        platformTypes.add(jsonArray.getString(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (images.size() > 0) {
            if (null != jsCallback) jsCallback.shareImages(images, platformTypes);
        } else {
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(title);
            shareBean.setContent(content);
            shareBean.setUrl(url);
            shareBean.setImage(image);
            shareBean.setUrlShort(urlShort);
            if (null != jsCallback) jsCallback.share(shareBean, platformTypes);
        }
    }

    /**
     * Starts the asynchronous remind request; the result arrives in payRemindCallback.
     */
    private void requestPayRemind(long studentUsrId, String serviceCode) {
        vipHelper.getVipPayRemind(studentUsrId, serviceCode);
    }

    /**
     * Receives the remind started by requestPayRemind, caches it in payRemindBean, and shows the
     * popup for studentUsrId as it stands when the reply lands. A null result is ignored and
     * leaves payRemindBean null, so the next jsBuyVipAlertPop requests again.
     */
    public HomeworkRequestsCallback payRemindCallback = new HomeworkRequestsCallback() {
        @Override
        public void onPayRemind(NVIPPayRemindBean result) {
            super.onPayRemind(result);
            if (result == null) {
                return;
            }
            payRemindBean = result;
            showVipDialog(studentUsrId, result.getServiceCode());
        }
    };

    /**
     * Created in both constructors with this object as its callback.
     */
    public Handler handler;

    /**
     * Returning false leaves each message unhandled here, so the Handler's own handleMessage runs
     * next, and a plain Handler leaves that empty.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    public static void recycleBitmap(Bitmap bitmap) {
    }

    /**
     * Enables and builds the decor view's drawing cache and returns it, so the bitmap shows the
     * whole window as currently drawn. The cache stays enabled on the view afterwards.
     */
    public static Bitmap capture(Activity activity) {
        View dView = activity.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bitmap = dView.getDrawingCache();
        recycleBitmap(bitmap);
        return bitmap;
    }

    /**
     * Draws the WebView's captured Picture onto an ARGB_8888 bitmap of the picture's size, then
     * passes it to jsCallback as a Base64 JPEG.
     */
    public void captureWebView(WebView webView) {
        Picture snapShot = webView.capturePicture();
        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, for
        // example when the page has not been laid out yet.
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),
                snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        recycleBitmap(bmp);
        if (null != jsCallback) jsCallback.onScreenshot(bitmapToBase64(bmp));
    }

    /**
     * Encodes a bitmap as JPEG and then as Base64; a null bitmap yields null. Base64.DEFAULT wraps
     * the output with line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting; JPEG has no alpha channel, so
                // transparency in the bitmap is dropped.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // written bytes, and the second flush and close in finally have no effect either.
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Handles the token reply requested by jsOpenModule: decrypts the payload with SecurityUtils,
     * parses it into an RtmTokenResult, and uses it with the stored liveRoomResult to configure
     * and launch the class SDK.
     */
    public RtmTokenCallback rtmTokenCallback = new RtmTokenCallback() {
        @Override
        public void onEncryptRtmToken(final EncryptRtmTokenResult result) {
            super.onEncryptRtmToken(result);
            if (result == null) {
                return;
            }
            String data = result.getEncrypt();
            try {
                SecurityUtils densityUtils = new SecurityUtils("YOUR_DECRYPT_KEY");
                String tokenJson = densityUtils.decrypt(data);
                RtmTokenResult rtmTokenResult = new Gson().fromJson(tokenJson, RtmTokenResult.class);
                // liveRoomResult is read only now, after the reply arrives, so a later
                // jsOpenModule in between replaces or clears it. Any exception here, including one
                // from a null room, is caught below and only printed.
                Logger.log(liveRoomResult.toString());

                // The app id from the decrypted token configures the SDK before the launch config
                // is built; the second argument is passed as 0.
                AgoraEduSDK.setConfig(new AgoraEduSDKConfig(rtmTokenResult.getAppId(), 0));
                // User name and id, room name and id, role and room type all come from the page's
                // params; only the RTM token comes from the server reply.
                AgoraEduLaunchConfig config = new AgoraEduLaunchConfig(liveRoomResult.getStudentUserName(), String.valueOf(liveRoomResult.getStudentUserId()),
                        liveRoomResult.getRoomName(), liveRoomResult.getRoomId(), liveRoomResult.getRoleType(),
                        liveRoomResult.getRoomType(), rtmTokenResult.getRtmToken());
                // The launch listener only logs the name of each class state event.
                AgoraEduSDK.launch(MyApplication.getInstance(), config,
                        event -> Logger.log("TAG", ":launch-课堂状态:" + event.name()));
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    };
}
