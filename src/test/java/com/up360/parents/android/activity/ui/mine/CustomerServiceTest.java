package com.up360.parents.android.activity.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qiyukf.unicorn.api.ServiceStandInActivity;
import com.up360.parents.android.activity.ui.ModuleSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Online customer service, as the mine tab's help page opens it from its hotline row. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    /**
     * Replaced inside the second test, so tearDown always stops the server of the session in use.
     */
    private MineSession session;

    @Before
    public void setUp() throws Exception {
        session = new MineSession("13800000001", "123456");
    }

    @After
    public void tearDown() {
        session.server.stop();
    }

    @Test
    public void theHotlineOpensTheServiceWithThePageAndTheVisitor() {
        MHelpActivity help = Robolectric.buildActivity(MHelpActivity.class, new Intent(session.activity, MHelpActivity.class)).setup().get();
        // The tap starts the service screen directly; the next assertion fails with "nothing
        // opened" if it does not.
        help.mHotlineLayout.performClick();
        Intent chat = shadowOf(help).getNextStartedActivity();
        assertNotNull("nothing opened", chat);
        assertEquals(ServiceStandInActivity.class.getName(), chat.getComponent().getClassName());
        Activity service = Robolectric.buildActivity(ServiceStandInActivity.class, chat).setup().get();
        // The chat shows the page it came from, the visitor's user id and, where there is one, the
        // first child's account.
        assertNotNull(ModuleSession.find(service, "来源：帮助（帮助）"));
        assertNotNull(ModuleSession.find(service, "访客：10001"));
        assertNotNull(ModuleSession.find(service, "账号：s20002")); // the first child's account
    }

    @Test
    public void aParentWithoutChildrenOpensTheServiceToo() throws Exception {
        // The first session's server is stopped before a new session for parent 10002 replaces it.
        session.server.stop();
        session = new MineSession("13800000002", "654321");
        MHelpActivity help = Robolectric.buildActivity(MHelpActivity.class, new Intent(session.activity, MHelpActivity.class)).setup().get();
        help.mHotlineLayout.performClick();
        Intent chat = shadowOf(help).getNextStartedActivity();
        assertNotNull("nothing opened", chat);
        Activity service = Robolectric.buildActivity(ServiceStandInActivity.class, chat).setup().get();
        // With no children there is no account line, but the visitor id still shows.
        assertNotNull(ModuleSession.find(service, "访客：10002"));
    }
}
