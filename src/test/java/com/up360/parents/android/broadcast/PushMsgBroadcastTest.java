/*
 * Calls PushMsgBroadcast's click and arrival handlers directly with the application as context,
 * and reads what they start or broadcast from its shadow. The custom content is a JSON string with
 * a noticeType field that clicked() builds, so each test only chooses the type. The parent is
 * seeded per test through SharedPreferencesUtils, and the test that seeds none expects nothing to
 * start.
 */
package com.up360.parents.android.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A clicked push opens the main screen, on the home-school tab for notice types 1, 2, 3 and 5. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgBroadcastTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent clicked(int type) {
        new PushMsgBroadcast().onNotificationClicked(app, "通知", "明天春游", "{\"noticeType\":" + type + "}");
        // getNextStartedActivity hands back and removes the oldest started intent, or null when
        // none was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theNoticeTypePicksTheTab() {
        new SharedPreferencesUtils(app).putStringValues("userId", "10001");
        Intent classNotice = clicked(2);
        assertEquals(MainActivity.class.getName(), classNotice.getComponent().getClassName());
        // Notice type 2 is one of the home-school types and lands on tab index 1.
        assertEquals(1, classNotice.getIntExtra(MainActivity.EXTRA_KEY_TAB, -1));
        Intent other = clicked(4);
        assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());
        // Type 4 still opens the main screen, but with no tab extra, so it opens on its default
        // tab.
        assertFalse(other.hasExtra(MainActivity.EXTRA_KEY_TAB));
    }

    @Test
    public void aClickedNoticeWithoutCustomContentOpensTheMainScreen() {
        new SharedPreferencesUtils(app).putStringValues("userId", "10001");
        new PushMsgBroadcast().onNotificationClicked(app, "通知", "明天春游", null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.hasExtra(MainActivity.EXTRA_KEY_TAB));
    }

    @Test
    public void nothingOpensWithNoUserLoggedIn() {
        // No userId is written in this test, so the click must start nothing.
        assertNull(clicked(2));
    }

    @Test
    public void anArrivedNoticeAsksTheListsToRefresh() {
        new PushMsgBroadcast().onNotificationArrived(app, "通知", "明天春游", "{}");
        // Arrival content "{}" has no notice type, and the refresh broadcast is still the first
        // one sent.
        Intent refresh = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.up360.parents.android.broadcast.refreshnoticelist", refresh.getAction());
    }
}
