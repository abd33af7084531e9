/*
 * Collects the request paths and a few full web addresses used by the parent app's HTTP calls, all
 * held as public static final strings. Ten private prefixes such as "/um", "/bm" and "/hw" are
 * joined to endpoint segments, so most public values are a prefix plus a suffix; for example,
 * USER_MODULE + "/0/3" gives "/um/0/3". Many other paths are plain literals with no prefix field,
 * including the group, VIP, self-study, third-party and "/001/..." ones. Apart from HTTP_SHARE and
 * the two https addresses, every value starts with "/" and has no scheme or host, so a request
 * must join it to a server address first. There are no methods and no mutable state. The only
 * ordering rule is that a prefix must be declared above any field that names it.
 */
package com.up360.parents.android.config;

/**
 * Holds only static final strings and no instance state, so callers read members through the class
 * name. Because every operand except SystemConstants.SERVER_ADDR is a string literal or another
 * constant, the compiler folds each concatenation into a single literal and copies it into the
 * classes that use it. As a result, changing a value here needs those callers to be recompiled
 * too.
 */
public class HttpConstant {

    /**
     * Prefix for the "/um" paths, which covers registration, login, binding, profile edits, class
     * joining and password recovery; for example, HTTP_CHECK_PHONENUMBER becomes "/um/0/1". Some
     * login-related constants use BASE_MODULE instead, such as HTTP_LOGIN_BY_SCAN_QRCODE, which
     * resolves to "/bm/qrcode/scan".
     */
    private static final String USER_MODULE = "/um";
    /**
     * Prefix for the "/bm" paths: server info, verification codes, uploads, home page data,
     * feedback and help. HTTP_GET_SERVER_ADDR and HTTP_GET_BASE_INFO are both built as BASE_MODULE
     * + "/base/info", so both resolve to the same "/bm/base/info" string.
     */
    private static final String BASE_MODULE = "/bm";
    /**
     * A literal that is not built from HOMEWORK_MO, although its text starts with the same "/hw".
     * Two fields use it: HTTP_HOMEWORK_LIST_FINSIH_DETAIL gives "/hw/tb/001/10/5" and
     * HTTP_GET_WRONG_QUESTION_STATE gives "/hw/tb/001/09/12".
     */
    private static final String HOMEWORK_TONGBU = "/hw/tb";
    private static final String HOMEWORK_MO = "/hw";
    /**
     * Yields "/hw/en". Some English constants spell out the same prefix as HOMEWORK_MO + "/en/..."
     * instead; for example, HTTP_GET_ENGLISH_SPEAK_READ_TIME becomes
     * "/hw/en/001/14/grade/readtime". Editing this field therefore leaves those constants on the
     * old "/hw/en" text.
     */
    private static final String HOMEWORK_ENGLISH = HOMEWORK_MO + "/en";
    /**
     * Yields "/hw/ch" and is used only by HTTP_HOMEWORK_CHINESE_SPOKEN_COMMIT, which gives
     * "/hw/ch/001/17/14". The other reading-homework paths write HOMEWORK_MO + "/ch/..."
     * themselves, so they do not follow a change made here.
     */
    private static final String HOMEWORK_CHINESE = HOMEWORK_MO + "/ch";
    /**
     * Yields "/hw/calc". It is used by the three oral-calculation constants, for example
     * HTTP_ORAL_CALC_SUBMIT, which becomes "/hw/calc/001/19/13".
     */
    private static final String HOMEWORK_CALC = HOMEWORK_MO + "/calc";
    /**
     * Yields "/sl/bar" and is used only by HTTP_GET_AUTONOMOUS_STUDY_STATE_LIST and
     * HTTP_ENGLISH_BAR_CLICK_LISTEN_READ. The remaining "/sl/en/click/..." and "/sl/cw/..." paths
     * are full literals that do not depend on it.
     */
    private static final String SELF_LEARN_ENGLISH_BAR = "/sl/bar";
    /**
     * Prefix shared by the notice endpoints: list, inbox, send, confirm and status. For example,
     * HTTP_NOTICE_STATUS becomes "/mg/02/2".
     */
    private static final String MESSAGE = "/mg";
    /**
     * Prefix for every parent-class article endpoint, both the "/pc/favorites..." and the
     * "/pc/001/02/..." forms. For example, HTTP_P_DETAIL becomes "/pc/001/02/7".
     */
    private static final String PARENT_CLASS = "/pc";
    /**
     * The only value that is not a relative path or a fixed https address. It carries whatever
     * SystemConstants.SERVER_ADDR holds when it is evaluated, and being final it does not follow
     * later changes to that field. It ends in "?contentId=" with no value, so the caller appends
     * the id; for example, appending "42" ends the URL in "?contentId=42".
     */
    public static final String HTTP_SHARE = SystemConstants.SERVER_ADDR + "/001/02/9?contentId=";
    // 关于我们
    public static final String HTTP_ABOUT_US = "https://mobile2.eduapp.example/support/about/parent.html";
    // 用户协议
    public static final String HTTP_USER_PROTOCOL = "https://www.eduapp.example/help/eduapp.action?id=394";
    // 获取服务器地址
    public static final String HTTP_GET_SERVER_ADDR = BASE_MODULE + "/base/info";
    // 发送短信验证码
    public static final String HTTP_AUTH = BASE_MODULE + "/send/vcode/sms";

