/*
 * Calls the push receiver's callbacks directly and reads what they started from the application's
 * shadow. A clicked notice whose custom JSON names the stored userId starts the main screen on tab
 * 1, with the parsed PushBean as an extra. A different or missing stored user, content that is not
 * JSON, and empty content start nothing. onBind stores the channel and user ids in
 * PreferenceHelper only when the error code is 0.
 */
package com.up360.parents.android.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.bean.PushBean;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceHelper;

/** A tapped Baidu push notice opens the main screen on the home-school tab, for its own user only. */
@RunWith(RobolectricTestRunner.class)
public class BaiduPushMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Title and description stay fixed and only the custom content changes; returns null when
     * nothing was started.
     */
    private Intent clicked(String custom) {
        new BaiduPushMessageReceiver().onNotificationClicked(app, "通知", "明天春游", custom);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aClickedNoticeOfTheLoggedInUserOpensTheHomeSchoolTab() {
        // The receiver compares this stored id with the notice's userId.
        new SharedPreferencesUtils(app).putStringValues("userId", "10001");
        Intent main = clicked("{\"noticeId\":60001,\"noticeType\":3,\"userId\":10001}");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Default -1, so a missing tab extra fails the check.
        assertEquals(1, main.getIntExtra(MainActivity.EXTRA_KEY_TAB, -1));
        // The notice's fields arrive parsed from the custom JSON, as a serializable extra.
        PushBean push = (PushBean) main.getSerializableExtra("pushBean");
        assertEquals(60001L, push.getNoticeId());
        assertEquals(3, push.getNoticeType());
    }

    @Test
    public void aNoticeForAnotherUserOrWithNoUserOrBadContentOpensNothing() {
        // No userId is stored yet, so even a notice for 10001 opens nothing.
        assertNull(clicked("{\"noticeId\":60001,\"noticeType\":3,\"userId\":10001}"));
        new SharedPreferencesUtils(app).putStringValues("userId", "10002");
        // The stored user 10002 differs from the notice's 10001.
        assertNull(clicked("{\"noticeId\":60001,\"noticeType\":3,\"userId\":10001}"));
        assertNull(clicked("not json"));
        assertNull(clicked(""));
    }

    @Test
    public void aBindKeepsTheIdsOnlyOnSuccess() {
        BaiduPushMessageReceiver receiver = new BaiduPushMessageReceiver();
        // A non-zero error code must leave the ids unstored.
        receiver.onBind(app, 30607, "app", "u1", "c1", "r");
        PreferenceHelper prefs = new PreferenceHelper(app);
        // Still empty after the failed bind.
        assertEquals("", prefs.getString("channel_id"));
        // Error code 0 stores both the channel id and the user id.
        receiver.onBind(app, 0, "app", "u2", "c2", "r");
        assertEquals("c2", prefs.getString("channel_id"));
        assertEquals("u2", prefs.getString("user_id"));
    }
}
