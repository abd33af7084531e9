/*
 * Sends one POST call to the app's server and passes the parsed reply to a Handler as a Message
 * whose what is requestCode and whose obj is a ResponseResult. The constructor builds the full URL
 * and sets up an HttpUtils client with a timeout, user agent and special key. It also sets up the
 * process-wide reply caches. request() shows a loading dialog on the UI thread, logs and rewrites
 * the body params, and sends the call. Its callback turns each failure or reply into a
 * ResponseResult, except a result-2 reply under checkSession, which opens a logout dialog instead.
 * Dialog steps need an Activity context.
 */
package unnamed;

import com.up360.parents.android.activity.view.CustomDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.NetUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.bean.ParamsJson;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.config.MyDBCacheConfig;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.ActivityIntentUtils;
import com.up360.parents.android.utils.JsonParseUtils;
import com.up360.parents.android.utils.LogUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * http请求封装
 *
 */

public class ApiRequest<T> {
    /**
     * Log tag used by every LogUtil line written here.
     */
    public static final String TAG = "HttpNewUtils";
    public Context context;
    /**
     * Used as Message.what for every reply and passed to context.getString in each log line, so it
     * must resolve as a string resource id; it is also compared with R.id.getRegister for result
     * 5.
     */
    public int requestCode;
    public RequestParams request;
    public Handler handler;
    public boolean showDialog = true;
    public boolean showErrorToast = true;
    public CustomDialog.Builder dialogHelper;
    /**
     * Target type for parsing a failure body and any reply whose result is neither 0 nor 2 (result
     * 5 only when the request is not the register call).
     */
    public TypeReference<? extends ResponseResult<?>> typeReference;
    /**
     * Holds AppConfig.mobileBaseUrl plus the path given to the constructor; request() strips its
     * scheme and host before sending.
     */
    public String url;
    public HttpUtils httpClient;
    /** Whether a reply with result 2 (session ended elsewhere) logs the user out. */
    public boolean checkSession = true;

    /**
     * 是否启用本地缓存
     */
    public boolean cacheEnabled = false;

    /**
     * 是否开启长连接
     */
    public boolean keepAlive = true;

    /**
     * Snapshot of NetUtils.isConnected taken in the constructor and handed to the client's
     * setWifi; setNetworkAvailable can override it before request().
     */
    public boolean networkAvailable = false;

    public String[] paramNames = new String[]{};

    /**
     * 40 * 1000 = 40000 milliseconds, handed to the HttpUtils constructor.
     */
    public final int timeout = 40 * 1000;

    /**
     * Each new instance also installs a fresh DbUtils on the static sHttpDbCache, so the most
     * recently built ApiRequest decides which database handle that cache uses.
     */
    public ApiRequest(Context context, RequestParams request, String url, int requestCode, Handler handler,
                      TypeReference<? extends ResponseResult<?>> typeReference) {
        super();
        this.request = request;
        this.url = AppConfig.mobileBaseUrl + url;
        this.context = context;
        this.requestCode = requestCode;
        this.handler = handler;
        this.typeReference = typeReference;
        this.httpClient = new HttpUtils(this.timeout);
        this.dialogHelper = new CustomDialog.Builder(this.context);
        this.httpClient.setSpecialKey(String.valueOf(AppConfig.lastSyncTime));
        this.httpClient.configUserAgent(DeviceUtils.buildUserAgent(this.context));
        this.networkAvailable = NetUtils.isConnected(this.context);
        // This enables the reply cache for POST on the shared HttpUtils.sHttpCache, so it affects
        // every HttpUtils in the process, not just this request.
        HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, true);
        // The DB cache config is static, so it is installed only while none is set; later
        // instances keep the existing one.
        if (HttpUtils.sHttpDbCache.getDbCacheConfig() == null) {
            HttpUtils.sHttpDbCache.setDbCacheConfig(new MyDBCacheConfig());
        }
        // A new DbUtils on this context, with transactions and debug on, replaces whatever
        // database the shared cache held before.
        DbUtils sessionConfig = DbUtils.create(this.context);
        sessionConfig.configAllowTransaction(true);
        sessionConfig.configDebug(true);

