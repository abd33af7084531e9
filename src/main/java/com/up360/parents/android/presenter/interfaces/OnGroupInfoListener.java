package com.up360.parents.android.presenter.interfaces;

import com.up360.parents.android.bean.GroupBean;

import java.util.List;

/***
 * 管理类
 *
 */
public abstract class OnGroupInfoListener {

    /**
     * 成功
     * 
     */
    public void onSuccess(List<GroupBean> group_list) {
    }

    /**
     * 失败
     * 
     */
    public void onFaild() {
    }

    /**
     * 无数据
     *
     */
    public void onNullData(){
    }


}
