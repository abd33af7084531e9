/*
 * Bundles a Handler whose callback is this object, two preference-store fields that start out
 * pointing at the same instance, and a date helper, plus two helpers that build slash-separated
 * text either from subject ids or from map values.
 */
package unnamed;

import com.up360.parents.android.utils.JsonParseUtils;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.up360.parents.android.bean.JSONKeyValueBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class BasePresenter implements Handler.Callback {


    public Handler handler = new Handler(this);
    public PreferenceHelper store;
    public PreferenceHelper currentStore;
    public DateTimeUtils helper;

    public BasePresenter(Context context) {
        store = new PreferenceHelper(context);
        currentStore = store;
        helper = new DateTimeUtils();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false leaves the message unconsumed, so the Handler falls through to its own
        // handleMessage.
        return false;
    }


    /**
     * Accepts either JSON object text, whose keys are used as the ids, or a comma list; ids are
     * sorted as strings and each is mapped through toSubjectTag, so "3,1" sorts to 1 then 3 and
     * yields the tags for 1 and 3 joined by a slash, with the trailing slash removed.
     */
    public String buildSortedKey(String subjectid) {
        String sub = "";
        if (TextUtils.isEmpty(subjectid)) {
            return sub;
        }
        String[] subjectArr;
        if (subjectid.startsWith("{")) {
            ArrayList<JSONKeyValueBean> dynlist = JsonParseUtils.parseKeyValueJson(subjectid);
            subjectArr = new String[dynlist.size()];
            for (int i = 0; i < dynlist.size(); i++) {
                subjectArr[i] = dynlist.get(i).getKey();
            }
            if (subjectArr.length > 0) {
                Arrays.sort(subjectArr);
            }
        } else {
            subjectArr = subjectid.split(",");
            Arrays.sort(subjectArr);
        }

        for (int i = 0; i < subjectArr.length; i++) {
            sub += toSubjectTag(subjectArr[i]);
        }

        // Skipped when no id was recognised, because lastIndexOf would then give -1 and substring
        // would throw.
        if (!"".equals(sub)) {
            sub = sub.substring(0, sub.lastIndexOf("/"));
        }

        return sub;
    }


    private String toSubjectTag(String k) {
        if ("1".equals(k)) {
            return "\u8bed/";
        } else if ("2".equals(k)) {
            return "\u6570/";
        } else if ("3".equals(k)) {
            return "\u82f1/";
        } else if ("4".equals(k)) {
            return "\u79d1/";
        }
        return "";
    }


    /**
     * Joins values in the map's iteration order and trims the last slash, so values x then y give
     * "x/y"; an empty map gives an empty string.
     */
    public String joinValues(Map<String, String> subMap) {
        String subName = "";
        Iterator iter = subMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String val = (String) entry.getValue();
            subName += val + "/";
        }
        if (!"".equals(subName)) {
            subName = subName.substring(0, subName.lastIndexOf("/"));
        }
        if (subName.indexOf("/") > 0) {
            subName.substring(0, subName.lastIndexOf("/"));
        }
        return subName;
    }
}