    /**
     * Resolves to "/bm/00/7". It is one of several "/bm/00/..." paths spread through the file,
     * alongside HTTP_VERIFY_IMAGE at "/bm/00/110", HTTP_REST_PWD at "/bm/00/4", HTTP_UPDATE_PWD at
     * "/bm/00/5" and HTTP_FEED_BACK at "/bm/00/6/fupload".
     */
    public static final String HTTP_AUTH_CODE_VALIDATE = BASE_MODULE + "/00/7";
    //语音验证码
    public static final String HTTP_SEND_VCODE_VMS = BASE_MODULE + "/send/vcode/vms";
    //图片验证码
    public static final String HTTP_VERIFY_IMAGE = BASE_MODULE + "/00/110";
    //获取启动图片
    public static final String HTTP_GET_START_IMG = BASE_MODULE + "/startup/image";
    //检查版本更新
    public static final String HTTP_UPDATE_VERSION = BASE_MODULE + "/upgrade/check";
    // 注册
    public static final String HTTP_LOGIN_REGISTER = USER_MODULE + "/0/2";
    // 登陆
    public static final String HTTP_LOGIN = USER_MODULE + "/0/3";
    //扫码登录
    public static final String HTTP_LOGIN_BY_SCAN_QRCODE = BASE_MODULE + "/qrcode/scan";
    //第三方登录接口
    public static final String HTTP_THIRD_LOGIN = USER_MODULE + "/0/8";
    // 邀请孩子
    public static final String HTTP_INVITE = USER_MODULE + "/001/08/1";
    // 邀请班级
    public static final String HTTP_INVITE_CLASS = USER_MODULE + "/001/08/3";
    //更新用户绑定设备信息
    public static final String HTTP_REGISTER_LOGIN = USER_MODULE + "/update/device/info";
    // 群组信息
    public static final String HTTP_GROUP_INFO = "/05/1";
    // 查看群成员
    public static final String HTTP_J_GROUP_MEMBER_LIST = "/05/13";
    // 创建群组
    public static final String HTTP_CREATE_GROUP = "/05/10";
    // 申请入刊 已开放教师接口
    public static final String HTTP_JION_CLASS_G = "/05/3";
    // 一键加入群
    public static final String HTTP_A_KEY_JION_GROUP = "/05/17";
    // 退出群
    public static final String HTTP_QUIT_GROUP = "/05/12";



    // 修改群昵称
    public static final String HTTP_MOD_GROUP_NICK = "/05/15";
    // 修改群名称
    public static final String HTTP_MOD_GROUP_NAME = "/05/16";

    //上传音频
    public static final String HTTP_UPLOAD_AUDIO = BASE_MODULE + "/up/audio/fupload";
    //上传图片
    public static final String HTTP_UPLOAD_IMAGE = BASE_MODULE + "/up/img/fupload";

    //获取家长端首页Page
    public static final String HTTP_GET_INDEX_PAGE = BASE_MODULE + "/index/page";
    //获取家长端首页ADS
    public static final String HTTP_GET_INDEX_ADS = BASE_MODULE + "/index/ads";
    //获取家长端首页Module
    public static final String HTTP_GET_INDEX_MODULE = BASE_MODULE + "/index/module";

    //家长端首页弹窗
    public static final String HTTP_INDEX_POPUP = BASE_MODULE + "/index/popup";
    //未完成作业
    public static final String HTTP_HOMEWORK_LIST_UNFINISH = HOMEWORK_MO + "/list/s/todo";
    //已完成作业
    public static final String HTTP_HOMEWORK_LIST_FINISH = HOMEWORK_MO + "/list/s/finish/ontime";
    //过期作业
    public static final String HTTP_HOMEWORK_LIST_OVERDUE = HOMEWORK_MO + "/list/s/expired";

