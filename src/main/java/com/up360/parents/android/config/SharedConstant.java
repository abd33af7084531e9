/*
 * Only the key names live here, and the values belong to shared preferences, so changing a key
 * string, spellings such as frist included, makes values saved under the old key unreachable.
 */
package com.up360.parents.android.config;

/**
 * Keys of values kept in the app's shared preferences.
 */
public class SharedConstant {
    /** Set when a new notice of that kind arrives: up360 system, school, whole school, homework. */
    public static final String SHARED_DEL_NOTICE_TYPE_UP360 = "shared_del_notice_type_up360";
    /**
     * Each notice kind has its own key, so marking one kind leaves the other three as they were.
     */
    public static final String SHARED_DEL_NOTICE_TYPE_SCHOOL = "shared_del_notice_type_school";
    public static final String SHARED_DEL_NOTICE_TYPE_WHOLE_SCHOOL = "shared_del_notice_type_whole_school";
    public static final String SHARED_DEL_NOTICE_TYPE_HOMEWORK = "shared_del_notice_type_homework";
    /** False once the user removed the group invitation entry from the conversation list. */
    public static final String SHARED_DEL_GROUP_INVITE = "shared_del_group_invite";
    /** The date of the user's first login on this device; notices start from it. */
    public static final String SHARED_USER_FRIST_LOGIN_TIME = "shared_user_frist_login_time";
    public static final String SHARED_IS_UPDATE_HEAD_IMG = "shared_is_update_head_img";
}
