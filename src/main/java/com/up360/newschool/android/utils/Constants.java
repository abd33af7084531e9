/*
 * Central table of values shared across the app: server endpoint addresses, local storage folder
 * names, broadcast action names, storage keys, and integer or string codes for results, notices,
 * pushes, groups and chats. Callers read these static members instead of repeating literals, so a
 * sender and its receiver, or a writer and reader of a stored value, agree only while both use the
 * same member. Most members are compile-time constants. A small set of non-final static fields
 * holds mutable process-wide state: the user ID, session key, user name, class ID and grade, the
 * phone-change flag and the settings keys. The sdcard root path is computed once, when the class
 * is first initialized.
 */
package com.up360.newschool.android.utils;

import android.os.Environment;

/**
 * Every member is static, so no instance is ever needed. By Java's rules, reading a static final
 * primitive or string-literal constant such as DEBUG or LOG_CAT copies the value into the caller
 * and does not initialize this class. Touching APP_SDCARD_PATH, REFRESH_LOAD_LIST or any non-final
 * field does initialize it, which runs the external-storage lookup. The mutable fields carry no
 * volatile or locking, so a value written on one thread is visible on another only through some
 * other synchronization. All of them return to their initializers when the process restarts.
 */
public class Constants {

	/**
	 * A compile-time constant, so code in other classes that tests it has the value copied in at
	 * compile time. Flipping it takes effect there only after those classes are recompiled, and an
	 * if-branch guarded by a false constant can be left out of their bytecode.
	 */
	public static final boolean DEBUG = true;
	
	/**
	 * The same inlining as DEBUG applies. With false here, any code guarded by this flag is
	 * skipped until the value is changed and the classes that read it are recompiled.
	 */
	public static final boolean REFRESH = false;
	
	/**
	 * A standard charset name, usable with String.getBytes, URLEncoder and similar APIs that take
	 * a charset name. A mistyped name would not fail to compile; those calls would throw
	 * UnsupportedEncodingException at run time instead.
	 */
	public static final String encoding = "UTF-8";

	/** SD卡上应用的根目录 */
	public static final String APP_SDCARD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/up360_parents_school/";

	/** 本地log日志输出目录名称 */
	public static final String LOG_DIR = "log/";

	/** 本地apk下载输出目录名称 */
	public static final String APP_DOWNLOAD_DIR = "app/";

	/** 本地相機拍照存在目录名称 */
	public static final String CAMERA_DIR = "camera/";


	/** 本地log输出标签 */
	public static final String LOG_CAT = "parents_log";

	/** 本地缓存目录 */
	public static final String CACHE_DIR = "cache/";

	/**
	 * A fixed MIME type in type/subtype form. It carries no charset parameter; the charset name is
	 * held separately in encoding.
	 */
	public static final String mimeType = "text/html";


	/** 服务器地址 */
	public static final String SERVER_ADDR = "https://mobile.parentsapp.example/";

	/** 应用系统类型 */
	public static final String SYS_TYPE = "3";

	/** 应用ID */
	public static final String APP_ID = "3286435";

	/** 应用类型 */
	public static final String APP_TYPE = "1";

	/** 应用下载名称 */
	public static final String APP_NAME = "android_up360_parents.apk";

	/** 应用下载页面地址 */
	public static final String HTTP_DOWNLOAD_APK = "http://short.parentsapp.example/apk";
	
	/** 获取新版本信息地址 */
	public static final String HTTP_UPDATE_VERSION = "https://mobile.parentsapp.example//01/1";

	/** 获取APP引导界面广告信息 */
	public static final String HTTP_REQUES_ADS = "https://mobile.parentsapp.example/00/9";

	/** 用户ID */
	public static long USER_ID = 0L;

	/** 登录session */
	public static String sessionKey;

	/** 普通登录地址 */
	public static final String HTTP_LOGIN = "https://mobile.parentsapp.example/00/1";

	/** 手机注册 */
	public static final String HTTP_REGISTER = "https://mobile.parentsapp.example/03/0";

	/** 获取用户信息 */
	public static final String HTTP_SINGPLE_USERINFO = "https://mobile.parentsapp.example/04/1";