    //作业统计
    public static final String HTTP_HOMEWORK_STATISTICS = HOMEWORK_MO + "/s/h/count";

    /**************************************************作业接口***************************************/
    //作业公用接口：获取启动页广告图
    public static final String HTTP_GET_HOMEWORK_ADS = HOMEWORK_MO + "/common/ads";
    //作业模块：获取当前组件版本信息
    public static final String HTTP_GET_DO_HOMEWORK_PAGE_VERSION = BASE_MODULE + "/h5/version";
    //作业详情
    public static final String HTTP_GET_HOMEWORK_OFFLINE_DETAIL = HOMEWORK_MO + "/off/s/h/detail";
    //提交传统线下作业
    public static final String HTTP_HOMEWORK_COMMIT = HOMEWORK_MO + "/off/s/h/submit";
    //错题详情
    public static final String HTTP_HOMEWORK_LIST_FINSIH_DETAIL = HOMEWORK_TONGBU + "/001/10/5";
    //绘本作业bookid
    public static final String HTTP_GET_PICTURE_BOOK_HOMEWORK = HOMEWORK_MO + "/pb/s/book";
    //绘本作业问题
    public static final String HTTP_GET_PICTURE_BOOK_QUESTIONS = HOMEWORK_MO + "/pb/s/book/questions";
    //绘本作业详情
    public static final String HTTP_GET_PICTURE_BOOK_HOMEWORK_DETAIL = HOMEWORK_MO + "/pb/s/h/detail";
    //绘本作业提交作业
    public static final String HTTP_SUBMIT_PICTURE_BOOK_HOMEWORK = HOMEWORK_MO + "/pb/s/submit";
    //课外阅读提交阅读
    public static final String HTTP_PICTURE_BOOK_READ_COMPLETE_HW = HOMEWORK_MO + "/pb/s/submit/read";

    //获取微课作业详情
    public static final String HTTP_MICROLECTURE_GET_HOMEWORK_DETAIL = HOMEWORK_MO + "/ml/s/h/detail";
    //微课作业提交学习结果
    public static final String HTTP_SUBMIT_MICROLECTURE_VIDEO = HOMEWORK_MO + "/ml/s/finish/micro";

    //获取单个汉字详情
    public static final String HTTP_GET_SINGLE_CHARACTER_DETAIL = HOMEWORK_MO + "/cw/word/detail";
    //汉字绘本作业获取练习详情
    public static final String HTTP_GET_CHARACTER_HOMEWORK_DETAIL = HOMEWORK_MO + "/cw/s/h/detail";
    //汉字绘本作业获取拼音练习详情
    public static final String HTTP_GET_CHARACTER_PINYIN_DETAIL = HOMEWORK_MO + "/cw/lesson/pinyin";
    //提交汉字绘本练习
    public static final String HTTP_SUBMIT_CHARACTER_STUDY = HOMEWORK_MO + "/cw/s/finish/one/word";

    //获取朗读作业信息
    public static final String HTTP_GET_READ_HOMEWORK_INFO = HOMEWORK_MO + "/ch/s/homeworkInfo";
    //获取朗读作业分数
    public static final String HTTP_GET_READ_HOMEWORK_SCORE = HOMEWORK_MO + "/ch/s/getHomeworkScore";
    //提交朗读作业
    public static final String HTTP_SUBMIT_READ_HOMEWORK = HOMEWORK_MO + "/ch/s/submit";
    //朗读作业-保存当前的朗获课评分
    public static final String HTTP_SAVE_READ_HOMEWORK_SCORE = HOMEWORK_MO + "/ch/s/saveScore";
    //朗读识别次数
    public static final String HTTP_GET_ENGLISH_SPEAK_READ_TIME = HOMEWORK_MO + "/en/001/14/grade/readtime";
    //朗读课文已读识别次数
    public static final String HTTP_GET_CHINESE_READING_READ_TIME = HOMEWORK_MO + "/ch/001/17/grade/readtime";
    //检查是否允许跳转设置
    public static final String HTTP_CHECK_GOTO_SETTING = BASE_MODULE + "/01/check/allow/permission/set";

    //枫叶练习作业-获取作业数据
    public static final String HTTP_HOMEWORK_SPOKEN_DETAIL= HOMEWORK_ENGLISH + "/english/homework/info";
    //枫叶练习作业-枫叶练习重测
    public static final String HTTP_HOMEWORK_SPOKEN_RESCORE= HOMEWORK_ENGLISH + "/001/14/2/rescore";
    //枫叶练习作业-提交枫叶练习作业
    public static final String HTTP_HOMEWORK_SPOKEN_COMMIT= HOMEWORK_ENGLISH+ "/001/14/4";

