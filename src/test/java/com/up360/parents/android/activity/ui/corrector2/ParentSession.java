package com.up360.parents.android.activity.ui.corrector2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.LoginPresenterImpl;

import java.util.ArrayList;

import unnamed.ActionCallback;
import unnamed.ParentApiClient;

/** Logs the seed parent 13800000001 in and caches the children, the way the app does after login. */
class ParentSession {
    static void logIn(Activity activity) throws InterruptedException {
        final UserInfoBean[] user = new UserInfoBean[1];
        new LoginPresenterImpl(activity, new ILoginView() {
            @Override
            public void login(UserInfoBean userInfoBean) {
                user[0] = userInfoBean;
            }
        }).login("13800000001", "123456", "0");
        waitFor(() -> user[0] != null);
        final boolean[] loaded = new boolean[1];
        new ParentApiClient(activity, new ActionCallback() {
            @Override
            public void onChildrenLoaded(ArrayList<UserInfoBean> data) {
                loaded[0] = true;
            }
        }).getChildren2(true);
        waitFor(() -> loaded[0]);
    }

    interface Condition {
        boolean met();
    }

    /** Runs the main looper, where replies arrive, until the condition holds. */
    static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