	/** 批量获取用户信息 */
	public static final String HTTP_USERINFO = "https://mobile.parentsapp.example/04/2";

	/** 修改新密码 */
	public static final String HTTP_UPDATE_PWD = "https://mobile.parentsapp.example/00/5";

	/** 修改绑定电话号码 */
	public static final String HTTP_UPDATE_MOBILE = "https://mobile.parentsapp.example/03/4";

	/** 获取修改电话号码验证码 */
	public static final String HTTP_AUTH_CODE = "https://mobile.parentsapp.example/10001/04/00";

	/** 修改用户头像 */
	public static final String HTTP_UP_PIC = "https://mobile.parentsapp.example/03/5";

	/** 教育信息接口 */
	public static final String HTTP_AUTH = "https://mobile.parentsapp.example/00/3";

	/** 获取验证码接口 */
	public static final String HTTP_AUTH_CODE_VALIDATE = "https://mobile.parentsapp.example/00/7";

	/** 年级接口 */
	public static final String HTTP_GET_GRADE = "https://mobile.parentsapp.example/05/8";

	/** 创建群 */
	public static final String HTTP_CREATE_GROUP = "https://mobile.parentsapp.example/05/10";

	/** 获取用户所在群列表 */
	public static final String HTTP_J_GROUP_LIST = "https://mobile.parentsapp.example/05/0";

	/** 加入同班同学家长群 */
	public static final String HTTP_JION_CLASS_G = "https://mobile.parentsapp.example/05/3";

	/** 联系人接口 */
	public static final String HTTP_GET_CONTACTS_LIST = "https://mobile.parentsapp.example/06/2";

	/** 获取好友列表 */
	public static final String HTTP_GET_FRIEND_LIST = "https://mobile.parentsapp.example/06/1";

	/** 绑定孩子 */
	public static final String HTTP_BINDING_CHILD = "https://mobile.parentsapp.example/03/6";

	/** 取消绑定 */
	public static final String HTTP_CANCLE_BINDING = "https://mobile.parentsapp.example/03/10";

	/** 使用新密码登录 */
	public static final String HTTP_REST_PWD = "https://mobile.parentsapp.example/00/4";

	/** 找回密码 */
	public static final String HTTP_FIND_PASSWD = "https://mobile.parentsapp.example/10001/13";

	/** 意见反馈 */
	public static final String HTTP_FEED_BACK = "https://mobile.parentsapp.example/00/6";

	/** 添加孩子 */
	public static final String HTTP_ADD_CHILD = "https://mobile.parentsapp.example/03/14/0";

	/** 删除孩子 */
	public static final String HTTP_DELETE_CHILD = "https://mobile.parentsapp.example/03/16";

	/** 孩子信息 */
	public static final String HTTP_CHILD_INFO = "https://mobile.parentsapp.example/04/5";

	/** 学校，班级列表接口 */
	public static final String HTTP_CLASS_LIST = "https://mobile.parentsapp.example/001/03/7/0";

	/** 学校列表接口 */
	public static final String HTTP_SCHOOL_LIST = "https://mobile.parentsapp.example/001/03/7";

	/** 关系列表接口 */
	public static final String HTTP_RELATION_LIST = "https://mobile.parentsapp.example/04/4";

	/** 学段 */
	public static final String HTTP_SCHOOL_STAGE = "https://mobile.parentsapp.example/03/13";

	/** 发送公告 */
	public static final String HTTP_SEND_NOTICE = "https://mobile.parentsapp.example/02/1";

	/** 用户登录及注册（类QQ/新浪微博登录） */
	public static final String HTTP_THRIND_LOGIN = "https://mobile.parentsapp.example/00/10";

	/** 获取用户信息 */
	public static final String HTTP_PERSONAL_INFO = "https://mobile.parentsapp.example/10001/07/140";

	/** 修改昵称 */
	public static final String HTTP_MOD_NAME = "https://mobile.parentsapp.example/03/7";

	/** 修改性别 */
	public static final String HTTP_UPDATE_SEX = "https://mobile.parentsapp.example/03/8";

