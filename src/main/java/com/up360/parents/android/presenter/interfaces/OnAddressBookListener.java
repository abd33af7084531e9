/*
 * Callbacks the address-book presenter reports to: class members, the student-parent list,
 * invitation success, and failure.
 */
package com.up360.parents.android.presenter.interfaces;

import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 通讯录回调方法
 *
 */
public interface OnAddressBookListener {

    void onGetClassMemberSuccess(AllClassMembers allVipPerson);

    void onGetSudentParentListSuccess(ArrayList<UserInfoBean> list);
    /**邀请成功*/
    void onInviteSuccess();
    void onFaild();

    /**
     * Takes a child list rather than reporting an outcome.
     */
    void sortUserInfoBeansByHeader(List<UserInfoBean> child_list);
}
