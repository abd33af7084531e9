/*
 * Holds the string keys that other code shares to save and read values such as login state, user
 * and child data, page versions, dialog flags and feature settings. Each key is a public static
 * final String, so every caller uses the same text. Most keys are fixed literals. GROUPS_LIST, the
 * DEL_* keys, USER_FIRST_LOGIN_TIME, IS_SHOW_NOTIFICATION_SYSTEM and IS_SHOW_UPDATE_HEAD_IMG
 * instead append AppConfig.lastSyncTime, so their text is fixed to whatever that value held when
 * this class was initialized.
 */
package unnamed;

/**
 * Only constants live here, with no state or methods, so members are read as CacheKeys.NAME
 * without an instance.
 */
public class CacheKeys {
    //是否登录
    public static final String IS_LOGIN = "isLogin";
    //第一次登陆
    public static final String FIRST_LOGIN = "firstLogin";

    /**
     * The two user id keys nearby are different strings ("user_id" and "userId"), so a value saved
     * under one is not found under the other.
     */
    public static final String CHANNEL_ID = "channel_id";
    //用户id
    public static final String USER_ID = "user_id";

    public static final String JPUSH_REGISTRATION_ID = "jpush_registration_id";
    //用户信息
    public static final String USER_INFO = "userInfo";
    //用户id
    public static final String USERID = "userId";
    //子账号信息
    public static final String MY_CHILDREN_INFO = "my_children_info";
    //子账号登陆成功以后需要保存当前的child_id
    public static final String CHILD_ACCOUNT_LOGIN = "child_account_login";
    //保存父母 孩子 老师关系
    public static final String RELATION_LIST = "relationlist";
    //学段
    public static final String SCHOOL_STAGE = "school_stage";

    /**
     * Short generic keys like this one and PUSH carry no prefix, so any other key with the same
     * text would share their slot.
     */
    public static final String FORCE_EXIT = "force_exit";

    public static final String SESSION_KEY = "sessionKey";

    public static final String PUSH = "push";
    //群组列表缓存
    public static final String GROUPS_LIST = "groupsList" + AppConfig.lastSyncTime;
    //保存用省份
    public static final String PROVINCE_INFO = "province_info";
    //保存用年级
    public static final String GRADE_INFO = "grade_inf";
    // 收藏过的微语id列表
    public static final String FAVS_COLLECT_LIST = "favs_collect_list";
    // 取消收藏过的微语id列表
    public static final String FAVS_CANCEL_LIST = "favs_cancel_list";

    /**
     * The text is a plain literal and is not built from any class name, so renaming a screen does
     * not change this key.
     */
    public static final String GUIDE_HOMEWORK_UNFINISH_COUNT = "guide_SHomeworkUnfinishCountActivity";

    /**
     * These delete-record keys for each notice type and for group invites end in
     * AppConfig.lastSyncTime. For example, if that value were 100 when CacheKeys loads,
     * DEL_GROUP_INVITE would be DEL_GROUP_INVITE_100; if the value differs, the key differs, and
     * values saved under the old key are not read.
     */
    public static final String DEL_NOTICE_TYPE_SCHOOL = "DEL_NOTICE_TYPE_SCHOOL_" + AppConfig.lastSyncTime;
    public static final String DEL_NOTICE_TYPE_WHOLE_SCHOOL = "DEL_NOTICE_TYPE_WHOLE_SCHOOL_" + AppConfig.lastSyncTime;
    /**
     * Its text starts with SHARED_ unlike its siblings, so the stored text cannot be inferred from
     * the constant name.
     */
    public static final String DEL_NOTICE_TYPE_HOMEWORK = "SHARED_DEL_NOTICE_TYPE_HOMEWORK_" + AppConfig.lastSyncTime;
    public static final String DEL_NOTICE_TYPE_PLATFORM = "DEL_NOTICE_TYPE_UP360_" + AppConfig.lastSyncTime;
    /**
     * The stored text spells the middle word JION while the constant says JOIN, so a search for
     * one spelling won't find the other.
     */
    public static final String DEL_NOTICE_TYPE_JOIN_CLASS_CHECK = "DEL_NOTICE_TYPE_JION_CLASS_CHECK_" + AppConfig.lastSyncTime;
    public static final String DEL_GROUP_INVITE = "DEL_GROUP_INVITE_" + AppConfig.lastSyncTime;

