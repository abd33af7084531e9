/*
 * Empty hooks carrying a ClassBean, a UserInfoBean or nothing. Any hook that is not overridden
 * ignores its call.
 */
package com.up360.parents.android.activity.interfaces;

import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;

public abstract class IClassInfoView {
    public void setGetClassInfoOfCode(ClassBean classBean) {
    }

    public void setChildAddClass() {
    }

    public void setAddChildAndClass(UserInfoBean bean) {
    }
}
