/*
 * Sends one POST request to the app's server and hands the parsed reply to a Handler as a Message
 * whose what is the caller's id. A caller builds an instance with an Activity context, the body
 * params, a path and a reply TypeReference, may change the cache, Wi-Fi and loading flags, and
 * then calls httpPost. httpPost shows a loading dialog, logs the params, copies the moJson params
 * into the request and sends it through xUtils HttpUtils. The callbacks parse the reply with
 * JsonParseUtils.jsonToObject and toast server messages; on result code 2 they show a
 * forced-logout dialog instead of replying. All instances share the static xUtils HTTP and
 * database caches that the constructor sets up.
 */
package com.up360.parents.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.config.MyDBCacheConfig;
import com.up360.parents.android.config.SystemConstants;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpNewUtils<T> {
    private static final String TAG = "HttpNewUtils";
    private RequestParams requestParams;
    private String requestUrl;
    private Context context;
    /**
     * Resource id of the request. It becomes Message.what for the handler, is looked up with
     * context.getString for log lines, and is compared with R.id.getAKeyJionGroup to silence that
     * request's replies.
     */
    private int id;
    /**
     * By default cache reads are off, cache writes are on and the loading dialog is shown; isWifi
     * is set in the constructor from the current network. These flags reach httpUtils only when
     * httpPost runs, so setters must be called before it.
     */
    private boolean isCache = false;
    private boolean isWriteCache = true;
    private boolean isWifi = false;
    private boolean isLoading = true;
    private Handler handler;
    private TypeReference<? extends ResponseResult<?>> responseType;
    private HttpUtils httpUtils;
    /**
     * Shows the loading dialog in httpPost and dismisses it in dimissDialog; both use this one
     * instance.
     */
    private CustomDialog.Builder builder;

    /**
     * The reply type is given as ResponseResult of the data's type; callers name T either as the
     * data's type or as the whole ResponseResult, so both are accepted.
     */
    public HttpNewUtils(Context context, RequestParams requestParams, String requestUrl, int id, Handler handler, TypeReference<? extends ResponseResult<?>> responseType) {
        this.requestParams = requestParams;
        this.requestUrl = requestUrl;
        this.context = context;
        this.id = id;
        this.handler = handler;
        this.responseType = responseType;
        httpUtils = new HttpUtils();
        builder = new CustomDialog.Builder(context);
        // SystemConstants.USER_ID, as text, becomes httpUtils' special key, and caching is enabled
        // for POST in sHttpCache.
        httpUtils.setSpecialKey(SystemConstants.USER_ID + "");
        isWifi = NetUtils.isWiFiActive(context);
        httpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, true);
        // The database cache config is static and set only by an instance that finds it null. The
        // DbUtils below is also put into the static sHttpDbCache, so each new instance replaces
        // the database used by all of them.
        if (HttpUtils.sHttpDbCache.getDbCacheConfig() == null) {
            HttpUtils.sHttpDbCache.setDbCacheConfig(new MyDBCacheConfig());
        }
        DbUtils db = DbUtils.create(context);
        db.configAllowTransaction(true);
        db.configDebug(true);
        HttpUtils.sHttpDbCache.setDb(db);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isCache() {
        return isCache;
    }

    public boolean isWriteCache() {
        return isWriteCache;
    }

    public boolean isWifi() {
        return isWifi;
    }

    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }

    public void setWriteCache(boolean isWriteCache) {
        this.isWriteCache = isWriteCache;
    }

    public void setWifi(boolean isWifi) {
        this.isWifi = isWifi;
    }


    /**
     * Requires context to be an Activity, since the dialog code casts it. If the body params are
     * null, only a line is printed: no request is sent and the handler never gets a message.
     */
    public void httpPost() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading dialog is shown only while the activity is not finishing and
                // isLoading is true.
                if (!((Activity) context).isFinishing() && isLoading) {
                    builder.createLoadingDialog("数据加载中").show();
                }
            }
        });
        // Only onFailure fills and sends this Message; onSuccess builds its own.
        final Message message = new Message();
        if (requestParams.getBodyParams() == null) {
            System.out.println("参数异常！");
        } else {
            // Logging and moJson extraction run before the flags are copied and the request is
            // sent, so the request already carries its paramsJson.
            paramsLogcat(requestParams);
            setForParamsJson(requestParams);
            httpUtils.setCache(isCache);
            httpUtils.setWriteCache(isWriteCache);
            httpUtils.setWifi(isWifi);
            // requestUrl is a path on the app's server; where a caller names it with a host, the
            // host gives way to the server setting
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    SystemConstants.SERVER_ADDR + requestUrl.replaceFirst("^https?://[^/]+", ""), requestParams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                        }

                        @Override
                        public void onFailure(HttpException e, String msg) {
                            LogUtil.i(TAG, "onFailure (" + context.getString(id) + ")→" + msg);
                            LogUtil.e(TAG, "onFailure HttpException (" + context.getString(id) + ")→" + e.getMessage());
                            ResponseResult result = new ResponseResult();
                            // An empty msg is treated as no reply from the server: a toast is
                            // shown (except for the group-join request) and the handler gets
                            // result code 100. Otherwise msg is parsed as the reply body, which
                            // gives 601 if it does not fit responseType.
                            if (msg.equals("")) {
                                if (id != R.id.getAKeyJionGroup) {
                                    ToastUtil.showToast(context,"网络不给力");
                                }
                                dimissDialog();
                                result.setResult(100);
                            } else {
                                result = JsonParseUtils.jsonToObject(msg, responseType);
                            }
                            message.what = id;
                            message.obj = result;
                            handler.sendMessage(message);
                            dimissDialog();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            ResponseResult result = null;
                            if (id != R.id.getAKeyJionGroup) {//一键加群时不处理返回结果
                                // A reply is parsed only for HTTP 200 or a cache hit. For any
                                // other status, result stays null and the handler receives a
                                // Message whose obj is null, so handlers must allow for that.
                                if (responseInfo.statusCode == HttpURLConnection.HTTP_OK || responseInfo.isCache) {
                                    LogUtil.i(TAG, "onSuccess + isCache(" + responseInfo.isCache + ")--(" + context.getString(id) + ")→" + responseInfo.result);
                                    // This first, untyped parse reads only the result code, so the
                                    // logout check works whatever responseType is.
                                    ResponseResult<Object> simpleResult = JSON.parseObject(responseInfo.result, new TypeReference<ResponseResult<Object>>() {
                                    });
                                    if (simpleResult.getResult() == 2) {//session失效，进入退出登录流程
                                        if (!"".equals(simpleResult.getMsg())) {
                                            ToastUtil.show(context, simpleResult.getMsg());
                                        }
                                        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context);
                                        sharedPreferencesUtils.putBooleanValues("force_exit", true);
                                        showExitDialog();// 退出登录并清空Activity栈
                                        // Returning here means the handler gets no message for
                                        // this request.
                                        return;
                                    }
                                    result = JsonParseUtils.jsonToObject(responseInfo.result, responseType);
                                    // 601 is the code jsonToObject sets when parsing fails, so no
                                    // toast is attempted for it.
                                    if (result.getResult() == 601) {
                                        LogUtil.i(TAG, "json解析出错");
                                    } else {
                                        if (result.getResult() == 0 && !"".equals(result.getMsg())) {//返回结果为0且有提示信息时弹吐司
                                            ToastUtil.show(context, result.getMsg());
                                        }
                                    }
                                }
                                dimissDialog();
                                Message message = new Message();
                                message.what = id;
                                message.obj = result;
                                handler.sendMessage(message);
                            } else {
                                dimissDialog();
                            }
                        }
                    });
        }
    }

    /**
     * Finds the body param named moJson, parses its value as JSON and stores its params field as
     * the request's paramsJson; params is the same key that getConsMapJson writes. When moJson is
     * missing or empty, paramsJson is set to the empty string. When moJson has no params field,
     * fastjson's getString gives null.
     */
    private void setForParamsJson(RequestParams requestParams) {
        LinkedHashMap<String, Object> requestQuery = requestParams.getBodyParams();
        String params = "";
        if (requestQuery != null) {
            Iterator<Map.Entry<String, Object>> i = requestQuery.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<String, Object> paramEntry = i.next();
                String paramKey = paramEntry.getKey().toString();
                if (paramKey.equals("moJson")) {
                    String queryString = String.valueOf(paramEntry.getValue());
                    if (!"".equals(queryString)) {
                        JSONObject paramsJson = JSON.parseObject(queryString);
                        if (paramsJson != null) {
                            params = paramsJson.getString("params");
                        }
                    }
                }
            }
        }
        requestParams.setParamsJson(params);//设置请求参数
    }


    /**
     * On confirm, the user is logged out through MyApplication, the exit broadcast is sent and
     * MainActivity is started from context.
     */
    public void showExitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("账号下线");
        builder.setMessage("您的账号已在另外一台设备登录");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        MyApplication.getInstance().logout();
                        context.sendBroadcast(new Intent("com.up360.parentsschool.android.broadcast.exitfinishactivity"));
                        context.startActivity(new Intent(context, MainActivity.class));
                    }
                });
        builder.create().show();
    }

    /**
     * Logs each body param with the request's label; null params or a null body are skipped.
     */
    public void paramsLogcat(RequestParams requestParams) {
        if (requestParams != null) {
            HashMap<String, Object> paramsList = requestParams.getBodyParams();
            if (paramsList != null) {
                for (Map.Entry<String, Object> entry : paramsList.entrySet()) {
                    LogUtil.i(TAG, "requestParams (" + context.getString(id) + ")→" + entry.getKey() + ":" + entry.getValue());
                }
            }
        }
    }

    /**
     * Posted to the UI thread and skipped once the activity is finishing. It dismisses through the
     * same builder that showed the loading dialog.
     */
    private void dimissDialog() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!((Activity) context).isFinishing()) {
                    builder.dimiss();
                }
            }
        });
    }

}
