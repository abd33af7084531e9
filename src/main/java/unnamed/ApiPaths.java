/*
 * Holds request paths as public static final strings, grouped under shared prefixes such as /bm,
 * /um, /hw, /mg and /pc, plus many literal paths under /sl, /vip, /du and other roots that have no
 * base constant. Most entries are a base constant plus a suffix, so they move with their base.
 * Many others are full literals that repeat a prefix by hand and stay fixed if that base changes.
 * Entries built only from literals and other constants are compile-time constants, which Java
 * copies into each class that reads them when that class is compiled. The two entries at the end
 * are built from AppConfig fields instead of a base here.
 */
package unnamed;

/**
 * API方法列表
 */

public class ApiPaths {

    /**
     * Base for every path written as BM_BASE + suffix; for example, INDEX_POPUP becomes
     * "/bm/index/popup". Since those sums are compile-time constants, other classes that use them
     * see a changed value only after they are recompiled.
     */
    public static final String BM_BASE = "/bm";

    /**
     * Joined to most "/um" paths; for example, USER_03_7 is "/um/03/7". STUDENT_SIGN_INDEX and
     * CLASS_SCHOOL_SEARCH spell "/um" out as literals and would not follow a change here.
     */
    public static final String USER_BASE = "/um";

    public static final String MG_BASE = "/mg";

    /**
     * Only SL_BAR_001_16_9 and SL_BAR_001_16_1 are built on this. The many other "/sl/..."
     * literals have other second segments and do not use it.
     */
    public static final String SL_BAR_BASE = "/sl/bar";

    public static final String HW_TB_BASE = "/hw/tb";

    /**
     * Resolves to "/hw/en". The HW_EN_* paths further down reach the same prefix as HW_BASE +
     * "/en/...", so editing only this constant would not move them.
     */
    public static final String HW_EN_BASE = "/hw/en";

    /**
     * Built on by HW_CH_001_17_14 and the HW_CH_* "/s/..." paths. HW_CH_001_17_GRADE_READTIME
     * repeats "/hw/ch" as a literal instead.
     */
    public static final String HW_CH_BASE = "/hw/ch";

    /**
     * Only HW_CALC_USED_INFO and HW_CALC_RESTART are built on this. HW_CALC_WRONG_QUESTIONS and
     * the HW_CALC_001_19_* paths use HW_BASE + "/calc", and HW_CW_FINISH_HOMEWORK writes
     * "/hw/calc" out in full, so they all share the prefix only while these spellings agree.
     */
    public static final String HW_CALC_BASE = "/hw/calc";

    /**
     * The four "/hw/..." bases above repeat "/hw" as literals rather than building on this.
     * Changing HW_BASE therefore moves only paths written as HW_BASE + suffix, such as
     * HW_LIST_TODO, and not those built on HW_TB_BASE, HW_EN_BASE, HW_CH_BASE or HW_CALC_BASE.
     */
    public static final String HW_BASE = "/hw";

    public static final String PC_BASE = "/pc";

    /**
     * Resolves to "/um/04/student/sign". STUDENT_SIGN_INDEX further down holds this value plus
     * "/index" as an independent literal.
     */
    public static final String STUDENT_SIGN = USER_BASE + "/04/student/sign";

    public static final String INDEX_POPUP = BM_BASE + "/index/popup";

    /**
     * These CODE_05_* values, like the CODE_* entries further down, carry no base prefix, and
     * nothing in this class joins them to one.
     */
    public static final String CODE_05_1 = "/05/1";

    public static final String CODE_05_3 = "/05/3";

    public static final String CODE_05_8 = "/05/8";

    public static final String CODE_05_10 = "/05/10";

    public static final String CODE_05_12 = "/05/12";

    public static final String CODE_05_13 = "/05/13";

    public static final String CODE_05_15 = "/05/15";

    public static final String CODE_05_16 = "/05/16";

    public static final String CODE_05_17 = "/05/17";

    public static final String CODE_05_18 = "/05/18";

    public static final String CODE_05_19 = "/05/19";

    public static final String USER_PROTOCOL = USER_BASE + "/u/protocol";

    /**
     * The three MG_NOTICE_* paths share "/mg/notice" and differ only in the last segment: item,
     * confirm and list.
     */
    public static final String MG_NOTICE_ITEM = MG_BASE + "/notice/item";

    public static final String MG_NOTICE_CONFIRM = MG_BASE + "/notice/confirm";

    public static final String MG_NOTICE_LIST = MG_BASE + "/notice/list";

    /**
     * Equal today to STUDENT_SIGN + "/index", but written in full, so it stays unchanged if
     * USER_BASE or STUDENT_SIGN is edited.
     */
    public static final String STUDENT_SIGN_INDEX = "/um/04/student/sign/index";

    public static final String USER_EXTRA_INFO = USER_BASE + "/u/extraInfo";