    /**
     * It is also suffixed with lastSyncTime, but with no underscore, so the suffix runs straight
     * onto the word time.
     */
    public static final String USER_FIRST_LOGIN_TIME = "user_frist_login_time" + AppConfig.lastSyncTime;

    // h5 version
    public static final String H5_VERSION = "h5_version";

    /**
     * A plain literal, so unlike the suffixed keys above, its text never depends on lastSyncTime.
     */
    public static final String H5_IS_UPDATE = "h5_is_update";

    public static final String DISCOVERY_DEVICE_ID = "discovery_deviceId";

    public static final String CALLBACK_ID = "callback_id";
    // 是否运行主进程
    public static final String IS_RUNNING_MAIN = "isruning_main";

    /**
     * This key carries lastSyncTime while IS_SHOW_NOTIFICATION just below is a fixed literal, so
     * the two never share a value.
     */
    public static final String IS_SHOW_NOTIFICATION_SYSTEM = "is_show_notification_system" + AppConfig.lastSyncTime;

    public static final String IS_SHOW_NOTIFICATION = "is_show_notification";

    /**
     * SHARED_UPDATE_VERSION_ANCHORS and SHARED_UPDATE_VERSION_INFO both begin with this key's
     * text, so a prefix match on this one would also hit them.
     */
    public static final String SHARED_UPDATE_VERSION = "shared_update_version";

    public static final String SHARED_UPDATE_VERSION_ANCHORS = "shared_update_version_anchors";

    public static final String IS_SHOW_UPDATE_HEAD_IMG = "is_show_update_head_img" + AppConfig.lastSyncTime;

    /**
     * The REFRESH_* keys are separate from the page-version keys that follow; for example,
     * REFRESH_DO_HOMEWORK_PAGE_VERSION and DO_HOMEWORK_PAGE_VERSION differ only by the refresh_
     * prefix.
     */
    public static final String REFRESH_ALL_CONVERSATIONS = "refresh_all_conversations";

    public static final String REFRESH_ARTICLE_NEW = "refresh_article_new";

    public static final String REFRESH_ARTICLE_LIST = "refresh_article_list";

    public static final String REFRESH_START_PAGE_IMAGE = "refresh_start_page_image";

    public static final String REFRESH_DO_HOMEWORK_PAGE_VERSION = "refresh_do_homework_page_version";

    public static final String DO_HOMEWORK_PAGE_VERSION = "do_homework_page_version";

    public static final String REFRESH_MATH_HERO_PAGE_VERSION = "refresh_math_hero_page_version";

    public static final String MATH_HERO_PAGE_VERSION = "math_hero_page_version";

    /**
     * Unlike the do-homework, math-hero and olympic-math versions, this one has no REFRESH_
     * counterpart in this class.
     */
    public static final String TRAINING_CAMP_PAGE_VERSION = "training_camp_page_version";

    public static final String REFRESH_OLYMPIC_MATH_PAGE_VERSION = "refresh_olympic_math_page_version";

    public static final String OLYMPIC_MATH_PAGE_VERSION = "olympic_math_page_version";

    public static final String REFRESH_USERINFO_TIME = "refresh_userinfo_time";

    public static final String REFRESH_CHILDREN_INFO_TIME = "refresh_children_info_time";

    public static final String SUPPORT_GOTO_PERMISSION_SETTING = "support_goto_permission_setting";

    public static final String ENGLISH_SPEAK_READ_TIME_OBJECT = "english_speak_read_time_object";

    public static final String CHINESE_READING_READ_TIME_OBJECT = "chinese_reading_read_time_object";

    public static final String LAST_TIME_RECV = "lastTimeRecv";

    // 首页主键提示
    public static final String HOMEPAGE_HINT = "homepagehint";
    //保存主页数据
    public static final String HOMEPAGE_DATA = "homepage_data_4_1_2";
    //保存主页数据-国际单独配置
    public static final String HOMEPAGE_DATA_ABROAD = "homepage_data_aboard";
    //清除缓存的标志key
    public static final String BASE_INFO = "base_info";
    /**
     * The comment above BASE_INFO covers that line only; SERVER_ADDR and the two homepage keys
     * after it are ordinary literal keys.
     */
    public static final String SERVER_ADDR = "server_addr";
    public static final String HOMEPAGE_CURRENT_STUDENT_USER_ID = "homepage_current_student_user_id";
    /**
     * It is a separate literal, not derived from HOMEPAGE_CURRENT_STUDENT_USER_ID, even though
     * both share the homepage_current_student_user_ prefix.
     */
    public static final String HOMEPAGE_CURRENT_STUDENT_USER_INFO_FOR_H5 = "homepage_current_student_user_info_for_h5";


