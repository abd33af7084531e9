/*
 * Two int codes, 0 and 1, that select a kind of detail view.
 */
package com.up360.newschool.android.utils;

public class OperationTypeConstants {
    /**
     * 查看详情： 0 通知详情 1 分组通知详情
     */
    public static final int NOTICE_DETAIL_NOTICE = 0;
    public static final int NOTICE_DETAIL_GROUP = 1;
}
