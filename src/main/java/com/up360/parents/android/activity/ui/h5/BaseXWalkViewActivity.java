/*
 * Connects a web page shown in a Tencent X5 WebView to native screen actions. Calls from the page
 * arrive through JsInterface at jsCallback, which stores share data and posts message codes to the
 * inherited handler. handleMessage then shows the share panel, shows or hides the loading dialog,
 * sets fullscreen or changes back-button visibility. For image sharing, a queue of URLs is
 * downloaded one at a time, each download's callback starting the next, and the collected local
 * paths go to AppHelper.shareImages at the end. initWebView and addShareView must run before any
 * of these messages arrive, because they create loadingDialog and shareView.
 */
package com.up360.parents.android.activity.ui.h5;

import android.content.Context;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.bean.ShareBean;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppHelper;
import com.up360.parents.android.activity.view.CustomDialog;
import unnamed.DownloadCallback;
import unnamed.DownloadResponse;
import unnamed.FileDownloader;
import unnamed.HashUtils;
import unnamed.HttpError;
import unnamed.JsCallback;
import unnamed.JsInterface;
import unnamed.Logger;
import unnamed.ShareHelper;
import unnamed.StringUtils;

/**
 * JS交互类
 */
public abstract class BaseXWalkViewActivity extends PermissionBaseActivity {

    public WebView webView;
    public ShareBean shareBean;
    public ShareHelper shareHelper;
    public UPShareView shareView;
    /**
     * URLs sent along with a share request; a non-empty list makes handleMessage use the image
     * form of setShareContent.
     */
    public ArrayList<String> shareImageUrls = new ArrayList<String>();
    /**
     * Local paths of downloaded share images, in the order they succeeded; downloads that return
     * 404 add nothing, so this can be shorter than imageUrlQueue.
     */
    public ArrayList<String> downloadedImagePaths = new ArrayList<String>();
    /**
     * Position in imageUrlQueue of the download in progress; -1 until onShareImages first sets it
     * to 0.
     */
    public int downloadIndex = -1;
    /**
     * URLs still to be fetched for image sharing, emptied when the download chain finishes or
     * stops.
     */
    public ArrayList<String> imageUrlQueue = new ArrayList<String>();
    public boolean backBtnEnabled = false;
    public CustomDialog loadingDialog;
    public CustomDialog.Builder loadingDialogBuilder;
    public boolean misDealDoneMethod = false;//是否执行完成了某个方法
    public JsInterface jsInterface;

    /**
     * Codes posted to handler and dispatched in handleMessage; each needs a distinct value so the
     * switch picks one case.
     */
    public final int MSG_BACK_BTN_ENABLE = 1;
    public final int MSG_SHOW_SHARE_VIEW = 2;
    public final int MSG_SHOW_LOADING = 3;
    public final int MSG_HIDE_LOADING = 4;
    public final int MSG_SET_SHARE_CONTENT = 5;
    public final int MSG_SET_FULLSCREEN = 6;

    public abstract void setBackButtonVisibility(int visibility);

    public abstract void onCloseRequested();

    public abstract void onProgressChanged2(int newProgress);

