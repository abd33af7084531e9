/*
 * Fetches the logged-in parent's profile through UserInfoPresenterImpl against a local StubServer.
 * setUp points SERVER_ADDR at the server and stores userId 10001, and one shared view appends
 * every profile it receives to shown. The first test fetches once, pumping the main looper until a
 * profile arrives. It then fetches again without pumping and expects the second profile at once.
 * The second test clears userId and expects getUserInfo to start WelcomeActivity and finish the
 * activity.
 */
package com.up360.parents.android.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The logged-in parent's profile through UserInfoPresenterImpl: the session names the user to
 * the stand-in server, and a fresh profile is kept for an hour.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoPresenterTest {
    private StubServer server;
    private Activity activity;
    private final List<UserInfoBean> shown = new ArrayList<UserInfoBean>();
    /**
     * Appends rather than replaces, so the size of shown counts the calls to setUserInfo.
     */
    private final IUserInfoView view = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean userInfo) {
            shown.add(userInfo);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the session of a logged-in parent, as login leaves it
        new SharedPreferencesUtils(activity).putStringValues("userId", "10001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void profileComesFromTheServerThenFromTheCacheWithinTheHour() throws Exception {
        UserInfoPresenterImpl presenter = new UserInfoPresenterImpl(activity, view);
        presenter.getUserInfo(activity, false);
        long end = System.currentTimeMillis() + 10000;
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, shown.size());
        assertEquals(10001L, shown.get(0).getUserId());
        assertEquals("王芳", shown.get(0).getRealName());

        // within the hour the profile is there at once, before any reply could arrive
        presenter.getUserInfo(activity, false);
        // No looper pumping happens between the second call and this check, so setUserInfo must
        // have run during getUserInfo itself.
        assertEquals(2, shown.size());
        assertNotNull(shown.get(1));
        assertEquals("王芳", shown.get(1).getRealName());
    }

    @Test
    public void withoutASessionTheRequestSendsTheUserToTheWelcomeScreen() {
        // An empty userId is the missing session this test relies on.
        new SharedPreferencesUtils(activity).putStringValues("userId", "");
        new UserInfoPresenterImpl(activity, view).getUserInfo(activity, true);

        // Robolectric records the intent the activity tried to start instead of launching it; null
        // here would mean no redirect happened.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.up360.parents.android.activity.ui.WelcomeActivity", next.getComponent().getClassName());
        // isFinishing turns true once finish() has been called on the activity.
        assertTrue(activity.isFinishing());
    }
}
