/*
 * Group results arrive through a list hook or through argument-free hooks, and each does nothing
 * until a subclass overrides it.
 */
package com.up360.parents.android.activity.interfaces;

import com.up360.parents.android.bean.GroupBean;

import java.util.List;

public abstract class IGroupInfoView {
    public void setGroupListInfo(List<GroupBean> groupBeen) {
    }

    public void nullData() {
    }

    public void showError() {
    }
}