        HttpUtils.sHttpDbCache.setDb(sessionConfig);
    }

    /**
     * 发送请求，结果通过handler回调
     */
    public void request() {
        // The dialog work is posted to the UI thread; a non-Activity context throws
        // ClassCastException at the cast, which is swallowed so the request still goes out with no
        // dialog.
        try {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                public void run() {
                    // The dialog is created even when showDialog is false; isDestroyed exists only
                    // from API 17, hence the check against JELLY_BEAN (16) before calling it.
                    Dialog dialog = dialogHelper
                            .createLoading("数据加载中");
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && ((Activity) context).isDestroyed()) {
                        return;
                    }
                    if (showDialog) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                }
            });
        } catch (ClassCastException e) {

        }

        // Final so the anonymous onFailure callback can fill and send it.
        final Message msg = new Message();
        // Null body params stop the call here before anything is sent, so the handler never gets a
        // message for this request.
        if (request.getBodyParams() == null) {
            System.out.println("参数异常！");
            return;
        }
        logRequestParams(request);
        // Must run before send, because it sets the params JSON that goes out with the request.
        unwrapJsonParams(request);
        httpClient.setCache(cacheEnabled);
        httpClient.setWriteCache(keepAlive);
        httpClient.setWifi(this.networkAvailable);
        // url is a path on the app's server; its host gives way to the server setting
        httpClient.send(HttpRequest.HttpMethod.POST, SystemConstants.SERVER_ADDR + url.replaceFirst("^https?://[^/]+", ""),
                request, new RequestCallBack<String>() {

                    // Always ends by sending a ResponseResult to the handler and dismissing the
                    // dialog, whatever branch builds it.
                    @Override
                    public void onFailure(HttpException error, String errorMsg) {
                        int ecode = error.getExceptionCode();
                        LogUtil.i(TAG, url + "==onFailure ("
                                + context.getString(requestCode)
                                + ")→" + errorMsg + " ;ecode=" + ecode);
                        LogUtil.e(TAG, url + "==onFailure HttpException ("
                                + context.getString(requestCode)
                                + ")→" + error.getMessage());
                        ResponseResult<T> responseResult = new ResponseResult<T>();
                        // Example: ecode 504 takes this branch; 404 skips it but matches the next
                        // one, since 404 / 100 = 4; 503 also lands there, as only 502 and 504 are
                        // caught first.
                        if (ecode == 502 || ecode == 504) {
                            responseResult = new ResponseResult<T>();
                            responseResult.setResult(ecode);
                            responseResult.setMsg("请求超时，请稍后再试(" + ecode + ")");
                        } else if (ecode / 100 == 4 || ecode / 100 == 5) { // 4xx、5xx的状态码
                            responseResult = new ResponseResult<T>();
                            responseResult.setResult(ecode);
                            responseResult.setMsg("服务器异常，请稍后再试(" + ecode + ")");
                        } else {
                            // An empty message means no status and no body: the toast works from
                            // any thread, and result 100 is what the handler sees.
                            if (errorMsg.equals("")) {
                                ToastUtils.showToastOnThread(context, "网络异常(" + ecode + ")");
                                dismissDialogOnUi();
                                responseResult.setResult(100);
                            } else {
                                // A non-HTTP failure that carries a body is parsed as an ordinary
                                // reply with typeReference, replacing the blank result.
                                responseResult = JsonParseUtils
                                        .jsonToObject(errorMsg, typeReference);
                            }
                        }

                        // The handler is messaged before the dismiss is posted to the UI thread.
                        msg.what = requestCode;
                        msg.obj = responseResult;
                        handler.sendMessage(msg);
                        dismissDialogOnUi();
                    }

                    @Override
                    public void onLoading(long current, long count,
                                          boolean forceUpdateUI) {
                        super.onLoading(current, count, forceUpdateUI);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    // Only a 200 status or a cache hit is parsed; any other status just logs, and
                    // the handler then gets a message whose obj is null.
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ResponseResult responseResult = null;
                        if (responseInfo.statusCode == HttpURLConnection.HTTP_OK || responseInfo.isCache) {
                            LogUtil.i(TAG, url + "==onSuccess + isCache(" + responseInfo.isCache + ")--"
                                    + "(" + context.getString(requestCode) + ")→"
                                    + responseInfo.result);
                            responseResult = new ResponseResult();
                            try {
                                // This first parse, with Object data, is only used to read result
                                // and msg; if it throws, a blank ResponseResult is used for the
                                // checks below.
                                responseResult = JSON.parseObject(
                                        responseInfo.result,
                                        new TypeReference<ResponseResult<Object>>() {
                                        });
                            } catch (Exception e) {
                                responseResult = new ResponseResult();
                                e.printStackTrace();
                            }
                            // On this path the handler gets no message; the force_exit preference
                            // is set before the logout dialog appears.
                            if (checkSession && responseResult.getResult() == 2) {
                                if (!"".equals(responseResult.getMsg())) {
                                    ToastUtils.showToast(context, responseResult.getMsg());
                                }
                                PreferenceHelper preferenceHelper2 = new PreferenceHelper(context);
                                preferenceHelper2.putBoolean("force_exit", true);
                                showForceLogoutDialog();
                                return;
                            }

                            // For the register call, result 5 toasts that the user exists and
                            // sends a bare ResponseResult carrying only result 5; any other call
                            // reparses the body with typeReference.
                            if (responseResult.getResult() == 5) {
                                if (requestCode == R.id.getRegister) {
                                    ToastUtils.showToast(context, "该用户已存在，请直接登录");
                                    responseResult = new ResponseResult();
                                    responseResult.setResult(5);
                                } else {
                                    responseResult = JsonParseUtils
                                            .jsonToObject(responseInfo.result, typeReference);
                                }
                            } else if (responseResult.getResult() == 0) {
                                // Result 0 is always reparsed with String data, whatever
                                // typeReference the caller gave.
                                responseResult = JsonParseUtils
                                        .jsonToObject(responseInfo.result,
                                                new TypeReference<ResponseResult<String>>() {
                                                });
                            } else {
                                responseResult = JsonParseUtils
                                        .jsonToObject(responseInfo.result,
                                                typeReference);
                            }
                            // Result 601 only writes a log line; for result 0 a non-empty msg is
                            // toasted when showErrorToast is on.
                            if (responseResult.getResult() == 601) {
                                LogUtil.i(TAG, "json解析出错");
                            } else if (responseResult.getResult() == 0) {
                                if (!("".equals(responseResult.getMsg())) && showErrorToast) {
                                    ToastUtils.showToast(context, responseResult.getMsg());
                                }
                            }
                        } else {
                            LogUtil.e(TAG, requestCode + "(" + responseInfo.statusCode + ")");
                        }

                        // Reached for every success path except result 2 under checkSession.
                        dismissDialogOnUi();
                        Message message = new Message();
                        message.what = requestCode;
                        message.obj = responseResult;
                        handler.sendMessage(message);
                    }
                });
    }


    /** Sends the request; the same as request(). */
    public void execute() {
        request();
    }

    /** Whether the loading dialog shows while the request runs; the same as setShowDialog. */
    public void setShowLoading(boolean showLoading) {
        setShowDialog(showLoading);
    }

    /**
     * Another alias for setShowDialog.
     */
    public void setShowProgress(boolean showProgress) {
        setShowDialog(showProgress);
    }

    /**
     * Turning it off lets a result-2 reply fall through to the typeReference parse and reach the
     * handler like any other result.
     */
    public void setCheckSession(boolean checkSession) {
        this.checkSession = checkSession;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * Read by request() and passed to the client's setCache.
     */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean isShowDialog() {
        return showDialog;
    }


    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    /**
     * Overrides the connectivity snapshot taken in the constructor; it only counts if set before
     * request().
     */
    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    /**
     * Read by request() and passed to the client's setWriteCache.
     */
    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /**
     * Dismisses through dialogHelper rather than the Dialog object created in request(); it skips
     * a non-Activity context and, on the UI thread, an Activity that is destroyed (API 17+) or
     * finishing.
     */
    private void dismissDialogOnUi() {
        if (!(context instanceof Activity)) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && ((Activity) context).isDestroyed()) {
                    return;
                }
                if (((Activity) context).isFinishing()) {
                    return;
                }
                dialogHelper.dismiss();

            }
        });
    }

    /**
     * Writes one log line per body param, tagged with the request's string resource; null params
     * or a null map log nothing.
     */
    public void logRequestParams(RequestParams params) {
        if (params != null) {
            HashMap<String, Object> map = params.getBodyParams();
            if (map != null) {
                for (Map.Entry<String, Object> me : map.entrySet()) {
                    LogUtil.i(TAG, "requestParams (" + context.getString(requestCode) + ")→" + me.getKey() + ":" + me.getValue());
                }
            }
        }
    }

    /**
     * Looks for a "moJson" body param, parses it as ParamsJson and takes its params string; with
     * no such key, an empty value or a null parse, the value stays "".
     */
    private void unwrapJsonParams(RequestParams req) {
        LinkedHashMap<String, Object> map = req.getBodyParams();
        String val = "";
        if (map != null) {
            for (Map.Entry<String, Object> me : map.entrySet()) {
                me.getKey().toString();
                if (me.getKey().equals("moJson")) {
                    String json = String.valueOf(me.getValue());
                    if (!"".equals(json)) {
                        ParamsJson paramJson = JSON.parseObject(json, new TypeReference<ParamsJson>() {
                        });
                        if (paramJson != null) {
                            val = paramJson.getParams();
                        }
                    }
                }
            }
        }
        // Runs on every request, so the params JSON is always reset from the current body params.
        req.setParamsJson(val);
    }

    /**
     * The confirm button logs the user out, posts the exit-finish-activity event and opens
     * LoginActivity. Context is cast to Activity without a check, and nothing is shown when it is
     * destroyed (API 17+) or finishing.
     */
    private void showForceLogoutDialog() {
        final CustomDialog.Builder dialog = new CustomDialog.Builder(this.context);
        dialog.setTitle("系统提示");
        dialog.setMessage("网络异常，请重新登录");
        dialog.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 1.清除登录信息
                MyApplication.getInstance().logout();
                //退出其他的activity
                String str = "";
                CommonUtils.postEventEntity("com.up360.parents.android.broadcast.exitfinishactivity", str);
                //退到登录页面
                ActivityIntentUtils utils = new ActivityIntentUtils(context);
                utils.startActivity(LoginActivity.class);


            }
        });
        // Created before the lifecycle checks, so a finishing Activity still gets the Dialog built
        // but never shown.
        Dialog showDialog = dialog.create();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && ((Activity) context).isDestroyed()) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        showDialog.show();
    }

}
