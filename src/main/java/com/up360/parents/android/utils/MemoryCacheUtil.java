/*
 * Reads the cached children back out of the preferences on every call; nothing is held in memory
 * between calls.
 */
package com.up360.parents.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * The children last fetched, as UserInfoPresenterImpl caches them under "children_info".
 */
public class MemoryCacheUtil {

    public static ArrayList<UserInfoBean> getChildren(Context context) {
        String json = new SharedPreferencesUtils(context).getStringValues("children_info");
        // With nothing cached yet, the caller gets an empty list rather than null.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<UserInfoBean>();
        }
        // The cache holds one user object whose children list is returned, not a bare list.
        return JSON.parseObject(json, UserInfoBean.class).getChildren();
    }
}