    public static final String HW_COMMON_REDDOT = HW_BASE + "/common/reddot";

    public static final String SL_BAR_001_16_9 = SL_BAR_BASE + "/001/16/9";

    public static final String HW_TB_001_09_12 = HW_TB_BASE + "/001/09/12";

    public static final String HW_LIST_TODO = HW_BASE + "/list/s/todo";

    public static final String HW_TB_001_10_5 = HW_TB_BASE + "/001/10/5";

    public static final String HW_TB_IMAGE_GENERATE = HW_TB_BASE + "/h/q/image/generate";

    public static final String HW_COMMON_SCORE_POP_SHARE = HW_BASE + "/common/score/pop/share";

    public static final String HW_CH_001_17_14 = HW_CH_BASE + "/001/17/14";

    public static final String HW_CH_HOMEWORK_INFO = HW_CH_BASE + "/s/homeworkInfo";

    public static final String HW_CH_SAVE_SCORE = HW_CH_BASE + "/s/saveScore";

    public static final String HW_CH_SUBMIT = HW_CH_BASE + "/s/submit";

    public static final String HW_CH_GET_HOMEWORK_SCORE = HW_CH_BASE + "/s/getHomeworkScore";

    public static final String INDEX_PAGE_412 = BM_BASE + "/index/page/412";

    public static final String INDEX_POINT_UCOIN = BM_BASE + "/index/point/ucoin";

    public static final String INDEX_ADS = BM_BASE + "/index/ads";

    /**
     * A prefix of INDEX_MODULE_INTRODUCTION ("/bm/index/module/introduction"), which is built from
     * BM_BASE directly rather than from this constant.
     */
    public static final String INDEX_MODULE = BM_BASE + "/index/module";

    public static final String CHECK_ALLOW_PERMISSION_SET = BM_BASE + "/01/check/allow/permission/set";

    public static final String AREA_SCHOOLS = BM_BASE + "/area/schools";

    public static final String UPGRADE_CHECK = BM_BASE + "/upgrade/check";

    public static final String HELP_DETAIL = BM_BASE + "/help/detail";

    public static final String QRCODE_SCAN = BM_BASE + "/qrcode/scan";

    public static final String ADS_CLICK_STAT = BM_BASE + "/ads/click/stat";

    public static final String ADVICE_FEEDBACK = BM_BASE + "/advice/feedback";

    /**
     * Resolves to "/bm/up/audio/fupload": the last segment is "fupload", not "upload" as the name
     * suggests. UP_IMG_UPLOAD and BM_00_6_UPLOAD end the same way.
     */
    public static final String UP_AUDIO_UPLOAD = BM_BASE + "/up/audio/fupload";

    public static final String UP_IMG_UPLOAD = BM_BASE + "/up/img/fupload";

    public static final String INDEX_POINT_BUY_UCOIN = BM_BASE + "/index/point/buy/ucoin";

    public static final String INDEX_PAGE_ABROAD = BM_BASE + "/index/page/abroad";

    public static final String HELP_ADS = BM_BASE + "/help/ads";

    public static final String INDEX_STUDY_REPORT = BM_BASE + "/index/study/report";

    public static final String HW_OFF_HOMEWORK_DETAIL = HW_BASE + "/off/s/h/detail";

    public static final String HW_OFF_HOMEWORK_SUBMIT = HW_BASE + "/off/s/h/submit";

    public static final String H5_VERSION = BM_BASE + "/h5/version";

    /**
     * Differs from SEND_VCODE_VMS only in the last segment, "sms" against "vms", so a one-letter
     * slip here reaches the other path.
     */
    public static final String SEND_VCODE_SMS = BM_BASE + "/send/vcode/sms";

    public static final String HOME_SCHOOL_MODULE_LIST = BM_BASE + "/homeSchool/module/list";

    public static final String HELP_LIST = BM_BASE + "/help/list";

    public static final String PC_001_02_8 = PC_BASE + "/001/02/8";

    public static final String INDEX_PAGE_461 = BM_BASE + "/index/page/461";

    public static final String BM_00_6_UPLOAD = BM_BASE + "/00/6/fupload";

    public static final String BM_00_4 = BM_BASE + "/00/4";

    public static final String USER_03_7 = USER_BASE + "/03/7";

    public static final String USER_03_9 = USER_BASE + "/03/9";

    public static final String USER_03_8 = USER_BASE + "/03/8";

    public static final String USER_03_21 = USER_BASE + "/03/21";

    public static final String USER_03_22 = USER_BASE + "/03/22";

    public static final String USER_03_6 = USER_BASE + "/03/6";

    /**
     * Resolves to "/um/03/6/0", which is USER_03_6 with "/0" appended. The same trailing "/0"
     * appears in USER_03_14_0, USER_001_04_4_0, MG_02_5_0 and BM_00_8_0.
     */
    public static final String USER_03_6_0 = USER_BASE + "/03/6/0";

