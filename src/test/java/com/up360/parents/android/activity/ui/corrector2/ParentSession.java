/*
 * Logs a seeded parent in through LoginPresenterImpl and waits until both the login reply and the
 * children list are present, so tests may then open screens that need a parent and children.
 * waitFor is the polling loop shared by these tests: it drains the main looper, where replies are
 * delivered, every 10 ms for up to 10 seconds.
 */
package com.up360.parents.android.activity.ui.corrector2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.LoginPresenterImpl;

import unnamed.AppHelper;

/** Logs the seed parent 13800000001 in and caches the children, as the app does after login. */
class ParentSession {
    static void logIn(Activity activity) throws InterruptedException {
        // the app keeps its preferences for the process; each test has a new application
        AppHelper.prefStore = null;
        // A one-element array lets the anonymous view hand the logged-in user back to this method.
        final UserInfoBean[] user = new UserInfoBean[1];
        new LoginPresenterImpl(activity, new ILoginView() {
            @Override
            public void login(UserInfoBean userInfoBean) {
                user[0] = userInfoBean;
            }
        }).login("13800000001", "123456", "0");
        // Children are asked for only after the login reply, so both waits are needed in this
        // order.
        waitFor(() -> user[0] != null);
        // the children are fetched (at most once a second) while none are cached
        waitFor(() -> !AppHelper.getChildrenList(activity).isEmpty());
    }

    interface Condition {
        boolean met();
    }

    /** Runs the main looper, where replies arrive, until the condition holds. */
    static void waitFor(Condition condition) throws InterruptedException {
        // A timeout ends the loop without failing; the caller's next assertion then reports the
        // failure.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
