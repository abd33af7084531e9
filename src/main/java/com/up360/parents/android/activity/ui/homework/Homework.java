/*
 * Collects the constants and static helpers the homework screens share: type, status, score and
 * upload codes; mappings from a score to a label or a color; TextView styling through HTML; JSON
 * parameter strings for the H5 homework, wrong-question, wrong-explain and math-hero pages; the
 * activity class those pages open in; and small SharedPreferences read, write and remove helpers.
 * Every helper is static and keeps no state of its own, reading only its arguments, the
 * SharedPreferencesUtils passed in, or build information. getHomeworkJsParam is the one builder
 * that fills a nested bean tree (OnlineHomeworkH5Bean, then ModuleData, then Params) and
 * serializes it with fastjson; the other builders join JSON text by hand.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.XWalkWebViewActivity;
import com.up360.parents.android.activity.ui.math_hero.MathHeroWebView;
import com.up360.parents.android.utils.SharedPreferencesUtils;
import com.up360.parents.android.utils.UPUtility;
import com.up360.parents.android.utils.Utils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds only static members and nested types; nothing here reads instance state.
 */
public class Homework {
    // 消息版本号
    public final static String VERSION = "V1.8.1";
    // 口算
    public final static String TYPE_KOUSUAN = "5";
    // 朗读
    public final static String TYPE_LANGDU = "4";
    // 作文
    public final static String TYPE_ZUOWEN = "3";
    // 口语
    public final static String TYPE_KOUYV = "2";
    // 同步
    public final static String TYPE_TONGBU = "1";
    // 绘本
    public final static String TYPE_PICTURE_BOOK = "6";
    // 识字
    public final static String TYPE_CHARACTER = "7";
    // 微课
    public final static String TYPE_MICROLECTURE = "8";
    // 线下作业
    public final static String TYPE_XIANXIA = "99";
    /**
     * WEB_URL ends with '/', while the *_URL paths below start with '/'; the parameter builders
     * append "assets/..." with no leading slash, so they get a single separator.
     */
    public final static String WEB_URL = "https://static.edu-app.example/";
    public final static String DO_HOMEWORK_URL = "/assets/praxis/praxis2017/HomeworkApp.html";
    public final static String MATH_HERO_URL = "/assets/as/math/rcm/index.html";
    public final static String MATH_HERO_TYPE_DEFAULT = "hero";
    public final static String MATH_HERO_TYPE_CALC24 = "p24";
    public final static String HOMEWORK_WRONG_EXPLAIN_URL = "/assets/praxis/praxis2017/StudentWrongExplainApp.html";
    public final static String HOMEWORK_WRONG_PRAXIS_URL = "/assets/praxis/praxis2017/WrongPraxisApp.html";
    public final static String EXTRA_HOMEWORK_APP_STATUS = "homework_app_status";
    public final static String SP_NAME_RECORD = "homework_record_files";
    /**
     * Module names fill moduleData.module in getHomeworkJsParam; math-olympiad and chinese-word
     * also switch its data and save URLs when the type is practice-auto.
     */
    public static final String H5_MODULE_ONLINE = "homework";
    // 微课
    public static final String H5_MODULE_MICROLECTURE = "microlecture";
    public static final String H5_MODULE_3 = "flipped-class";
    // 新奥赛
    public static final String H5_MODULE_MATH_OLYMPIAD = "math-olympiad";
    // 识字
    public static final String H5_MODULE_CHINESE_WORD = "chinese-word";
    // 错题讲解
    public static final String H5_MODULE_EXPOUND = "wrong_expound";
    /**
     * Page types fill moduleData.type; only practice-auto changes which URLs getHomeworkJsParam
     * picks.
     */
    public static final String H5_TYPE_PRACTICE_AUTO = "practice-auto";
    public static final String H5_TYPE_PRACTICE = "practice";
    public static final String H5_TYPE_CORRECT = "correct";
    public static final String H5_TYPE_ANSWER = "answer";
    public static final String H5_TYPE_ERROR_BOOK = "error-book";
    public static final String ENGLISH_SPEAKING_TYPE = "english_speaking_type";
    public static final String ENGLISH_SPEAKING_HOMEWORK = "english_bean";
    /**
     * The two sets of status strings use the same codes "0", "1" and "2"; State is the enum form
     * that setHomeworkScoreText takes.
     */
    public final static String STATUS_SERVER_UNDO = "0";
    public final static String STATUS_SERVER_FINISH_ONTIME = "1";
    public final static String STATUS_SERVER_DONE_OVERDUE = "2";
    public final static String STATUS_UNFINISH = "0";
    public final static String STATUS_FINISH_INTIME = "1";
    public final static String STATUS_OVERTIME = "2";
    /**
     * 无分数
     */
    public static final int NO_SCORE = -1;
    /**
     * SCORE_ENGLISH_SPEAKING_FAILED equals NO_SCORE (-1). Both negative scores fall to the default
     * "待批改" label in getScoreText(int) and match no branch in showItemScore.
     */
    public static final int SCORE_ENGLISH_SPEAKING = -2;
    public static final int SCORE_ENGLISH_SPEAKING_FAILED = -1;
    /**
     * Page type codes; WEB_PAGE_TYPE_WRONG_QUESTION is written as homeworkType in
     * getHomeworkWrongPraxisParam.
     */
    public static final int WEB_PAGE_TYPE_DO = 1;
    public static final int WEB_PAGE_TYPE_CORRECT = -1;
    public static final int WEB_PAGE_TYPE_PRACTICE = 100;
    public static final int WEB_PAGE_TYPE_OLYMPIC_MATH = 101;
    public static final int WEB_PAGE_TYPE_WRONG_QUESTION = 200;
    public static final int WEB_PAGE_TYPE_WRONG_EXPLAIN = 900;
    /**
     * 作业状态
     */
    public enum State {
        UNFINISHED, FINISH_ON_TIME, FINISH_OVERDUE
    }