    public static final String USER_03_17 = USER_BASE + "/03/17";

    public static final String USER_03_18 = USER_BASE + "/03/18";

    public static final String USER_03_20 = USER_BASE + "/03/20";

    public static final String USER_03_4 = USER_BASE + "/03/4";

    public static final String USER_03_10 = USER_BASE + "/03/10";

    public static final String USER_03_11 = USER_BASE + "/03/11";

    public static final String USER_03_12 = USER_BASE + "/03/12";

    /**
     * The "/vip/..." paths have no base constant and are all full literals. VIP_ORDER_CREATE_350
     * is this value plus "/350".
     */
    public static final String VIP_ORDER_CREATE = "/vip/order/create";

    public static final String VIP_ORDER_CREATE_350 = "/vip/order/create/350";

    public static final String USER_03_14_0 = USER_BASE + "/03/14/0";

    public static final String VIP_ORDER_QUERY = "/vip/order/query";

    public static final String VIP_CHECK_AMOUNT_350 = "/vip/checkamount/350";

    public static final String DUIBA_LOGIN_URL = "/duiba/login/url";

    public static final String BM_BASE_INFO = BM_BASE + "/base/info";

    public static final String BM_00_110 = BM_BASE + "/00/110";

    public static final String USER_AVATAR_SAVE = USER_BASE + "/user/avatar/save";

    public static final String PC_AD_CLICK = PC_BASE + "/ad/click";

    /**
     * Resolves to "/hw/s/h/count". HW_HOMEWORK_COUNT_410 adds "/410" and is built from HW_BASE
     * separately.
     */
    public static final String HW_HOMEWORK_COUNT = HW_BASE+"/s/h/count";

    public static final String USER_001_01_2 = USER_BASE + "/001/01/2";

    public static final String USER_04_1 = USER_BASE + "/04/1";

    public static final String USER_04_5 = USER_BASE + "/04/5";

    public static final String USER_04_6 = USER_BASE + "/04/6";

    public static final String USER_001_04_1 = USER_BASE + "/001/04/1";

    /**
     * The HW_ML_* paths split into "/hw/ml/s/..." and "/hw/ml/ex/..." branches, all built from
     * HW_BASE. HW_ML_MICROS_SAVE and HW_ML_EX_MICROS_SAVE differ only in that middle segment.
     */
    public static final String HW_ML_S_H_DETAIL = HW_BASE + "/ml/s/h/detail";

    public static final String HW_LIST_TO_CORRECT_410 = HW_BASE + "/list/s/to/correct/410";

    public static final String HW_LIST_TODO_410 = HW_BASE + "/list/s/todo/410";

    public static final String HW_LIST_FINISHED_410 = HW_BASE + "/list/s/finished/410";

    /**
     * The CW_* paths are literals under "/sl/cw", while the HW_CW_* ones sit under "/hw/cw". Pairs
     * such as CW_WORD_DETAIL and HW_CW_WORD_DETAIL differ only in the first segment.
     */
    public static final String CW_INDEX = "/sl/cw/index";

    public static final String CW_BOOKS = "/sl/cw/books";

    public static final String VIP_EXPERIENCE_SAVE = "/vip/experience/save";

    public static final String VIP_EXPERIENCE_SAVE_410 = "/vip/experience/save/410";

    public static final String VIP_FREE_ITEMS_CHECK = "/vip/freeItems/check";

    public static final String CW_LESSON = "/sl/cw/lesson";

    /**
     * Has an "/s" segment ("/hw/cw/s/finish/one/word") that SL_CW_FINISH_ONE_WORD lacks. Unlike
     * the pinyin and word-detail pairs, these two are not a plain swap of the first segment.
     */
    public static final String HW_CW_S_FINISH_ONE_WORD = "/hw/cw/s/finish/one/word";

    public static final String HW_CW_LESSON_PINYIN = "/hw/cw/lesson/pinyin";

    public static final String SL_CW_LESSON_PINYIN = "/sl/cw/lesson/pinyin";

    public static final String SL_CW_FINISH_ONE_WORD = "/sl/cw/finish/one/word";

    public static final String CW_WORD_DETAIL = "/sl/cw/word/detail";

    public static final String HW_CW_WORD_DETAIL = "/hw/cw/word/detail";

    public static final String HW_CW_HOMEWORK_DETAIL = "/hw/cw/s/h/detail";

    /**
     * Despite the CW in its name, it resolves under "/hw/calc", written out in full, so it does
     * not follow HW_CALC_BASE.
     */
    public static final String HW_CW_FINISH_HOMEWORK = "/hw/calc/finishHomeworkQestion";

    public static final String DU_INDEX = "/du/index";

    public static final String DU_VIDEO_EXCELLENT_LIST = "/du/video/excellent/list";

