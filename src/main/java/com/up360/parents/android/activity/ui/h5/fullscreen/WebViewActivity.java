/*
 * Hosts a web page in a full-screen Tencent X5 WebView and wires it to native code through a
 * JavaScript bridge, file inputs, image long-presses and fullscreen video. loadViewLayout finds
 * the views, configures the WebView and its clients, exposes the bridge and then loads the page.
 * When the page asks for a file, a chrome-client callback stores the page's ValueCallback and
 * acceptType, then takePhoto opens a chooser. onActivityResult routes that result to chooseAbove
 * or chooseBelow, which answer the stored callback once and clear it. onResume, onPause and
 * onDestroy each call a JsInterface function in the page so it can follow the activity's
 * lifecycle.
 */
package com.up360.parents.android.activity.ui.h5.fullscreen;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.up360.parents.android.activity.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.FileUtils;
import unnamed.JsInterface;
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

/**
 * Implements View.OnClickListener only so that a tap on the title bar's right view can show
 * shareView.
 */
public class WebViewActivity extends BaseWebView implements View.OnClickListener {

    /**
     * Request code for a nested WebViewActivity started by startAudioUpload; when that child
     * returns RESULT_OK, its "h5Data" extra is passed to the page through JsInterface.refresh in
     * onActivityResult.
     */
    public final int h5RequestCode = 15;
    public WebView webView;
    public FrameLayout videoContainer;
    /**
     * Pending callback from the single-Uri openFileChooser path; chooseBelow or onCameraResult
     * answers it and then sets it to null.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser, which expects a Uri array; chooseAbove or
     * onCameraResult answers it and then sets it to null.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Kept distinct from h5RequestCode (15) so that onActivityResult can tell a chooser result
     * from a child page's result.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 202;
    public String acceptType; //文件选择器的过滤格式<input type='file' accept='类型'/>
    /**
     * Output location handed to the capture app; chooseAbove and chooseBelow return it to the page
     * when the result arrives with no Intent.
     */
    public Uri cameraUri;


    /**
     * Requests the opposite of the current orientation: portrait becomes landscape, and anything
     * else becomes portrait. Both onShowCustomView and onHideCustomView call it, so entering and
     * leaving fullscreen video each flip the screen once.
     */
    private void toggleOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    /**
     * Passes webView to the bridge, so this must run after webView is assigned; loadViewLayout
     * calls it only after findViewById.
     */
    private JsInterface createJsBridge() {
        return new JsInterface(this, webView, mSPU, jsBridgeCallback);
    }


    /**
     * 拍照
     */
    private void takePhoto() {
        // Without camera permission it calls cameraTask and returns at once. onCameraResult
        // re-enters takePhoto on code 1, and otherwise answers any pending callback with null.
        if (!hasCameraPermission()) {
            cameraTask();
            return;
        }
        String imagePath = AppConfig.rootDir + "camera/";
        FileUtils.ensureDir(imagePath);
        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
        Intent cameraIntent = null;
        String type = ".jpg";
        if (!TextUtils.isEmpty(acceptType)) {
            if (acceptType.toLowerCase().startsWith("video")) {
                cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                type = ".mp4";
            }
            if (acceptType.toLowerCase().startsWith("image")) {
                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            }
        }
        if (cameraIntent != null) {
            // cameraUri is reassigned only when a camera intent exists; otherwise it keeps its
            // value from an earlier call.
            cameraUri = Uri.fromFile(new File(imagePath + fileName + type));
            // From Android N, passing a file Uri to another app throws, so a FileProvider content Uri
            // is used with read and write permission granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraUri = FileProvider.getUriForFile(context, "com.up360.parents.android.activity.fileprovider", new File(imagePath + fileName + type));
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        }

        // The picker lists only openable content of acceptType, or of any type when acceptType is
        // empty.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        if (TextUtils.isEmpty(acceptType)) {
            i.setType("*/*");
        } else {
            i.setType(acceptType);
        }
        // The camera intent, when present, sits next to the picker as an extra entry in the same
        // chooser, and both report under FILE_CHOOSER_REQUEST_CODE.
        Intent chooserIntent = Intent.createChooser(i, "选择要使用的应用");
        // the chooser rejects a null entry among the initial intents
        if (cameraIntent != null) {
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
        }
        startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * 通知相册和图片画廊刷新
     */
    private void notifyMediaScanner() {
        // Broadcasts a scan request for cameraUri through LocalBroadcastManager, which delivers
        // only to receivers registered in this app's process.
        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScannerIntent.setData(cameraUri);
        LocalBroadcastManager.getInstance(context).sendBroadcast(mediaScannerIntent);
    }

