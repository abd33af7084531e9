/*
 * Builds the state each test needs: a new server, process-wide statics reset, a login through
 * LoginPresenterImpl, then the profile and children fetches the main screen makes, each awaited
 * before the next starts. The children that tests read come from what that last fetch stored.
 * waitUntil and settle pump the Robolectric main looper, where the server's replies are delivered.
 */
package com.up360.parents.android.activity.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.presenter.LoginPresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;

import stubserver.StubServer;
import unnamed.ActionCallback;
import unnamed.AppHelper;
import unnamed.ParentApiClient;

/** The stand-in server and a parent logged in through the app's own login and children load. */
class MineSession {
    final StubServer server;
    final Activity activity;

    MineSession(String mobile, String password) throws Exception {
        // a new app: the once-a-second children fetch has not run yet in this process
        ParentApiClient.lastChildrenFetchTime = 0;
        // The held preference store is dropped, so nothing an earlier test in the same process
        // left there is reused.
        AppHelper.prefStore = null;
        // and a new EventBus: screens that earlier tests left open hear none of this one's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static default set to null, the next EventBus.getDefault() builds a new bus.
        bus.set(null, null);
        server = StubServer.start(0);
        // This is set before any request, so every call in this session goes to this test's
        // server.
        SystemConstants.SERVER_ADDR = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the anonymous callback hand the user back to the constructor.
        final UserInfoBean[] user = new UserInfoBean[1];
        new LoginPresenterImpl(activity, new ILoginView() {
            @Override
            public void login(UserInfoBean u) {
                user[0] = u;
            }
        }).login(mobile, password, "0");
        // The login reply arrives on the main looper, so the wait pumps it; a timeout leaves
        // user[0] null and the constructor goes on.
        waitUntil(() -> user[0] != null);
        // what the main screen fetches once logged in: my profile and my children
        final boolean[] loaded = new boolean[2];
        ParentApiClient main = new ParentApiClient(activity, new ActionCallback() {
            @Override
            public void onUserInfo(UserInfoBean bean) {
                loaded[0] = true;
            }

            @Override
            public void onGetChildren(ArrayList<UserInfoBean> children) {
                loaded[1] = true;
            }
        });
        main.getUserInfo(activity, true);
        waitUntil(() -> loaded[0]);
        // The children are fetched only after the profile has loaded, and children() later reads
        // what this load stored through AppHelper.
        main.getChildren2(true);
        waitUntil(() -> loaded[1]);
    }

    /** The Intent that the last screen started, as that screen built it. */
    android.content.Intent nextStarted() {
        // getNextStartedActivity removes the Intent it returns, so each started screen can be read
        // only once; only screens started with this session's activity appear here.
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    }

    ArrayList<UserInfoBean> children() {
        return AppHelper.getChildrenList(activity);
    }

    interface Condition {
        /**
         * Has a single method, so tests can pass lambdas and method references such as
         * edit::isFinishing.
         */
        boolean met();
    }

    /** Lets replies that nothing waits for arrive. */
    static void settle() throws InterruptedException {
        // Always runs the full 1.5 seconds, idling every 10 ms, for checks that something did not
        // happen.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper, where replies arrive, until the condition holds. */
    static void waitUntil(Condition condition) throws InterruptedException {
        // Gives up after 20 seconds without failing, so the caller's own asserts report a timeout.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs any work posted along with the reply that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