    //英语老界面：获取分数
    public static final String HTTP_HOMEWORK_SPOKEN_PRAXIS_SCORE= HOMEWORK_MO + "/en/english/homework/getScore";
    //英语老界面：提交听写
    public static final String HTTP_HOMEWORK_SPOKEN_SUBMIT_SCORE= HOMEWORK_MO + "/en/english/homework/saveDictation";
    //英语老界面：保存老师录音评分
    public static final String HTTP_ENGLISH_HOMEWORK_SAVE_SCORE= HOMEWORK_MO + "/en/english/homework/saveScore";
    //英语老界面：提交作业
    public static final String HTTP_ENGLISH_HOMEWORK_SUBMIT= HOMEWORK_MO + "/en/english/homework/submit";


    //提交朗读课文作业
    public static final String HTTP_HOMEWORK_CHINESE_SPOKEN_COMMIT= HOMEWORK_CHINESE + "/001/17/14";

    //提交提交口算作业
    public static final String HTTP_ORAL_CALC_SUBMIT= HOMEWORK_CALC + "/001/19/13";
    //获取口算练习册
    public static final String HTTP_ORAL_CALC_GET_EXERCISE_BOOK= HOMEWORK_CALC + "/001/19/12";
    //家长端口算作业数据源
    public static final String HTTP_GET_HOMEWORK_ORAL_CALCULATION_DETAIL= HOMEWORK_CALC + "/001/19/11";
    //查询用户错题状态
    public static final String HTTP_GET_WRONG_QUESTION_STATE= HOMEWORK_TONGBU + "/001/09/12";

    /****************************************个人中心接口模块**************************************/
    //获取用户信息
    public static final String HTTP_USERINFO_BY_ACCOUNT= USER_MODULE + "/03/18";
    /**
     * Resolves to "/um/u/info". The + across two lines is folded into one literal at compile time,
     * so the split costs nothing at runtime. It differs from HTTP_USERINFO_BY_ACCOUNT
     * ("/um/03/18") and HTTP_SINGPLE_USERINFO ("/um/04/1"), which sit either side of it.
     */
    public static final String HTTP_GET_USERINFO = USER_MODULE
            + "/u/info";
    // 获取个人信息
    public static final String HTTP_SINGPLE_USERINFO = USER_MODULE
            + "/04/1";

    //获取孩子信息
    public static final String HTTP_CHILD_INFO = USER_MODULE
            + "/04/5";

    // 学生绑定
    public static final String HTTP_REGISTER_BINDING_STUDENT = USER_MODULE
            + "/03/6/0";
    // 取消绑定
    public static final String HTTP_CANCLE_BINDING = USER_MODULE
            + "/03/10";
    // 绑定孩子&老师
    public static final String HTTP_BINDING_CHILD= USER_MODULE
            + "/03/6";
    // 群加入班级
    public static final String HTTP_JION_GROUP= "/001/03/11";
    // 添加孩子&班级
    public static final String HTTP_ADD_CHILD_AND_CLASS= USER_MODULE
            + "/001/04/4";