    /**
     * Upload mode codes are distinct ints from 1 to 6.
     */
    public static final int UPLOAD_MODE_FEEDBACK = 3;
    public static final int UPLOAD_MODE_NOTICE = 1;
    // 修改头像
    public static final int UPLOAD_MODE_AVATAR = 2;
    // 离线图片上传
    public static final int UPLOAD_MODE_OFFLINE = 4;
    // 朗读
    public static final int UPLOAD_MODE_LANGDU = 5;
    // 英语
    public static final int UPLOAD_MODE_ENGLISH = 6;

    /**
     * Null or empty text maps through NO_SCORE to "待批改". Numeric text goes through
     * getScoreText(int), so "4" gives "优" and "85" gives "待批改". Non-numeric text such as "A+" is
     * returned unchanged.
     */
    public static String getScoreText(String scoreText) {
        if (TextUtils.isEmpty(scoreText)) {
            return getScoreText(NO_SCORE);
        } else {
            try {
                int i = Integer.valueOf(scoreText);
                return getScoreText(i);
            } catch (NumberFormatException e) {
                return scoreText;
            }
        }

    }

    /**
     * 1待合格 2合格 3良 4优 其他为待批改
     */
    public static String getScoreText(int score) {
        // Only 1 to 4 are grades; every other value, including 0 and NO_SCORE, falls to the
        // default.
        switch (score) {
            case 4:
                return "优";
            case 3:
                return "良";
            case 2:
                return "合格";
            case 1:
                return "待合格";
            default:
                return "待批改";
        }
    }

    /**
     * Null or empty text gets the lowest-band color. Otherwise the text must parse as an int,
     * because unlike getScoreText(String) no NumberFormatException is caught here.
     */
    public static String getColorString(String scoreText) {
        if (TextUtils.isEmpty(scoreText)) {
            return "#fc6156";
        } else {
            int i = Integer.valueOf(scoreText);
            return getColorString(i);
        }
    }