	/** 修改关系 */
	public static final String HTTP_UPDATE_RELATION = "https://mobile.parentsapp.example/03/9";

	/** 修改学段 */
	public static final String HTTP_UPDATE_SCHOO_STAGE = "https://mobile.parentsapp.example/03/12";

	/** 孩子信息更新 */
	public static final String HTTP_UPDATE_CHILD_INFO = "https://mobile.parentsapp.example/03/15";

	/** 家园互联发送通讯 */
	public static final String HTTP_NOTICE_DETAIL = "https://mobile.parentsapp.example/02/3";

	/** 通讯批阅状态接口 */
	public static final String HTTP_NOTICE_STATUS = "https://mobile.parentsapp.example/02/2";

	/** 获取收件箱列表 */
	public static final String HTTP_NOTICE_INBOX_LIST = "https://mobile.parentsapp.example/02/5";

	/** 根据群ID获取群信息 */
	public static final String HTTP_GROUP_INFO = "https://mobile.parentsapp.example/05/1";

	/** 根据群ID获取群成员信息 */
	public static final String HTTP_GROUP_MEMBER_INFO = "https://mobile.parentsapp.example/05/14";

	/** 修改群昵称 */
	public static final String HTTP_MOD_GROUP_NICK = "https://mobile.parentsapp.example/05/15";

	/** 修改群名称 */
	public static final String HTTP_MOD_GROUP_NAME = "https://mobile.parentsapp.example/05/16";

	/** 创建自定义群邀请好友 */
	public static final String HTTP_CUSTOME_GROUP_INVITE = "https://mobile.parentsapp.example/001/03/17/1";

	/** 学生群，家长群邀请班主任 */
	public static final String HTTP_CLASS_GROUP_INVITE = "https://mobile.parentsapp.example/001/03/17";

	/** 邀请学校班级好友拉入群 */
	public static final String HTTP_JION_GROUP = "https://mobile.parentsapp.example//001/03/11";

	/** 退出群 */
	public static final String HTTP_QUIT_GROUP = "https://mobile.parentsapp.example/05/12";

	/** 得到群成员 */
	public static final String HTTP_J_GROUP_MEMBER_LIST = "https://mobile.parentsapp.example/05/13";

	/** 一键入群 */
	public static final String HTTP_A_KEY_JION_GROUP = "https://mobile.parentsapp.example/05/17";

	/** 搜索好友 */
	public static final String HTTP_SERARCH_FRIEND = "https://mobile.parentsapp.example/06/3";

	/** 获取省市列表 */
	public static final String HTTP_GET_PROVINCE = "https://mobile.parentsapp.example/00/8/0";

	/** 批量查询群信息 */
	public static final String HTTP_QUERY_GROUP = "https://mobile.parentsapp.example/05/19";

	/** 注册并登录 */
	public static final String HTTP_REGISTER_LOGIN = "https://mobile.parentsapp.example/001/01/1";

	/** 退出登录 */
	public static final String HTTP_EXIT = "https://mobile.parentsapp.example/001/01/2";

	/** 新建班级入群 */
	public static final String HTTP_CREATE_CLASS_OF_HAVE_CLASS = "https://mobile.parentsapp.example/001/03/10/1";

	/** 新建班级入群 */
	public static final String HTTP_CREATE_CLASS_OF_NO_CLASS = "https://mobile.parentsapp.example/001/03/10/2";

	/** 通过群聊删除群成员 */
	public static final String HTTP_MOVEOUT_GROUP = "https://mobile.parentsapp.example/05/18";

	/** 请求家长列表 */
	public static final String HTT_PARENTS_LIST = "https://mobile.parentsapp.example/001/04/2";

	/** 班级成员列表 */
	public static final String HTTP_CLASS_MEMBER_LIST = "https://mobile.parentsapp.example/001/04/1";

	/** 家长成功故事列表 */
	public static final String HTTP_P_LIST = "https://mobile.parentsapp.example/001/02/1";

	/** 家长成功故事收藏 */
	public static final String HTTP_P_COLLECT = "https://mobile.parentsapp.example/001/02/3";

