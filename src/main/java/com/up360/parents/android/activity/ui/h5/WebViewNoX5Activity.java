/*
 * Shows an H5 page in the platform WebView and connects the page's lifecycle, file uploads,
 * full-screen video, image saving and a JavaScript bridge to the base screen. loadViewLayout sets
 * up the WebView and its two clients, then registers the bridge and loads the page. For uploads, a
 * chrome-client chooser callback stores a pending ValueCallback and mimeType and calls takePhoto,
 * which opens a system chooser. onActivityResult then answers that callback through chooseAbove or
 * chooseBelow. Nested pages open under H5_REQUEST_CODE, and the "h5Data" they return is passed to
 * the parent page's JsInterface.refresh.
 */
package com.up360.parents.android.activity.ui.h5;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.h5.fullscreen.BaseWebView;
import com.up360.parents.android.bean.ShareBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.FileUtils;
import unnamed.HttpError;
import unnamed.Logger;
import unnamed.DownloadResponse;
import unnamed.MediaUtils;
import unnamed.ToastUtils;
import unnamed.DownloadCallback;
import unnamed.AppHelper;
import unnamed.NoOpLogger;
import unnamed.CommonUtils;
import unnamed.FileDownloader;

public class WebViewNoX5Activity extends BaseWebView implements View.OnClickListener {

    /**
     * Assigned in loadViewLayout. onPause, onResume, reloadPage, loadUrlWithHeaders and
     * onActivityResult use it without a null check, so they rely on that assignment having
     * happened.
     */
    public WebView webView;
    /**
     * Holds the page's full-screen custom view between onShowCustomView and onHideCustomView, and
     * is emptied again on hide.
     */
    public FrameLayout videoContainer;