    @Override
    public void startScoreRecording(String params, int tag, boolean isAutomaticRecording, boolean isAutomaticReview,
                                    boolean isOpenGroup) {
        // Only params is used. It is returned as the "h5Data" result, which is the key the parent
        // activity's h5RequestCode branch reads, and then this page finishes.
        Intent intent = new Intent();
        intent.putExtra("h5Data", params);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void startAudioUpload(String token, String uuid, String baseUrl, int questionId, boolean isAutomaticRecording, boolean isAutomaticReview, boolean isOpenGroup) {
        // The token argument becomes the "url" extra of a new WebViewActivity, whose result comes
        // back under h5RequestCode.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", token);
        startActivityForResult(intent, h5RequestCode);
    }

    /**
     * 用js函数调用。调用此函数用来触发通知js客户端事件
     */
    @Override
    public void evaluateJs(final String js) {
        Logger.log(js);
        if (webView != null) {
            // The script runs on the view's thread via post, so callers on other threads are fine.
            // An empty script is dropped inside the Runnable.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(js)) {
                        return;
                    }
                    // Only recorderOnStop calls use evaluateJavascript on KitKat and later; every
                    // other script, and this one on older systems, goes through loadUrl with its
                    // "javascript:" URL.
                    if (js.startsWith("javascript:JsInterface.recorderOnStop")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            webView.evaluateJavascript(js, null);
                        else
                            webView.loadUrl(js);
                    } else {
                        webView.loadUrl(js);
                    }
                }
            });
        }
    }

    @Override
    public void loadUrlWithHeaders(String url, Map<String, String> extraHeaders) {
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Result cases: on RESULT_OK with an Intent holding a data Uri, the page gets that single Uri
     * in an array. On RESULT_OK with an Intent but no data, it gets null. On RESULT_OK with no
     * Intent at all, as a capture writing to EXTRA_OUTPUT can return, it gets [cameraUri]. On any
     * other result code, it gets null.
     */
    public void chooseAbove(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            notifyMediaScanner();
            if (null != intent) {
                Uri result = intent.getData();
                if (result != null) {
                    Uri[] results = new Uri[]{result};
                    for (int i = 0; i < results.length; i++) {
                        String str = "系统返回URI：";
                        str += results[i].toString();
                    }
                    uploadMessageAboveL.onReceiveValue(results);
                } else {
                    uploadMessageAboveL.onReceiveValue(null);
                }
            } else {
                String str = "自定义结果：";
                str += cameraUri.toString();
                uploadMessageAboveL.onReceiveValue(new Uri[]{cameraUri});
            }
        } else {
            uploadMessageAboveL.onReceiveValue(null);
        }
        // Clearing the field ensures a later result cannot answer the same page callback twice.
        uploadMessageAboveL = null;
    }

    /**
     * Same cases as chooseAbove, but the page's older callback takes one Uri instead of an array.
     */
    public void chooseBelow(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            notifyMediaScanner();
            if (null != intent) {
                Uri result = intent.getData();
                if (result != null) {
                    String str = "系统返回URI：";
                    str += result.toString();
                    uploadMessage.onReceiveValue(result);
                } else {
                    uploadMessage.onReceiveValue(null);
                }
            } else {
                String str = "自定义结果：";
                str += cameraUri.toString();
                uploadMessage.onReceiveValue(cameraUri);
            }
        } else {
            uploadMessage.onReceiveValue(null);
        }
        uploadMessage = null;
    }

    @Override
    public void onCameraResult(int codeInt) {
        super.onCameraResult(codeInt);
        if (codeInt == 1) {//授予了权限
            takePhoto();
        } else {
            ToastUtils.showToast(context, "APP需要使用相机权限才能拍照");
            // The page's file input opens no chooser again until its pending one gets an answer.
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    @Override
    public void reloadPage() {
        // Reloads the current page in place.
        webView.reload();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 999 is sent by the long-press image download on success, with the saved file path
        // as obj.
        if (msg.what == 999) {
            String path = (String) msg.obj;
            String[] pathList = path.split("/");
            // The gallery title is the last path segment; for example,
            // ".../camera/1700000000000.jpg" gives "1700000000000.jpg".
            String name = pathList[pathList.length - 1];
            try {
                MediaStore.Images.Media.insertImage(
                        this.getApplicationContext().getContentResolver(), path,
                        name, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            this.getApplicationContext()
                    .sendBroadcast(
                            new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://" + path)));
            Toast.makeText(context, "图片保存图库成功", Toast.LENGTH_LONG).show();
        }
        // Every message, including 999, still goes on to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadViewLayout() {
        webView = findViewById(R.id.webview);
        videoContainer = findViewById(R.id.flVideoContainer);
        //x5内核是否安装成功
        Logger.log("是否安装了x5内核：" + webView.getX5WebViewExtension() + "====" + webView.getContext());
        webView.setBackgroundColor(Color.parseColor("#ffffff"));
        // A download is handed to whatever app handles ACTION_VIEW for its URL; the MIME type,
        // size and other arguments are ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                Uri uri = Uri.parse(s);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only an image or an image inside a link opens the save dialog. The listener
                // returns true in every case, which consumes the long press.
                final WebView.HitTestResult result = webView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                ) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // For image hit types, getExtra holds the image URL. The file
                                    // is named with the current milliseconds so that repeated
                                    // saves do not collide.
                                    final String url = result.getExtra();
                                    String path = MediaUtils.buildPublicFilePath("camera/", System.currentTimeMillis() + ".jpg");
                                    new FileDownloader().download(url, path, new DownloadCallback<File>() {
                                        @Override
                                        public void onFailure(HttpError error, String url2) {
                                            System.out.println("error---------------->" + error.getMessage());
                                        }
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onLoading(long total, long current, boolean completed) {
                                        }
                                        @Override
                                        public void onSuccess(DownloadResponse<File> response) {
                                            Logger.log(response.result.getPath());
                                            // The path travels to handleMessage as a what-999
                                            // message, where it is inserted into the gallery and
                                            // the toast is shown.
                                            Message message = Message.obtain();
                                            message.obj = response.result.getPath();
                                            message.what = 999;
                                            handler.sendMessage(message);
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
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // With any connection the normal cache rules apply; offline, cached pages are used even
        // when stale, and the network is tried only on a cache miss.
        if (CommonUtils.isNetworkAvailable(context) || CommonUtils.isWifiConnected(context)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView.setDrawingCacheEnabled(true);
        //设置android和js互相调用
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.addJavascriptInterface(createJsBridge(), "NativeInterface");

        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The injection signal fires only when the finished URL equals pageUrl exactly and
                // misDealDoneMethod is set, so redirects or other URLs finishing do not trigger
                // jsContextInjectDone.
                if (pageUrl.equals(url) && misDealDoneMethod) {
                    AppHelper.noOpLog("h5page", "url finished " + url + "====misDealDoneMethod==" + misDealDoneMethod);
                    WebViewActivity.this.webView.loadUrl("javascript:jsContextInjectDone()");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load, and the page is never shown over a failed
                // TLS check.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrl(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // For Android  >= 4.1
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                WebViewActivity.this.acceptType = acceptType;
                Logger.log("--------openFileChooser--------");
                if (TextUtils.isEmpty(acceptType)) {
                    WebViewActivity.this.acceptType = "*/*";
                }
                Logger.log("---------------openFileChooser--------- >= 4.1----------" + WebViewActivity.this.acceptType);
                this.openFileChooser(valueCallback);
            }

            // For Android 3.0+
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                WebViewActivity.this.acceptType = acceptType;
                Logger.log("--------openFileChooser--------");
                if (TextUtils.isEmpty(acceptType)) {
                    WebViewActivity.this.acceptType = "*/*";
                }
                Logger.log("---------------openFileChooser--------->= 3.0----------" + WebViewActivity.this.acceptType);
                this.openFileChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                Logger.log("--------openFileChooser--------");
                takePhoto();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                Logger.log("--------onShowFileChooser--------");
                // Returning true below tells the WebView this activity will answer valueCallback,
                // which chooseAbove or onCameraResult does later.
                uploadMessageAboveL = valueCallback;
                String[] types = new String[]{};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    types = fileChooserParams.getAcceptTypes();
                }
                if (types.length > 0) {
                    Logger.log("---------------openFileChooser-------------------" + types[0]);
                    if (TextUtils.isEmpty(types[0])) {
                        WebViewActivity.this.acceptType = "*/*";
                    } else {
                        WebViewActivity.this.acceptType = types[0];
                    }
                } else {
                    WebViewActivity.this.acceptType = "*/*";
                }
                takePhoto();
                return true;
            }

            /**
             * 视频播放相关的方法
             */
            @Override
            public void onHideCustomView() {
                // Reverses onShowCustomView: it flips orientation back, shows the WebView again,
                // and empties and hides the video container.
                Logger.log("--------onHideCustomView-------");
                toggleOrientation();
                webView.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                videoContainer.removeAllViews();
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                NoOpLogger.debug("h5page", "progress " + i);
                // Passes load progress from 0 to 100 to updateProgress.
                updateProgress(i);
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // The page's fullscreen video view is placed in videoContainer while the WebView
                // is hidden, and orientation flips for the duration.
                toggleOrientation();
                webView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(view);
                Logger.log("--------onShowCustomView-------");
                super.onShowCustomView(view, customViewCallback);
            }
        });
        // Runs last, so the clients, settings and bridge above are in place before the first page
        // starts loading.
        loadPageByType();
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chooser results pick the array or single-Uri handler by SDK level. This matches which
        // chrome callback the WebView used to ask for a file.
        switch (requestCode) {
            case FILE_CHOOSER_REQUEST_CODE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    chooseAbove(resultCode, data);
                } else {
                    chooseBelow(resultCode, data);
                }
                break;
            case h5RequestCode:
                if (resultCode == RESULT_OK) {
                    String msg = data.getStringExtra("h5Data");
                    // JSONObject.quote turns the result into a JavaScript string literal. For
                    // example, a"b becomes "a\"b", and a missing extra becomes "null" through
                    // String.valueOf.
                    webView.loadUrl("javascript:JsInterface.refresh(" + JSONObject.quote(String.valueOf(msg)) + ")");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_right_view:
                shareView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the status bar for full-screen viewing, and portrait forces it back;
        // each case clears the opposite flag first so that the two never combine.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_fullscreen_webview);
        init();
        initPage();

        // Remote inspection of page content is switched on only in debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        // The decor view is emptied and the page is told to close before the WebView is destroyed;
        // after destroy, no further loadUrl can reach the page.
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
        // Tells the page the app went to the background, matching toForestage in onResume.
        webView.loadUrl("javascript:JsInterface.toBackstage()");
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // For a denial with request code 1151, the pending chooser callback is answered with null
        // by passing RESULT_CANCELED to the handler for this SDK level.
        if (requestCode == 1151) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                chooseAbove(RESULT_CANCELED, null);
            } else {
                chooseBelow(RESULT_CANCELED, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the page the app is back in the foreground, matching toBackstage in onPause.
        webView.loadUrl("javascript:JsInterface.toForestage()");
    }


}