    /**
     * Adds a hidden, full-size share panel to rl; its listener reports the start and success of a
     * share back to the page.
     */
    public void addShareView(RelativeLayout rl) {
        shareView = new UPShareView(context, null);
        shareView.setVisibility(View.GONE);
        rl.addView(shareView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shareView.setListener(new UPShareView.ShareListener() {
            @Override
            public void onShareStart(String type) {
                // 准备分享Web回调
                if (webView != null) {
                    // The share type goes through StringUtils.toPlatformJson before it is placed
                    // between the single quotes of the JavaScript call.
                    webView.loadUrl("javascript:JsInterface.shareReady('" + StringUtils.toPlatformJson(type) + "')");
                }
            }
            @Override
            public void onShareResult(boolean isSuccess, String type) {
                // 分享结果web回调
                if (isSuccess && webView != null) {
                    // Only success is reported; a failed share sends nothing to the page.
                    webView.loadUrl("javascript:JsInterface.shareSuccess('" + StringUtils.toPlatformJson(type) + "')");
                }
            }
        });
    }

    /**
     * Must run before the page can trigger a loading message, since handleMessage calls show and
     * dismiss on loadingDialog.
     */
    public void initWebView(WebView webView) {
        this.webView = webView;
        loadingDialogBuilder = new CustomDialog.Builder(context);
        loadingDialog = loadingDialogBuilder.createLoading("数据加载中");
        shareHelper = new ShareHelper(context);
    }

    /**
     * Creates the bridge once and reuses it. It captures the webView current at that moment, so
     * call it after initWebView.
     */
    public JsInterface getJavaScriptObj() {
        if (jsInterface == null) {
            jsInterface = new JsInterface(this, webView, mSPU, jsCallback);
        }
        return jsInterface;
    }

    /**
     * JS回调处理接口
     */
    public JsCallback jsCallback = new JsCallback() {

        // Replaces any earlier share state: clears both image lists, copies the new URLs if given,
        // then lets the UI thread choose the share content.
        @Override
        public void onShare(ShareBean shareBean, ArrayList<String> shareImageUrls) {
            downloadedImagePaths.clear();
            // The outer-class qualifier is needed because the parameter of the same name shadows
            // the field.
            BaseXWalkViewActivity.this.shareImageUrls.clear();
            if (shareImageUrls != null) {
                BaseXWalkViewActivity.this.shareImageUrls.addAll(shareImageUrls);
            }
            BaseXWalkViewActivity.this.shareBean = shareBean;
            handler.sendEmptyMessage(MSG_SET_SHARE_CONTENT);
        }

        @Override
        public void onClose() {
            onCloseRequested();
        }

        @Override
        public void onBackButtonVisible(boolean visibility) {
            // The flag travels boxed in msg.obj and is cast back to boolean in handleMessage.
            Message msg = new Message();
            msg.what = MSG_BACK_BTN_ENABLE;
            msg.obj = visibility;
            handler.sendMessage(msg);
        }

        @Override
        public void setBackBtnEnable(boolean enable) {
            /** 设置手机返回键是否可用：false为不可用，true为可用。*/
            backBtnEnabled = enable;
            Logger.log("-----------setBackBtnEnable-------");
        }

        @Override
        public void onPhonicsScoreConfig(String studentid) {
            Logger.log("-------拼读评分配置----调用本地---");
        }

        // Starts a sequential download of every URL in requestNums. An empty requestNums makes
        // get(0) throw IndexOutOfBoundsException, and a null one fails in addAll.
        @Override
        public void onShareImages(ArrayList<String> requestNums, ArrayList<String> shareImageUrlList) {
            downloadedImagePaths.clear();
            shareImageUrls.clear();
            if (shareImageUrlList != null) {
                shareImageUrls.addAll(shareImageUrlList);
            }
            imageUrlQueue.clear();
            imageUrlQueue.addAll(requestNums);
            // Reset to 0 so the chain starts at the first URL even if an earlier chain left a
            // higher index.
            downloadIndex = 0;
            // The dialog shown here is hidden only when the chain ends, either by finishing the
            // queue or by a non-404 failure.
            handler.sendEmptyMessage(MSG_SHOW_LOADING);
            downloadShareImage(imageUrlQueue.get(downloadIndex));
        }

        @Override
        public void onProgressChanged(int percent) {
            onProgressChanged2(percent);
        }

        @Override
        public void shareTo(ShareBean bean, String path) {
            shareHelper.shareTo(bean, path);
        }

        @Override
        public void setFullScreen() {
            handler.sendEmptyMessage(MSG_SET_FULLSCREEN);
        }

        @Override
        public void onPhonicsCancelRecord(String result) {
            Logger.log("-------拼读评分取消录音----调用本地---");
        }

        @Override
        public void onStartRecord(String token) {
            Logger.log("-------开始录音----调用本地---");
        }

        @Override
        public void onPhonicsStartRecord(String token) {
            //开始录音
            Logger.log("-------拼读评分开始录音----调用本地---");
        }

        @Override
        public void onStopRecord(String token) {
            //结束录音
            Logger.log("-------结束录音----调用本地---");
        }

        @Override
        public void onPauseRecord(String token) {
            //暂停录音
            Logger.log("-------暂停录音----调用本地---");
        }

        @Override
        public void onResumeRecord(String token) {
            //继续录音
            Logger.log("-------继续录音----调用本地---");
        }

        @Override
        public void setDealDoneMethod(boolean isDo) {
            // Records whether the page reports a method as done; this class only stores the flag.
            misDealDoneMethod = isDo;
        }

        @Override
        public void onUploadRecordFiles(ArrayList<String> stringList, String json){
        }

        @Override
        public void onUploadImage(String path){
        }

        @Override
        public void onUploadSuccess(final String fileReference) {
        }

        @Override
        public void onShowUploadDialog(String path) {
        }

        @Override
        public void onHideUploadDialog(String token) {
        }

        @Override
        public void onAskAnswerDone(long questionId, long timestamp, String token, String type) {
        }

        @Override
        public void onAskReset(String questionId) {
        }

        @Override
        public void onPhonicsPauseRecord(String type) {
            Logger.log("-------拼读评分暂停录音----调用本地---");
        }

        @Override
        public void onPlayAudio(String token) {
        }

        @Override
        public void onAudioCompare(String mine_audio, String mine_time, String target_audio, int target_time, boolean is_audio_fixed,
                      boolean is_submited, boolean is_page_mode) {
        }

        @Override
        public void onHideHeelArea(String area) {
        }

        @Override
        public void onShowHeelArea(String area) {
        }

        @Override
        public void onLoadResource(String resource) {

        }

        @Override
        public void onBack(String reference, int start, boolean is_audio_fixed, boolean is_submited, boolean is_page_mode) {
            Logger.log("--------back--------");
        }

        @Override
        public void onScreenshot(final String filename) {
            if (webView != null) {
                // Asks the page's own screenshot function to run, passing the escaped file name.
                webView.loadUrl("javascript:screenshot('" + StringUtils.toPlatformJson(filename) + "')");
            }
        }
    };


    /**
     * Fetches one image, then continues the queue from the callback. The suffix runs from the last
     * dot, so a URL ending in b.png is saved as rootDir + "app/" + hash + ".png". A URL with no
     * dot makes substring(-1) throw.
     */
    private void downloadShareImage(String url) {
        String suffix = url.substring(url.lastIndexOf("."));
        // Naming by hash gives a repeated URL the same target file.
        final String filePath = AppConfig.rootDir + "app/" + HashUtils.hash(url) + suffix;
        AppHelper.noOpLog("devuser", "download share image : " + filePath);
        new FileDownloader().download(url, filePath, new DownloadCallback<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(DownloadResponse<File> response) {
                // Advance first, then compare with the queue size. Example: with three URLs, after
                // the third success the index becomes 3, which is not below 3, so the dialog
                // closes and all three paths are shared.
                downloadIndex++;
                downloadedImagePaths.add(filePath);
                if (downloadIndex < imageUrlQueue.size()) {
                    downloadShareImage(imageUrlQueue.get(downloadIndex));
                } else {
                    imageUrlQueue.clear();
                    handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    AppHelper.shareImages(context, downloadedImagePaths);
                }
            }

            @Override
            public void onFailure(HttpError error, String msg) {
                // Only a 404 skips the image and moves on. Any other failure stops the chain where
                // it is: the loading dialog is hidden and nothing is shared.
                if (error.getCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // A missing image is skipped. Example: if the second of three returns 404,
                    // only the first and third paths are shared.
                    downloadIndex++;
                    if (downloadIndex < imageUrlQueue.size()) {
                        downloadShareImage(imageUrlQueue.get(downloadIndex));
                    } else {
                        imageUrlQueue.clear();
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        AppHelper.shareImages(context, downloadedImagePaths);
                    }
                } else {
                    // Paths downloaded so far stay in downloadedImagePaths but are not shared; the
                    // next onShareImages or onShare clears them.
                    imageUrlQueue.clear();
                    handler.sendEmptyMessage(MSG_HIDE_LOADING);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Runs the UI changes requested by the page; it returns false in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_BACK_BTN_ENABLE:
                // Unboxes the Boolean put in msg.obj by onBackButtonVisible; a message with this
                // code and no Boolean object would throw here.
                boolean visibility = (boolean) msg.obj;
                setBackButtonVisibility(visibility ? View.VISIBLE : View.GONE);
                break;
            case MSG_SHOW_SHARE_VIEW:
                shareView.setVisibility(View.VISIBLE);
                break;
            case MSG_SHOW_LOADING:
                loadingDialog.show();
                break;
            case MSG_HIDE_LOADING:
                loadingDialog.dismiss();
                break;
            case MSG_SET_FULLSCREEN:
                // Sets only FLAG_FULLSCREEN; no case in this method clears it.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case MSG_SET_SHARE_CONTENT:
                // Picks the share variant from whether the last share request carried image URLs.
                if (shareImageUrls.size() > 0) {
                    shareView.setShareContent(shareBean, shareImageUrls);
                } else {
                    shareView.setShareContent(shareBean);
                }
                // The panel is shown through a second message, which the handler queues behind
                // this one, so it appears only after its content has been set.
                handler.sendEmptyMessage(MSG_SHOW_SHARE_VIEW);
                break;
            default:
                break;
        }
        return false;
    }

    /** 监测需要的电话状态*/
    public final class CallStateListener extends PhoneStateListener {
        public Context context;

        public CallStateListener(Context context) {
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING: //来电
                        AppHelper.noOpLog("devuser", "CALL_STATE_RINGING");
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK: //接听状态 拨打状态
                        AppHelper.noOpLog("devuser", "CALL_STATE_OFFHOOK");
                        break;
                    case TelephonyManager.CALL_STATE_IDLE: //空闲
                        AppHelper.noOpLog("devuser", "CALL_STATE_IDLE");
                        break;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