    // 退出
    public static final String HTTP_EXIT = USER_MODULE
            + "/001/01/2";
    // 修改手机
    public static final String HTTP_UPDATE_MOBILE = USER_MODULE
            + "/03/4";
    // 修改真名
    public static final String HTTP_MOD_NAME = USER_MODULE
            + "/03/7";
    // set sex
    public static final String HTTP_UPDATE_SEX = USER_MODULE
            + "/03/8";
    // set birthday
    public static final String HTTP_UPDATE_BRITHDAY = USER_MODULE
            + "/03/20";
    // M account
    public static final String HTTP_M_ACCOUNT = USER_MODULE
            + "/04/6";
    /**
     * Named HTT_PARENTS_LIST exactly, and callers must use that spelling. It resolves to
     * "/um/001/04/2", next to HTTP_CLASS_MEMBER ("/um/001/04/1") and HTTP_GET_CLASSINFO_OF_CODE
     * ("/um/001/04/3").
     */
    public static final String HTT_PARENTS_LIST = USER_MODULE
            + "/001/04/2";
    //修改关系
    public static final String HTTP_UPDATE_RELATION = USER_MODULE
            + "/03/9";
    //获取当前的账户
    public static final String HTTP_GET_PARENTS_ACCOUNT_LIST = USER_MODULE
            + "/03/17";
    // 关系列表
    public static final String HTTP_RELATION_LIST = USER_MODULE
            + "/04/4";
    // 通过邀请码获取班级信息
    public static final String HTTP_GET_CLASSINFO_OF_CODE = USER_MODULE
            + "/001/04/3";
    // 查询班级里是否有孩子
    public static final String HTTP_STUDENT_IN_CLASS_CHECK = USER_MODULE
            + "/student/in/class/check";
    // 通过短信验证码加入班级
    public static final String HTTP_STUDENT_JOIN_CLASS_WITH_SMS_CODE = USER_MODULE
            + "/student/join/class/with/sms/code";
    // 学生加入班级
    public static final String HTTP_STUDENT_JOIN_CLASS = USER_MODULE
            + "/student/join/class";
    // 学生签到
    public static final String HTTP_STUDENT_SIGN = USER_MODULE
            + "/04/student/sign";
    // 学生签到记录
    public static final String HTTP_STUDENT_SIGN_HISTORY = USER_MODULE
            + "/04/student/sign/history";
    // 更新家长绑定学生学校
    public static final String HTTP_UPDATE_SCHOO_STAGE = USER_MODULE
            + "/03/12";
    // 头像上传
    public static final String HTTP_USER_AVATAR_SAVE = USER_MODULE
            + "/user/avatar/save";
    // 验证账号是否存在
    public static final String HTTP_CHECK_PHONENUMBER = USER_MODULE
            + "/0/1";
    // 孩子加入班级
    public static final String HTTP_CHILD_ADD_CLASS = USER_MODULE
            + "/001/04/4/0";

    //更换家长手机号验证码
    public static final String HTTP_GET_MESSAGE_PHONENUMBER = USER_MODULE
            + "/03/21";
    //系统匹配孩子
    public static final String HTTP_SYSTEM_MATCH_CHILDREN = USER_MODULE
            + "/03/22";

    /**
     * Resolves to "/um/03/11". It lies between HTTP_CANCLE_BINDING ("/um/03/10") and
     * HTTP_UPDATE_SCHOO_STAGE ("/um/03/12") in the same numbered group.
     */
    public static final String  HTTP_P_UPLOAD_SUB = USER_MODULE
            + "/03/11";
    /**
     * Resolves to "/um/u/extraInfo". It shares the "/um/u/" stem with HTTP_GET_USERINFO, so
     * changing that stem means editing both literals.
     */
    public static final String  HTTP_GET_CHILDREN = USER_MODULE
            + "/u/extraInfo";

    /*****************************************定制校园*****************************/
    // office notice list
    public static final String HTTP_GET_NOTICE_LIST = MESSAGE
            + "/notice/list";
    // get grade list
    public static final String HTTP_GET_GRADE = "/05/8";
    // get school list
    public static final String HTTP_SCHOOL_LIST = BASE_MODULE
            + "/area/schools";
    // get province list
    public static final String HTTP_GET_PROVINCE = BASE_MODULE
            + "/00/8/0";
    // notice inbox list
    public static final String HTTP_NOTICE_INBOX_LIST = MESSAGE
            + "/02/5/0";
    /** 发布通知 */
    public static final String HTTP_SEND_NOTICE = MESSAGE
            + "/02/1";

    // 班级通讯录
    public static final String HTTP_CLASS_CONTACTS_NEW = USER_MODULE
            + "/class/contacts/new";
    // 添加孩子
    public static final String HTTP_ADD_CHILD = USER_MODULE
            + "/03/14/0";
    // 搜索班级
    public static final String HTTP_CLASS_SEARCH = USER_MODULE
            + "/class/search";
    // 班级列表
    public static final String HTTP_CLASS_LIST = "/001/03/7/0";
    //班级成员
    public static final String HTTP_CLASS_MEMBER = USER_MODULE + "/001/04/1";
    //获取运营活动
    public static final String HTTP_ACTIVITY_NOTICE = "/001/07/1";


    //获取运营活动的通知
    public static final String HTTP_MACTIVITY_ACTIVITY_NOTIFICATION = BASE_MODULE + "/00/17";
    //批量移出班级
    public static final String HTTP_MOVEOUT_GROUP = "/05/18";
    //查询群信息
    public static final String HTTP_QUERY_GROUP = "/05/19";



    /*****************************************密码找回*****************************/
    //通过用户名验证用户账号
    public static final String HTTP_PASSWORD_RECOVERY_INPUT_ACCOUNT = USER_MODULE
            + "/0/6";

