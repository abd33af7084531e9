/*
 * Empty hooks that receive a user list, class-member data or no data at all. A subclass overrides
 * the ones it needs, and the rest do nothing.
 */
package com.up360.parents.android.activity.interfaces;

import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

public abstract class IAddressBookInfoView {
    public void setStudentParentList(ArrayList<UserInfoBean> userInfoBeen) {
    }

    public void setClassMemeber(AllClassMembers allClassMembers) {
    }

    public void setInvite() {
    }
}
