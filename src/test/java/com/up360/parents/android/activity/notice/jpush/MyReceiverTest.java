/*
 * Hands MyReceiver the push broadcasts directly and inspects the result. An opened notification's
 * extra JSON becomes a PushBean that is carried to MainActivity with tab index 1, and a
 * registration broadcast stores its id in preferences. opened builds the broadcast, runs onReceive
 * synchronously and returns the activity the application was asked to start.
 */
package com.up360.parents.android.activity.notice.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.bean.PushBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceHelper;

/** A tapped push notice opens the main screen on the home-school tab with the notice to show. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent opened(String extra) {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        // onReceive runs on the calling thread, so the started intent can be read straight after
        // it.
        new MyReceiver().onReceive(app, intent);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedNoticeRoutesToTheHomeSchoolTab() {
        // The extra also carries a key the assertions ignore, alongside the three fields that are
        // checked.
        Intent main = opened("{\"noticeId\":60001,\"noticeType\":2,\"userId\":10001,\"other\":\"x\"}");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of -1 makes a missing tab extra fail the check rather than pass as 0.
        assertEquals(1, main.getIntExtra(MainActivity.EXTRA_KEY_TAB, -1));
        PushBean push = (PushBean) main.getSerializableExtra("pushBean");
        assertEquals(60001L, push.getNoticeId());
        assertEquals(2, push.getNoticeType());
        assertEquals(10001L, push.getUserId());
    }

    @Test
    public void aBrokenExtraStillOpensTheMainScreenWithNoNotice() {
        // An extra that is not JSON still yields a PushBean, with its fields left at zero.
        PushBean push = (PushBean) opened("not json").getSerializableExtra("pushBean");
        assertEquals(0L, push.getNoticeId());
        assertEquals(0, push.getNoticeType());
    }

    @Test
    public void theRegistrationIdIsKept() {
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1");
        new MyReceiver().onReceive(app, intent);
        assertEquals("reg-1", new PreferenceHelper(app).getString("jpush_registration_id"));
    }
}