	/** 收藏列表 */
	public static final String HTTP_FAS_LIST = "https://mobile.parentsapp.example/001/02/4";

	/** 家长成功故事取消收藏 */
	public static final String HTTP_P_CANCEL_COLLECT = "https://mobile.parentsapp.example/001/02/5";

	/** 家长成功故事搜索文字 */
	public static final String HTTP_P_COLUMN = "https://mobile.parentsapp.example/001/02/8";

	/** 家长成功故事详情 */
	public static final String HTTP_P_DETAIL = "https://mobile.parentsapp.example/001/02/7";

	/** 家长上传A卷表 */
	public static final String HTTP_P_UPLOAD_SUB = "https://mobile.parentsapp.example/03/11";

	/**
	 * Broadcast action names match by exact string, so the sender's Intent and every receiver's
	 * IntentFilter must use these same constants. The shared dotted prefix only keeps them apart
	 * from other apps' actions, and its text need not match this class's Java package. Changing
	 * one value stops delivery between any sender and receiver still built against the old string.
	 */
	public static final String NETWORK_STATE_ACTION = "com.up360.parentsschool.android.broadcast.networkstate";

	/**
	 * This action is separate from the parent-school and notice refreshes below, so a receiver
	 * registered for one list is not woken by a broadcast meant for another.
	 */
	public static final String REFRESH_PRIVATE_LIST_ACTION = "com.up360.parentsschool.android.broadcast.refreshprivatelist";

	/**
	 * Its suffix differs from the private-list action above. A filter that lists both actions
	 * receives either one.
	 */
	public static final String REFRESH_PARENT_SCHOOL_LIST_ACTION = "com.up360.parentsschool.android.broadcast.refreshparentschool";

	/**
	 * Only receivers whose filter includes this exact string get the broadcast. The constant
	 * carries no data of its own, so any extra detail must travel in the Intent's extras.
	 */
	public static final String EXIT_FINISH_ACIVITY_ACTION = "com.up360.parentsschool.android.broadcast.exitfinishactivity";

	/** 关闭进度条广播 */
	public static final String CLOSE_PROGRESS_ACTION = "com.up360.parentsschool.android.broadcast.closeprogress";

	/**
	 * Uses the same prefix pattern as the other broadcast names. Every value in this group is
	 * distinct, which keeps the refresh, exit and progress broadcasts from reaching each other's
	 * receivers.
	 */
	public static final String REFRESH_NOTICE_LIST_ACTION = "com.up360.parentsschool.android.broadcast.refreshnoticelist";

	/** 环信分享 */
	public static final String HTTP_SHARE = "https://mobile.parentsapp.example/001/02/9?contentId=";

	/** 网络状态 */
	public static final String NETWOKR_STATE = "network_state";
	
	/**
	 * A plain descriptor string handed to other code as an identifier. Like the broadcast names,
	 * it is compared by value, so its text must stay exactly as written.
	 */
	public static final String UMENG_SHARE = "com.umeng.share";

	/** 家长qq注册标识 */
	public static final String DATA_ORIGIN_QQ = "10";

	/** 家长微信注册标识 */
	public static final String DATA_ORIGIN_WECHAT = "11";

	/** 家长新浪微博注册标识 */
	public static final String DATA_ORIGIN_SINA = "12";

	/** 设置界面帮助中心 */
	public static final String HTTP_HELP_CNETER = "https://mobile.parentsapp.example/10001/002";

	/** 设置界面功能介绍 */
	public static final String HTTP_ABOUT_US = "http://app.parentsapp.example/support/parent/about.html";

	/**
	 * Attribute key attached to a chat message. The code that sets the attribute and the code that
	 * reads it must use this same key; a message without it simply has no such attribute.
	 */
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";




	/** 用户名称 */
	public static String USER_NAME;

	/** 班级ID */
	public static long CLASS_ID = 0;

	/** 班级级别 */
	public static int CLASS_GRADE = 0;

	/**
	 * The two photo-source tags are distinct strings. Comparing a received tag with equals against
	 * each one selects the album path or the camera path, and any other value matches neither.
	 */
	public static final String SELECT_PHOTO = "select_photo";

