/*
 * Reads and writes typed values in one private preferences file. Every write is committed at once,
 * and cachePersonInfo writes the user's profile under fixed keys that other screens read back.
 */
package com.up360.parents.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.Arrays;

/**
 * The app's stored settings and session values, in one preferences file. A missing string reads
 * as "", a missing number as 0.
 */
public class SharedPreferencesUtils {
    private static final String NAME = "up360_parents";
    private final SharedPreferences sp;

    public SharedPreferencesUtils(Context context) {
        // Private mode keeps the file readable by this app only.
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getStringValues(String key) {
        return sp.getString(key, "");
    }

    /** getStringValues under the name the newer screens call. */
    public String getString(String key) {
        return getStringValues(key);
    }

    /** getBooleanValues under the name the newer screens call. */
    public boolean getBoolean(String key, boolean defValue) {
        return getBooleanValues(key, defValue);
    }

    /** putBooleanValues under the name the newer screens call. */
    public void putBoolean(String key, boolean value) {
        putBooleanValues(key, value);
    }

    public String getStringValues(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putStringValues(String key, String value) {
        // commit writes to disk before returning, so a value is stored by the time the call ends;
        // this blocks the calling thread while it writes.
        sp.edit().putString(key, value).commit();
    }

    public boolean getBooleanValues(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBooleanValues(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBooleanValues(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public long getLongValues(String key) {
        return sp.getLong(key, 0L);
    }

    public void putLongValues(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    /**
     * Stores the user's profile under the keys the screens read; a user without age groups gets
     * all five.
     */
    public void cachePersonInfo(UserInfoBean user) {
        putStringValues("userId", "" + user.getUserId());
        putStringValues("userType", "" + user.getUserType());
        putStringValues("realName", "" + user.getRealName());
        putStringValues("mobile", "" + user.getMobile());
        // An empty avatar from the server leaves the stored one in place, such as the one saved at
        // third-party login.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            putStringValues("avatar", user.getAvatar());
        }
        if (user.getUserName() != null) {
            putStringValues("userName", user.getUserName());
        }
        // The age groups are stored per user, e.g. user 42 under "ages42"; with none set, the JSON
        // text ["1","2","3","4","5"] is stored.
        if (TextUtils.isEmpty(user.getAges())) {
            putStringValues("ages" + user.getUserId(), JSON.toJSONString(Arrays.asList("1", "2", "3", "4", "5")));
        } else {
            putStringValues("ages" + user.getUserId(), user.getAges());
        }
    }
}
