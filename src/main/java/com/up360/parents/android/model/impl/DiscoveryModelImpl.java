/*
 * Sends three server requests for the discovery area and turns their replies into listener calls
 * or stored values. Each request method builds a parameter map and wraps it with JsonBuildUtils
 * into a moJson body field. It then posts the map through HttpNewUtils with an R.id tag and the
 * inherited handler. The reply later reaches handleMessage, whose switch on that same tag decides
 * what to do. The listener given at construction receives the version and link results, while the
 * login reply is only saved to shared preferences.
 */
package com.up360.parents.android.model.impl;

import android.content.Context;
import android.os.Build;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UpdateVersion;
import com.up360.parents.android.model.interfaces.DiscoveryModel;
import com.up360.parents.android.presenter.interfaces.OnDiscoveryListener;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryModelImpl extends BaseModelImpl implements DiscoveryModel {
    private Context context;
    /**
     * Callback target for handleMessage; it is never null-checked here, so a null listener fails
     * as soon as a version or link reply arrives.
     */
    private OnDiscoveryListener onDiscoveryListener;

    public DiscoveryModelImpl(Context context, OnDiscoveryListener onDiscoveryListener) {
        super(context);
        this.context = context;
        this.onDiscoveryListener = onDiscoveryListener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case matches the R.id tag given to HttpNewUtils in the request methods below; a
        // result code other than 1 or 0 passes through its case with no callback and no toast.
        switch (msg.what) {
            case R.id.getUpdateVersionH5:
                ResponseResult<UpdateVersion> updateVersionResult = (ResponseResult<UpdateVersion>) msg.obj;
                if (updateVersionResult.getResult() == 1) {
                    onDiscoveryListener.onUpdateVersionSuccess(updateVersionResult.getData());
                } else if (updateVersionResult.getResult() == 0) {
                    // A result of 0 is passed on as null, which the presenter treats as nothing to
                    // download.
                    onDiscoveryListener.onUpdateVersionSuccess(null);
                }
                break;
            case R.id.getHomeLink:
                ResponseResult<String> homeLinkResult = (ResponseResult<String>) msg.obj;
                if (homeLinkResult.getResult() == 1) {
                    try {
                        // The data field is itself a JSON string; getString throws if any of the
                        // three keys is missing, and the catch then skips the listener call
                        // entirely.
                        JSONObject jsonObject = new JSONObject(homeLinkResult.getData());
                        String homeLink1 = jsonObject.getString("homeLink_1");
                        String homeLink2 = jsonObject.getString("homeLink_2");
                        String homeLink_baoming = jsonObject.getString("homeLink_baoming");
                        onDiscoveryListener.onHomeLinkH5Success(homeLink1, homeLink2, homeLink_baoming);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (homeLinkResult.getResult() == 0) {
                    // On result 0 the server message is shown as a toast and the view is not
                    // updated.
                    ToastUtil.show(context, homeLinkResult.getMsg());
                }
                break;
            case R.id.loginOfDiscovery:
                ResponseResult<String> loginResult = (ResponseResult<String>) msg.obj;
                if (loginResult.getResult() == 1) {
                    try {
                        // Only deviceId is read; it is stored as its decimal string under
                        // discovery_deviceId, so 42 becomes "42", and no listener is notified.
                        int deviceId = new JSONObject(loginResult.getData()).getInt("deviceId");
                        sharedPreferencesUtils.putStringValues("discovery_deviceId", String.valueOf(deviceId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (loginResult.getResult() == 0) {
                    ToastUtil.show(context, loginResult.getMsg());
                }
                break;
        }
        // Base class handling always runs after the switch, and its answer is what this method
        // returns.
        return super.handleMessage(msg);
    }

    @Override
    public void updateVersionH5(String module, String h5version) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("sysType", "3");
        hashMap.put("module", module);
        hashMap.put("h5version", h5version);
        String json = JsonBuildUtils.getConsMapJson("/01/1/0", hashMap, context);

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils<ResponseResult<UpdateVersion>> getUpdateVersionHttpUtils = new HttpNewUtils<ResponseResult<UpdateVersion>>(context, requestParams, "/01/1/0", R.id.getUpdateVersionH5, handler, new TypeReference<ResponseResult<UpdateVersion>>() {
        });
        // Only this request calls setLoading(false); the other two keep HttpNewUtils' default
        // loading behaviour.
        getUpdateVersionHttpUtils.setLoading(false);
        getUpdateVersionHttpUtils.httpPost();
    }

    @Override
    public void homeLinkH5() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // Empty map: the body carries only what getConsMapJson adds for the /00/13 path.
        String json = JsonBuildUtils.getConsMapJson("/00/13", hashMap, context);

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils<ResponseResult<String>> getUpdateVersionHttpUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/00/13", R.id.getHomeLink, handler, new TypeReference<ResponseResult<String>>() {
        });
        getUpdateVersionHttpUtils.httpPost();
    }

    @Override
    public void loginOfDiscovery() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("version", Utils.getAppInfo(context).getVersionName());
        hashMap.put("sysType", "3");
        hashMap.put("mblTag", Build.MODEL);
        hashMap.put("sysVersion", Build.VERSION.RELEASE);
        hashMap.put("appId", "YOUR_APP_ID");
        // When no channel id is stored, the device IMEI is sent instead; user_id below falls back
        // the same way, so appUserId may equal imei.
        if ("".equals(sharedPreferencesUtils.getStringValues("channel_id"))) {
            hashMap.put("channelId", Utils.getIMEI(context));
        } else {
            hashMap.put("channelId", sharedPreferencesUtils.getStringValues("channel_id"));
        }
        if ("".equals(sharedPreferencesUtils.getStringValues("user_id"))) {
            hashMap.put("appUserId", Utils.getIMEI(context));
        } else {
            hashMap.put("appUserId", sharedPreferencesUtils.getStringValues("user_id"));
        }
        hashMap.put("imei", Utils.getIMEI(context));

        // The same path string goes both to the JSON builder and to HttpNewUtils.
        String json = JsonBuildUtils.getConsMapJson("/002/01/1", hashMap, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils<ResponseResult<String>> loginHttpUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "/002/01/1", R.id.loginOfDiscovery, handler, new TypeReference<ResponseResult<String>>() {
        });
        loginHttpUtils.httpPost();
    }
}
