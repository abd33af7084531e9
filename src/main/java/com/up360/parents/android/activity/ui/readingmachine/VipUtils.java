/*
 * Keeps one process-wide pay-remind bean and shows the open-VIP popup centered over a given view,
 * bound to that bean. The bean should be stored through setRemindBean before getOpenVipDialog is
 * called, because every popup reads whatever the static field holds at that moment.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.bean.NVIPPayRemindBean;

public class VipUtils {
    /**
     * This field is static and public, so every caller and every popup shares the last value that
     * was set.
     */
    public static NVIPPayRemindBean remindBean;

    public static void setRemindBean(NVIPPayRemindBean remindBean) {
        VipUtils.remindBean = remindBean;
    }

    public static NVIPPayRemindBean getRemindBean() {
        return remindBean;
    }

    /**
     * Builds a new popup on each call. The close listener is attached only when it is non-null,
     * and the popup is shown at the center of the parent with no offset.
     */
    public static void getOpenVipDialog(final Activity context, View parent, final long vipInfo, OpenVipPopWindow.PopClickListener l, int pageSource, OpenVipPopWindow.CloseListener closeListener) {
        OpenVipPopWindow openVipPopWindow = new OpenVipPopWindow(context);
        openVipPopWindow.bindData(remindBean);
        openVipPopWindow.setListener(l);
        if (closeListener != null) {
            openVipPopWindow.setCloseListener(closeListener);
        }
        openVipPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Same as the six-argument form, but with no close listener.
     */
    public static void getOpenVipDialog(final Activity context, View parent, final long vipInfo, OpenVipPopWindow.PopClickListener l, int pageSource) {
        getOpenVipDialog(context, parent, vipInfo, l, pageSource, null);
    }

    private static void openVip(final Activity context, final long vipInfo, String position, int pageSource) {
        VipOpenPrivilegeActivity.start(context, vipInfo, -1L, position, pageSource);
    }
}
