/*
 * Empty hooks that pass plain Strings or an int rather than beans. A subclass decides what each
 * one does.
 */
package com.up360.parents.android.activity.interfaces;

public abstract class IDiscoveryView {
    /**
     * 跳转到首页
     */
    public void setHomeLinkView(String name, String imageUrl, String linkUrl) {
    }

    /**
     * 跳转到登录页面
     */
    public void setLoginOfDiscoveryView(int from) {
    }

    /**
     * 更新版本
     */
    public void setUpdateVersionView() {
    }
}
