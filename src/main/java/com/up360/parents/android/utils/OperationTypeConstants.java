package com.up360.parents.android.utils;

/**
 * 存放跳转详情页面时候的类型的常量
 */
public class OperationTypeConstants {
    // 通知-通知
    public static final int NOTICE_DETAIL_NOTICE = 0;
    // 圈子-组
    public static final int NOTICE_DETAIL_GROUP = 1;
}