    /**
     * A literal with no module prefix, giving "/10001/13". It therefore sits outside the "/um"
     * root used by the password-recovery paths on either side, "/um/0/6" and "/um/0/7", and shares
     * its root with HTTP_HELP_CNETER at "/10001/002".
     */
    public static final String HTTP_FIND_PASSWD = "/10001/13";

    //新服务密码重置方式
    public static final String HTTP_PASSWORD_RECOVERY_NEW = USER_MODULE
            + "/0/7";

    /*****************************************weXin*****************************/
    public static final String HTTP_GET_BASE_INFO = BASE_MODULE + "/base/info";
    // 修改密码
    public static final String HTTP_UPDATE_PWD = BASE_MODULE + "/00/5";
    // reset pwd
    public static final String HTTP_REST_PWD = BASE_MODULE + "/00/4";


    /**************************************************通知*****************************************************/
    //确认校园通知
    public static final String HTTP_CONFIRM_SCHOOL_NOTICE = MESSAGE + "/notice/confirm";
    //查看通知确认情况
    public static final String HTTP_NOTICE_STATUS = MESSAGE + "/02/2";


    /*************************************************家长课堂******************************************************/
    // 校园Banner
    public static final String HTTP_GET_PARENT_SCHOOL_BANNER = PARENT_CLASS + "/index";
    // 校园文章列表
    public static final String HTTP_GET_PARENT_SCHOOL_ARTICLE = PARENT_CLASS + "/articles";
    // 校园文章收藏
    public static final String HTTP_COLLECT_PARENT_SCHOOL = PARENT_CLASS + "/favorites/add";
    // 校园文章分享次数
    public static final String HTTP_SUBMIT_PARENT_SCHOOL_SHARE = PARENT_CLASS + "/article/share/count";
    // 获取家庭教育分享次数
    public static final String HTTP_SHARED_HOME_EDUCATION_ARTICLE = PARENT_CLASS + "/001/02/add/share/count";
    // 家庭教育文章列表
    public static final String HTTP_FAS_LIST = PARENT_CLASS + "/001/02/4";
    // 家庭教育栏目
    public static final String HTTP_P_COLUMN = PARENT_CLASS + "/001/02/8";
    // 校园收藏列表
    public static final String HTTP_GET_PARENT_SCHOOL_COLLECTION = PARENT_CLASS + "/favorites";
    // 家庭教育收藏
    public static final String HTTP_P_COLLECT = PARENT_CLASS + "/001/02/3";
    // 家庭教育取消收藏
    public static final String HTTP_P_CANCEL_COLLECT = PARENT_CLASS + "/001/02/5";
    // 校园取消收藏
    public static final String HTTP_CANCEL_COLLECT_PARENT_SCHOOL = PARENT_CLASS + "/favorites/delete";
    // 家庭教育列表
    public static final String HTTP_P_LIST = PARENT_CLASS + "/001/02/1";
    // 家庭教育分类列表
    public static final String HTTP_P_TYPE_LIST = PARENT_CLASS + "/001/02/2";
    // 家庭教育详情
    public static final String HTTP_P_DETAIL = PARENT_CLASS + "/001/02/7";

    /**
     * 发现
     */
    // VIP特权列表
    public static final String HTTP_GET_VIP_PRIVILEGE_LIST_N = "/vip/user/privileges/350";
    // VIP服务列表
    public static final String HTTP_GET_VIP_SERVICE_LIST_N = "/vip/services/350";
    //  获取VIP服务详情
    public static final String HTTP_GET_VIP_SERVICE_DETAIL_N = "/vip/service/350";
    //  获取VIP优惠券
    public static final String HTTP_GET_VIP_COUPON_LIST_N = "/vip/user/coupons/350";
    // 服务费用计算
    public static final String HTTP_VIP_CALCULATION_ORDER_N = "/vip/checkamount/350";
    // VIP创建订单
    public static final String HTTP_VIP_CREATE_ORDER_N = "/vip/order/create/350";
    //获取VIP最优券
    public static final String HTTP_GET_VIP_MAX_COUPON_N = "/vip/maxCoupon/350";

    //家长账号升级成为VIP体验账号
    public static final String HTTP_VIP_EXPERIENCE_SERVICE = "/vip/experienceService/350";
    //查询孩子VIP特权
    public static final String HTTP_VIP_CHILD_INFO = "/vip/user/privileges";

    //VIP即将到期提醒
    public static final String HTTP_GET_VIP_PAY_REMIND_N = "/vip/payRemind/350";