	/**
	 * Pairs with SELECT_PHOTO. Compare it with equals, because identity comparison with == is not
	 * guaranteed for strings built at run time.
	 */
	public static final String TAKE_PHOTO = "take_photo";

	/** 家长端好友注册标识 */
	public static final String HX_PERSON = "2";

	/** 家长端好友注册标识 */
	public static final String HX_FRIENDS = "1";

	/** 家长端好友注册标识 */
	public static final String HX_NOT = "0";

	/** 新密码 */
	public static final String GET_AUTHCODE_UPDATE_PWD = "get_authcode_update_pwd";
	/** 新电话 */
	public static final String GET_AUTHCODE_UPDATE_PHONENUMBER = "get_authcode_update_phonenumber";
	/** 新绑定电话 */
	public static final String GET_AUTHCODE_BINDING_PHONENUMBER = "get_authcode_binding_phonenumber";

	/** 设置密码 */
	public static final String PWD_SET = "set_pwd";
	/** 修改密码 */
	public static final String PWD_UPDATE = "update_pwd";
	/** 重置密码 */
	public static final String PWD_REST = "rest_pwd";

	/** 添加手机号码 */
	public static final int PHONENUM_ADD = 0;
	/** 修改手机号码 */
	public static final int PHONENUM_UPDATE = 1;

	/** 手机号码变更标记 */
	public static Boolean changeNumerTag = false;

	/** 年级 */
	public static final String SHARED_GRADE = "grade_inf";

	/** 省市 */
	public static final String SHARED_PROVINCE = "province_info";

	/** 学段 */
	public static final String SHARED_SCHOOL_STAGE = "school_stage";

	/** 创建群 */
	public static final String GROUP_OPERATION_TYPE_CREATE = "group_operation_type_create";

	/** 加入群 */
	public static final String GROUP_OPERATION_TYPE_JION = "group_operation_type_jion";

	/** 创建群 */
	public static final String CHOOSE_GROUP_CREATE = "choose_group_create";

	/** 加入群 */
	public static final String CHOOSE_GROUP_JION = "choose_group_jion";

	/**
	 * 用户信息
	 */
	public static final String SHARED_USERINOF = "userInfo";

	/**
	 * 是否已登录
	 */
	public static final String SHARED_IS_LOGIN = "isLogin";

	/**
	 * 是否第一次登陆
	 */
	public static final String SHARED_FIRST_LOGIN = "firstLogin";

	/**
	 * seesion会话信息
	 */
	public static final String SHARED_SESSION_KEY = "sessionKey";

	/**
	 * 推送
	 */
	public static final String SHARED_PUSH = "push";

	/**
	 * 当前用户ID
	 */
	public static final String SHARED_APP_USER_ID = "user_id";


	/**
	 * 推送频道ID
	 */
	public static final String SHARED_CHANNEL_ID = "channel_id";

	/**
	 * 是否已登录
	 */
	public static final String IS_LOGIN = "islogin";

	/**
	 * 主页面已关注列表
	 */
	public static final String SHARED_SUBCRIBE = "SHARED_SUBCRIBE";
	/**
	 * 家长端关系列表
	 */

	public static final String SHARED_RELATION_LIST = "relationlist";

	/** 强制退出 */
	public static final String SHARED_FORCE_EXIT = "force_exit";

	/** 强制退出 */
	public static final int PUSH_FORCE_EXIT = 100;

	/** 学校公告 */
	public static final int PUSH_SCHOOL_NOTICE = 1;

	/** 家园互联 */
	public static final int PUSH_UP360_MSG = 2;

	/** 家庭作业 */
	public static final int PUSH_HOME_WORK = 4;

	/** 私信消息 */
	public static final int PUSH_PRIVATE_LETTER = 99;

	/** 群聊消息 */
	public static final int PUSH_GROUP_CHAT = 98;

	/** 公告发送成功 */
	public static final int NOTICE_SEND_SUCCESS = 1;

	/** 公告发送失败 */
	public static final int NOTICE_SEND_FAIL = 2;

