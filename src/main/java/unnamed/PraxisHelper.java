/*
 * Builds the JSON launch parameters handed to the homework, corrector, wrong-question and
 * math-hero H5 pages, and maps status, score and homework-type codes to display text. Some
 * parameter methods concatenate JSON strings by hand. Others fill the nested JsBaseParams,
 * ModuleData and ModuleParams beans and serialize them with fastjson. Endpoint and catalog
 * addresses are built from AppConfig's domain on each call. Small static helpers also read, write
 * and remove single string entries in named private SharedPreferences files, and URL-encode answer
 * text.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.ui.XWalkWebViewActivity;
import com.up360.parents.android.activity.ui.math_hero.MathHeroWebView;
import com.up360.parents.android.bean.CorrectorH5Bean;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PraxisHelper {
    public static final String VERSION = "V1.8.1";

    public static final String SP_NAME_RECORD = "homework_record_files";
    /**
     * H5 module names. getHomeworkJsParam compares its type argument against H5_MODULE_CORRECTOR,
     * H5_MODULE_MATH_OLYMPIAD and H5_MODULE_CHINESE_WORD to choose endpoints, and the value is
     * written out as moduleData.module.
     */
    public static final String H5_MODULE_ONLINE = "homework";
    public static final String H5_MODULE_CORRECTOR = "corrector";
    public static final String H5_MODULE_CORRECTOR_CTT_2019 = "corrector-cuotitong";
    public static final String H5_MODULE_CORRECTOR_MINE_2019 = "corrector-mine";
    public static final String H5_MODULE_3 = "flipped-class";
    public static final String H5_MODULE_MATH_OLYMPIAD = "math-olympiad";

    public static final String H5_MODULE_CHINESE_WORD = "chinese-word";

    /**
     * Category strings written out as moduleData.type. In this class only H5_TYPE_PRACTICE_AUTO
     * changes behaviour, by switching endpoints in getHomeworkJsParam.
     */
    public static final String H5_TYPE_CORRECT = "correct";
    public static final String H5_TYPE_ANSWER = "answer";
    public static final String H5_TYPE_CUO_TI_TONG = "cuo_ti_tong";
    public static final String H5_MODULE_EXPOUND = "wrong_expound";
    public static final String H5_TYPE_WRONG_QUESTION_LIST = "wrong_question_list";
    public static final String H5_TYPE_STRENGTHEN_PRACTICE_WRONG_LIST = "strengthen_practice_wrong_list";
    public static final String H5_TYPE_ERROR_BOOK = "error-book";
    public static final String H5_TYPE_PRACTICE = "practice";
    public static final String H5_TYPE_PRACTICE_AUTO = "practice-auto";

    /**
     * Passed as mode to getMathHeroParams. MATH_HERO_TYPE_DEFAULT selects the Introduction scene,
     * and any other value, such as p24, selects P24Index.
     */
    public static final String MATH_HERO_TYPE_CALC24 = "p24";
    public static final String MATH_HERO_TYPE_DEFAULT = "hero";

    public static final String ENGLISH_SPEAKING_TYPE = "english_speaking_type";
    public static final String ENGLISH_SPEAKING_HOMEWORK = "english_bean";

    public static final boolean DEBUG_MODE = true;

    //返回状态检查
    public static final String STATUS_SERVER_DONE_OVERDUE = "2"; //   逾期完成
    public static final String STATUS_SERVER_UNDO = "0";//   未完成
    public static final String STATUS_SERVER_FINISH_ONTIME = "1";//   按时完成

    /**
     * Same values as the STATUS_SERVER_ set: 1 on time, 2 overdue, 0 unfinished.
     */
    public static final String STATUS_FINISH_INTIME = "1";
    public static final String STATUS_OVERTIME = "2";
    public static final String STATUS_UNFINISH = "0";

    /**
     * Homework type codes read by getTypeName. They share the values 1 to 5 with the TYPE_SUBJECT_
     * codes below, so whether a code means a type or a subject depends only on the field it came
     * from.
     */
    public static final String TYPE_TONGBU = "1";//同步练习
    public static final String TYPE_KOUYV = "2";//口语练习
    public static final String TYPE_ZUOWEN = "3";//作文
    public static final String TYPE_LANGDU = "4";//课文朗读
    public static final String TYPE_KOUSUAN = "5";//口算练习
    public static final String TYPE_SUBJECT_YUWEN = "1";//语文
    public static final String TYPE_SUBJECT_SHUXUE = "2";//数学
    public static final String TYPE_SUBJECT_YINGYU = "3";//英语
    public static final String TYPE_SUBJECT_KEXUE = "4";//科学
    public static final String TYPE_SUBJECT_OTHER = "5";//综合

    public static final String TYPE_PICTURE_BOOK = "6";//绘本阅读
    public static final String TYPE_CHARACTER = "7";//拼音识字
    public static final String TYPE_MICROLECTURE = "8";//同步微课

    /**
     * NO_SCORE and SCORE_ENGLISH_SPEAKING_FAILED are both -1. getScoreText(int) shows -1 as 待批改,
     * like any code outside 1 to 4.
     */
    public static final int SCORE_ENGLISH_SPEAKING_FAILED = -1;
    public static final int SCORE_ENGLISH_SPEAKING = -2;
    public static final int NO_SCORE = -1;

    /**
     * The values jump from 6 to 14, so these modes do not form a contiguous range.
     */
    public static final int UPLOAD_MODE_NOTICE = 1;
    public static final int UPLOAD_MODE_AVATAR = 2;
    public static final int UPLOAD_MODE_FEEDBACK = 3;
    public static final int UPLOAD_MODE_OFFLINE = 4;
    public static final int UPLOAD_MODE_LANGDU = 5;
    public static final int UPLOAD_MODE_ENGLISH = 6;
    public static final int UPLOAD_MODE_DUBBING_ENGLISH = 14;

    public static final String EXTRA_HOMEWORK_APP_STATUS = "homework_app_status";

    /**
     * Evaluated once when PraxisHelper is first initialized, so it keeps the domain AppConfig
     * reports at that moment. The parameter methods below read the domain again on every call.
     */
    public static final String WEB_URL = "https://static." + AppConfig.getInstance().getDomain() + "/";
    public static final String DO_HOMEWORK_URL = "/assets/praxis/praxis2017/HomeworkApp.html";
    public static final String CORRECTOR_2019_URL = "/assets/praxis/praxis2019/HomeworkApp.html";
    public static final String HOMEWORK_WRONG_PRAXIS_URL = "/assets/praxis/praxis2017/WrongPraxisApp.html";
    public static final String CUO_TI_TONG_URL = "/assets/praxis/praxis2017/CorrectorCuoTiTongListApp.html";
    public static final String MATH_HERO_URL = "/assets/as/math/rcm/index.html";//数学英雄
    public static final String HOMEWORK_WRONG_EXPLAIN_URL = "/assets/praxis/praxis2017/StudentWrongExplainApp.html";
    public static final String STRENGTHEN_PRACTICE_WRONG_LIST = "/assets/praxis/praxis2017/CorrectorQiangHuaWrongPraxisApp.html";
    public static final String WRONG_QUESTION_LIST_URL = "/assets/praxis/praxis2017/CorrectorStudentWrongQuestionListApp.html";//错题集列表

    public static void logE(String info) {
    }

    /**
     * 数学英雄
     */
    public static String getMathHeroParams(PreferenceHelper preferenceHelper, String mode, long completeId, Context context, boolean isExperience, long experienceId) {
        // Profile fields come from the preferenceHelper keys userId, realName, avatar and
        // math_hero_page_version. studentId is completeId, numbers are written as quoted strings,
        // and the imei field carries CommonUtils.getChannelName(context).
        String params = null;
        // The experience branch differs only by adding experienceId and isExperience:true. For
        // example, mode hero with experienceId 5 yields type "hero", experienceId "5",
        // isExperience true and sceneName "Introduction".
        if (isExperience) {
            params = "{\"userId\":\"" + preferenceHelper.getString("userId") + "\",\"userName\":\""
                    + preferenceHelper.getString("realName") + "\",\"studentId\":\"" + completeId
                    + "\",\"userIcon\":\"" + preferenceHelper.getString("avatar") + "\",\"appVersion\":\""
                    + "4.6.15" + "\",\"appCode\":\"android\",\"type\":\"" + mode
                    + "\",\"experienceId\":\"" + experienceId + "\""
                    + ",\"isExperience\":true"
                    + "," + (MATH_HERO_TYPE_DEFAULT.equals(mode) ? "\"sceneName\":\"Introduction\"" : "\"sceneName\":\"P24Index\"")
                    + ",\"v\":\"" + preferenceHelper.getString("math_hero_page_version")
                    + "\",\"imei\":\"" + CommonUtils.getChannelName(context)
                    + "\"}";
        } else {
            // Ordinary launch: the same fields without experienceId or isExperience. Mode p24
            // gives sceneName P24Index.
            params = "{\"userId\":\"" + preferenceHelper.getString("userId") + "\",\"userName\":\""
                    + preferenceHelper.getString("realName") + "\",\"studentId\":\"" + completeId
                    + "\",\"userIcon\":\"" + preferenceHelper.getString("avatar") + "\",\"appVersion\":\""
                    + "4.6.15" + "\",\"appCode\":\"android\",\"type\":\"" + mode
                    + "\""
                    + "," + (MATH_HERO_TYPE_DEFAULT.equals(mode) ? "\"sceneName\":\"Introduction\"" : "\"sceneName\":\"P24Index\"")
                    + ",\"v\":\"" + preferenceHelper.getString("math_hero_page_version")
                    + "\",\"imei\":\"" + CommonUtils.getChannelName(context)
                    + "\"}";
        }
        return params;
    }

    /**
     * Both arguments are ignored, and the result is always XWalkWebViewActivity.
     */
    public static Class<?> getHomeworkWebViewClass(PreferenceHelper preferenceHelper, Context context) {
        return XWalkWebViewActivity.class;
    }
    
    /**
     * 数学英雄
     */
    public static Class<?> getMathHeroWebViewClass(PreferenceHelper preferenceHelper, Context context) {
        // Both arguments are ignored, and the result is always MathHeroWebView.
        return MathHeroWebView.class;
    }

    /**
     * id and homeworkType are fixed literals, and completeId is sent as homeworkId. praxisCatalog
     * points at the praxis2017 assets folder on the static host, and getDataUrl points at the
     * homework post endpoint on the h5 host. Both are built from the current AppConfig domain.
     */
    public static String getHomeworkWrongPraxisParam(long completeId, String sessionId, String subject, String cv) {
        return "{\"id\":\"androidWrongPraxis\",\"homeworkType\":\"200\",\"homeworkId\":\"" + completeId + "\",\"sessionId\":\""
                + sessionId + "\",\"env\":\"android\""
                + ",\"cv\":\"" + cv
                + "\",\"praxisCatalog\":\"" + "https://static." + AppConfig.getInstance().getDomain() + "/assets/praxis/praxis2017/" + "\",\"subject\":\"" + subject
                + "\",\"getDataUrl\":\"" + "https://h5." + AppConfig.getInstance().getDomain() + "/els/app/homework/s/post/ajax" + "\"}";

    }

    /**
     * classId is sent under the key lessonId. Numeric ids are written as quoted strings, so
     * studentId 7 becomes "7".
     */
    public static String getCuoTiTongParam(String subject, String userId, long studentId, long classId, String sessionId) {
        return "{\"env\":\"android\""
                + ",\"subject\":\"" + subject
                + "\",\"userId\":\"" + userId
                + "\",\"studentId\":\"" + studentId
                + "\",\"lessonId\":\"" + classId
                + "\",\"sessionId\":\"" + sessionId + "\"}";

    }

    /**
     * completeId goes out under the key homeworkId.
     */
    public static String getWrongExplainParam(String cv, long completeId, String subject, String userId, long studentId) {
        return "{\"env\":\"android\",\"cv\":\"" + cv
                + "\",\"homeworkId\":\"" + completeId + "\",\"subject\":\"" + subject
                + "\",\"userId\":\"" + userId + "\",\"studentId\":\"" + studentId + "\"}";
    }

    /**
     * Has the same env, subject, userId and studentId keys as getWrongExplainParam, without cv or
     * homeworkId.
     */
    public static String getWrongQuestionListParam(String subject, String userId, long studentId) {
        return "{\"env\":\"android\",\"subject\":\"" + subject
                + "\",\"userId\":\"" + userId + "\",\"studentId\":\"" + studentId
                + "\"}";
    }

    // 非数字的分数原样返回
    public static String getScoreText(String scoreNumber) {
        // rs starts as the raw input, so a NumberFormatException returns it unchanged. "A+" comes
        // back as "A+", "3" becomes 良, "9" falls to 待批改, and null or "" goes through NO_SCORE to
        // 待批改.
        String rs = scoreNumber;
        if (TextUtils.isEmpty(scoreNumber)) {
            return getScoreText(NO_SCORE);
        } else {
            try {
                // Integer.valueOf does not trim or accept decimals, so " 3" or "3.0" is returned
                // exactly as given.
                rs = getScoreText(Integer.valueOf(scoreNumber));
            } catch (NumberFormatException e) {
                return rs;
            }
        }
        return rs;
    }

    /**
     * Grades 1 to 4 map to 待合格, 合格, 良 and 优. Every other code, including NO_SCORE, reads 待批改.
     */
    public static String getScoreText(int code) {
        switch (code) {
            case 1:
                return "待合格";
            case 2:
                return "合格";

            case 3:
                return "良";

            case 4:
                return "优";

            default:
                return "待批改";
        }
    }

    /**
     * Unlike getWrongExplainParam, this keeps the key completeId for the homework id and adds
     * sessionId.
     */
    public static String getStrengthenPracticeWrongList(String cv, String sessionId, long completeId, String subject, String userId, long studentId) {
        return "{\"env\":\"android\",\"cv\":\"" + cv
                + "\",\"sessionId\":\"" + sessionId
                + "\",\"completeId\":\"" + completeId
                + "\",\"subject\":\"" + subject
                + "\",\"userId\":\"" + userId
                + "\",\"studentId\":\"" + studentId
                + "\"}";
    }

    /**
     * Fills the same bean tree as getHomeworkJsParam, but sets no data URLs and leaves
     * praxisCatalog empty. Question and term details come only from bean. If bean is null, every
     * ModuleParams field stays null.
     */
    public static String getCorrector2019JsParam(String type, String category, CorrectorH5Bean bean, int isPreview,
                                                 int isErrorBoardShowAnswer, String sessionId, String subject,
                                                 String userId, String studentId, String version) {
        // 组建Js数据
        JsBaseParams jsParams = new JsBaseParams();
        ModuleData moduleData = new ModuleData();
        ModuleParams moduleParams = new ModuleParams();
        if (bean != null) {
            // Joins ids with commas, so [11, 12, 13] becomes "11,12,13". A comma is added only
            // once the text is non-empty, so an id that converts to an empty string adds no
            // separator. A null or empty list leaves "".
            String questionIds = "";
            if (bean.getQuestionIds() != null) {
                for (int i = 0; i < bean.getQuestionIds().size(); i++) {
                    if (!TextUtils.isEmpty(questionIds)) {
                        questionIds += ",";
                    }
                    questionIds += bean.getQuestionIds().get(i);
                }
            }
            // questionIds is set even when empty. The four fields below are copied only when
            // non-empty and otherwise stay null.
            moduleParams.setQuestionIds(questionIds);
            if (!TextUtils.isEmpty(bean.getNowTerm())) {
                moduleParams.setNowTerm(bean.getNowTerm());
            }
            if (!TextUtils.isEmpty(bean.getUnitId())) {
                moduleParams.setUnitId(bean.getUnitId());
            }
            if (!TextUtils.isEmpty(bean.getTopicId())) {
                moduleParams.setTopicId(bean.getTopicId());
            }
            if (!TextUtils.isEmpty(bean.getTopicNum())) {
                moduleParams.setTopicNum(bean.getTopicNum());
            }
        }
        moduleData.module = type;
        moduleData.type = category;
        moduleData.params = moduleParams;
        jsParams.moduleData = moduleData;
        // The ints become strings, so isPreview 1 is sent as "1".
        jsParams.isPreview = isPreview + "";
        jsParams.isErrorBoardShowAnswer = isErrorBoardShowAnswer + "";
        jsParams.sessionId = sessionId;
        jsParams.subject = subject;
        // id and moduleName are the same fixed literals that getHomeworkJsParam sets.
        jsParams.id = "ANDROID_ANSWER";
        jsParams.moduleName = "HomeworkApp";
        jsParams.env = "android";
        jsParams.cv = version;
        jsParams.praxisCatalog = "";
        jsParams.setUserId(userId);
        jsParams.setStudentId(studentId);
        // The bean field names become the JSON keys, so renaming a field changes what the page
        // receives.
        String params = JSON.toJSONString(jsParams);
        AppHelper.noOpLog("jimwind", "homework js params is " + params);
        return params;
    }

    /**
     * Endpoints are chosen in layers: homework defaults first, then practice-auto overrides for
     * two modules, then a corrector check that blanks all three. The last matching rule wins.
     */
    public static String getHomeworkJsParam(String type, String category, long completeId, int isPreview,
                                            int isErrorBoardShowAnswer, String sessionId, String subject,
                                            String userId, String studentId, String version, String strengthenType) {
        // 组建Js数据
        JsBaseParams jsParams = new JsBaseParams();
        ModuleData moduleData = new ModuleData();
        ModuleParams moduleParams = new ModuleParams();
        // completeId is sent as text, so 42 becomes "42".
        moduleParams.setId(completeId + "");
        moduleParams.setGetDataUrl("https://h5." + AppConfig.getInstance().getDomain() + "/els/app/homework/s/post/ajax");

        // Only category practice-auto with module math-olympiad or chinese-word swaps the fetch
        // endpoint. Any other module keeps the homework default.
        if (H5_TYPE_PRACTICE_AUTO.equals(category)) {
            if (H5_MODULE_MATH_OLYMPIAD.equals(type)) {
                moduleParams.setGetDataUrl("https://h5." + AppConfig.getInstance().getDomain() + "/cls/app/olympic/s/question/post/ajax");
            } else if (H5_MODULE_CHINESE_WORD.equals(type)) {
                moduleParams.setGetDataUrl("https://h5." + AppConfig.getInstance().getDomain() + "/els/h5/sl/s/questions");
            }
        }

        // The practice-auto branch below never overrides the sync-save endpoint; only the
        // corrector check can change it.
        moduleParams.setSyncSaveDataUrl("https://h5." + AppConfig.getInstance().getDomain() + "/els/app/homework/s/save/temp/ajax");
        moduleParams.setSaveDataUrl("https://h5." + AppConfig.getInstance().getDomain() + "/els/app/homework/s/save/ajax");
        // This repeats the test used for the fetch endpoint, so the fetch and save endpoints
        // always switch together.
        if (H5_TYPE_PRACTICE_AUTO.equals(category)) {
            if (H5_MODULE_MATH_OLYMPIAD.equals(type)) {
                moduleParams.setSaveDataUrl("https://h5." + AppConfig.getInstance().getDomain() + "/cls/app/olympic/s/drill/post/ajax");
            } else if (H5_MODULE_CHINESE_WORD.equals(type)) {
                moduleParams.setSaveDataUrl("https://h5." + AppConfig.getInstance().getDomain() + "/els/h5/sl/s/save");
            }
        }

        // Copied as given, so a null strengthenType stays null.
        moduleParams.setStrengthenType(strengthenType);
        // This runs after every URL choice, so type corrector always ends with all three URLs set
        // to "", whatever the category.
        if (H5_MODULE_CORRECTOR.equals(type)) {
            moduleParams.setSyncSaveDataUrl("");
            moduleParams.setGetDataUrl("");
            moduleParams.setSaveDataUrl("");
        }
        moduleData.module = type;
        moduleData.type = category;
        moduleData.params = moduleParams;
        jsParams.moduleData = moduleData;
        jsParams.isPreview = isPreview + "";
        jsParams.isErrorBoardShowAnswer = isErrorBoardShowAnswer + "";
        jsParams.sessionId = sessionId;
        jsParams.subject = subject;
        jsParams.id = "ANDROID_ANSWER";
        jsParams.moduleName = "HomeworkApp";
        jsParams.env = "android";
        jsParams.cv = version;
        // Unlike getCorrector2019JsParam, the catalog here is the praxis2017 assets folder on the
        // static host.
        jsParams.praxisCatalog = "https://static." + AppConfig.getInstance().getDomain() + "/assets/praxis/praxis2017/";
        jsParams.setUserId(userId);
        jsParams.setStudentId(studentId);
        String params = JSON.toJSONString(jsParams);
        AppHelper.noOpLog("jimwind", "homework js params is " + params);
        return params;
    }

    /**
     * Top level of the object that fastjson serializes for the page. ModuleData nests inside it,
     * and ModuleParams inside that. The builders write most fields directly; only userId and
     * studentId have setters.
     */
    public static class JsBaseParams implements Serializable {
        public String id;
        public String moduleName;
        public String env;
        public String cv;
        public String praxisCatalog;
        public String sessionId;
        public String subject;
        public String userId;
        public String studentId;
        public ModuleData moduleData;
        public String isPreview;
        public String isErrorBoardShowAnswer;

        public String getIsPreview() {
            return isPreview;
        }

        public String getIsErrorBoardShowAnswer() {
            return isErrorBoardShowAnswer;
        }

        public ModuleData getModuleData() {
            return moduleData;
        }

        public String getUserId() {
            return userId;
        }

        public String getStudentId() {
            return studentId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getSubject() {
            return subject;
        }

        public String getCv() {
            return cv;
        }

        public String getPraxisCatalog() {
            return praxisCatalog;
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

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

    }

    /**
     * module holds the H5 module name that the builders receive as type, and type holds their
     * category argument.
     */
    public static class ModuleData implements Serializable {
        public String module;
        public String type;
        public ModuleParams params;

        public String getModule() {
            return module;
        }

        public ModuleParams getParams() {
            return params;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * The id, the three URL fields and strengthenType are filled only by getHomeworkJsParam.
     * nowTerm through questionIds are filled only by getCorrector2019JsParam.
     */
    public static class ModuleParams implements Serializable {
        public String id; // 作业Id
        public String getDataUrl; // 拉取作业数据接口
        public String syncSaveDataUrl; // 同步保存数据接口
        public String saveDataUrl; // 提交作业接口
        public String nowTerm;
        public String unitId;
        public String topicId;
        public String topicNum;
        public String questionIds;

        public String strengthenType;                   // 强化类型

        public String getStrengthenType() {
            return strengthenType;
        }

        public void setStrengthenType(String strengthenType) {
            this.strengthenType = strengthenType;
        }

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

        public String getNowTerm() {
            return nowTerm;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getTopicNum() {
            return topicNum;
        }

        public String getQuestionIds() {
            return questionIds;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setGetDataUrl(String getDataUrl) {
            this.getDataUrl = getDataUrl;
        }

        public void setSyncSaveDataUrl(String syncSaveDataUrl) {
            this.syncSaveDataUrl = syncSaveDataUrl;
        }

        public void setSaveDataUrl(String saveDataUrl) {
            this.saveDataUrl = saveDataUrl;
        }

        public void setNowTerm(String nowTerm) {
            this.nowTerm = nowTerm;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setTopicNum(String topicNum) {
            this.topicNum = topicNum;
        }

        public void setQuestionIds(String questionIds) {
            this.questionIds = questionIds;
        }
    }

    /**
     * Codes without a branch, such as 3 (TYPE_ZUOWEN), null or any unknown text, return 练习. The
     * codes 97 and 99 are matched as literals with no constant in this class.
     */
    public static String getTypeName(String type) {
        if (TYPE_TONGBU.equals(type)) {
            return "同步练习";
        } else if (TYPE_KOUYV.equals(type)) {
            return "听说练习";
        } else if (TYPE_LANGDU.equals(type)) {
            return "课文朗读";
        } else if (TYPE_KOUSUAN.equals(type)) {
            return "口算练习";
        } else if (TYPE_PICTURE_BOOK.equals(type)) {
            return "绘本阅读";
        } else if (TYPE_CHARACTER.equals(type)) {
            return "拼音识字";
        } else if (TYPE_MICROLECTURE.equals(type)) {
            return "同步微课";
        } else if ("97".equals(type)) {
            return "打卡任务";
        } else if ("99".equals(type)) {
            return "学习任务";
        } else {
            return "练习";
        }
    }

    public static void cacheData(Context context, String s3grade, String key, String titleName) {
        // s3grade is the SharedPreferences file name, opened in private mode. A repeated key
        // overwrites the earlier value. commit() writes synchronously before returning, and its
        // boolean result is ignored.
        SharedPreferences s3gradeNames = context.getSharedPreferences(s3grade, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = s3gradeNames.edit();
        edit.putString(key, titleName);
        edit.commit();
    }

    public static String getData(Context context, String s3grade, String key) {
        SharedPreferences s3gradeNames = context.getSharedPreferences(s3grade, Context.MODE_PRIVATE);
        // Returns "" when the key has no entry, so an absent key and a stored empty string look
        // the same.
        return s3gradeNames.getString(key, "");
    }

    public static void removeData(Context context, String s3grade, String key) {
        SharedPreferences s3gradeNames = context.getSharedPreferences(s3grade, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = s3gradeNames.edit();
        // Removing a key that is not present still commits and changes nothing.
        edit.remove(key);
        edit.commit();
    }

    public static String getUTF8String(String selectAnswer) {
        // URL-encodes the text as UTF-8, so "a b" becomes "a+b". A null input is appended to the
        // buffer as the text null and encoded as such. If the encoding is reported unsupported,
        // the trace is printed and "" is returned.
        StringBuffer sb = new StringBuffer();
        sb.append(selectAnswer);
        String xmlString = "";
        try {
            String xmlUTF8 = new String(sb.toString().getBytes("UTF-8"));
            xmlString = URLEncoder.encode(xmlUTF8, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return xmlString;
    }

    public static class ResultCodes {
        public static final int CODE_31 = 31;

        public static final int CODE_32 = 32;

        public static final int CODE_33 = 33;

        public static final int CODE_34 = 34;
    }

    public enum FinishState {
        //未完成、按时完成、逾期完成
        UNFINISHED, FINISH_ON_TIME, FINISH_OVERDUE
    }
}
