/*
 * Keeps the single Application object in a static field from onCreate on, so any code can reach
 * the shared session data through getInstance. The fields hold the chat login, the group list and
 * the payment in progress. logout clears the stored login flags, the static user id and these
 * in-memory values. sendMessage can be called from any thread and queues the message on a handler
 * bound to the main looper.
 */
package com.up360.parents.android.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.up360.parents.android.activity.third_party.onlineservice.OnlineService;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: the session state that screens share, cleared again by logout.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs, so getInstance returns null before that.
     */
    private static MyApplication instance;
    /** Whether the push channel reports a connection. */
    public static boolean isConnect = false;
    /** Push payloads handed over by the push service. */
    private static final Handler pushHandler = new Handler(Looper.getMainLooper());

    /** The user's chat groups, loaded by the group screens. */
    public List<GroupBean> groupBeansList = new ArrayList<GroupBean>();
    /** The child and order of the payment in progress, read back when the payment returns. */
    public long studentUserId;
    public String orderCode;
    /** Chat login of the current user. */
    private String userName;
    private String password;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initialised once with the application context when the process starts.
        OnlineService.getInstance().init(this);
    }

    public static void sendMessage(Message msg) {
        pushHandler.sendMessage(msg);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Ends the session: the stored login and the in-memory user go. */
    public void logout() {
        SharedPreferencesUtils spu = new SharedPreferencesUtils(this);
        spu.putBooleanValues("isLogin", false);
        // The user id and user info entries are blanked, not removed.
        spu.putStringValues("userId", "");
        spu.putStringValues("userInfo", "");
        SystemConstants.USER_ID = 0L;
        userName = null;
        password = null;
        // A new list replaces the old one, so a screen still holding the old list keeps its
        // entries.
        groupBeansList = new ArrayList<GroupBean>();
    }
}
