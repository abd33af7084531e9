/*
 * A parent signs in through MineSession, the VIP screen opens for child 20001, and the test waits
 * until the empty state replaces the list. It then checks that the open button asks for
 * BuyServiceActivity for that child.
 */
package com.up360.parents.android.activity.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.vip.BuyServiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A child's VIP privileges: none is paid in the seed, so the screen offers to open one. */
@RunWith(RobolectricTestRunner.class)
public class ChildVipTest {
    /**
     * A parent signed in against a fresh stub server; tearDown stops that server.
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
    public void aChildWithoutVipIsOfferedToOpenIt() throws Exception {
        // The child comes in as the long extra "childId"; setup() runs create, start and resume.
        MChildBuyVipActivity vip = Robolectric.buildActivity(MChildBuyVipActivity.class,
                new Intent(session.activity, MChildBuyVipActivity.class).putExtra("childId", 20001L)).setup().get();
        // The privilege list arrives asynchronously, so the test waits for the empty state before
        // asserting.
        MineSession.waitUntil(() -> vip.findViewById(R.id.buy_vip_none).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.buy_vip_none).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.buy_vip_listview_layout).getVisibility());

        vip.findViewById(R.id.vip_buynotes_opne_vip).performClick();
        // The buy screen is started for a result, so it is read from the for-result queue; the
        // child id goes on as "child_id".
        Intent buy = shadowOf(vip).getNextStartedActivityForResult().intent;
        assertEquals(BuyServiceActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(20001L, buy.getLongExtra("child_id", 0));
    }
}