    public static final String DU_INDEX_AWARD = "/du/index/award";

    public static final String DU_RANK_LIST = "/du/rank/list";

    public static final String DU_MARK_ADD = "/du/mark/add";

    /**
     * Holds the same string as DU_MARK_ADD. As equal compile-time constants, both are the same
     * interned String, so == between them is true and either one reaches the same path.
     */
    public static final String DU_MARK_ADD_ALT = "/du/mark/add";

    public static final String DU_STUDENT_INFO = "/du/student/info";

    public static final String DU_MY_MARK_LIST = "/du/my/mark/list";

    public static final String DU_VIDEO_SHOW_RESOURCE = "/du/video/show/resource";

    public static final String DU_UNIT_LEVEL_LIST = "/du/unit/level/list";

    public static final String DU_UNIT_LEVEL_INFO = "/du/unit/level/info";

    public static final String DU_UNIT_LEVEL_AWARD = "/du/unit/level/award";

    public static final String DU_UNIT_AWARD = "/du/unit/award";

    public static final String BM_00_17 = BM_BASE + "/00/17";

    public static final String VIP_PAY_REMIND_350 = "/vip/payRemind/350";

    public static final String VIP_SERVICES_350 = "/vip/services/350";

    public static final String VIP_MAX_COUPON_350 = "/vip/maxCoupon/350";

    public static final String VIP_USER_PRIVILEGES_350 = "/vip/user/privileges/350";

    public static final String VIP_SERVICES_460 = "/vip/services/460";

    public static final String HW_MO_LESSONS = "/hw/mo/lessons";

    /**
     * A prefix of HW_MO_LESSON_413, HW_MO_LESSON_EXERCISE, HW_MO_LESSON_VIDEO and
     * HW_MO_LESSON_VIDEO_FINISH, each a separate literal, so editing this value does not move
     * them. HW_MO_LESSONS differs from it by one trailing letter.
     */
    public static final String HW_MO_LESSON = "/hw/mo/lesson";

    public static final String HW_MO_LESSON_413 = "/hw/mo/lesson/413";

    public static final String HW_MO_LESSON_EXERCISE = "/hw/mo/lesson/exercise";

    public static final String HW_MO_REWARD = "/hw/mo/reward";

    /**
     * A complete absolute address fixed in the literal, unlike the relative paths around it and
     * unlike the AppConfig-based addresses at the end of the class.
     */
    public static final String PARENT_ABOUT_URL = "https://mobile.acme.example/support/about/parent.html";

    public static final String HW_MO_LESSON_VIDEO = "/hw/mo/lesson/video";

    public static final String HW_MO_LESSON_VIDEO_FINISH = "/hw/mo/lesson/video/finish";

    public static final String HW_MO_STUDY_REPORT = "/hw/mo/study/report";

    public static final String PB_SUBMIT_READ = "/sl/pb/submit/read";

    public static final String PB_BOOK_QUESTIONS = "/sl/pb/book/questions";

    /**
     * The PB_* and SL_PB_INDEX paths are literals under "/sl/pb", while the HW_PB_* paths further
     * down use "/hw/pb/s/...". For example, PB_BOOK is "/sl/pb/book" while HW_PB_BOOK is
     * "/hw/pb/s/book".
     */
    public static final String PB_BOOK = "/sl/pb/book";

    public static final String PC_001_02_4 = PC_BASE + "/001/02/4";

    public static final String PC_001_02_2 = PC_BASE + "/001/02/2";

    /**
     * Written as a literal under "/pc/001/02" rather than as PC_BASE + suffix like its PC_001_02_*
     * neighbours, so it would not follow a change to PC_BASE.
     */
    public static final String PC_ADD_SHARE_COUNT = "/pc/001/02/add/share/count";

    public static final String PC_001_02_1 = PC_BASE + "/001/02/1";

    public static final String PC_001_02_7 = PC_BASE + "/001/02/7";

    public static final String PC_001_02_3 = PC_BASE + "/001/02/3";

    public static final String PC_001_02_5 = PC_BASE + "/001/02/5";

    public static final String PC_420_INDEX = PC_BASE + "/420/index";

    public static final String PC_420_ARTICLES = PC_BASE + "/420/articles";

    public static final String WEBCAST_RTM_TOKEN = "/webcast/common/rtmtoken";

    public static final String VIP_SERVICE_CLICK_GOBUY = "/vip/service/click/gobuy";

    public static final String VIP_SERVICE_INTRO = "/vip/service/intro";

    public static final String USER_TOKEN_CHECK = USER_BASE+"/u/token/check";

    public static final String HW_ML_MICROS_SAVE = HW_BASE + "/ml/s/micros/save";

    public static final String USER_SETTING = USER_BASE + "/u/setting";

    public static final String REPORT_EVENT ="/report/event";

