/*
 * Parses JSON stored under two fixed preference keys into ReadTimeBean objects, and looks up a
 * grade for a given user id among the children list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.bean.ReadTimeBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

public class ReadTimeCache {


    /**
     * Built lazily from the first context passed in and shared by all later calls, whatever
     * context they pass.
     */
    public static PreferenceHelper store;

    public static ReadTimeBean getChineseReadTime(Context context) {
        if (store == null) {
            store = new PreferenceHelper(context);
        }

        // An absent or empty entry yields null instead of a parse attempt.
        if (!TextUtils.isEmpty(store.getString("chinese_reading_read_time_object"))) {
            return JSON.parseObject(store.getString("chinese_reading_read_time_object"), ReadTimeBean.class);
        } else {
            return null;
        }
    }

    public static ReadTimeBean getEnglishSpeakReadTime(Context context) {
        if (store == null) {
            store = new PreferenceHelper(context);
        }

        if (!TextUtils.isEmpty(store.getString("english_speak_read_time_object"))) {
            return JSON.parseObject(store.getString("english_speak_read_time_object"), ReadTimeBean.class);
        } else {
            return null;
        }
    }

    /**
     * Takes the matching child's own grade when nonzero, else the grade of its first class; with
     * no list, no match or no classes it returns "3", while a child with grade 0 whose first class
     * has grade 5 gives "5".
     */
    public static String getGradeForUser(Context context, long userId) {
        ArrayList<UserInfoBean> childUserInfoList = AppHelper.getChildrenList(context);
        String grade = "3";
        if (childUserInfoList != null) {
            for (int i = 0; i < childUserInfoList.size(); i++) {
                if (childUserInfoList.get(i).getUserId() == userId) {
                    if (childUserInfoList.get(i).getGrade() != 0) {
                        return String.valueOf(childUserInfoList.get(i).getGrade());
                    } else {
                        if (childUserInfoList.get(i).getClasses() != null && childUserInfoList.get(i).getClasses().size() > 0) {
                            return String.valueOf(childUserInfoList.get(i).getClasses().get(0).getGrade());
                        } else {
                            return grade;
                        }
                    }
                }
            }

        } else {
            return grade;
        }

        return grade;
    }

}
