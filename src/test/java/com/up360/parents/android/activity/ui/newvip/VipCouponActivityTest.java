/*
 * Opens VipCouponActivity in preview mode for one child and inspects its adapter and empty view
 * once the coupon reply is in. open waits up to 10 s, idling the main looper every 10 ms, until
 * the adapter has rows or the empty view shows; it does not fail on timeout, so each test asserts
 * what it expects itself. Child 20001 has coupons on the server and child 20002 has none.
 */
package com.up360.parents.android.activity.ui.newvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * A child's coupons, opened from the mine tab: unused coupons still in date, discounts first,
 * then a divider and the cash coupons; a child with none sees the empty notice.
 */
@RunWith(RobolectricTestRunner.class)
public class VipCouponActivityTest {
    private StubServer server;
    private Activity mine;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        mine = Robolectric.buildActivity(Activity.class).setup().get();
        new SharedPreferencesUtils(mine).putStringValues("userId", "10001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private VipCouponActivity open(long child) throws Exception {
        VipCouponActivity.start(mine, child, VipCouponActivity.TYPE_PRIVIEW, -1);
        VipCouponActivity coupons = Robolectric.buildActivity(VipCouponActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Either outcome ends the wait: a child with coupons fills the adapter, a child without
        // gets the empty view.
        while (coupons.adapter.getItemCount() == 0 && coupons.emptyView.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return coupons;
    }

    @Test
    public void couponsInDateShowDiscountsThenCash() throws Exception {
        VipCouponActivity coupons = open(20001);
        // the expired cash coupon is left out
        assertEquals(3, coupons.adapter.getItemCount());
        assertEquals(CouponAdapter.TYPE_DISCOUNT, coupons.adapter.getItemViewType(0));
        assertEquals(CouponAdapter.TYPE_DIVIDER, coupons.adapter.getItemViewType(1));
        assertEquals(CouponAdapter.TYPE_CASH, coupons.adapter.getItemViewType(2));
        assertEquals(View.GONE, coupons.emptyView.getVisibility());
    }

    @Test
    public void aChildWithoutCouponsSeesTheEmptyNotice() throws Exception {
        VipCouponActivity coupons = open(20002);
        // the empty view shows before the reply; its text comes with the server's empty list
        long end = System.currentTimeMillis() + 10000;
        // Because the empty view shows before the reply, open may return early; this loop waits
        // for the text, which only the empty reply fills in.
        while (coupons.emptyView.getContent().getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, coupons.emptyView.getVisibility());
        assertEquals("暂无可用优惠券", coupons.emptyView.getContent().getText().toString());
        assertTrue(coupons.adapter.getItemCount() == 0);
    }
}