    /**
     * Equal to HW_CH_BASE + "/001/17/grade/readtime" but spelled out. The similar
     * HW_EN_GRADE_READTIME is built from HW_BASE instead.
     */
    public static final String HW_CH_001_17_GRADE_READTIME = "/hw/ch/001/17/grade/readtime";

    public static final String HW_CALC_WRONG_QUESTIONS = HW_BASE + "/calc/s/wrong/questions";

    public static final String HW_CALC_001_19_11 = HW_BASE + "/calc/001/19/11";

    public static final String HW_CALC_001_19_12 = HW_BASE + "/calc/001/19/12";

    public static final String HW_CALC_001_19_13 = HW_BASE + "/calc/001/19/13";

    public static final String HW_EN_001_14_2_RESCORE = HW_BASE + "/en/001/14/2/rescore";

    public static final String HW_EN_001_14_4 = HW_BASE + "/en/001/14/4";

    public static final String HW_EN_GRADE_READTIME = HW_BASE + "/en/001/14/grade/readtime";

    public static final String HW_HOMEWORK_COUNT_410 = HW_BASE + "/s/h/count/410";

    public static final String VIP_EXPERIENCE_SERVICE_350 = "/vip/experienceService/350";

    public static final String CW_WORD_ADD_FAV = "/sl/cw/word/addFav";

    public static final String CW_WORD_ALL_WORD_LIST = "/sl/cw/word/allWordList";

    public static final String CW_WORD_CANCEL_FAV = "/sl/cw/word/cancelFav";

    public static final String CW_WORD_FAV_LIST = "/sl/cw/word/favList";

    public static final String CW_WORD_LEARNED_LIST = "/sl/cw/word/learnedList";

    public static final String CW_WORD_SEARCH = "/sl/cw/word/search";

    /**
     * Resolves to "/hw/en/english/homework/getScore". The five HW_EN_HOMEWORK_* paths share this
     * "/hw/en/english/homework" stem, and only the info path carries a "/392" suffix.
     */
    public static final String HW_EN_HOMEWORK_GET_SCORE = HW_BASE+"/en/english/homework/getScore";

    public static final String HW_EN_HOMEWORK_INFO_392 = HW_BASE+"/en/english/homework/info/392";

    public static final String HW_EN_HOMEWORK_SAVE_DICTATION = HW_BASE+"/en/english/homework/saveDictation";

    public static final String HW_EN_HOMEWORK_SAVE_SCORE = HW_BASE+"/en/english/homework/saveScore";

    public static final String HW_EN_HOMEWORK_SUBMIT = HW_BASE+"/en/english/homework/submit";

    public static final String HW_LIST_EXPIRED = HW_BASE+"/list/s/expired";

    public static final String HW_LIST_FINISH_ONTIME = HW_BASE+"/list/s/finish/ontime";

    public static final String HW_ML_EX_INDEX = HW_BASE+"/ml/ex/index";

    public static final String HW_ML_EX_EXPERIMENT_LIST = HW_BASE+"/ml/ex/experiment/list";

    public static final String HW_ML_EX_EXPERIMENT_PAGE = HW_BASE+"/ml/ex/experiment/page";

    public static final String HW_ML_EX_MICROS_LIST = HW_BASE+"/ml/ex/micros/list";

    public static final String HW_ML_EX_MICROS_SAVE = HW_BASE+"/ml/ex/micros/save";

    public static final String HW_ML_FINISH_MICRO = HW_BASE+"/ml/s/finish/micro";

    public static final String HW_PB_BOOK = "/hw/pb/s/book";

    public static final String HW_PB_BOOK_QUESTIONS = "/hw/pb/s/book/questions";

    public static final String HW_PB_HOMEWORK_DETAIL = "/hw/pb/s/h/detail";

    /**
     * Uses a "/t/" segment where the other HW_PB_* paths use "/s/", giving
     * "/hw/pb/t/stu/wrong/questions".
     */
    public static final String HW_PB_STU_WRONG_QUESTIONS = "/hw/pb/t/stu/wrong/questions";

    public static final String HW_PB_SUBMIT = "/hw/pb/s/submit";

    public static final String HW_PB_SUBMIT_READ = "/hw/pb/s/submit/read";

    public static final String HW_CALC_USED_INFO = HW_CALC_BASE+"/getHomeworkUsedInfo";

    public static final String HW_CALC_RESTART = HW_CALC_BASE+"/reStartHomework";

    /**
     * These MG_02_* paths are built on MG_BASE like the MG_NOTICE_* ones; for example, MG_02_5_0
     * is "/mg/02/5/0".
     */
    public static final String MG_02_1 = MG_BASE+"/02/1";

    public static final String MG_02_2 = MG_BASE+"/02/2";

    public static final String MG_02_5_0 = MG_BASE+"/02/5/0";