    /**
     * The bands are inclusive: 85–100, 70–84 and 60–69. Anything else, including negatives and
     * values above 100, gets "#fc6156". Example: 72 fails the first test and passes the second,
     * giving "#4a90e2".
     */
    public static String getColorString(int socreText) {
        if (socreText >= 85 && socreText <= 100) {
            return "#55b651";
        } else if (socreText >= 70 && socreText <= 84) {
            return "#4a90e2";
        } else if (socreText >= 60 && socreText <= 69) {
            return "#f5a623";
        } else {
            return "#fc6156";
        }
    }

    /**
     * Uses the same bands as getColorString(int): it sets a matching background drawable and shows
     * a large bold score, then "分" and two line breaks. A score below 0 or above 100 matches no
     * branch, so the TextView keeps its previous background and text.
     */
    public static void showItemScore(int score, TextView mScore) {
        if (score >= 85 && score <= 100) {
            mScore.setBackgroundResource(R.drawable.listening_reading_item_score_a);
            mScore.setText(Html.fromHtml("<font color=\"#55b651\"><big><big><big><B>" +
                    "<B><B>" + score
                    + "</B></B></B></big></big></big></font>" + "分<br /><br />"));
        } else if (score >= 70 && score <= 84) {
            mScore.setBackgroundResource(R.drawable.listening_reading_item_score_b);
            mScore.setText(Html.fromHtml("<font color=\"#4a90e2\"><big><big><big><B>" +
                    "<B><B>" + score
                    + "</B></B></B></big></big></big></font>" + "分<br /><br />"));
        } else if (score >= 60 && score <= 69) {
            mScore.setBackgroundResource(R.drawable.listening_reading_item_score_c);
            mScore.setText(Html.fromHtml("<font color=\"#f5a623\"><big><big><big><B>" +
                    "<B><B>" + score
                    + "</B></B></B></big></big></big></font>" + "分<br /><br />"));
        } else if (score >= 0 && score <= 59) {
            mScore.setBackgroundResource(R.drawable.listening_reading_item_score_d);
            mScore.setText(Html.fromHtml("<font color=\"#fc6156\"><big><big><big><B>" +
                    "<B><B>" + score
                    + "</B></B></B></big></big></big></font>" + "分<br /><br />"));
        }
    }

