/*
 * Logs in through LoginPresenterImpl with a RecordingView. Each test starts a StubServer and
 * points the static SERVER_ADDR at it. waitUntil pumps the main looper until the view holds a user
 * or a failure. The success case then checks the session the login leaves: USER_ID, the isLogin,
 * userId and userName preferences, and MyApplication's chat user name. The two failure cases check
 * the toast text, and for the wrong password also that isLogin stays false.
 */
package com.up360.parents.android.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Login through LoginPresenterImpl against the stand-in server: the account, password and reply
 * travel the app's whole network path (JsonBuildUtils, HttpNewUtils, HttpUtils, the model's
 * handler) and come back to the view.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    private StubServer server;
    private Activity activity;

    /** The view's side of the login: what reached it. */
    private static class RecordingView extends ILoginView {
        /**
         * Stays null unless login succeeds, which lets the wait condition and assertNull tell the
         * outcomes apart.
         */
        UserInfoBean user;
        boolean failed;

        @Override
        public void login(UserInfoBean userInfoBean) {
            user = userInfoBean;
        }

        @Override
        public void faild() {
            failed = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginBringsTheUserToTheViewAndStartsTheSession() throws Exception {
        RecordingView view = new RecordingView();
        new LoginPresenterImpl(activity, view).login("13800000001", "123456", "0");
        waitUntil(() -> view.user != null || view.failed);

        assertFalse(view.failed);
        assertEquals(10001L, view.user.getUserId());
        assertEquals("王芳", view.user.getRealName());
        // USER_ID is static, so this value stays set for any later test in the same run.
        assertEquals(10001L, SystemConstants.USER_ID);
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(activity);
        assertTrue(prefs.getBooleanValues("isLogin", false));
        assertEquals("10001", prefs.getStringValues("userId"));
        assertEquals("13800000001", prefs.getStringValues("userName"));
        // the chat session opens on its own thread
        waitUntil(() -> MyApplication.getInstance().getUserName() != null);
        // The chat user name is the user id as text: 10001 becomes "10001".
        assertEquals("10001", MyApplication.getInstance().getUserName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        RecordingView view = new RecordingView();
        new LoginPresenterImpl(activity, view).login("13800000001", "wrong", "0");
        waitUntil(() -> view.user != null || view.failed);

        assertTrue(view.failed);
        assertNull(view.user);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // The default of false means this passes whether isLogin was never written or was written
        // false.
        assertFalse(new SharedPreferencesUtils(activity).getBooleanValues("isLogin", false));
    }

    @Test
    public void unreachableServerReportsFailure() throws Exception {
        // Port 0 lets the system pick a free port. Closing the socket right after leaves nothing
        // listening there, so the login's connection is refused and the network-failure path runs.
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        SystemConstants.SERVER_ADDR = "http://127.0.0.1:" + socket.getLocalPort();
        socket.close();
        RecordingView view = new RecordingView();
        new LoginPresenterImpl(activity, view).login("13800000001", "123456", "0");
        waitUntil(() -> view.user != null || view.failed);

        assertTrue(view.failed);
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Lets waitUntil take lambdas that read the view's fields.
     */
    private interface Condition {
        boolean met();
    }

    /** Runs the main looper, where replies arrive, until the condition holds. */
    private static void waitUntil(Condition condition) throws InterruptedException {
        // Gives up after 10 seconds without failing itself; the assertions after each wait then
        // report a timeout as a missing user or an unset failed flag.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
