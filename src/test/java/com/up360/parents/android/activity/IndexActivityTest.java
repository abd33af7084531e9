/*
 * Checks where the launcher goes after its delayed start. The route depends on boolean flags
 * written through SharedPreferencesUtils before the launcher is built. With no flags set it goes
 * to the welcome screen, with a kept login to the main screen, and with a forced exit to the login
 * screen, showing a toast and clearing the login flag. Robolectric gives each test a fresh
 * application and preferences, so the flags do not carry from one test to the next.
 */
package com.up360.parents.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.WelcomeActivity;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The launcher's three routes after the two-second splash. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    /**
     * Pins the delay between 1.9 and 2.1 seconds: nothing may start by 1900 ms, and by 2100 ms the
     * launcher must have started the next screen and be finishing.
     */
    private Intent startAndWaitPastSplash() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(index).getNextStartedActivity());
        // 200 ms more brings the clock to 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(index.isFinishing());
        return shadowOf(index).getNextStartedActivity();
    }

    @Test
    public void firstStartGoesToWelcome() {
        // With no flags stored, the launcher's defaults lead to the welcome screen.
        Intent next = startAndWaitPastSplash();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void keptLoginGoesToMain() {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        // firstLogin false skips the welcome screen, and isLogin true marks a kept login.
        prefs.putBooleanValues("firstLogin", false);
        prefs.putBooleanValues("isLogin", true);
        Intent next = startAndWaitPastSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forcedExitShowsToastAndGoesToLogin() {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putBooleanValues("firstLogin", false);
        prefs.putBooleanValues("isLogin", true);
        // Set on top of a kept login; force_exit wins and the route is login.
        prefs.putBooleanValues("force_exit", true);
        Intent next = startAndWaitPastSplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("您的账号已在另外一台设备登录", ShadowToast.getTextOfLatestToast());
        // Reads with default true, so only a stored false passes.
        assertFalse(prefs.getBooleanValues("isLogin", true));
    }
}