	/** 公告未读 */
	public static final int NOTICE_UNREAD = 3;

	/** 公告已读 */
	public static final int NOTICE_READ = 4;

	/** 公告未发送或发送中 */
	public static final int NOTICE_SEND_ING = 0;

	/** 公告类型，学校 */
	public static final int NOTICE_TYPE_SCHOOL = 1;

	/** 公告类型，家园互联 */
	public static final int NOTICE_TYPE_UP360 = 2;

	/** 公告类型，家校通讯 */
	public static final int NOTICE_TYPE_PARENT_SCHOOL = 3;

	/** 公告类型，家庭作业 */
	public static final int NOTICE_TYPE_HOMEWORK = 4;

	/** 公告类型，学生动态 */
	public static final int NOTICE_TYPE_DYNAMIC = 5;

	/** 公告类型，全校 */
	public static final String NOTICE_OBJECT_TYPE_ALL = "0";

	/** 公告类型，学校 */
	public static final String NOTICE_OBJECT_TYPE_SCHOOL = "1";

	/** 公告类型，班级 */
	public static final String NOTICE_OBJECT_TYPE_CLASS = "2";

	/** 公告类型，其他 */
	public static final String NOTICE_OBJECT_TYPE_OTHER = "9";

	/** 结果，失败 */
	public static final String RESULT_FAIL = "0";
	/** 结果，成功 */
	public static final String RESULT_SUCCESS = "1";

	/** 结果，失败,登录失效 */
	public static final String RESULT_SESSION_LOSE = "2";

	/**
	 * 加载列表，成功
	 */
	public static final int LOAD_TAG_SUCCESS = 1;

	/**
	 * 加载列表，失败
	 */
	public static final int LOAD_TAG_FAIL = 0;

	/** 加载列表，网络异常 */
	public static final int LOAD_TAG_NETWORK_EXCEPTION = 3;

	/**
	 * 加载列表，为空
	 */
	public static final int LOAD_TAG_NULL = 2;

	/**
	 * 好友申请，接受
	 */
	public static final int FRIENDS_ACCEPT = 1;

	/**
	 * 好友申请，拒绝
	 */
	public static final int FRIENDS_REFUSED = 2;

	/**
	 * 群申请，创建者申请
	 */
	public static final int MAIN_MOBLIE = 1;

	/**
	 * 孩子有账号
	 */
	public static final int CHILD_UP360_ACCOUT_YES = 1;

	/**
	 * 孩子没有账号
	 */
	public static final int CHILD_UP360_ACCOUT_NO = 2;

	/**
	 * 个人名片来源，好友列表
	 */
	public static final int PERSON_CRAD_FROM_FRIEND = 1;;

	/**
	 * 个人名片来源，群列表
	 */
	public static final int PERSON_CARD_FROM_GROUP = 2;

	/**
	 * 个人名片来源，查找
	 */
	public static final int PERSON_CARD_FROM_FIND = 3;

	/**
	 * 群类型，学生群
	 */
	public static final String GROUP_STUDENT = "1";

	/**
	 * 群类型，家长群
	 */
	public static final String GROUP_PARENTS = "2";

	/**
	 * 群类型，自定义群
	 */
	public static final String GROUP_CUSTOME = "9";

	/** 新朋友列表 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

	/** 群列表（聊天） */
	public static final String GROUP_USERNAME = "item_groups";

	/**
	 * 私聊未来消息
	 */
	public static final int PRIVATER_COME_MSG = 0;
	/**
	 * 私聊非未来消息
	 */
	public static final int PRIVATER_UNCOME_MSG = 1;

	/**
	 * 群列表，私聊
	 */
	public static final int GROURP_LIST_SINGLE_CHAT = 1;

	/**
	 * 群列表，群聊
	 */
	public static final int GROURP_LIST_GROUP_CHAT = 2;

	/**
	 * 群列表，我的群
	 */
	public static final int GROURP_LIST_MY_GOURP = 3;

	/** 提交群申请时候限制群数量 */
	public static final int GROUP_CUSTOME_LIMIT = 5;

