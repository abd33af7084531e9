/*
 * Abstract callback class with empty default bodies, so a subclass overrides only the conversation
 * results it handles.
 */
package com.up360.parents.android.presenter.interfaces;

import java.util.List;

/***
 * 环信对话回调方法
 *
 */
public abstract class OnConversationsListener {

    /**
     * 成功
     * */
    public void onGetAllConversationsSuccess(List<Object> conversation_list) {
    }
    
    public void onSuccess() {
    }

    /**
     * 失败
     * */
    public void onFaild() {
    }

    /**
     * 无数据
     *
     */
    public void onNullData() {
    }

}
