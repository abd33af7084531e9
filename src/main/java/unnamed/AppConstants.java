/*
 * Holds app-wide constants: string keys and values that screens compare or pass between each
 * other, a few fully qualified class-name strings, and small int codes. All are static final and
 * set from literals, so they are compile-time constants copied into each class that uses them;
 * changing a value takes effect in those classes only once they are recompiled.
 */
package unnamed;

/**
 * 常量
 */

public class AppConstants {
    /**
     * STATE_ONE, TYPE_1 and several others below share plain digit values, so a value read back as
     * "1" cannot tell which constant produced it; compare against the constant the receiving code
     * expects.
     */
    public static final String STATE_ONE = "1";
    /**
     * 加入群
     **/
    public static final String CHOOSE_GROUP_JOIN = "choose_group_jion";
    /**
     * 创建群
     **/
    public static final String CHOOSE_GROUP_CREATE = "choose_group_create";
    /**
     * 查看图片列表
     **/
    public static final String PHOTO_LIST = "photo_list";
    /**
     * 活动通知的详情页
     **/
    public static final String ACTIVITY_NOTICE_DETAIL = "activity_notice_detail";
    /**
     * 关于我们
     **/
    public static final String ABOUT_US = "about_us";
    /**
     * 用户协议
     **/
    public static final String USER_PROTOCOL = "user_protocol";
    /**
     * 家庭教育文章
     **/
    public static final String HOME_EDUCATION_ARTICLE = "home_education_article";
    public static final String STUDY_STATE_COMPOSITION = "study_state_composition";
    /**
     * 通知详情
     **/
    public static final String ACTIVITY_NOTIFICATION_DETAIL = "activity_notification_detail";
    /**
     * 网页竞赛活动
     **/
    public static final String WEB_VIEW_COMPETITION_ACTIVITY = "web_view_competition_activity";
    /**
     * 通过友盟第三方登录注册
     **/
    public static final String REGISTER_OF_UMENG_THIRD = "register_of_umeng_thrid";
    /**
     * 新注册
     **/
    public static final String REGISTER_OF_NEW = "register_of_new";
    /**
     * 通过登录注册
     **/
    public static final String REGISTER_OF_LOGIN = "register_of_login";
    /**
     * 从注册完成跳转到绑定孩子
     **/
    public static final String BINDING_CHILD_ROUTE = "com.up360.parents.android.activity.RRegisterSuccessActivity/MBindingChildActivity";
    /**
     * These strings must match the classes' fully qualified names exactly; moving or renaming
     * those classes without updating the values leaves them naming nothing, and the compiler will
     * not report it.
     */
    public static final String BINDING_CHILD_ACTIVITY = "com.up360.parents.android.activity.MBindingChildActivity";
    public static final String CHILD_INFO_OF_BINDING_ACTIVITY = "com.up360.parents.android.activity.MChildInfoOfBindingActivity";

    /**
     * 作业页面
     */
    public static final String HOMEWORK_FRAGMENT = "com.up360.parents.android.activity.ui.fragment.HomeworkFragment";
    /**
     * 历史作业（已完成）
     */
    public static final String HOMEWORK_HISTORY_FINISH_FRAGMENT = "com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment";
    /**
     * 历史作业（已逾期）
     */
    public static final String HOMEWORK_HISTORY_OVERDUE_FRAGMENT = "com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment";

    /**
     * Kept as strings, so comparisons must use equals(): "1".equals(x) matches, while == against a
     * string built at run time, such as one parsed from input, may not.
     */
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";

    /**
     * 成绩单类型
     */

    public static final String CLASS_RESULT_TYPE = "class_result_type";

    /**
     * 其他人姓名
     **/
    public static final String OTHERS_NAME = "others_name";

    /**
     * 网络状态
     **/
    public static final String NETWORK_STATE = "network_state";
    /**
     * 重置密码
     **/
    public static final String REST_PWD = "rest_pwd";
    /**
     * 设置密码
     **/
    public static final String SET_PWD = "set_pwd";
    /**
     * 修改密码
     **/
    public static final String UPDATE_PWD = "update_pwd";
    /**
     * 修改密码授权码界面
     **/
    public static final String GET_AUTHCODE_UPDATE_PWD = "get_authcode_update_pwd";
    /**
     * 修改绑定手机授权码界面
     **/
    public static final String GET_AUTHCODE_UPDATE_PHONE = "get_authcode_update_phonenumber";
    /**
     * 绑定手机授权码界面
     **/
    public static final String GET_AUTHCODE_BINDING_PHONE = "get_authcode_binding_phonenumber";
    /**
     * 创建家长账号授权码界面
     **/
    public static final String GET_AUTHCODE_CREATE_PARENT = "get_authcode_create_parent_account";

    /**
     * 创建群
     **/
    public static final int GROUP_CREATE_CODE = 1;
    /**
     * 加入群
     **/
    public static final int GROUP_JOIN_CODE = 2;

    /**
     * 群操作类型：创建群
     **/
    public static final String GROUP_OPERATION_TYPE_CREATE = "group_operation_type_create";
    /**
     * 群操作类型：加入群
     **/
    public static final String GROUP_OPERATION_TYPE_JOIN = "group_operation_type_jion";

    /**
     * 添加孩子
     **/
    public static final String ADD_CHILD = "add_child";

    /**
     * OP_CODE_1 to OP_CODE_4 are the ints 1 to 4 and equal GROUP_CREATE_CODE (1) and
     * GROUP_JOIN_CODE (2) by value, so a switch written for one set also matches the other.
     */
    public static final int OP_CODE_1 = 1;
    public static final int OP_CODE_2 = 2;
    public static final int OP_CODE_3 = 3;
    public static final int OP_CODE_4 = 4;

    /**
     * 更改我的头像
     **/
    public static final String CHANGE_MY_HEAD_IMG = "change_my_head_img";
    /**
     * 更改孩子头像
     **/
    public static final String CHANGE_CHILD_HEAD_IMG = "change_child_head_img";

    /**
     * 修改昵称（修改我的个人信息）
     **/
    public static final String UPDATE_NAME_MYINFO = "update_name_myinfo";
    /**
     * 修改孩子昵称（修改孩子的信息）
     **/
    public static final String UPDATE_NAME_CHILD = "update_name_child";

    /**
     * MODE_NONE and MODE_SINGLE are the ints 0 and 1, while VALUE_0 is the string "0"; the int and
     * string forms do not compare equal with equals() and cannot share a switch.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final String VALUE_0 = "0";
}