	/**
	 * 每页数量
	 */
	public static final int PAGE_SIZE = 10;

/**
 * Chat-kind codes start at 0 here, while the group-list codes above start at 1, with single chat
 * at 1 and group chat at 2. A value of 1 therefore means group chat in this scheme but single chat
 * in that one, so the two schemes must not be mixed.
 */
public static final int CHAT_PRIVATE = 0;
/**
 * Only two values are defined. A chat-kind int that is neither 0 nor 1 has no meaning under these
 * constants.
 */
public static final int CHAT_GROUP = 1;

	/**
	 * 当前是否是登录用户
	 */
	public static final String CUR_USER_YES = "1";

	/** 删除公告 */
	public static final int NOTICE_DELETE = 9;

	/** 收件箱 */
	public static final int NOTICE_INBOX = 0;

	/** 发件箱 */
	public static final int NOTICE_OUTBOX = 1;

	/**
	 * String flag paired with CUR_USER_YES. Being strings, "1" and "0" must be compared with
	 * equals, and null or any other text matches neither flag.
	 */
	public static final String CUR_USER_NO = "0";

	/**
	 * Key for another person's name. The code that stores the name and the code that reads it must
	 * use this same constant.
	 */
	public static final String OTHERS_NAME = "others_name";


	/** 操作孩子类型，添加 */
	public static final String CHILD_OPERATION_ADD = "add_child";


	/** 操作孩子类型，修改 */
	public static final String CHILD_OPERATION_UPDATE = "update_child";


	/** 修改个人名字 */
	public static final String UPDATE_NAME_MYINFO = "update_name_myinfo";


	/** 修改孩子名字 */
	public static final String UPDATE_NAME_CHILD = "update_name_child";


	/** 用户类型 */
	public static final String USER_TYPE_S = "S";
	/**
	 * The user-type codes are single uppercase letters compared as strings. Matching is
	 * case-sensitive, so "g" does not equal USER_TYPE_G.
	 */
	public static final String USER_TYPE_G = "G";
	/**
	 * Third of the three user-type codes, after USER_TYPE_S. A type string other than these three
	 * letters matches none of them.
	 */
	public static final String USER_TYPE_T = "T";

	/** 性别，男 */
	public static final String SEX_MAN = "1";
	/** 性别，女 */
	public static final String SEX_WOMAN = "2";


	/** 更换个人头像 */
	public static final String CHANGE_HEAD_IMG_MYINFO = "change_my_head_img";


	/** 更换孩子头像 */
	public static final String CHANGE_HEAD_IMG_CHILD = "change_child_head_img";


	/** 首次加载列表标示 */
	public static final String FIRST_LOAD_LIST = "FIRST_LOAD_LIST";


	/** 列表刷新时间间隔（毫秒） */
	public static final Long REFRESH_LOAD_LIST = 1 * 60 * 1000L;


	/**
	 * Key for the list of newly collected favourites. It is kept apart from FAVS_CANCEL_LIST so
	 * the two lists can be stored or passed side by side without overwriting each other.
	 */
	public static final String FAVS_COLLECT_LIST = "favs_collect_list";


	/**
	 * Counterpart key for cancelled favourites. The two keys differ only in their middle word, so
	 * swapping them by mistake would silently read the other list.
	 */
	public static final String FAVS_CANCEL_LIST = "favs_cancel_list";


	/**
	 * Key for a class-related result type. The writing side and the reading side must share this
	 * constant for the value to be found.
	 */
	public static final String CLASS_RESULT_TYPE = "class_result_type";

	/** 设置项的key,免打扰 */
	public static String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";

	/** 设置项的key */
	public static String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";

	/** 设置项的key */
	public static String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";

	/** 设置项的key */
	public static String SHARED_KEY_SETTING_SPEAKER = "shared_key_setting_speaker";
	
	/** 设置项的key,屏蔽推送通知 */
	public static String SHARED_KEY_NOT_NOTIFY_GROUP = "shared_key_not_nofify_group";
	
	
	/**
	 * A plain tag string. Like the other keys here, it matters only in that every user compares it
	 * by its exact text.
	 */
	public static final String UNINSTALL = "uninstall";

}