    /**
     * The MEMORIZE_WORD_* paths are literals under "/sl/memorize/word". MEMORIZE_WORD_UNIT
     * ("/sl/memorize/word/unit") is a prefix of MEMORIZE_WORD_UNIT_LIST, declared just before it.
     */
    public static final String MEMORIZE_WORD_BOOKS = "/sl/memorize/word/books";

    public static final String MEMORIZE_WORD_DETAIL = "/sl/memorize/word/detail";

    public static final String MEMORIZE_WORD_FINISH = "/sl/memorize/word/finish";

    public static final String MEMORIZE_WORD_INDEX = "/sl/memorize/word/index";

    public static final String MEMORIZE_WORD_LIST = "/sl/memorize/word/list";

    public static final String MEMORIZE_WORD_MY = "/sl/memorize/word/my";

    public static final String MEMORIZE_WORD_UNIT_LIST = "/sl/memorize/word/unit/list";

    public static final String MEMORIZE_WORD_UNIT = "/sl/memorize/word/unit";

    public static final String MEMORIZE_WORD_NEXT = "/sl/memorize/word/next";

    /**
     * The REPORT_S_* paths share "/report/s" as literals, apart from the separate REPORT_EVENT
     * path "/report/event". The term and week groups each add a "/head" variant.
     */
    public static final String REPORT_S_INDEX = "/report/s/index";

    public static final String REPORT_S_TERM = "/report/s/term";

    public static final String REPORT_S_TERM_HEAD = "/report/s/term/head";

    public static final String REPORT_S_TERM_KNOWLEDGE_QUESTIONS = "/report/s/term/knowledge/questions";

    public static final String REPORT_S_TERM_KNOWLEDGES = "/report/s/term/knowledges";

    public static final String REPORT_S_WEEK = "/report/s/week";

    public static final String REPORT_S_WEEK_HEAD = "/report/s/week/head";

    public static final String REPORT_S_WEEK_STUDENT_DETAIL = "/report/s/week/student/detail";

    public static final String SL_BAR_001_16_1 = SL_BAR_BASE+"/001/16/1";

    public static final String USER_001_04_3 = USER_BASE+"/001/04/3";

    public static final String USER_001_04_4 = USER_BASE+"/001/04/4";

    public static final String USER_001_04_4_0 = USER_BASE+"/001/04/4/0";

    public static final String USER_04_4 = USER_BASE+"/04/4";

    public static final String USER_UPDATE_DEVICE_INFO = USER_BASE+"/update/device/info";

    public static final String USER_001_08_1 = USER_BASE+"/001/08/1";

    public static final String USER_001_08_3 = USER_BASE+"/001/08/3";

    public static final String USER_BIND_THIRD_PARTY = USER_BASE+"/u/bindthirdparty";

    public static final String USER_UNBIND_THIRD_PARTY = USER_BASE+"/u/unbindthirdparty";

    public static final String USER_0_1 = USER_BASE+"/0/1";

    public static final String USER_0_2 = USER_BASE+"/0/2";

    public static final String USER_0_3 = USER_BASE+"/0/3";

    public static final String USER_0_6 = USER_BASE+"/0/6";

    public static final String USER_0_7 = USER_BASE+"/0/7";

    public static final String VA_SINGSOUND_LOGIN_TOKEN = "/sl/va/singsound/login/token";

    public static final String VIP_ORDERS = "/vip/orders";

    public static final String VIP_SERVICES = "/vip/services";

    public static final String VIP_SERVICE = "/vip/service";

    public static final String VIP_SERVICE_413 = "/vip/service/413";

    public static final String VIP_USER_PRIVILEGES = "/vip/user/privileges";

    public static final String VIP_USER_COUPONS_414 = "/vip/user/coupons/414";

    public static final String VIP_EXPERIENCE_CHECK_410 = "/vip/experience/check/410";

    public static final String VIP_INVOICE_SAVE = "/vip/invoice/save";

    /**
     * The MEMBERSHIP_* paths use their own "/membership" root, separate from the "/vip/..."
     * literals, and each ends in a numeric segment (413 or 410).
     */
    public static final String MEMBERSHIP_PERSON_INFO_413 = "/membership/personInfo/413";

    public static final String MEMBERSHIP_SERVICES_413 = "/membership/services/413";

    public static final String MEMBERSHIP_ORDER_CREATE_410 = "/membership/order/create/410";

    public static final String DU_WORDS_READ = "/du/words/read";

    public static final String DU_WORDS_READ_COMPLETE = "/du/words/read/complete";

    public static final String DU_WORDS_SCORE_SAVE = "/du/words/score/save";

    public static final String DU_VIDEO_SENTENCE_SAVE_SCORE = "/du/video/sentence/saveScore";

    public static final String DU_VIDEO_DUB_INFO = "/du/video/dub/info";

    public static final String DU_VIDEO_DUB_SAVE = "/du/video/dub/save";