    /**
     * Pending single-Uri upload callback stored by openFileChooser. chooseBelow answers it and
     * then sets it to null.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending Uri-array callback stored by onShowFileChooser. Each branch of chooseAbove answers
     * it once, and the field is cleared afterwards.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code for the chooser that takePhoto starts. onActivityResult matches it to send the
     * result to chooseAbove or chooseBelow.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 202;
    public String mimeType;
    // 打开新H5页面的请求码
    public final int H5_REQUEST_CODE = 15;
    /**
     * Output file of the latest camera capture, set in takePhoto. When the chooser returns
     * RESULT_OK with no data Intent, this Uri is given to the page, and scanMediaFile broadcasts
     * it.
     */
    public Uri cameraUri;

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Only the title bar's right view reacts here: it makes the base screen's share panel
        // visible.
        switch (view.getId()) {
            case R.id.title_bar_right_view:
                shareView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets FLAG_FULLSCREEN and portrait forces it off, so the window flags follow
        // the orientation that toggleOrientation requests when video enters or leaves full screen.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_no_x5);
        init();
        initPage();
        // Remote debugging of web contents is enabled only on KitKat or later, and only when the
        // app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void startScoreRecording(String path, int lessonExpressScore, boolean isLastQuestion, boolean isContentSuccess, boolean isExpressSuccess) {
        // This is the child side of a nested page: the path goes back as "h5Data" with RESULT_OK
        // and the screen closes. The parent's onActivityResult then passes it to
        // JsInterface.refresh.
        Intent intent = new Intent();
        intent.putExtra("h5Data", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void startAudioUpload(String path, String phonePath, String savePath, int lessonExpressScore, boolean isLastQuestion, boolean isContentSuccess, boolean isExpressSuccess) {
        // Opens the path in a new instance of this same screen and waits for its reply under
        // H5_REQUEST_CODE.
        Intent intent = new Intent(context, WebViewNoX5Activity.class);
        intent.putExtra("url", path);
        startActivityForResult(intent, H5_REQUEST_CODE);
    }

    @Override
    public void evaluateJs(final String script) {
        Logger.log(script);
        if (webView != null) {
            // The script runs from the view's message queue, so callers on other threads, such as
            // the bridge's onScreenShot, can use this method. A null or empty script is logged and
            // then dropped.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(script)) {
                        return;
                    }
                    // Scripts starting with recorderOnStop go through evaluateJavascript on KitKat
                    // or later, with the result ignored. Every other script, and every script on
                    // older versions, is loaded as a javascript: URL.
                    if (script.startsWith("javascript:JsInterface.recorderOnStop")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webView.evaluateJavascript(script, null);
                        } else {
                            webView.loadUrl(script);
                        }
                    } else {
                        webView.loadUrl(script);
                    }
                }
            });
        }
    }

    @Override
    public void loadUrlWithHeaders(String url, Map<String, String> arg) {
        // Loads the URL with the given extra request headers and needs webView to be set already.
        webView.loadUrl(url, arg);
    }

    @Override
    public void onDestroy() {
        // The decor view is emptied first, which detaches the WebView. The page is then sent
        // JsInterface.close and the WebView is destroyed, all before super.onDestroy.
        if (webView != null) {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            webView.loadUrl("javascript:JsInterface.close()");
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause sends JsInterface.toBackstage to the page, and onResume sends the matching
        // toForestage.
        webView.loadUrl("javascript:JsInterface.toBackstage()");
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.loadUrl("javascript:JsInterface.toForestage()");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == H5_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // When the result is RESULT_OK, the child screen always set an Intent (see
                // startScoreRecording), so data is read without a null check.
                String path = data.getStringExtra("h5Data");
                // 转义后再拼入JS字符串
                if (path != null) {
                    // Backslashes are escaped before quotes so the backslashes added for quotes
                    // are not doubled. Example: a'b\c becomes a\'b\\c. A null path is concatenated
                    // as the text null.
                    path = path.replace("\\", "\\\\").replace("'", "\\'");
                }
                webView.loadUrl("javascript:JsInterface.refresh('" + path + "')");
            }
        } else {
            if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
                // Lollipop and later has the Uri-array callback pending, from onShowFileChooser.
                // Earlier versions have the single-Uri callback pending, from openFileChooser.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    chooseAbove(resultCode, data);
                } else {
                    chooseBelow(resultCode, data);
                }
            }
        }
    }

    /**
     * The outcome is chosen in this order. A result other than RESULT_OK answers null. RESULT_OK
     * with a data Intent answers its Uri as a one-element array, or null if it has none. RESULT_OK
     * with no Intent is treated as a camera capture and answers cameraUri. onPermissionsDenied
     * also calls this with RESULT_CANCELED and null.
     */
    public void chooseAbove(int resultCode, Intent data) {
        Uri whole = null;
        if (RESULT_OK == resultCode) {
            // The media scan runs for every RESULT_OK result and always scans cameraUri, whether a
            // file was picked or captured.
            scanMediaFile();
            if (data != null) {
                whole = data.getData();
                if (whole != null) {
                    Uri[] currentResults = {whole};
                    String message = "系统返回URI：";
                    for (int index = 0; index < currentResults.length; index++) {
                        message += currentResults[index].toString();
                    }
                    uploadMessageAboveL.onReceiveValue(currentResults);
                } else {
                    uploadMessageAboveL.onReceiveValue(null);
                }
            } else {
                String message = "自定义结果：" + cameraUri.toString();
                uploadMessageAboveL.onReceiveValue(new Uri[]{cameraUri});
            }
        } else {
            uploadMessageAboveL.onReceiveValue(null);
        }
        // Cleared so the next chooser request starts with no pending callback.
        uploadMessageAboveL = null;
    }

    public void chooseBelow(int resultCode, Intent data) {
        // Follows the same order as chooseAbove but answers a single Uri through uploadMessage.
        // This is the path used below Lollipop.
        if (RESULT_OK == resultCode) {
            scanMediaFile();
            if (null != data) {
                // 这里是针对文件上传的回调处理
                Uri result = data.getData();
                if (result != null) {
                    String message = "系统返回URI：" + result.toString();
                    uploadMessage.onReceiveValue(result);
                } else {
                    uploadMessage.onReceiveValue(null);
                }
            } else {
                String message = "自定义结果：" + cameraUri.toString();
                uploadMessage.onReceiveValue(cameraUri);
            }
        } else {
            uploadMessage.onReceiveValue(null);
        }
        uploadMessage = null;
    }

    private void takePhoto() {
        // Without camera permission, cameraTask in the base screen asks for it. onCameraResult
        // calls this method again after a grant.
        if (hasCameraPermission()) {
            String cameraFileRoot = AppConfig.rootPath
                    + Environment.DIRECTORY_PICTURES
                    + File.separator;
            FileUtils.ensureDir(cameraFileRoot);
            // The name is IMG_ followed by the four-digit year, month, day, an underscore, then
            // the 12-hour hour, minutes and seconds, formatted with the China locale.
            CharSequence timestamp = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
            String imageFileName = "IMG_" + timestamp;
            String suffix = ".jpg";
            Intent cameraIntent = null;
            if (!TextUtils.isEmpty(mimeType)) {
                if (mimeType.toLowerCase().startsWith("video")) {
                    cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    suffix = ".mp4";
                }
                if (mimeType.toLowerCase().startsWith("image")) {
                    cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                }
            }
            String fileName;
            // 指定相机拍摄的输出文件
            if (cameraIntent != null) {
                fileName = cameraFileRoot + imageFileName + suffix;
                cameraUri = Uri.fromFile(new File(fileName));
                // Camera apps write the capture to EXTRA_OUTPUT, which is why the result branches
                // read cameraUri rather than the returned Intent.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            }
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
            Intent chooserIntent = Intent.createChooser(i, "选择要使用的应用");
            // 添加相机Intent
            if (cameraIntent != null) {
                // The camera Intent is offered next to the content pickers in the same chooser, so
                // the user can choose either.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
            }
            startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE);
        } else {
            cameraTask();
        }
    }

    private void toggleOrientation() {
        // Chooses the opposite of the current orientation. It is called on both show and hide of a
        // custom view, so a video opened in portrait plays in landscape and returns to portrait.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onCameraResult(int resultCode) {
        super.onCameraResult(resultCode);
        // Result 1 starts the capture flow again. Any other value shows a toast saying camera
        // permission is needed.
        if (resultCode == 1) {
            takePhoto();
        } else {
            ToastUtils.showToast(context, "APP需要使用相机权限才能拍照");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            // When request code 1151 is denied, the pending chooser callback is answered as
            // cancelled, so the page's file input is not left waiting.
            case 1151:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    chooseAbove(RESULT_CANCELED, null);
                } else {
                    chooseBelow(RESULT_CANCELED, null);
                }
                break;
        }
    }

    @Override
    public void reloadPage() {
        webView.reload();
    }

    /**
     * scan the media file after produced
     */
    private void scanMediaFile() {
        // Broadcasts cameraUri to the media scanner so the captured file shows up in the gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(cameraUri);
        sendBroadcast(mediaScanIntent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 999 is posted by the image download's onSuccess, with the saved file path in
        // obj. The last path segment is used as the title; for example, /a/camera/123.jpg gives
        // 123.jpg.
        if (msg.what == 999) {
            String phonePath = (String) msg.obj;
            String[] fileNames = phonePath.split("/");
            String fileName = fileNames[fileNames.length - 1];
            try {
                MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(),
                        phonePath, fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // 最后通知图库更新
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + phonePath)));
            Toast.makeText(context, "图片保存图库成功", Toast.LENGTH_LONG).show();
        }
        // Every message, including 999, is also passed to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void loadViewLayout() {
        webView = (WebView) findViewById(R.id.webview);
        videoContainer = (FrameLayout) findViewById(R.id.flVideoContainer);
        webView.setBackgroundColor(Color.parseColor("#ffffff"));
        // A download link is handed to an outside app through ACTION_VIEW instead of being fetched
        // in-app.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // A long press on an image asks for confirmation, downloads the image to a public camera/
        // file named by the current milliseconds, and posts message 999 so handleMessage adds it
        // to the gallery. The listener returns true for every long press, so the default handling
        // is always consumed.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult result = webView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String url = result.getExtra();
                            String destFileDir = MediaUtils.buildPublicFilePath("camera/",
                                    System.currentTimeMillis() + ".jpg");
                            FileDownloader downloader = new FileDownloader();
                            // 下载文件任务
                            downloader.download(url, destFileDir, new DownloadCallback<File>() {
                                @Override
                                public void onFailure(HttpError error, String msg) {
                                    System.out.println("error---------------->" + error.getMessage());
                                }

                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void onProgress(long currentBytes, long totalBytes, boolean done) {
                                }

                                @Override
                                public void onSuccess(DownloadResponse<File> response) {
                                    Logger.log(response.result.getPath());
                                    // The path is routed through the base screen's handler so that
                                    // handleMessage, not the download callback, inserts the file
                                    // into the gallery.
                                    Message msg = Message.obtain();
                                    msg.obj = response.result.getPath();
                                    msg.what = 999;
                                    handler.sendMessage(msg);
                                }
                            });

                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                }
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        // 设置支持Js 默认false
        webSettings.setJavaScriptEnabled(true);
        // 设置支持flash
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        // 是否使用内置的缩放机制
        webSettings.setBuiltInZoomControls(true);
        // 是否隐藏缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 支持viewport，按概览模式加载页面
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 缓存模式
        if (!CommonUtils.isNetworkAvailable(context) && !CommonUtils.isWifiConnected(context)) {
            webSettings
                    .setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            // 根据cache-control决定是否从网络上取数据。
            webSettings
                    .setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        }
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 启用DOM storage API，默认为false。
        webSettings.setDomStorageEnabled(true);
        // 窗口使用半透明像素格式
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView.setDrawingCacheEnabled(true);
        webView.requestFocus();
        // 设置webClient 处理一些请求
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // jsContextInjectDone is sent only when the finished URL equals pageUrl exactly
                // and misDealDoneMethod is set. Finishing any other URL, such as after a redirect,
                // does not send it.
                if (pageUrl.equals(url) && misDealDoneMethod) {
                    AppHelper.noOpLog("h5dev", "url finished " + url + "====misDealDoneMethod==" + misDealDoneMethod);
                    webView.loadUrl("javascript:jsContextInjectDone()");
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Every SSL error cancels the load, and the page never proceeds past it.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The base screen's shouldOverrideUrl decides: true keeps the WebView from loading
                // the URL itself.
                return shouldOverrideUrl(url);
            }
        });

        // 设置WebChromeClient 配合H5内容
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Logger.log("--------onShowFileChooser--------");
                // The callback is stored before takePhoto so chooseAbove can answer it later.
                // Returning true means this screen now owns that answer.
                uploadMessageAboveL = filePathCallback;
                String[] acceptTypes = {};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    acceptTypes = fileChooserParams.getAcceptTypes();
                }
                if (acceptTypes.length > 0) {
                    Logger.log("---------------openFileChooser-------------------" + acceptTypes[0]);
                    if (TextUtils.isEmpty(acceptTypes[0])) {
                        mimeType = "*/*";
                    } else {
                        mimeType = acceptTypes[0];
                    }
                } else {
                    mimeType = "*/*";
                }
                takePhoto();
                return true;
            }

            // The openFileChooser variants carry no @Override and share one path: store the
            // single-Uri callback, then start takePhoto.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                Logger.log("--------openFileChooser--------");
                takePhoto();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mimeType = acceptType;
                Logger.log("--------openFileChooser--------");
                if (TextUtils.isEmpty(acceptType)) {
                    mimeType = "*/*";
                }
                Logger.log("---------------openFileChooser--------->= 3.0----------" + mimeType);
                openFileChooser(valueCallback);
            }

            public void openFileChooserWithTypeAndCapture(ValueCallback<Uri> valueCallback, String acceptType,
                                                          String capture) {
                mimeType = acceptType;
                Logger.log("--------openFileChooser--------");
                if (TextUtils.isEmpty(acceptType)) {
                    mimeType = "*/*";
                }
                Logger.log("---------------openFileChooser--------- >= 4.1----------" + mimeType);
                openFileChooser(valueCallback);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // Full screen rotates the screen, hides the WebView and shows the page's view
                // inside videoContainer. onHideCustomView undoes each of these steps.
                toggleOrientation();
                webView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(view);
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                NoOpLogger.debug("h5dev", "progress " + progress);
                // Page load progress is passed to the base screen's updateProgress.
                updateProgress(progress);
                super.onProgressChanged(webView, progress);
            }

            @Override
            public void onHideCustomView() {
                Logger.log("--------onHideCustomView-------");
                // Rotating back, showing the WebView again and emptying the container restore the
                // layout that onShowCustomView changed.
                toggleOrientation();
                webView.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                videoContainer.removeAllViews();
                super.onHideCustomView();
            }
        });
        //注入js对象
        injectJsObject();
    }

    /**
     * Registers the page's bridge as NativeInterface; its requests (share, progress, full screen,
     * screenshot) come back through the share panel and progress bar of BaseWebView. Then the
     * page the Intent names is opened, as the X5 screen does at this point.
     */
    private void injectJsObject() {
        // The title-visibility, back-button and downloadImages callbacks do nothing in this
        // screen. The others forward to jsBridgeCallback.
        webView.addJavascriptInterface(new JavaScriptLocalObject(this, webView, mSPU, new JavaScriptCallback() {
            @Override
            public void setTitleVisibility(boolean visible) {
            }

            @Override
            public void setBackBtnEnable(boolean enable) {
            }

            @Override
            public void loadingFinished() {
                // A finished load is reported as progress 100.
                jsBridgeCallback.setLoadProgress(100);
            }

            @Override
            public void loadProgress(int progress) {
                jsBridgeCallback.setLoadProgress(progress);
            }

            @Override
            public void fullscreen() {
                // Full screen from the page only hides the status bar.
                jsBridgeCallback.hideStatusBar();
            }

            @Override
            public void share(ShareBean shareData, String channel) {
                // Shares directly to the named channel.
                jsBridgeCallback.shareToPlatform(shareData, channel);
            }

            @Override
            public void setShareData(ShareBean shareData, ArrayList<String> platformTypes) {
                // Hands the share data and platform list to jsBridgeCallback.share. onClick
                // reveals shareView when the title bar's right view is tapped.
                jsBridgeCallback.share(shareData, platformTypes);
            }

            @Override
            public void downloadImages(ArrayList<String> images, ArrayList<String> titles) {
            }

            @Override
            public void downloadImages(ArrayList<String> images, String title) {
            }

            @Override
            public void onScreenShot(String url) {
                // Goes through evaluateJs so the screenshot URL reaches the page from the view's
                // queue, not from the bridge caller's thread.
                evaluateJs("javascript:JsInterface.screenshot('" + url + "')");
            }
        }), "NativeInterface");
        // Runs last, after NativeInterface is registered.
        loadPageByType();
    }

}
