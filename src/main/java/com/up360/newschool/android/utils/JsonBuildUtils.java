package com.up360.newschool.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.activity.WelcomeActivity;

import java.util.HashMap;
import java.util.Map;

public class JsonBuildUtils {

    public static final String fixString = "YOUR_SESSION_SALT";

    public static String getConsMapJson(String str, Object params, Context context) {
        String consMapJson = "";
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context);
        String imei = sharedPreferencesUtils.getStringValues("imei");
        String userid = sharedPreferencesUtils
                .getStringValues("userId");
        // these requests are allowed without a logged-in user
        if (str == "http://mobile.edu-app.example/00/1"
                || str == "http://mobile.edu-app.example/03/0"
                || str == "http://mobile.edu-app.example/00/3"
                || str == "http://mobile.edu-app.example/00/7"
                || str == "http://mobile.edu-app.example/00/4"
                || str == "http://mobile.edu-app.example/001/02/8"
                || str == "http://mobile.edu-app.example/001/02/1"
                || str == "http://mobile.edu-app.example//01/1"
                || str == "http://mobile.edu-app.example/00/10"
                || str == "http://mobile.edu-app.example/001/02/7"
                || !userid.equals("")) {
            int random = (int) (Math.random() * 10000 + 10000);
            String path = str.replaceAll("http://mobile.edu-app.example/", "/");
            String sessionKey = MD5Util.stringToMD5(path + fixString
                    + random);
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