    public static final String DU_FLOWER_ADD = "/du/flower/add";

    public static final String SL_PB_INDEX = "/sl/pb/index";

    public static final String PB_SERIE_BOOKS = "/sl/pb/serie/books";

    public static final String PB_SUBMIT = "/sl/pb/submit";

    /**
     * The EN_CLICK_* paths are literals under "/sl/en/click", with a "/bar/" sub-branch for the
     * EN_CLICK_BAR_* entries.
     */
    public static final String EN_CLICK_BOOKS = "/sl/en/click/books";

    public static final String EN_CLICK_INDEX = "/sl/en/click/index";

    public static final String EN_CLICK_WORDS = "/sl/en/click/words";

    public static final String EN_CLICK_BOOK_UNITS = "/sl/en/click/book/units";

    public static final String EN_CLICK_BOOK_RESOURCE = "/sl/en/click/book/resource";

    public static final String EN_CLICK_PAGE_BUBBLES = "/sl/en/click/page/bubbles";

    public static final String EN_CLICK_BAR_AUDIO_LIST = "/sl/en/click/bar/audioList";

    public static final String EN_CLICK_BAR_RANK = "/sl/en/click/bar/rank";

    public static final String EN_CLICK_BAR_UNITS_INFO = "/sl/en/click/bar/units/info";

    public static final String EN_CLICK_BAR_SAVE_SCORE = "/sl/en/click/bar/saveScore";

    public static final String EN_CLICK_BAR_BATCH_SAVE_SCORE = "/sl/en/click/bar/batchSaveScore";

    public static final String EN_CLICK_BAR_SAVE_FLOWERS = "/sl/en/click/bar/saveFlowers";

    public static final String EN_CLICK_BAR_GET_SCORE = "/sl/en/click/bar/getScore";

    public static final String EN_CLICK_BAR_CONTENTS_INFO = "/sl/en/click/bar/contents/info";

    public static final String EN_CLICK_BAR_OTHERS_AUDIO = "/sl/en/click/bar/othersAudio";

    public static final String EN_CLICK_BAR_CORRECTION_LIST = "/sl/en/click/bar/correctionList";

    public static final String EN_CLICK_GET_DAY_AWARD = "/sl/en/click/get/day/award";

    public static final String EN_CLICK_SAVE_CLICK_COUNT = "/sl/en/click/save/click/count";

    public static final String EN_CLICK_SAVE_LAST_LESSON = "/sl/en/click/save/last/lesson";

    /**
     * Spelled out as "/um/class/search" rather than built from USER_BASE like its neighbours, so
     * it would not follow a change to USER_BASE.
     */
    public static final String CLASS_SCHOOL_SEARCH = "/um/class/search";

    public static final String USER_001_04_2 = USER_BASE+"/001/04/2";

    public static final String STUDENT_IN_CLASS_CHECK = USER_BASE + "/student/in/class/check";

    public static final String API_RESPONSE_COLLECT = BM_BASE + "/api/response/collect";

    public static final String BM_00_5 = BM_BASE + "/00/5";

    public static final String BM_00_7 = BM_BASE + "/00/7";

    public static final String BM_00_8_0 = BM_BASE + "/00/8/0";

    public static final String SEND_VCODE_VMS = BM_BASE + "/send/vcode/vms";

    public static final String STARTUP_IMAGE = BM_BASE + "/startup/image";

    public static final String INDEX_MODULE_INTRODUCTION = BM_BASE + "/index/module/introduction";

    public static final String STUDENT_JOIN_CLASS = USER_BASE + "/student/join/class";

    public static final String STUDENT_JOIN_CLASS_WITH_SMS_CODE = USER_BASE + "/student/join/class/with/sms/code";

    public static final String CLASS_CONTACTS_NEW = USER_BASE + "/class/contacts/new";

    public static final String CLASS_STUDENT_REMOVE = USER_BASE + "/class/student/remove";

    public static final String LOGIN_MOBILE = USER_BASE + "/login/mobile";

    public static final String LOGIN_THIRD_PARTY = USER_BASE + "/login/thirdparty";

    public static final String USER_INFO = USER_BASE + "/u/info";

    public static final String USER_S_MINE = USER_BASE + "/s/mine";

    public static final String USER_DELETE = USER_BASE + "/delete";

    /**
     * Like CODE_05_*, these CODE_* values have no base prefix. Leading zeros, as in "/10001/002"
     * and "/001/07/1", are kept exactly as written because the values are strings, not numbers.
     */
    public static final String CODE_10001_13 = "/10001/13";

    public static final String CODE_10001_002 = "/10001/002";

    public static final String CODE_001_07_1 = "/001/07/1";

    public static final String CODE_001_03_11 = "/001/03/11";

    public static final String CODE_001_03_7_0 = "/001/03/7/0";