    //上报用户行为数据库
    public static final String USER_BEHAVIOR_RECORD = "user_behavior_record";

    //字词句运算英雄首页弹窗
    public static final String PREFACE_INFO_CALC_HERO = "prefaceInfo_calc_hero";
    //语文听写首页弹窗
    public static final String PREFACE_INFO_CHINESE_DICTATION = "prefaceInfo_chinese_dictation";
    //国际版生字词首页弹窗
    public static final String PREFACE_INFO_CHINESE_WORD = "prefaceInfo_chinese_word";
    //英语点读首页弹窗
    public static final String PREFACE_INFO_ENGLISH_CLICK_READ = "prefaceInfo_english_click_read";
    //奥数思维训练首页弹窗
    public static final String PREFACE_INFO_OLYMPIC_MATH = "prefaceInfo_olympic_math";
    //绘本首页弹窗
    public static final String PREFACE_INFO_PICTURE_BOOK = "prefaceInfo_picture_book";
    //国际版单词
    public static final String MEMORIZE_WORD_INDEX_DIALOG = "memorize_word_index_dialog";

    //绑定孩子 未输入账号警告
    public static final String BIND_CHILDREN_INPUT_ACCOUNT_HINT = "bind_children_input_account_hint";
    //绑定孩子 存在未激活孩子弹窗
    public static final String BIND_CHILDREN_HAVE_CHILDREN_HINT = "bind_children_have_children_hint";

    //推送权限引导页
    public static final String CHECK_PUSH_AUTHORITY = "check_push_authority";

    // 英语点读机 新功能引导提示
    public static final String READING_MACHINE_NEW_HINT = "reading_machine_new_hint";
    // 英语点读机 显示点读区域引导提示
    public static final String READING_MACHINE_SHOW_CLICK_AREA = "reading_machine_show_click_area";
    // 英语点读机 显示中文引导提示
    public static final String READING_MACHINE_SHOW_CHINESE = "reading_machine_show_chinese";
    //点读机跟读评测精确/快速模式
    public static final String READING_MACHINE_SPEED = "reading_machine_speed";
    //点读机跟读评测中文跟读/朗读打分
    public static final String READING_MACHINE_FOLLOW = "reading_machine_follow";
    //单词达人 list数据缓存时间
    public static final String WORD_LIST_TIME = "word_list_time";

    //单词达人 list数据缓存
    public static final String WORD_LIST_COUNT = "word_list_count";

    //跟读任务完成的日期
    public static final String READING_MACHINE_TASK_FINISH_DATE = "reading_machine_task_finish_date";

    //跟读任务设置的目标量
    public static final String READING_MACHINE_TASK_TARGET_COUNT = "reading_machine_task_target_count";

    //根据当天日期所在星期是否改变 来轮询本周更新目标量浮层
    public static final String READING_MACHINE_IS_THIS_WEEK = "reading_machine_is_this_week";

    //进入班级以及校验学生是否在教室 之前的进入班级的id
    public static final String CHECK_STUDENT_IN_CLASS = "check_student_in_class";

    //缓存h5本地化 数据存储器 前缀
    public static final String WEBVIEW_STORAGE_PREFIX = "webview_storage_prev_";
    //版本更新信息
    public static final String SHARED_UPDATE_VERSION_INFO = "shared_update_version_info";

    //作业读物 引导弹窗
    public static final String HOMEWORK_READ_ACTIVITY_HINT = "homework_read_activity_hint";

    //首页-推荐作业 弹窗逻辑 弹出周期时间字段
    public static final String SHARED_INDEX_POPUP_TIME = "shared_index_popup_time";
    //首页-推荐作业 弹窗逻辑 弹出周期时间对应套餐的id字段
    public static final String SHARED_INDEX_POPUP_ID = "shared_index_popup_id";

    //绘本引导
    public static final String CHECK_PICTURE_BOOK_FIRST_HINT = "check_picture_book_first_hint";

    /**
     * The three dictation keys share the dictation_play_ prefix, and the word and sentence
     * intervals have their own keys so each holds its own value.
     */
    public static final String DICTATION_PLAY_COUNT = "dictation_play_count";

    public static final String DICTATION_PLAY_INTERVAL_WORD = "dictation_play_interval_word";

    public static final String DICTATION_PLAY_INTERVAL_SENTENCE = "dictation_play_interval_sentence";

}
