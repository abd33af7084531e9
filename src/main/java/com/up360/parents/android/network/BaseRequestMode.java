/*
 * Base for request classes: holds a Handler whose callback is this object and a
 * SharedPreferencesUtils built from the context; its own handleMessage returns false and handles
 * nothing.
 */
package com.up360.parents.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.up360.parents.android.utils.SharedPreferencesUtils;

public class BaseRequestMode implements Handler.Callback {

    public Handler handler = new Handler(this);
    public SharedPreferencesUtils mSPU;

    public BaseRequestMode(Context context) {
        this.mSPU = new SharedPreferencesUtils(context);
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