    public static final String PC_ARTICLE_SHARE_COUNT = PC_BASE + "/article/share/count";

    public static final String PC_FAVORITES = PC_BASE + "/favorites";

    public static final String PC_FAVORITES_ADD = PC_BASE + "/favorites/add";

    public static final String PC_FAVORITES_DELETE = PC_BASE + "/favorites/delete";

    /**
     * The CH_DICTATION_* literals share "/sl/ch/dictation". CH_DICTATION_UNIT_WRONG is a prefix of
     * CH_DICTATION_UNIT_WRONG_DELETE, and only CH_DICTATION_LESSON_422 ends in "/422".
     */
    public static final String CH_DICTATION_BOOKS = "/sl/ch/dictation/books";

    public static final String CH_DICTATION_INDEX = "/sl/ch/dictation/index";

    public static final String CH_DICTATION_WRONG = "/sl/ch/dictation/wrong";

    public static final String CH_DICTATION_UNIT_WRONG = "/sl/ch/dictation/unit/wrong";

    public static final String CH_DICTATION_UNIT_WRONG_DELETE = "/sl/ch/dictation/unit/wrong/delete";

    public static final String CH_DICTATION_LESSON_422 = "/sl/ch/dictation/lesson/422";

    public static final String CH_DICTATION_LESSON_FINISH = "/sl/ch/dictation/lesson/finish";

    public static final String CH_DICTATION_LESSON_CHECKBTN_CLICK = "/sl/ch/dictation/lesson/checkbtn/click";

    public static final String CH_DICTATION_LESSON_CHECK_SUBMIT = "/sl/ch/dictation/lesson/check/submit";

    /**
     * Built on HW_BASE like HW_COMMON_REDDOT and HW_COMMON_SCORE_POP_SHARE, giving
     * "/hw/common/ads/411".
     */
    public static final String HW_COMMON_ADS_411 = HW_BASE + "/common/ads/411";

    public static final String HW_COMMON_CLASS_STUDENTS = HW_BASE + "/common/s/h/class/students";

    public static final String HW_COMMON_WRONG_QUESTION_EXPLAINS = HW_BASE + "/common/wrong/question/explains";

    /**
     * "/sl/corrector" and "/sl/corrector420" are different segments. CORRECTOR_INDEX
     * ("/sl/corrector/index") and CORRECTOR420_INDEX ("/sl/corrector420/index") are therefore
     * separate paths, not one nested in the other.
     */
    public static final String CORRECTOR_ENTRANCE = "/sl/corrector/entrance";

    public static final String CORRECTOR_INDEX = "/sl/corrector/index";

    public static final String CORRECTOR_TASKS = "/sl/corrector/tasks";

    public static final String CORRECTOR_TASK_AWARD = "/sl/corrector/task/award";

    public static final String CORRECTOR_STRENGTHEN_INDEX = "/sl/corrector/s/strengthen/index";

    public static final String CORRECTOR_PLATFORM_INDEX = "/sl/corrector/acme/index";

    public static final String CORRECTOR420_INDEX = "/sl/corrector420/index";

    public static final String CORRECTOR420_TASK_AWARD = "/sl/corrector420/task/award";

    public static final String CORRECTOR420_EXPLAIN_INDEX = "/sl/corrector420/explain/index";

    public static final String CORRECTOR420_EXPLAIN_BOOKS = "/sl/corrector420/explain/books";

    public static final String CORRECTOR420_EXPLAIN_INVITE = "/sl/corrector420/explain/invite";

    public static final String CORRECTOR420_WAITING_ERR = "/sl/corrector420/waitingErr";

    public static final String CORRECTOR420_ANSWER_QUESTIONS = "/sl/corrector420/answer/questions";

    public static final String CORRECTOR420_MYERROR_INDEX_TERM = "/sl/corrector420/myerror/index/term";

    /**
     * A prefix of CORRECTOR420_MYERROR_INDEX_TERM, which is declared just above it as its own
     * literal.
     */
    public static final String CORRECTOR420_MYERROR_INDEX = "/sl/corrector420/myerror/index";

    public static final String CORRECTOR420_MYERROR_LIST = "/sl/corrector420/myerror/list";

    /**
     * Built from AppConfig.mobileBaseUrl when ApiPaths is initialized and fixed from then on, so a
     * later assignment to that field, if any, does not reach it. If the field is null at that
     * moment, string concatenation makes the value start with "null".
     */
    public static final String HELP_URL = AppConfig.mobileBaseUrl + "/help/acme.action?id=394";

    /**
     * Ends with "contentId=" and no value; appending "42" gives AppConfig.pcBaseUrl's value
     * followed by "/001/02/9?contentId=42". It is fixed at class initialization in the same way as
     * HELP_URL.
     */
    public static final String CONTENT_DETAIL_URL = AppConfig.pcBaseUrl + "/001/02/9?contentId=";
}
