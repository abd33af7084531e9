/*
 * Static helpers that route a module key to the screen for a chosen child, show the download and
 * permission dialogs, hold the speech channel and rate settings, size list and grid views, and
 * tear down a logged-in session. Most entry points read the stored children JSON through the
 * shared PreferenceHelper from getPrefs. When that JSON is empty they ask ParentApiClient to fetch
 * it and return without opening anything. The openModule variants all end in openModuleForChild,
 * which tries a WeChat mini-program path first and then matches the key against a fixed chain of
 * constants and prefixes. The channel setters validate and store values that getRateScale reads
 * later, and the download dialog shares one in-flight request with DownloadClickListener through
 * downloadRequest.
 */
package unnamed;

import com.up360.parents.android.utils.JsonParseUtils;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.third_party.onlineservice.OnlineService;
import com.up360.parents.android.activity.ui.autonomousstudy.UPStore;
import com.up360.parents.android.activity.ui.character.CharacterIndexActivity;
import com.up360.parents.android.activity.ui.corrector2.CorrectorIndexActivity;
import com.up360.parents.android.activity.ui.corrector2.MyWrongQuestionIndex;
import com.up360.parents.android.activity.ui.dictation.DictationIndexActivity;
import com.up360.parents.android.activity.ui.dubbing.DubbingIndexActivity;
import com.up360.parents.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.parents.android.activity.ui.h5.fullscreen.WebViewSmartClassActivity;
import com.up360.parents.android.activity.ui.homework2.HomeworkListActivity;
import com.up360.parents.android.activity.ui.homework3.report.ReportIndexActivity;
import com.up360.parents.android.activity.ui.newvip.VipMainActivity;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.VipPrefaceActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.ui.olympics_math.HomePage;
import com.up360.parents.android.activity.ui.picturebook.PictureIndexActivity;
import com.up360.parents.android.activity.ui.readingmachine.Homepage;
import com.up360.parents.android.bean.JSONKeyValueBean;
import com.up360.parents.android.bean.MathSyncClassForH5;
import com.up360.parents.android.bean.MyChildrenBean;
import com.up360.parents.android.bean.ParamsBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.UserInfoForH5;
import com.xs.utils.AuthorityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper {
    /**
     * Single shared slot for the download in progress. DownloadClickListener fills it through
     * setDownloadTask, and showDownloadDialog and its cancel button cancel whatever it holds. It
     * stays null until the first download starts.
     */
    public static DownloadRequest<File> downloadRequest = null;

    public static class ChannelCodes{
        public static final String CHANNEL_CODE_ONE = "1";
        public static final String CHANNEL_CODE_TWO = "2";
        public static final String CHANNEL_CODE_THREE = "3";
        public static final String CHANNEL_CODE_FOUR = "4";
    }

    public static class EngineConfig {
        public static final int DEVICE_ID = 0xff01;
        public static class VolumeThresholds {
            public static final int THRESHOLD_LOW = 18000;
            public static final int THRESHOLD_MID = 38000;
            public static final int THRESHOLD_HIGH = 298000;
        }
        public static class EngineCredentials {
            public static final String APP_ID = "YOUR_APP_ID";
            public static final String APP_KEY = "YOUR_APP_KEY";
            public static final String SERVER_URL = "ws://cloud.lanvatia.com";
            public static final String VAD_MODEL_PATH = "/vad/bin/vad.0.9/vad.0.9.bin";
            public static final String PROVISION_NAME = "aiengine.provision";
        }
    }

    public static class OptionType {
        public static final int OPTION_ONE = 1;
        public static final int OPTION_TWO = 2;
        public static final int OPTION_THREE = 3;
        public static final int OPTION_FOUR = 4;
        public static final int OPTION_FIVE = 5;
    }

    public static class RecordParams {
        public static final int RECORD_RATE_LOW = 16000;
        public static final int RECORD_RATE_MID = 32500;
        public static final int RECORD_RATE_HIGH = 48000;
        public static final int RECORD_CHANNELS = 1;
        public static final int RECORD_BITS = 12;
    }

    public static class AudioParams {
        public static final int SAMPLE_RATE_LOW= 16000;
        public static final int SAMPLE_RATE_HIGH = 48000;
        public static final int CHANNELS_MONO = 1;
        public static final int CHANNELS_STEREO = 2;
        public static final int BUFFER_SIZE_SMALL = 32;
        public static final int BUFFER_SIZE_LARGE = 192;
        public static final int FORMAT_CODE = 7;
    }

    /**
     * Only setEnChannel changes this: channel "4" clears it, and any other accepted channel sets
     * it back to true.
     */
    public static boolean enEnabled = true;
    /**
     * Null until setEnChannel accepts a value; getEnChannel reports "3" while it is null or
     * invalid.
     */
    public static String enChannel;
    /**
     * Null until setCnChannel accepts a value; getCnChannel reports "3" while it is null or
     * invalid.
     */
    public static String cnChannel;
    public static String appTag = "YOUR_APP_ID";
    public static String appSecret = "YOUR_APP_SECRET";
    /**
     * Written only by parseRateScale, and only with a non-empty value. A later channel change
     * whose JSON lacks the key therefore keeps the previous scale. getRateScale uses channel
     * defaults only while this is empty.
     */
    public static String rateScale;
    /**
     * Built lazily by getPrefs and reused for every later call.
     */
    public static PreferenceHelper prefStore;
    public static final String YOUPIN_MALL_MODULE = "youpin_mall";
    public static final String OLYMPIC_MATH_MODULE = "olympic_math";
    public static final String YOUPIN_MALL_KEY = "youpin_mall";
    public static final String CALC_HERO_KEY = "calc_hero";
    public static final String OLYMPIC_MATH_KEY = "olympic_math";
    public static final String CALC24_KEY = "calc24";

    public static final String ENGLISH_CLICK_READ_KEY = "english_click_read";
    public static final String PICTURE_BOOK_KEY = "picture_book";
    public static final String VOICE_ACTOR_KEY = "voice_actor";
    public static final String CHINESE_WORD_KEY = "chinese_word";

    public static final String NEW_VIP_KEY = "new_vip";
    public static final String CHINESE_DICTATION_KEY = "chinese_dictation";
    public static final String ENGLISH_DICTATION_KEY = "english_dictation";
    public static final String CORRECTOR_KEY = "corrector";
    public static final String STUDENT_REPORT_KEY = "student_report";
    public static final String MEMBERSHIP_KEY = "membership";
    public static final String HW_LIST_KEY = "hw_list";
    public static final String TRAINING_CAMP_KEY = "training_camp";
    public static final String VIP_SERVICE_PREFIX = "vipService_";
    public static final String VIP_INTRO_PREFIX = "vipIntro_";
    public static final String VIP_HOMEPAGE_KEY = "vipHomepage";
    public static final String MATH_MICROLECTURE_KEY = "math_microlecture";
    public static final String CORRECTOR_EXPLAIN_2019_KEY = "corrector_explain_2019";
    public static final String CORRECTOR_WRONG_PACKAGE_2019_KEY = "corrector_wrong_package_2019";


    /**
     * openModuleForChild calls this in place of opening the Chinese dictation screen when the
     * update anchor for it is listed.
     */
    public interface SimpleCallback {
        public void onDone();
    }


    public static boolean isEnEnabled(){
        return enEnabled;
    }

    public static final int TYPE_FRONT_CAMERA = 1;
    public static final int TYPE_BACK_CAMERA = 2;
    public static final int TYPE_SCREEN_OFF = 3;




    /**
     * Opens a module screen for a chosen child and passes through the record, grade, class and
     * experience values that the target screens take. It reads the stored children JSON with no
     * empty check, so that data must already be present. Keys other than the six handled here do
     * nothing, and the caller gets no result to tell them apart.
     */
    public static void redirectModule(Activity activity, String key, long studentUserId, String myRecordTime, String recordType, long kidId,
                                                      long gradeId, long classId, long experienceId, boolean autoFetch){
        MyChildrenBean children = JSON.parseObject(getPrefs(activity).getString("my_children_info"), MyChildrenBean.class);
        if(children.getChildren() != null && children.getChildren().size() > 0){
            UserInfoBean student = null;
            if(studentUserId != 0){
                for (int i = 0; i < children.getChildren().size(); i++) {
                    if(children.getChildren().get(i).getUserId() == studentUserId){
                        student = children.getChildren().get(i);
                        break;
                    }
                }
                // The fallback to the first child applies only when a nonzero id was given and no
                // child matched. An id of 0 leaves student null, and PictureIndexActivity,
                // HomePage and CorrectorIndexActivity then get no child.
                if(student == null) {
                    student = children.getChildren().get(0);
                }
            }

            if(CHINESE_WORD_KEY.equals(key)){
                BehaviorRecorder.recordEvent(activity, "语文识字", "event_cn_word", "userId=" + AppConfig.lastSyncTime);
                CharacterIndexActivity.redirect(activity, children.getChildren(), studentUserId, gradeId, classId, experienceId);
            }else if(ENGLISH_CLICK_READ_KEY.equals(key)){
                BehaviorRecorder.recordEvent(activity, "英语点读机", "event_eng_read_machine", "userId=" + AppConfig.lastSyncTime);
                Homepage.redirect(activity, children.getChildren(), studentUserId, myRecordTime, recordType, kidId, gradeId, classId);
            }else if(PICTURE_BOOK_KEY.equals(key)){
                BehaviorRecorder.recordEvent(activity, "英语绘本", "event_eng_pic_book", "userId=" + AppConfig.lastSyncTime);
                PictureIndexActivity.redirect(activity, children.getChildren(), student, myRecordTime, recordType, kidId);
            }else if(OLYMPIC_MATH_KEY.equals(key)){
                BehaviorRecorder.recordEvent(activity, "数学思维课", "event_olympic_math", "userId=" + AppConfig.lastSyncTime);
                HomePage.redirect(activity, children.getChildren(), student, myRecordTime, gradeId, classId, autoFetch);
            }else if(CALC_HERO_KEY.equals(key)){
                BehaviorRecorder.recordEvent(activity, "数学速算", "event_math_calc", "userId="+ AppConfig.lastSyncTime);
                // PraxisHelper supplies the screen class, and nothing opens when it returns null.
                // This path adds redirect=true and experienceId, which the CALC_HERO branch of
                // openModuleForChild does not send.
                Class activityClass = PraxisHelper.getMathHeroWebViewClass(getPrefs(activity), activity);
                if (activityClass!=null) {
                    Intent intent = new Intent(activity, activityClass);
                    intent.putExtra("type", "hero");
                    intent.putExtra("studentUserId", studentUserId);
                    intent.putExtra("redirect", true);
                    intent.putExtra("experienceId", experienceId);
                    activity.startActivity(intent);
                }
            }else if(CORRECTOR_KEY.equals(key)){// corrector
                CorrectorIndexActivity.start(activity, student);
            }
        }
    }

    /**
     * Passes no child, no params and an empty url. Unmatched keys therefore return false instead
     * of falling through to the generic web view branch.
     */
    public static boolean openModule(Activity activity, String key) {
        return openModuleWithParams(activity, key, 0, null, "", null);
    }

    /**
     * Same as openModule but selects the child whose id is userId.
     */
    public static boolean openModuleWithId(Activity activity, String key, long userId){
        return openModuleWithParams(activity, key, userId, null, "", null);
    }

    /**
     * Every openModule variant ends here with weixinPath null, so none of them can take the
     * mini-program branch.
     */
    public static boolean openModuleWithParams(Activity activity, String key, long userId, ParamsBean params, String url, SimpleCallback simpleCallback){
        return openModuleForChild(activity, key, null, userId, params, url, simpleCallback);
    }

    /**
     * Lets a caller open an unmatched key as a web page by giving its url.
     */
    public static boolean openModuleWithJson(Activity activity, String key, String url) {
        return openModuleWithParams(activity, key, 0, null, url, null);
    }

    /**
     * Routes a module key to its screen for the child whose id is userId and returns whether the
     * request was handled. It returns false when no children JSON is stored, when the key matches
     * nothing and url is empty, or for SMART_CLASS_CARD_MODULE without a url. Every other path
     * returns true, including branches whose screen class comes back null and the empty-list case,
     * which only starts a fetch.
     */
    public static boolean openModuleForChild(Activity activity, String key, String weixinPath, long userId, ParamsBean params, String url, SimpleCallback simpleCallback){
        String dataChildren = getPrefs(activity).getString("my_children_info");
        // An empty value means the children were never loaded or clearUserData wiped them. The
        // fetch starts only while isLogin is true, and the caller gets false either way, because
        // routing needs the list.
        if(TextUtils.isEmpty(dataChildren)){
            if(getPrefs(activity).getBoolean("isLogin", false)) {
                new ParentApiClient(activity, new ActionCallback() {
                }).getChildren2(true);
            }
            return false;
        }
        MyChildrenBean children = JSON.parseObject(dataChildren, MyChildrenBean.class);
        if(children.getChildren() != null && children.getChildren().size() > 0){
            // There is no fallback here: a zero or unmatched userId leaves student null, and the
            // branches below pass that on. OLYMPIC_MATH and YOUPIN_MALL add the child extra only
            // when it is set.
            UserInfoBean student = null;
            if(userId != 0){
                for (int i = 0; i < children.getChildren().size(); i++) {
                    if(children.getChildren().get(i).getUserId() == userId){
                        student = children.getChildren().get(i);
                        break;
                    }
                }
            }

            // The mini-program path takes precedence over the key whenever it carries the prefix
            // and WeChat is installed with enough API support. Otherwise routing falls through to
            // the key checks.
            if(!TextUtils.isEmpty(weixinPath) && weixinPath.startsWith(MP_WEIXIN_PREFIX) && isWeChatMiniProgramSupported(activity)){
                String path = weixinPath.substring(MP_WEIXIN_PREFIX.length());
                // The text after the prefix is split on underscores. "a_b_c" gives mini-program
                // name "a_b" and path "c?userId=7" for userId 7, and "a_b" gives name "a_b" with
                // an empty path. Parts after the third are dropped, so a page path containing an
                // underscore is cut there. A single part launches nothing but still returns true.
                String[] array = path.split("_");
                String appName;
                String url1;
                if(array.length > 2){
                    appName = array[0]+"_"+ array[1];
                    // The given userId is appended as is, whether or not it matched a child.
                    url1 = array[2] + "?userId=" + userId;
                    launchWeChatMiniProgram(activity, appName, url1);
                }else if(array.length > 1){
                    appName = array[0]+"_"+ array[1];
                    url1 = "";
                    launchWeChatMiniProgram(activity, appName, url1);
                }

                return true;
            }

            Logger.log(key+"-----------"+url);
            if(CALC_HERO_KEY.equals(key)){
                BehaviorRecorder.recordEvent(activity, "数学速算", "event_math_calc", "userId="+AppConfig.lastSyncTime);
                // CALC24 below uses the same screen class; the "type" extra, "hero" here and "p24"
                // there, tells the two requests apart.
                Class activityClass = PraxisHelper.getMathHeroWebViewClass(getPrefs(activity), activity);
                if (activityClass!=null) {
                    Intent intent = new Intent(activity, activityClass);
                    intent.putExtra("type", "hero");
                    intent.putExtra("studentUserId", userId);
                    activity.startActivity(intent);
                }
                return true;
            }
            if(OLYMPIC_MATH_KEY.equals(key)){
                BehaviorRecorder.recordEvent(activity, "数学思维课", "event_olympic_math", "userId="+AppConfig.lastSyncTime);
                Intent intent = new Intent(activity, HomePage.class);
                Bundle bundle = new Bundle();
                // The whole children list goes in as a Serializable extra, and the selected child
                // is added only when userId matched one.
                bundle.putSerializable("children", children.getChildren());
                if (student != null) {
                    bundle.putSerializable("child", student);
                }
                intent .putExtras(bundle);
                activity.startActivity(intent);
                return true;
            }
            if(YOUPIN_MALL_KEY.equals(key)){
                Intent intent = new Intent(activity, UPStore.class);
                // A non-empty url replaces the children list and ad extras, so the store gets only
                // the url. params.getAds() is read only when there is no url and params is not
                // null.
                if(!TextUtils.isEmpty(url)) {
                    intent.putExtra("url", url);
                }else{
                    intent.putExtra("children", children.getChildren());
                    if (params != null) {
                        intent.putExtra("UPAdv", params.getAds());
                    }
                }
                if(student!=null)intent.putExtra("child", student);
                activity.startActivity(intent);
                return true;
            }
            if (CALC24_KEY.equals(key)) {
                BehaviorRecorder.recordEvent(activity, "24点", "event_calc_24", "userId=" + AppConfig.lastSyncTime);
                Class activityClass = PraxisHelper.getMathHeroWebViewClass(getPrefs(activity), activity);
                if (activityClass!=null) {
                    Intent intent = new Intent(activity, activityClass);
                    intent.putExtra("type", "p24");
                    intent.putExtra("studentUserId", userId);
                    activity.startActivity(intent);
                }
                return true;
            }else if(ENGLISH_CLICK_READ_KEY.equals(key)){
                BehaviorRecorder.recordEvent(activity, "英语点读机", "event_eng_read_machine", "userId="+AppConfig.lastSyncTime);
                Intent intent = new Intent(activity, Homepage.class);
                intent.putExtra("children", children.getChildren());
                intent.putExtra("studentUserId", userId);
                activity.startActivity(intent);
                return true;
            }else if (TRAINING_CAMP_KEY.equals(key)) {
                BehaviorRecorder.recordEvent(activity, "暑假特训营", "event_training_camp", "userId=" + AppConfig.lastSyncTime);
                // The training page is chosen by page_type alone and, unlike the other web view
                // branches, carries no student id.
                Class activityClass = getWebViewActivityClass();
                if (activityClass!=null) {
                    Intent intent = new Intent(activity, activityClass);
                    intent.putExtra("page_type", TRAINING_CAMP_KEY);
                    activity.startActivity(intent);
                }
                return true;
            }else if ("math_microlecture".equals(key)) {
                BehaviorRecorder.recordEvent(activity, "数学同步课", "event_math_microlecture", "userId=" + AppConfig.lastSyncTime);
                Class activityClass = getWebViewActivityClass();
                if (activityClass!=null) {
                    Intent intent = new Intent(activity, activityClass);
                    intent.putExtra("page_type", "math_microlecture");
                    intent.putExtra("studentUserId", userId);
                    MathSyncClassForH5 mathForH5 = new MathSyncClassForH5();
                    mathForH5.setStudentUserId(userId);
                    mathForH5.setUid(AppConfig.lastSyncTime);
                    intent.putExtra("endStr", new Gson().toJson(mathForH5));
                    activity.startActivity(intent);
                }
                return true;
            }else if (PICTURE_BOOK_KEY.equals(key)) {
                BehaviorRecorder.recordEvent(activity, "英语绘本", "event_eng_pic_book", "userId="+AppConfig.lastSyncTime);
                PictureIndexActivity.start(children.getChildren(), student, activity, -1);
                return true;
            }else if (VOICE_ACTOR_KEY.equals(key)){
                return true;
            }else if (CHINESE_WORD_KEY.equals(key)) {
                BehaviorRecorder.recordEvent(activity, "语文识字", "event_cn_word", "userId="+AppConfig.lastSyncTime);
                CharacterIndexActivity.start(activity, children.getChildren(), student);
                return true;
            } else if(NEW_VIP_KEY.equals(key)) {
                VipMainActivity.start(activity, children.getChildren(), userId);
                return true;
            } else if(CHINESE_DICTATION_KEY.equals(key)){
                //语文 听写
                if (isUpdateAnchorShown("sl_ch_dictation",activity)) {
                    if(simpleCallback != null){
                        simpleCallback.onDone();
                    }
                    return true;
                }
                // Reached only when "sl_ch_dictation" is absent from the update anchor list. When
                // the anchor is present, the callback runs instead, no event is recorded, and a
                // null callback makes that branch a silent true.
                BehaviorRecorder.recordEvent(activity, "语文听写", "event_cn_listen", "userId="+AppConfig.lastSyncTime);
                DictationIndexActivity.start(activity, userId, -1, children.getChildren());
                return true;
            } else if(CORRECTOR_KEY.equals(key)){// corrector
                CorrectorIndexActivity.start(activity, student);
                return true;
            } else if(STUDENT_REPORT_KEY.equals(key)){// report
                ReportIndexActivity.start(activity, children.getChildren(), student);
                return true;
            } else if(MEMBERSHIP_KEY.equals(key)){// membership
                IndexActivity.start(activity, userId, false, -1);
                return true;
            }else if(HW_LIST_KEY.equals(key)){
                HomeworkListActivity.start(activity, student);
                return true;
            }
            else if(!TextUtils.isEmpty(key) && key.startsWith(VIP_SERVICE_PREFIX)){// 功能服务
                // Prefix keys pass their suffix on: "vipService_x" opens the privilege screen with
                // "x", and "vipIntro_x" below opens the preface screen with "x".
                VipOpenPrivilegeActivity.start(activity, userId, 0, key.substring(VIP_SERVICE_PREFIX.length()), -1);
                return true;
            }
            else if(!TextUtils.isEmpty(key) && key.startsWith(VIP_INTRO_PREFIX)){// 介绍页
                VipPrefaceActivity.start(activity, userId, 0, key.substring(VIP_INTRO_PREFIX.length()));
                return true;
            }
            else if(VIP_HOMEPAGE_KEY.equals(key)){
                VipMainActivity.start(activity, children.getChildren(), userId);
                return true;
            }
            else if(CORRECTOR_MY_WRONG_KEY.equals(key)){
                //我的错题
                MyWrongQuestionIndex.start(activity, userId, "", -1);
                return true;
            }
            else if(!TextUtils.isEmpty(key) && key.startsWith(CORRECTOR_MY_WRONG_KEY+"_")){
                // The bare CORRECTOR_MY_WRONG_KEY has no trailing underscore, so it never matches
                // this prefix and the order of the two checks does not matter.
                // "corrector_my_wrong_3" passes "3" as the third argument. The common-error keys
                // below work the same way, except that the bare key passes "1".
                MyWrongQuestionIndex.start(activity, userId, key.substring((CORRECTOR_MY_WRONG_KEY+"_").length()), -1);
                return true;
            }
            else if(CORRECTOR_COMMON_KEY.equals(key)){
                //常见错题
                MyWrongQuestionIndex.start(activity, userId, "1", -1);
                return true;
            }
            else if(!TextUtils.isEmpty(key) && key.startsWith(CORRECTOR_COMMON_KEY+"_")){
                //专题
                MyWrongQuestionIndex.start(activity, userId, key.substring((CORRECTOR_COMMON_KEY+"_").length()), -1);
                return true;
            }
            else if(SCIENCE_MICROLECTURE_MODULE.equals(key)){
                // These module keys differ only in their event title and name. Only LETS_TALK
                // forwards url, which openSpecialPage stores as spJson.
                openSpecialPage(activity, SCIENCE_MICROLECTURE_MODULE, userId, "科学同步课", "event_science_microlecture", "");
                return true;
            }else if(ENGLISH_PHONICS_MODULE.equals(key)){
                openSpecialPage(activity, ENGLISH_PHONICS_MODULE, userId, "拼读课", "event_english_phonics", "");
                return true;
            }else if(LETS_TALK_MODULE.equals(key)){
                openSpecialPage(activity, LETS_TALK_MODULE, userId, "let's talk", "event_lets_talk", url);
                return true;
            }else if(CHINESE_WRITING_MODULE.equals(key)){
                openSpecialPage(activity, CHINESE_WRITING_MODULE, userId, "小笔神", "event_chinese_writing", "");
                return true;
            }else if(CH_DICTATION_MODULE.equals(key)){
                openSpecialPage(activity, CH_DICTATION_MODULE, userId, "语文听写", "event_ch_dictation", "");
                return true;
            }else if(UNIT_COMPOSITION_MODULE.equals(key)){
                openSpecialPage(activity, UNIT_COMPOSITION_MODULE, userId, "单元作文课", "event_unit_composition", "");
                return true;
            }else if(EN_DICTATION_MODULE.equals(key)){
                openSpecialPage(activity, EN_DICTATION_MODULE, userId, "英语听写", "event_en_dictation", "");
                return true;
            }
            else if(CHINESE_MICROLECTURE_MODULE.equals(key)){
                openSpecialPage(activity, CHINESE_MICROLECTURE_MODULE, userId, "语文同步课", "event_chinese_microlecture", "");
                return true;
            }
            else if(MEMORIZE_WORD_MODULE.equals(key)){
                // 单词记忆
                com.up360.parents.android.activity.ui.memorizeword.IndexActivity.start(activity, children.getChildren(), userId);
                return true;
            }
            else if(ENGLISH_DUBBING_MODULE.equals(key)){
                // 英语趣味配音
                BehaviorRecorder.recordEvent(activity, "趣味配音", "event_english_dubbing", "userId="+AppConfig.lastSyncTime);
                DubbingIndexActivity.start(activity, student);
                return true;
            }
            else if(SMART_CLASS_CARD_MODULE.equals(key)){
                // Unlike the generic url branch below, this key returns false when it has no url,
                // so it never reaches that branch.
                if (!TextUtils.isEmpty(url)) {
                    Class activityClass = getWebViewActivityClass();
                    if (activityClass!= null) {
                        Intent intent = new Intent(activity, activityClass);
                        intent.putExtra("url", url);
                        activity.startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
            else if (!TextUtils.isEmpty(url)) {
                // Any other key that comes with a url opens it in the web view, so callers can
                // route keys unknown here by url alone.
                Class activityClass = getWebViewActivityClass();
                if (activityClass!= null) {
                    Intent intent = new Intent(activity, activityClass);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }
                return true;
            }



        } else {
            // Stored JSON that yields no children also starts a fetch but returns true, unlike the
            // empty-string case above, which returns false.
            new ParentApiClient(activity, new ActionCallback() {
            }).getChildren2(true);
            return true;
        }
        // Reached when a child list exists but the key matched nothing and url is empty.
        return false;
    }

    /**
     * Looks for an exact, case-sensitive entry in the comma-separated
     * "shared_update_version_anchors" preference. Entries are not trimmed, so "a, b" holds " b"
     * but not "b". An empty or missing list gives false, and anchor must not be null because
     * equals is called on it.
     */
    public static boolean isUpdateAnchorShown(String anchor,Context context) {
        String anchorList = getPrefs(context).getString("shared_update_version_anchors");
        String[] strs = new String[0];
        if (!TextUtils.isEmpty(anchorList)) {
            strs = anchorList.split(",");
        }

        boolean result=false;
        for (int i = 0; i < strs.length; i++) {
            if (anchor.equals(strs[i])) {
                result=true;
                break;
            }
        }
        return result;
    }

    /**
     * Opens url in the web view with the given title, first adding a query string built one of two
     * ways.
     */
    public static void openWebPage(Context context, String url, String title, String params) {
        Class webViewClass = getWebViewActivityClass();
        Intent intent = new Intent(context, webViewClass);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        if (!TextUtils.isEmpty(params)){
            ArrayList<JSONKeyValueBean> jsonArray = JsonParseUtils.parseKeyValueJson(params);
            if (jsonArray != null && jsonArray.size() > 0) {
                // A "?" is appended, then the parsed pairs in order and unencoded, joined by "&".
                // For example, pairs k1=v1 and k2=v2 turn "page" into "page?k1=v1&k2=v2". Params
                // that parse to no pairs leave url unchanged.
                url += "?";
                for (int i = 0; i < jsonArray.size(); i++) {
                    if (i != jsonArray.size() - 1) {
                        url += jsonArray.get(i).getKey() + "=" + jsonArray.get(i).getValue() + "&";
                    } else {
                        url += jsonArray.get(i).getKey() + "=" + jsonArray.get(i).getValue();
                    }
                }
            }
        }else {
            // With no params, the uid JSON is encrypted into an up360 parameter and a fixed
            // appVersion is added. They are joined with "&" when url already contains "?", and
            // with "?" otherwise.
            String up360 = "";
            String param = "{\"uid\":"+ AppConfig.lastSyncTime+"}";
            try {
                SecurityUtils securityUtils = new SecurityUtils("YOUR_ACTIVITY_KEY");
                up360 = securityUtils.encrypt(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (url.indexOf("?") >= 0) {
                url += "&up360=" + up360 + "&appVersion=4.6.15";
            }else {
                url += "?up360=" + up360 + "&appVersion=4.6.15";
            }
        }
        bundle.putString("url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static boolean hasFrontCamera() {
        // 1 is Camera.CameraInfo.CAMERA_FACING_FRONT; hasBackCamera passes 0, CAMERA_FACING_BACK.
        return hasCameraFacing(1);
    }

    /**
     * 判断是否有麦克风权限
     *
     * @param context 上下文
     * @return true 有
     */
    public static boolean hasRecordAudioPermission(Context context) {
        if (AuthorityUtils.permissionChecks(context, Manifest.permission.RECORD_AUDIO)) {
            return true;
        } else {
            return false;
        }
    }

    public static void noOpLog(String tag, String msg) {
    }

    /**
     * Reads the top-level "rateScale" key from the JSON into the static field. A null or empty
     * string, invalid JSON, a missing key and an empty value all leave the field as it was. JSON
     * keys are unique, so the loop finds at most one match.
     */
    public static void parseRateScale(String jsonStr) {
        String reScale = "";
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                Iterator<String> iterator = jsonObj.keys();
                while(iterator.hasNext()){
                    String key = iterator.next();
                    if ("rateScale".equals(key)) {
                        reScale = jsonObj.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(reScale)) {
                rateScale = reScale;
            }
        }
    }

    /**
     * Accepts only channel "2", "3" or "4"; anything else, null included, leaves cnChannel and
     * rateScale untouched. The rateScale parameter holds JSON, not a scale, and shadows the static
     * field, which parseRateScale then writes from it.
     */
    public static void setCnChannel(String cnChan, String rateScale, String triggerAction) {
        boolean valid = "2".equals(cnChan) || "3".equals(cnChan) || "4".equals(cnChan);
        if (valid) {
            noOpLog("Utility", "from[" + triggerAction + "] setCnChannel " + AppHelper.cnChannel + "->" + cnChan);
            cnChannel = cnChan;
            parseRateScale(rateScale);
        } else {
            noOpLog("Utility", "setCnChannel error, no " + cnChan);
        }
    }

    /**
     * Validates like setCnChannel and also keeps enEnabled in step: channel "4" turns English off,
     * and "2" or "3" turn it back on.
     */
    public static void setEnChannel(String enChan, String rateScale, String triggerAction) {
        boolean valid = "2".equals(enChan) || "3".equals(enChan) || "4".equals(enChan);
        if (valid) {
            noOpLog("Utility", "from[" + triggerAction + "] setEnChannel " + AppHelper.enChannel + "->" + enChan);
            enChannel = enChan;
            enEnabled = "4".equals(enChannel) ? false : true;
            parseRateScale(rateScale);
        } else {
            noOpLog("Utility", "setEnChannel error, no " + enChan);
        }
    }

    /**
     * Sizes the grid to fit every item at three columns, measuring only the first item and
     * treating all items as that size. Rows round up: 7 items give 7/3 = 2 plus 1 for the
     * remainder, so 3 rows. With 100x50 items and spacings of 10 and 8, the width is 100*3+10*2 =
     * 320 and the height is 50*3+8*2 = 166.
     */
    public static void setGridViewSize(GridView mGridView,int hSpace,int vSpace) {
        ListAdapter mListAdapter=mGridView.getAdapter();
        if (mListAdapter == null) {
            return;
        }
        int col = 3;// 列数
        int rows=0;//行数
        if(mListAdapter.getCount()>col){
            rows = mListAdapter.getCount() / col + (mListAdapter.getCount()%col==0?0:1);
        }else{
            col=mListAdapter.getCount();
            rows=1;
        }
        int itemWidth = 0;
        int itemHeight = 0;
        if(mListAdapter.getCount()>0){
            View listItem = mListAdapter.getView(0, null, mGridView);
            // measure(0, 0) passes two UNSPECIFIED specs, so the item reports its natural size and
            // is not constrained by the grid.
            listItem.measure(0, 0);
            itemWidth = listItem.getMeasuredWidth();
            itemHeight = listItem.getMeasuredHeight();
        }
        int totalWidth = itemWidth*col+hSpace*(col-1);
        int totalHeight = itemHeight*rows+vSpace*(rows-1);
        ViewGroup.LayoutParams params2 = mGridView.getLayoutParams();
        params2.width = totalWidth;
        params2.height = totalHeight;
        mGridView.setLayoutParams(params2);
    }

    /**
     * Sets the list's height to the sum of each item's natural height plus one divider between
     * each pair. For example, three items of height 40 with a divider of 1 give 120 + 2 = 122.
     * With no adapter, or if any item view comes back null, the method returns and leaves the
     * height unchanged.
     */
    public static void setListViewHeight(ListView mListView) {
        ListAdapter mListAdapter = mListView.getAdapter();
        noOpLog("Utility", "Utility listAdapter = " + mListAdapter);
        if (mListAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            View listItem = mListAdapter.getView(i, null, mListView);
            if (listItem == null) {
                return;
            }
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = totalHeight + (mListView.getDividerHeight() * (mListAdapter.getCount() - 1));
        mListView.setLayoutParams(params);
    }

    /**
     * 获取录音的输出文件夹
     */
    public static String getRecordDir() {
        // File.mkdir creates only the last folder and its result is ignored. The path, ending in
        // "/", is returned even when creation fails, for example when AppConfig.appStoragePath
        // does not yet exist.
        String recordDir = AppConfig.appStoragePath + "record/";
        File file = new File(recordDir);
        // 自动创建文件夹
        if (!file.exists()) {
            file.mkdir();
        }
        return recordDir;
    }

    /**
     * The trailing "/" lets callers append a file name directly; getFilesPath does that join
     * itself.
     */
    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    public static String getFilesPath(Context context, String name) {
        return context.getFilesDir().getAbsolutePath() + "/" + name;
    }

    /**
     * First cancels any download still running from an earlier dialog, because every download
     * shares the one downloadRequest slot. The start button hands url and path to
     * DownloadClickListener, which stores the new request. context must be an Activity: the dialog
     * is built but not shown if the Activity is finishing or, from API 17, destroyed.
     */
    public static void showDownloadDialog(final Context context, final String downloadUrl, final String savePath) {
        if (downloadRequest != null)
            downloadRequest.cancel(true);
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_prompt_download, null);
        final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progress);
        final TextView tvTitle = (TextView) layout.findViewById(R.id.title);
        final TextView percentage = (TextView) layout.findViewById(R.id.percentage);
        tvTitle.setText("需要先更新");

        builder.setContentView(layout);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request is looked up at click time, not captured, because it is created only
                // when the start button is pressed. A null task just dismisses the dialog.
                if(getDownloadTask() != null)
                    getDownloadTask().cancel(true);
                dialog.dismiss();
            }
        }, 2);
        builder.setPositiveButton("开始下载", new DownloadClickListener(downloadUrl, savePath, tvTitle, percentage), 1);
        final Dialog dialog = builder.create();
        // isDestroyed exists only from API 17, hence the version gate. Older devices rely on the
        // isFinishing check alone.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }

        if (((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Explains the missing microphone permission. When the preference
     * "support_goto_permission_setting" is "1", the second button opens this app's system settings
     * page; otherwise it opens a help page in WebViewActivity. The same Activity checks as in
     * showDownloadDialog decide whether the dialog is shown.
     */
    public static void showRecordPermissionDialog(Context context) {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        final Context dialogContext = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_prompt_content_20_25, null);
        ((TextView) layout.findViewById(R.id.msg)).setText(context.getResources().getString(R.string.prompt_record_permission));
        builder.setContentView(layout);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
            }
        }, 2);
        if ("1".equals(AppHelper.getPrefs(context).getString("support_goto_permission_setting"))) {
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From API 9 the app details screen is reached through the settings action
                    // with a package: Uri. At API 8 and below, the settings app's
                    // InstalledAppDetails component is named directly and given the package as an
                    // extra. FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an
                    // Activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", dialogContext.getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", dialogContext.getPackageName());
                    }
                    dialogContext.startActivity(intent);
                    dialog.dismiss();
                }
            }, 1);
        }else{
            builder.setPositiveButton("帮助", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(dialogContext, WebViewActivity.class);

                    Bundle bundle = new Bundle();
                    // The help page address is built from AppConfig.mobileBaseUrl with a fixed
                    // question id; the push dialog uses a different id.
                    bundle.putString("url", AppConfig.mobileBaseUrl+"/bm/help/detail?feedbackQuestionId=17");
                    bundle.putString("title", "音频权限设置");
                    intent.putExtras(bundle);

                    dialogContext.startActivity(intent);
                    dialog.dismiss();
                }
            }, 1);

        }
        Dialog dialog = builder.create();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }

        if (((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Makes the same settings-or-help choice as the record dialog, but with a single button and
     * the notification help page.
     */
    public static void showPushPermissionDialog(Context context) {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        final Context dialogContext = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_prompt_push_msg_permission, null);
        builder.setButtonMode(2);
        builder.setContentView(layout);
        if ("1".equals(AppHelper.getPrefs(context).getString("support_goto_permission_setting"))) {
            builder.setSingleButton("立即开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", dialogContext.getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", dialogContext.getPackageName());
                    }
                    dialogContext.startActivity(intent);
                    dialog.dismiss();
                }
            }, 1);
        }else{
            builder.setSingleButton("帮助", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(dialogContext, WebViewActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("url", AppConfig.mobileBaseUrl+"/bm/help/detail?feedbackQuestionId=23");
                    bundle.putString("title", "通知栏消息设置");
                    intent.putExtras(bundle);

                    dialogContext.startActivity(intent);
                    dialog.dismiss();
                }
            }, 1);

        }
        Dialog dialog = builder.create();
        // && binds tighter than ||, so the dialog is skipped when the Activity is finishing, or
        // when it is destroyed on API 17 or later. isDestroyed is never called below API 17.
        if (((Activity) context).isFinishing() || Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && ((Activity) context).isDestroyed()) {
            return;
        }
        dialog.show();
    }

    //按年级班级升序排列，没有班级的孩子按"999"处理
    public static void sortChildrenByClass(ArrayList<UserInfoBean> mChildrenList) {
        // Sorts in place. Each child's key is the first three characters of its first class name,
        // the whole name if it is shorter, or "999" when the child has no classes. Two numeric
        // keys compare as integers: "301" sorts after "205", and a child with no class ("999")
        // after both. If s1's key is numeric and s2's is not, s1 goes after s2.
        Collections.sort(mChildrenList, new Comparator<UserInfoBean>() {
            @Override
            public int compare(UserInfoBean s1, UserInfoBean s2) {
                String one = "999";
                String two = "999";
                if(s1.getClasses() != null && s1.getClasses().size() != 0) {
                    // A class name shorter than three characters is taken whole.
                    String name1 = s1.getClasses().get(0).getClassName();
                    one = name1.substring(0, Math.min(3, name1.length()));
                }
                if(s2.getClasses() != null && s2.getClasses().size() != 0) {
                    String name2 = s2.getClasses().get(0).getClassName();
                    two = name2.substring(0, Math.min(3, name2.length()));
                }
                if(!StringUtils.isNumeric(one) || !StringUtils.isNumeric(two)) {
                    return StringUtils.isNumeric(one)?1:-1;
                } else {
                    return Integer.valueOf(one).compareTo(Integer.valueOf(two));
                }
            }
        });
    }

    public static void shareImages(Context context, ArrayList<String> imagesBitmapPath) {
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (int i = 0; i < imagesBitmapPath.size(); i++) {
            Uri imageUri = Uri.fromFile(new File(imagesBitmapPath.get(i)));
            imageUris.add(imageUri);
        }
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND_MULTIPLE);
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        share.setType("image/*");
        context.startActivity(Intent.createChooser(share, "share"));
    }

    /**
     * Returns the parsed server scale when there is one, otherwise a default chosen by app type
     * and channel. appType 1 reads the English channel: "3" gives "1.2" and "4" gives "-2", so
     * with no channel ever set, getEnChannel's "3" yields "1.2". appType 2 gives "1.0" only on
     * Chinese channel "3". Every other case returns rateScale itself, which stays null until
     * parseRateScale stores a value.
     */
    public static String getRateScale(int appType) {
        if (TextUtils.isEmpty(rateScale)) {
            switch (appType) {
                case 1:
                    if ("3".equals(getEnChannel())) {
                        return "1.2";
                    } else if ("4".equals(getEnChannel())) {
                        return "-2";
                    }
                    break;
                case 2:
                    if ("3".equals(getCnChannel())) {
                        return "1.0";
                    }
                    break;
            }
        }
        return rateScale;
    }

    public static String getCnChannel() {
        // A null or unaccepted value reads as "3" without changing the field.
        return "2".equals(cnChannel) || "3".equals(cnChannel)|| "4".equals(cnChannel) ? cnChannel : "3";
    }

    public static String getEnChannel() {
        // A null or unaccepted value reads as "3" without changing the field.
        return "2".equals(enChannel) || "3".equals(enChannel)|| "4".equals(enChannel) ? enChannel : "3";
    }

    /** The device sent with a scored recording: OS version and model. */
    public static String getClientInfo() {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }

    public static String getAppTag() {
        return appTag;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static PreferenceHelper getPrefs(Context context) {
        // The helper built from the first context passed in is reused, and later contexts are
        // ignored.
        if (prefStore == null)
            prefStore = new PreferenceHelper(context);
        return prefStore;
    }

    /**
     * Runs in a fixed order: session data is cleared before the login screen starts, the exit
     * broadcast reaches other open screens, and activity finishes last.
     */
    public static void logoutAndLogin(Activity activity, Context context){
        AppHelper.clearUserData(context);
        CommonUtils.sendBroadcast("com.up360.parents.android.broadcast.exitfinishactivity", "");
        activity.startActivity(new Intent(context, LoginActivity.class));
        activity.finish();
    }

    /**
     * Logs out of the online service, notifies the server only when Wi-Fi or mobile data is
     * connected, and removes the third-party authorization that matches the stored login origin.
     * It then resets the login flag, the current-student values and the children JSON. After this,
     * openModuleForChild returns false without fetching because isLogin is false, while
     * getChildrenList still starts a fetch.
     */
    public static void clearUserData(Context context) {
        OnlineService.getInstance().logout();// 注销在线客服
        if (CommonUtils.isWifiConnected(context)||CommonUtils.isMobileConnected(context)) {
            new AnswerQuestionPresenter(context, new AnswerQuestionCallback() {
            }).exitLogin();
        }
        String userInfo = getPrefs(context).getString("userInfo");
        if (!TextUtils.isEmpty(userInfo)) {
            UserInfoBean userInfoBean = JSON.parseObject(userInfo, UserInfoBean.class);
            if (userInfoBean != null) {
                // A stored user without an origin matches none of the cases below. "10", "12"
                // and "19" map to QQ, Sina and WeChat authorization; context must be an Activity.
                if ("10".equals(userInfoBean.getDataOrigin())) {
                    new ThirdPartyLoginPresenter((Activity) context, new LoginView() {
                    }).deleteOauth2(SHARE_MEDIA.QQ);
                } else if ("12".equals(userInfoBean.getDataOrigin())) {
                    new ThirdPartyLoginPresenter((Activity) context, new LoginView() {
                    }).deleteOauth2(SHARE_MEDIA.SINA);
                } else if ("19".equals(userInfoBean.getDataOrigin())) {
                    new ThirdPartyLoginPresenter((Activity) context, new LoginView() {
                    }).deleteOauth2(SHARE_MEDIA.WEIXIN);
                }
            }
        }
        getPrefs(context).putBoolean("isLogin", false);
        getPrefs(context).putLong("homepage_current_student_user_id", 0L);
        getPrefs(context).putString("homepage_current_student_user_info_for_h5", "");
        getPrefs(context).putString("my_children_info", "");
        // Goes out last, after the preferences are reset.
        CommonUtils.sendBroadcast("com.up360.parents.intent.action_close_main_activity", "");
    }

    /** A screen's children list has arrived from the server: noted in the app's debug log. */
    public static void onChildrenLoaded(Context context) {
        NoOpLogger.debug("devlog", "children loaded in " + context.getClass().getSimpleName());
    }

    /**
     * Returns a new list sorted by sortChildrenByClass; the stored JSON is left unchanged. With
     * nothing stored it returns an empty list at once and starts a fetch whose result it does not
     * wait for, so the children appear only on a later call.
     */
    public static ArrayList<UserInfoBean> getChildrenList(Context context) {
        String dataChildren = getPrefs(context).getString("my_children_info");
        Logger.log(dataChildren + "===========1122===========");
        ArrayList<UserInfoBean> childrenList = new ArrayList<>();
        if (!TextUtils.isEmpty(dataChildren)) {
            MyChildrenBean children = JSON.parseObject(dataChildren, new TypeReference<MyChildrenBean>() {
            });
            if (children != null && children.getChildren() != null) {
                childrenList.addAll(children.getChildren());
                sortChildrenByClass(childrenList);
            }
        } else {
            new ParentApiClient(context, new ActionCallback() {
            }).getChildren2(true);
        }
        return childrenList;
    }

    /**
     * openModuleForChild, openWebPage and openSpecialPage get their web view screen here; the
     * permission dialogs name WebViewActivity directly.
     */
    public static Class<?> getWebViewActivityClass() {
        return WebViewActivity.class;
    }
    public static Class<?> getSmartClassActivityClass() {
        return WebViewSmartClassActivity.class;
    }

    /**
     * Only "1" maps to 上, and any other value gives 下. A null term throws NullPointerException.
     */
    public static String getTermName(String term) {
        if (term.equals("1")) {
            return "上";
        } else {
            return "下";
        }

    }

    /**
     * Grades 1 to 6 have names, and any other number gets the unknown-grade text. A null or
     * non-numeric gradeId throws NumberFormatException from Integer.valueOf.
     */
    public static String getGradeName(String gradeId) {
        int gradeIds = Integer.valueOf(gradeId).intValue();
        switch (gradeIds) {
            case 1:
                return "一年级";
            case 2:
                return "二年级";
            case 3:
                return "三年级";
            case 4:
                return "四年级";
            case 5:
                return "五年级";
            case 6:
                return "六年级";
            default:
                return "未知年级";
        }
    }



    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean hasCameraFacing(int facing) {
        if (getSdkVersion() < 9) {
            return false;
        }
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (facing == cameraInfo.facing) {
                return true;
            }
        }
        return false;
    }


    /**
     * Rear-facing，后置摄像头
     */
    public static boolean hasBackCamera() {
        return hasCameraFacing(0);
    }

    /**
     * Asks the package manager whether any activity handles the alipays: scheme URI. A non-null
     * component counts as installed, and nothing is launched.
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = it.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Returns 2 when Wi-Fi is connected, otherwise 3 when mobile data is connected, otherwise 1;
     * with both connected, Wi-Fi wins. Each lookup is guarded separately, so a device without one
     * of the networks, where getNetworkInfo returns null, only leaves that state null.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State gprs = null;
        NetworkInfo.State wifi = null;
        try {
            wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        } catch (Exception e) {
        }
        try {
            gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Exception e2) {
        }
        if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
            return 2;
        } else if (gprs == null || NetworkInfo.State.CONNECTED != gprs) {
            return 1;
        } else {
            return 3;
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static void logScreenSize(Context mContext) {
        Point size = new Point();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(size);
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        double x = Math.pow(size.x / dm.xdpi, 2);
        double y = Math.pow(size.y / dm.ydpi, 2);
        String inches = "Screen inches : " + Math.sqrt(x + y);
    }

    public static DownloadRequest getDownloadTask() {
        return downloadRequest;
    }

    /**
     * Replaces any stored request without cancelling it; showDownloadDialog cancels the old one
     * before a new dialog is shown.
     */
    public static DownloadRequest setDownloadTask(DownloadRequest downloadTask) {
        downloadRequest = downloadTask;
        return downloadTask;
    }

    /**
     * Builds the shared wxApi on first use, with signature checking on. It returns true only when
     * WeChat is installed and reports a supported API level at or above the required constant.
     */
    public static boolean isWeChatMiniProgramSupported(Context context){
        boolean isWxInstalled = false;
        if (AppHelper.wxApi == null){
            AppHelper.wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        }

        if(AppHelper.wxApi.isWXAppInstalled() && AppHelper.wxApi.getWXAppSupportAPI() >= 0x22000001){
            isWxInstalled = true;
        }

        return isWxInstalled;
    }

    /**
     * Creates its own API object instead of using the cached wxApi and sends a launch request for
     * the release build. userName selects the mini-program and path the page inside it, and the
     * result of sendReq is not checked.
     */
    public static void launchWeChatMiniProgram(Context context, String userName, String path){
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public static final String MEMORIZE_WORD_MODULE = "memorize_word";
    public static final String MEMORIZE_WORD_STUDY_MODULE = "memorize_word_study";
    public static final String CORRECTOR_MY_WRONG_KEY = "corrector_my_wrong";
    public static final String CORRECTOR_COMMON_KEY = "corrector_common";
    public static final String MP_WEIXIN_PREFIX = "mp_weixin_";
    public static final String ENGLISH_DUBBING_MODULE = "english_dubbing";
    public static final String SMART_CLASS_CARD_MODULE = "smart_class_card";

    /**
     * Created lazily by isWeChatMiniProgramSupported; launchWeChatMiniProgram does not use it.
     */
    public static IWXAPI wxApi;

    public static final String SCIENCE_MICROLECTURE_MODULE = "science_microlecture";
    public static final String ENGLISH_PHONICS_MODULE = "english_phonics";
    public static final String LETS_TALK_MODULE = "lets_talk";
    public static final String CHINESE_WRITING_MODULE = "chinese_writing";
    public static final String CH_DICTATION_MODULE = "ch_dictation";
    public static final String UNIT_COMPOSITION_MODULE = "unit_composition";
    public static final String EN_DICTATION_MODULE = "en_dictation";
    public static final String CHINESE_MICROLECTURE_MODULE = "chinese_microlecture";


    /**
     * Records the event, then opens the web view with page_type set to module and the student id
     * given both as a plain extra and inside the endStr JSON alongside uid. spJson is added only
     * for a non-empty url; in openModuleForChild, only LETS_TALK_MODULE passes one.
     */
    public static void openSpecialPage(Context context, String module, long userId, String title, String event, String url) {
        BehaviorRecorder.recordEvent(context, title, event, "userId="+AppConfig.lastSyncTime);
        Class activityClass = getWebViewActivityClass();
        if (activityClass!=null) {
            Intent intent = new Intent(context, activityClass);
            intent.putExtra("page_type", module);
            intent.putExtra("studentUserId", userId);
            UserInfoForH5 userInfoForH5 = new UserInfoForH5();
            userInfoForH5.setStudentUserId(userId);
            userInfoForH5.setUid(AppConfig.lastSyncTime);
            intent.putExtra("endStr", new Gson().toJson(userInfoForH5));
            if (!TextUtils.isEmpty(url))
            intent.putExtra("spJson", url);
            context.startActivity(intent);
        }
    }

    /*
     * Helpers above under the names the recorders call them by, and the recorders' folders.
     */
    public static void logInfo(String tag, String msg) {
        noOpLog(tag, msg);
    }

    public static void log(String tag, String msg) {
        noOpLog(tag, msg);
    }

    public static void requestRecordPermission(Context context) {
        // Both requestRecordPermission and handleRecordError show the same microphone dialog, so a
        // recording error is presented as a permission problem.
        showRecordPermissionDialog(context);
    }

    public static void handleRecordError(Context context) {
        showRecordPermissionDialog(context);
    }

    public static String getSingAppKey() {
        return getAppTag();
    }

    public static String getSingSecretKey() {
        return getAppSecret();
    }

    public static ArrayList<UserInfoBean> getUserInfoList(Context context) {
        return getChildrenList(context);
    }

    /** Where recorded takes are kept as WAV, made if missing. */
    public static String getWavDir() {
        // mkdirs creates any missing parent folders and its result is ignored; the returned path
        // always ends with "/".
        File dir = new File(AppConfig.rootDir + "wav/");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** Where recorded takes are kept as MP3 (the files folder, where the reading homework uploads them from). */
    public static String getMp3Dir(Context context) {
        return getFilesDirPath(context);
    }
}
