/*
 * Tests the path from the welcome screen to login, and login's outcomes against a StubServer
 * started for each test. openLoginFromWelcome taps the welcome screen's login button and builds
 * LoginActivity from the Intent it started. login types the credentials, taps login, and idles the
 * main looper until a screen starts, a new toast appears, or 10 s pass. The tests check the routes
 * for two seeded parents and the toasts for refused input.
 */
package com.up360.parents.android.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.register.RJionClassGuideActivity;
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

/** From the welcome pages to the login screen, and the login's routes against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeLoginTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // The address must be set before any screen is built, so that its requests go to this
        // test's server.
        SystemConstants.SERVER_ADDR = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The login screen as the welcome screen's login button opens it. */
    private LoginActivity openLoginFromWelcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_login_btn).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The welcome screen must finish itself when it hands over to login.
        assertTrue(welcome.isFinishing());
        // LoginActivity is built from the Intent that was actually started, so it gets the same
        // extras the welcome screen set.
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** Types the account and password, taps login and waits for the reply; the screen it starts. */
    public static Intent login(LoginActivity login, String account, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.login_user_edit)).setText(account);
        ((EditText) login.findViewById(R.id.login_passwd_edit)).setText(password);
        // The latest toast is recorded before the tap, because a refusal shows a toast instead of
        // starting a screen, and a change of toast ends the wait below.
        String toast = ShadowToast.getTextOfLatestToast();
        LoginScreens.forgetStarted(login);
        login.findViewById(R.id.login_btn).performClick();
        long end = System.currentTimeMillis() + 10000;
        Intent next = null;
        // The loop ends when a screen starts, the toast text changes, or 10 s pass; null is
        // returned in the last two cases. Two refusals in a row with the same text are not told
        // apart, so the second call would wait the full 10 s.
        while (next == null && System.currentTimeMillis() < end
                && java.util.Objects.equals(toast, ShadowToast.getTextOfLatestToast())) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
            Thread.sleep(10);
        }
        return next;
    }

    @Test
    public void parentWithChildrenInClassesReachesMain() throws Exception {
        Intent next = login(openLoginFromWelcome(), "13800000001", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful login sets the process-wide user id to the parent's id.
        assertEquals(10001L, SystemConstants.USER_ID);
    }

    @Test
    public void parentWithoutChildInClassGoesToJoinClassGuide() throws Exception {
        Intent next = login(openLoginFromWelcome(), "13800000002", "654321");
        assertEquals(RJionClassGuideActivity.class.getName(), next.getComponent().getClassName());
        // setup() only checks that the guide screen can be built from that Intent without
        // throwing.
        Robolectric.buildActivity(RJionClassGuideActivity.class, next).setup();
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        LoginActivity login = openLoginFromWelcome();
        // The checks run in this order so that each refusal shows a different toast from the one
        // before it, which lets login() notice it.
        assertNull(login(login, "", "123456"));
        assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
        assertNull(login(login, "13800000001", ""));
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        assertNull(login(login, "13800000001", "000000"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // After three refusals, the isLogin preference is still unset.
        assertFalse(new SharedPreferencesUtils(login).getBooleanValues("isLogin", false));
    }
}