    // 做作业
    public static void setHomeworkScoreText(TextView score, Homework.State status, int internalScore) {
        // A null status matches no branch and leaves the TextView as it was.
        if (status == Homework.State.UNFINISHED) {
            score.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg4);
            score.setText(Html.fromHtml("&nbsp;&nbsp;"
                    + "<big><big>未完成作业</big></big>"
                    + "&nbsp;"));
        } else if (status == Homework.State.FINISH_OVERDUE) {
            // Overdue work always gets the bg4 background with the "补练" label, whatever the score.
            score.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg4);
            score.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;"
                    + "<big>补练</big>"
                    + "  <B><big><big><big>" + internalScore
                    + "</big></big></big></B>"
                    + "&nbsp;&nbsp;"));
        } else if (status == Homework.State.FINISH_ON_TIME) {
            // The background follows the score bands. A score outside 0–100 sets no background, so
            // the old one stays while the text below is still replaced.
            if (internalScore >= 85 && internalScore <= 100) {
                score.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg1);
            } else if (internalScore >= 70 && internalScore <= 84) {
                score.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg2);
            } else if (internalScore >= 60 && internalScore <= 69) {
                score.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg3);
            } else if (internalScore >= 0 && internalScore <= 59) {
                score.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg4);
            }
            score.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;"
                    + "<big>成绩</big>"
                    + "  <B><big><big><big>" + internalScore
                    + "</big></big></big></B>"
                    + "&nbsp;&nbsp;"));
        }
    }

    /**
     * Percent-encodes the whole string as form data, so "a b/c" becomes "a+b%2Fc". It returns ""
     * if the encoding is rejected.
     */
    public static String getUTF8String(String url) {
        StringBuffer dstUrl = new StringBuffer();
        dstUrl.append(url);
        String tmp = "";
        try {
            tmp = URLEncoder.encode(new String(dstUrl.toString().getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return tmp;
    }

    /**
     * Fills a Params, a ModuleData and an OnlineHomeworkH5Bean, then serializes the bean with
     * fastjson. fastjson reads the private fields through their public getters, so a field added
     * without a getter does not reach the JSON. The int flags become strings, e.g. isPreview 1
     * becomes "1".
     */
    public static String getHomeworkJsParam(String module, String type,
                                            long homeworkId, int isPreview,
                                            int isErrorBoardShowAnswer, String sessionId,
                                            String subject, String cv) {
        OnlineHomeworkH5Bean onlineHomeworkH5Bean = new OnlineHomeworkH5Bean();
        ModuleData moduleData = new ModuleData();
        Params params = new Params();
        // 做作业时为作业id
        params.id = homeworkId + "";
        // 练后检测、错题讲解、概念输出、自动练习 为作业id 做作业为solve.id 其他的为exercise.id
        params.getDataUrl = "https://www.edu-app.example/els/app/homework/s/post/ajax";
        // 每次加载题目地址都会变
        if (H5_TYPE_PRACTICE_AUTO.equals(type)) {
            // Example: type practice-auto with module math-olympiad swaps in the olympic data URL.
            // Any other type or module keeps the homework default set above.
            if (H5_MODULE_MATH_OLYMPIAD.equals(module)) {
                params.getDataUrl = "https://www.edu-app.example/cls/app/olympic/s/question/post/ajax";
            } else if (H5_MODULE_CHINESE_WORD.equals(module)) {
                params.getDataUrl = "https://www.edu-app.example/els/h5/sl/s/questions";
            }
        }
        // 保存每道题答案或批改
        params.syncSaveDataUrl = "https://www.edu-app.example/els/app/homework/s/save/temp/ajax";
        // 保存作业
        params.saveDataUrl = "https://www.edu-app.example/els/app/homework/s/save/ajax";
        // The same type and module test is repeated for the save URL; the per-answer sync URL is
        // never switched.
        if (H5_TYPE_PRACTICE_AUTO.equals(type)) {
            if (H5_MODULE_MATH_OLYMPIAD.equals(module)) {
                params.saveDataUrl = "https://www.edu-app.example/cls/app/olympic/s/drill/post/ajax";
            } else if (H5_MODULE_CHINESE_WORD.equals(module)) {
                params.saveDataUrl = "https://www.edu-app.example/els/h5/sl/s/save";
            }
        }
        // moduleData is attached before its fields are set. This works because the bean holds a
        // reference to the same object, which is filled in afterwards.
        onlineHomeworkH5Bean.moduleData = moduleData;
        moduleData.module = module;
        moduleData.type = type;
        moduleData.params = params;

        onlineHomeworkH5Bean.isPreview = isPreview + "";
        onlineHomeworkH5Bean.isErrorBoardShowAnswer = isErrorBoardShowAnswer + "";
        onlineHomeworkH5Bean.sessionId = sessionId;
        onlineHomeworkH5Bean.subject = subject;

        // id, moduleName and env are fixed strings; only cv comes from the caller.
        onlineHomeworkH5Bean.id = "ANDROID_ANSWER";
        onlineHomeworkH5Bean.moduleName = "HomeworkApp";
        onlineHomeworkH5Bean.env = "android";
        onlineHomeworkH5Bean.cv = cv;
        onlineHomeworkH5Bean.praxisCatalog = Homework.WEB_URL + "assets/praxis/praxis2017/";

        // fastjson leaves out null fields by default, so a null sessionId or subject is omitted
        // rather than written as null.
        String param = JSON.toJSONString(onlineHomeworkH5Bean);
        UPUtility.loge("jimwind", "homework js params is " + param);
        return param;
    }

    /**
     * Builds the JSON by string concatenation, so values go in unescaped and must not contain
     * quotes or backslashes. A null sessionId, subject or cv is written as the quoted text "null".
     * homeworkType is the code 200, written as a string.
     */
    public static String getHomeworkWrongPraxisParam(long homeworkId, String sessionId, String subject, String cv) {
        StringBuilder param = new StringBuilder();
        param.append("{");
        param.append("\"id\":\"androidWrongPraxis\",");
        param.append("\"homeworkType\":\"" + Homework.WEB_PAGE_TYPE_WRONG_QUESTION + "\",");
        //历史作业和错题是用的statusId
        param.append("\"homeworkId\":\"" + homeworkId + "\",");
        param.append("\"sessionId\":\"" + sessionId + "\",");
        param.append("\"env\":\"android\",");
        param.append("\"cv\":\"" + cv + "\",");
        param.append("\"praxisCatalog\":\"" + Homework.WEB_URL + "assets/praxis/praxis2017/\",");
        param.append("\"subject\":\"" + subject + "\",");
        param.append("\"getDataUrl\":\"" + "https://www.edu-app.example/els/app/homework/s/post/ajax\"");
        param.append("}");
        return param.toString();
    }

    /**
     * Uses the same hand-built form. Both ids are longs written as quoted strings, e.g. studentId
     * 42 gives "studentId":"42", and the last field has no trailing comma.
     */
    public static String getWrongExplainParam(String cv, long studentHomeworkId,
                                              String subject, String userId, long studentId) {
        StringBuilder param = new StringBuilder();
        param.append("{");
        param.append("\"env\":\"android\",");
        param.append("\"cv\":\"" + cv + "\",");
        param.append("\"homeworkId\":\"" + studentHomeworkId + "\",");
        param.append("\"subject\":\"" + subject + "\",");
        param.append("\"userId\":\"" + userId + "\",");
        param.append("\"studentId\":\"" + studentId + "\"");
        param.append("}");
        return param.toString();
    }

    /**
     * Every device gets the XWalk activity (its web view is the platform WebView here), whatever
     * the maker, version or stored cpu.
     */
    public static Class<?> getHomeworkWebViewClass(SharedPreferencesUtils spu, Context mContext) {
        Class<?> classX5;
        if (Build.MANUFACTURER.equals("OPPO")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                classX5 = XWalkWebViewActivity.class;
            } else {
                classX5 = XWalkWebViewActivity.class;
            }
        } else {
            classX5 = XWalkWebViewActivity.class;
        }
        final String cpu = spu.getStringValues("cpu");
        return "x86".equals(cpu) ? XWalkWebViewActivity.class : classX5;
    }

    /**
     * Reads userId, realName, avatar and math_hero_page_version from the given
     * SharedPreferencesUtils, and the IMEI from Utils. It joins them unescaped, like the other
     * hand-built parameters.
     */
    public static String getMathHeroParams(SharedPreferencesUtils spu, String type, long studentId, Context mContext) {
        StringBuilder param = new StringBuilder();
        param.append("{");
        param.append("\"userId\":\"" + spu.getStringValues("userId") + "\",");
        param.append("\"userName\":\"" + spu.getStringValues("realName") + "\",");
        param.append("\"studentId\":\"" + studentId + "\",");
        param.append("\"userIcon\":\"" + spu.getStringValues("avatar") + "\",");
        param.append("\"appVersion\":\"" + "3.6.1" + "\",");
        param.append("\"appCode\":\"android\",");
        param.append("\"type\":\"" + type + "\",");
        // 数学英雄与24点进入不同的场景
        if (MATH_HERO_TYPE_DEFAULT.equals(type)) {
            // Only "hero" gets the Start scene; every other type, including null, gets P24Index.
            param.append("\"sceneName\":\"Start\",");
        } else {
            param.append("\"sceneName\":\"P24Index\",");
        }
        param.append("\"v\":\"" + spu.getStringValues("math_hero_page_version") + "\",");
        param.append("\"imei\":\"" + Utils.getIMEI(mContext) + "\"");
        param.append("}");
        return param.toString();
    }

    /**
     * As in getHomeworkWebViewClass, each branch and the x86 check give the same class, here
     * MathHeroWebView.
     */
    public static Class<?> getMathHeroWebViewClass(SharedPreferencesUtils spu, Context mContext) {
        Class<?> classX5;
        if (Build.MANUFACTURER.equals("OPPO")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                classX5 = MathHeroWebView.class;
            } else {
                classX5 = MathHeroWebView.class;
            }
        } else {
            classX5 = MathHeroWebView.class;
        }
        final String cpu = spu.getStringValues("cpu");
        return "x86".equals(cpu) ? MathHeroWebView.class : classX5;
    }

    /**
     * Bean serialized by getHomeworkJsParam. The enclosing class sets its fields directly, and
     * they are exposed only through the getters.
     */
    static class OnlineHomeworkH5Bean implements Serializable {

        public ModuleData getModuleData() {
            return moduleData;
        }

        /**
         * desc   : moduleData
         */
        private ModuleData moduleData;

        /**
         * desc   : 布尔类型 是否为预览模式
         */

        private String isPreview;

        /**
         * desc   : 布尔类型 是否为错题讲解
         */

        private String isErrorBoardShowAnswer;

        private String sessionId;

        /**
         * desc   : 科目
         */

        private String subject;

        /**
         * desc   : 做作业写死为 ANDROID_ANSWER
         */

        private String id;

        private String moduleName;

        /**
         * desc   : 平台ios、android
         */

        private String env;

        /**
         * desc   : app版本号
         */

        private String cv;

        /**
         * desc   : h5资源URL
         */
        private String praxisCatalog;

        public String getIsPreview() {
            return isPreview;
        }

        public String getIsErrorBoardShowAnswer() {
            return isErrorBoardShowAnswer;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getSubject() {
            return subject;
        }

        public String getId() {
            return id;
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getEnv() {
            return env;
        }

        public String getCv() {
            return cv;
        }

        public String getPraxisCatalog() {
            return praxisCatalog;
        }
    }

    /**
     * Sits under the bean as moduleData and carries the module, the type and the Params.
     */
    static class ModuleData implements Serializable {

        public String getModule() {
            return module;
        }

        public String getType() {
            return type;
        }

        public Params getParams() {
            return params;
        }

        /**
         * desc   : 模块
         */

        private String module;

        /**
         * desc   : 模块类型
         */

        private String type;

        /**
         * desc   : 请求参数
         */

        private Params params;
    }

    /**
     * Carries the request id and three endpoint URLs; getHomeworkJsParam switches getDataUrl and
     * saveDataUrl for practice-auto.
     */
    static class Params implements Serializable {
        private String id;

        /**
         * desc   : 获取数据-作业详情
         */

        private String getDataUrl;

        /**
         * desc   : 同步保存题目-答案
         */

        private String syncSaveDataUrl;

        /**
         * desc   : 最终保存作业
         */

        private String saveDataUrl;

        public String getId() {
            return id;
        }

        public String getGetDataUrl() {
            return getDataUrl;
        }

        public String getSyncSaveDataUrl() {
            return syncSaveDataUrl;
        }

        public String getSaveDataUrl() {
            return saveDataUrl;
        }
    }

    /**
     * DEBUG is the constant true, so every call logs at error level under the tag "homework".
     */
    public static void logE(String text) {
        if (DEBUG) {
            Log.e("homework", text);
        }
    }

    // 添加缓存数据
    public static void cacheData(Context context, String spName, String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                spName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    // 获取缓存的数据
    public static String getData(Context context, String spName, String key) {
        // Returns "" when the key is absent, so an empty cached value and a missing one look the
        // same.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
    }

    // 删除缓存数据
    public static void removeData(Context context, String spName, String key) {
        // Removing a key that is absent leaves the stored values unchanged.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                spName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    private static final boolean DEBUG = true;

    public static class NoticeSubType {
        /**
         * Notice sub-type codes, 31 to 34.
         */
        public static final int ARRANGE = 31;
        public static final int REMIND_DO = 32;
        public static final int DELETE = 33;
        public static final int REMIND_CORRECT = 34;
    }
}
