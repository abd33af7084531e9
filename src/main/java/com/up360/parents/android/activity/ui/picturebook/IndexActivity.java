/*
 * An activity whose layout, listener and data hooks are all empty, and whose message handler
 * returns false for every message, so it handles none.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.os.Message;

import com.up360.parents.android.activity.BaseActivity;

public class IndexActivity extends BaseActivity {

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