    // 获取vip服务
    public static final String HTTP_VIP_GET_SERVICES = "/vip/services";
    // 获取vip服务详情
    public static final String HTTP_VIP_GET_SERVICE_DETAIL = "/vip/service";
    // 创建订单
    public static final String HTTP_VIP_CREATE_ORDER = "/vip/order/create";
    // 查询订单
    public static final String HTTP_VIP_QUERY_ORDER = "/vip/order/query";
    //VIP订单记录
    public static final String HTTP_VIP_BUY_NOTES = "/vip/orders";
    //VIP点击购买按钮后上报服务器
    public static final String HTTP_VIP_BUY_CLICK = "/vip/service/click/gobuy";
    //事件上报
    public static final String HTTP_VIP_EVENT_REPORT = "/report/event";

    /**************************************************自助学习*****************************************************/
    //自助学习首页面
    public static final String HTTP_GET_AUTONOMOUS_STUDY_STATE_LIST = SELF_LEARN_ENGLISH_BAR + "/001/16/1";
    //英语点读听读
    public static final String HTTP_ENGLISH_BAR_CLICK_LISTEN_READ = SELF_LEARN_ENGLISH_BAR + "/001/16/9";
    //校色学习-获取当天闯关单词
    public static final String SL_EN_CLICK_GET_DAY_AWARD = "/sl/en/click/get/day/award";
    //校色学习-点击校色学习
    public static final String SL_EN_CLICK_INDEX = "/sl/en/click/index";

    // 英语自助学习
    //我的口袋
    public static final String SL_EN_CLICK_WORDS = "/sl/en/click/words";
    //首页上期学习和收藏
    public static final String SL_EN_CLICK_PAGE_BUBBLES = "/sl/en/click/page/bubbles";
    //保存成就和学习时间
    public static final String SL_EN_CLICK_SAVE_CLICK_COUNT = "/sl/en/click/save/click/count";
    //保存最后听课学习记录
    public static final String SL_EN_CLICK_SAVE_LAST_LESSON = "/sl/en/click/save/last/lesson";
    //教材列表
    public static final String SL_EN_CLICK_BOOKS = "/sl/en/click/books";
    //获取资源点播次数
    public static final String SL_EN_CLICK_BOOK_RESOURCE = "/sl/en/click/book/resource";
    //教材单元列表
    public static final String SL_EN_CLICK_BOOK_UNITS = "/sl/en/click/book/units";

    //闯关获取小气泡
    public static final String SL_EN_CLICK_BAR_CONTENTS_INFO = "/sl/en/click/bar/contents/info";
    //闯关获取单元
    public static final String SL_EN_CLICK_BAR_UNITS_INFO = "/sl/en/click/bar/units/info";
    //闯关成绩明细
    public static final String SL_EN_CLICK_BAR_AUDIO_LIST = "/sl/en/click/bar/audioList";
    //闯关排行榜
    public static final String SL_EN_CLICK_BAR_RANK = "/sl/en/click/bar/rank";
    //闯关开始计算成绩
    public static final String SL_EN_CLICK_BAR_GETSCORE = "/sl/en/click/bar/getScore";
    //闯关提交评分
    public static final String SL_EN_CLICK_BAR_SAVESCORE = "/sl/en/click/bar/saveScore";
    //闯关提交批量评分
    public static final String SL_EN_CLICK_BAR_BATCHSAVESCORE = "/sl/en/click/bar/batchSaveScore";
    //获取别人录音评分
    public static final String SL_EN_CLICK_BAR_OTHERS_AUDIO = "/sl/en/click/bar/othersAudio";
    //获取老师纠正群音录音的音频
    public static final String SL_EN_CLICK_BAR_CORRECTIONLIST = "/sl/en/click/bar/correctionList";
    //闯关提交获取鲜花
    public static final String SL_EN_CLICK_BAR_SAVEFLOWERS = "/sl/en/click/bar/saveFlowers";

