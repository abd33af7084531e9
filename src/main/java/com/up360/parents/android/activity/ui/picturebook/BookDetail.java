/*
 * Activity whose BaseActivity hooks are all empty, so it loads no data, builds no views and
 * registers no listeners.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.os.Message;

import com.up360.parents.android.activity.BaseActivity;

public class BookDetail extends BaseActivity {

    @Override
    public void initData() {

    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
