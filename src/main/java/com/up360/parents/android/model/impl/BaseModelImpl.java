/*
 * Base for the model classes. It gives each subclass a Handler whose callback is the model itself,
 * shared-preference and time helpers, and formatters that turn subject data into slash-separated
 * labels. Subclasses override handleMessage to process the network replies posted to handler.
 */
package com.up360.parents.android.model.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.up360.parents.android.bean.JSONKeyValueBean;
import com.up360.parents.android.utils.JsonParseUtils;
import com.up360.parents.android.utils.SharedPreferencesUtils;
import com.up360.parents.android.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class BaseModelImpl implements Handler.Callback {
    public SharedPreferencesUtils sharedPreferencesUtils;
    public TimeUtils timeUtils;
    /**
     * Created in the field initializer, so it binds to the Looper of the constructing thread;
     * constructing the model on a thread without a Looper throws.
     */
    public Handler handler = new Handler(this);
    /**
     * Alias of sharedPreferencesUtils; both fields point to the same instance.
     */
    public SharedPreferencesUtils mSPU;

    public BaseModelImpl(Context context) {
        sharedPreferencesUtils = new SharedPreferencesUtils(context);
        mSPU = sharedPreferencesUtils;
        timeUtils = new TimeUtils();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler fall through to its own handleMessage.
        return false;
    }

    //返回科目信息
    public String formatSubjectInfo(Map<String, String> map) {
        String subjectState = "";
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator(); //map.entrySet()获得键值对map
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();//entry 获取键key值value
            subjectState += entry.getValue() + "/";
        }
        // Drops the trailing slash, e.g. the values 语 and 数 give "语/数/" and then "语/数". The order
        // follows the map's iteration order.
        if(!"".equals(subjectState)){
            subjectState = subjectState.substring(0,subjectState.lastIndexOf("/"));
        }
        if (subjectState.indexOf("/") > 0) {
            subjectState.substring(0, subjectState.lastIndexOf("/"));
        }
        return subjectState;
    }

    public String formatSubjectInfo2(String subjects) {
        if (TextUtils.isEmpty(subjects)) {
            return "";
        }
        String subjectState = "";
        String[] subjectArr = null;
        // Input is either a JSON object whose keys are subject codes or a comma-separated code
        // list. Both end as a code array sorted lexically.
        if (subjects.startsWith("{")) {
            ArrayList<JSONKeyValueBean> jsonKeyValueBeans = JsonParseUtils.parseKeyValueJson(subjects);
            subjectArr = new String[jsonKeyValueBeans.size()];
            for (int i = 0; i < jsonKeyValueBeans.size(); i++) {
                subjectArr[i] = jsonKeyValueBeans.get(i).getKey();
            }
            if (subjectArr.length > 0) {
                Arrays.sort(subjectArr);
            }
        } else {
            subjectArr = subjects.split(",");
            Arrays.sort(subjectArr);
        }
        for (int i = 0; i < subjectArr.length; i++) {
            // getSubject adds a label and slash for each known code and nothing for any other,
            // e.g. "4,9" gives "科/".
            subjectState += getSubject(subjectArr[i]);
        }
        // Guarded because a list of only unknown codes leaves the string empty, where lastIndexOf
        // would return -1.
        if (!"".equals(subjectState)) {
            subjectState = subjectState.substring(0, subjectState.lastIndexOf("/"));
        }
        return subjectState;
    }

    private String getSubject(String subjectType) {
        if ("1".equals(subjectType)) {
            return "语/";
        } else if ("2".equals(subjectType)) {
            return "数/";
        } else if ("3".equals(subjectType)) {
            return "英/";
        } else if ("4".equals(subjectType)) {
            return "科/";
        }
        return "";
    }
}