    /**************************************************汉字绘本********************************************************/
    //获取汉字教材列表
    public static final String HTTP_GET_CHARACTER_MATERIAL_AUTO = "/sl/cw/books";
    //获取单个汉字详情
    public static final String HTTP_GET_CHARACTER_GINGLE_DETAIL_AUTO = "/sl/cw/word/detail";
    //获取汉字课程详情列表
    public static final String HTTP_GET_CHARACTER_LESSON_DETAIL_AUTO = "/sl/cw/lesson";
    //获取拼音课程详情列表
    public static final String HTTP_GET_CHARACTER_PINYIN_DETAIL_AUTO = "/sl/cw/lesson/pinyin";
    //智能汉字收藏本
    public static final String HTTP_GET_CHARACTER_BOOK_AUTO = "/sl/cw/word/favList";
    //汉字自助学习主页
    public static final String HTTP_GET_CHARACTER_INDEX_AUTO = "/sl/cw/index";
    //智能汉字，提交汉字学习
    public static final String HTTP_SUBMIT_CHARACTER_STUDY_AUTO = "/sl/cw/finish/one/word";
    //智能汉字，取消收藏汉字
    public static final String HTTP_CANCLE_COLLECT_CHARACTER_AUTO = "/sl/cw/word/cancelFav";
    //汉字自助学习，收藏汉字
    public static final String HTTP_COLLECT_CHARACTER_AUTO = "/sl/cw/word/addFav";
    //全部汉字列表
    public static final String HTTP_GET_ALL_CHARACTER = "/sl/cw/word/allWordList";
    //已学汉字列表
    public static final String HTTP_GET_STUDYED_CHARACTER_AUTO = "/sl/cw/word/learnedList";
    //智能汉字搜索
    public static final String HTTP_SEARCH_CHARACTER_AUTO = "/sl/cw/word/search";
    //自助学习绘本提交
    public static final String HTTP_SUBMIT_PICTURE_BOOK_SELF_STUDY = "/sl/pb/submit";
    //课外阅读提交阅读
    public static final String HTTP_PICTURE_BOOK_READ_COMPLETE = "/sl/pb/submit/read";
    //自助学习绘本详情
    public static final String HTTP_GET_PICTURE_BOOK_DETAIL = "/sl/pb/book";
    //自助学习绘本题单
    public static final String HTTP_GET_PICTURE_BOOK_SELF_STUDY_QUESTIONS = "/sl/pb/book/questions";
    //自助学习获取绘本系列列表
    public static final String HTTP_GET_PICTURE_BOOK_SERIES = "/sl/pb/serie/books";
    //自助学习绘本首页
    public static final String HTTP_GET_PICTURE_BOOK_INDEX = "/sl/pb/index";

    /**************************************************第三方*****************************************************/
    //商城登录接口
    public static final String HTTP_GET_DUIBA_LOGIN_URL= "/duiba/login/url";
    //获取singsound登录token
    public static final String HTTP_GET_SINGSOUND_LOGIN_TOKEN= "/sl/va/singsound/login/token";

    /**************************************************微信h5接口****************************************/
    //接口响应收集
    public static final String HTTP_RESPONSE_COLLECT = BASE_MODULE + "/api/response/collect";
    //广告点击统计
    public static final String HTTP_ADS_CLICK_STAT = BASE_MODULE + "/ads/click/stat";
    //微信获取积分首页
    public static final String HTTP_INDEX_POINT_UCOIN = BASE_MODULE + "/index/point/ucoin";
    //微信获取学习报告集合
    public static final String HTTP_INDEX_STUDY_REPORT = BASE_MODULE + "/index/study/report";
    //微信h5,购买能量币
    public static final String HTTP_BUY_UCOIN = BASE_MODULE + "/index/point/buy/ucoin";
    //微信h5,意见反馈
    public static final String HTTP_ADVICE_FEEDBACK = BASE_MODULE + "/advice/feedback";
    //微信h5,意见反馈
    public static final String HTTP_FEED_BACK = BASE_MODULE + "/00/6/fupload";
    //反馈问题列表
    public static final String HTTP_GET_FEEDBACK_QUESTIONS = BASE_MODULE + "/help/list";
    //帮助详情
    public static final String HTTP_HELP_DETAIL = BASE_MODULE + "/help/detail";
    //帮助中心
    public static final String HTTP_HELP_CNETER = "/10001/002";

    /**************************************************数学思维********************************************************/
    //获取数学思维课程安排
    public static final String HTTP_GET_MATH_OLYMPIAD_LESSONS = HOMEWORK_MO + "/mo/lessons";
    //获得学习报告,升级列表
    public static final String HTTP_GET_MATH_OLYMPIAD_REPORT = HOMEWORK_MO + "/mo/study/report";
    //点击课程按钮,显示课程经过info的状态
    public static final String HTTP_GET_MATH_OLYMPIAD_LESSON_DETAIL = HOMEWORK_MO + "/mo/lesson";
    //数学思维开始作业前获取的分数
    public static final String HTTP_GET_MATH_OLYMPIAD_LESSON_SCORE = HOMEWORK_MO + "/mo/lesson/exercise";
    //数学思维,获取已经领取的月奖励列表
    public static final String HTTP_GET_MATH_OLYMPIAD_REWARD = HOMEWORK_MO+"/mo/reward";


}
