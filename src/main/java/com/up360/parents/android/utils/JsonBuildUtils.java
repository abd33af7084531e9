/*
 * Wraps a request's params into the JSON envelope sent to the server, holding a random number, an
 * app id and a session key hashed from the path. getConsMapJson builds the envelope only for paths
 * in OPEN_PATHS or when a user id is stored. Otherwise it sends the user to WelcomeActivity,
 * finishes the calling Activity, clears the login flag and returns an empty string.
 */
package com.up360.parents.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.activity.ui.WelcomeActivity;
import com.up360.parents.android.config.HttpConstant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonBuildUtils {

    public static final String fixString = "YOUR_SESSION_SALT";

    /**
     * Paths served without a logged-in user: login, registration, verification codes, password
     * recovery, the parents' school lists, version checks and the start-up calls.
     */
    private static final List<String> OPEN_PATHS = Arrays.asList(
            "/00/1", "/03/0", "/00/3", "/00/7", "/00/4", "/001/02/8", "/001/02/1", "//01/1", "/00/10", "/001/02/7",
            HttpConstant.HTTP_LOGIN, HttpConstant.HTTP_LOGIN_REGISTER, HttpConstant.HTTP_AUTH,
            HttpConstant.HTTP_AUTH_CODE_VALIDATE, HttpConstant.HTTP_THIRD_LOGIN, HttpConstant.HTTP_P_COLUMN,
            HttpConstant.HTTP_P_LIST, HttpConstant.HTTP_P_DETAIL, HttpConstant.HTTP_UPDATE_VERSION,
            HttpConstant.HTTP_GET_SERVER_ADDR, HttpConstant.HTTP_GET_START_IMG, HttpConstant.HTTP_REST_PWD,
            HttpConstant.HTTP_VERIFY_IMAGE, HttpConstant.HTTP_CHECK_PHONENUMBER,
            HttpConstant.HTTP_PASSWORD_RECOVERY_INPUT_ACCOUNT, HttpConstant.HTTP_GET_PARENTS_ACCOUNT_LIST);

    /**
     * When the path is not open and no user id is stored, context must be an Activity, since it is
     * cast and finished.
     */
    public static String getConsMapJson(String str, Object params, Context context) {
        String consMapJson = "";
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context);
        String imei = sharedPreferencesUtils.getStringValues("imei");
        String userid = sharedPreferencesUtils
                .getStringValues("userId");
        // these requests are allowed without a logged-in user
        if (OPEN_PATHS.contains(str)
                || !userid.equals("")) {
            // random lies in 10000..19999: Math.random() in [0,1) is multiplied by 10000, 10000 is
            // added and the result is truncated, so 0.25 gives 12500.
            int random = (int) (Math.random() * 10000 + 10000);
            String path = str;
            String sessionKey = MD5Util.stringToMD5(path + fixString
                    + random);
            // sessionKey is MD5(path + fixString + random) + ";" + imei + ";" + userid, so with
            // random 12500 the hashed text ends in 12500 and the key has three semicolon-separated
            // parts.
            sessionKey = sessionKey + ";" + imei + ";" + userid;
            Map<String, Object> consMap = new HashMap<String, Object>();
            consMap.put("random", random);
            consMap.put("appId", "YOUR_APP_ID");
            consMap.put("sessionKey", sessionKey);
            consMap.put("params", params);
            consMapJson = JSON.toJSONString(consMap);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, WelcomeActivity.class);
            context.startActivity(intent);
            ((Activity) context).finish();
            sharedPreferencesUtils.putBooleanValues("isLogin", false);
        }
        return consMapJson;
    }

    public static void main(String args[]) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", "demo_user");
        map.put("password", "YOUR_PASSWORD");

        Map<String, Object> consMap = new HashMap<String, Object>();
        consMap.put("username", "demo_user");
        consMap.put("password", "YOUR_PASSWORD");
        consMap.put("login", map);
    }
}
