/*
 * Opens VipOpenPrivilegeActivity for child 20001 and service "english_click_read" against a
 * StubServer, then drives the agreement, coupon and pay-type choices and checks the order the
 * server stores. open waits for the price calculation before returning; payWithAlipay goes through
 * the pay popup and waits for the order row. PayTask's answer is set per test and put back to
 * RESULT_CANCELLED in tearDown. waitUntil idles the main looper every 10 ms for up to 10 s, then
 * asserts.
 */
package com.up360.parents.android.activity.ui.newvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.up360.parents.android.activity.R;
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
 * Opening a study privilege for a child, as the reading machine's VIP button opens it: the terms
 * and the price come from the server, the order is made there, and Alipay's stand-in answers
 * unpaid, so no result page opens and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class VipOpenPrivilegeActivityTest {
    private StubServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        home = Robolectric.buildActivity(Activity.class).setup().get();
        new SharedPreferencesUtils(home).putStringValues("userId", "10001");
    }

    @After
    public void tearDown() {
        // Putting PayTask back to RESULT_CANCELLED keeps a test that set RESULT_PAID from
        // affecting the next one.
        PayTask.answerWith(PayTask.RESULT_CANCELLED);
        server.stop();
    }

    private VipOpenPrivilegeActivity open() throws Exception {
        VipOpenPrivilegeActivity.start(home, 20001, -1L, "english_click_read", 2);
        Intent intent = shadowOf(home).getNextStartedActivity();
        VipOpenPrivilegeActivity page = Robolectric.buildActivity(VipOpenPrivilegeActivity.class, intent).setup().get();
        // A non-null calculation means the price reply has been handled, so the price texts can be
        // read.
        waitUntil(() -> page.calculation != null);
        return page;
    }

    /** Ticks the agreement, confirms the price and pays with Alipay. */
    private void payWithAlipay(VipOpenPrivilegeActivity page) throws Exception {
        page.agreementCheck.setChecked(true);
        page.chargeText.performClick();
        waitUntil(() -> page.payPopUpWindow.isShowing());
        ListView payTypes = page.payPopUpWindow.getContentView().findViewById(R.id.lv_pay_type);
        // Position 1 must be the Alipay row; checking its text first keeps a reordered list from
        // making the click choose another way to pay.
        assertEquals("支付宝支付", ((TextView) payTypes.getAdapter().getView(1, null, payTypes).findViewById(R.id.tv_pay_type)).getText().toString());
        payTypes.performItemClick(payTypes.getAdapter().getView(1, null, payTypes), 1, 1);
        page.payPopUpWindow.getContentView().findViewById(R.id.tv_pay_charge).performClick();
        // One row in vipOrders shows the order was created; what PayTask answers is checked by the
        // callers.
        waitUntil(() -> server.store.table("vipOrders").size() == 1);
    }

    @Test
    public void anAlipayOrderLeftUnpaidKeepsThePageOpenWithNoResultPage() throws Exception {
        VipOpenPrivilegeActivity page = open();
        assertEquals(1, page.priceAdapter.getItemCount());
        // The single price option is ¥48, shown on the charge button.
        assertEquals("确认支付 ¥48", page.chargeText.getText().toString());
        payWithAlipay(page);
        // The pause and idle give the pay result time to arrive and be handled on the main thread
        // before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject order = server.store.table("vipOrders").getJSONObject(0);
        assertEquals("english_click_read", order.getString("serviceCode"));
        // payType "1" is what the server records for the Alipay choice, and status "0" means
        // unpaid.
        assertEquals("1", order.getString("payType"));
        assertEquals("0", order.getString("status"));
        assertFalse(page.payPopUpWindow.isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aPaymentTheServerConfirmsOpensTheResultPage() throws Exception {
        VipOpenPrivilegeActivity page = open();
        PayTask.answerWith(PayTask.RESULT_PAID);
        payWithAlipay(page);
        // the payment reaches the server before the app asks it about the order
        server.store.table("vipOrders").getJSONObject(0).put("status", "1");
        // the clock goes on, so that the app's next poll (every 3 s) asks again if it asked before the payment arrived
        waitUntil(() -> {
            // Each poll moves the main looper's clock on by one second, so within three polls the
            // app's 3 s status poll comes due and asks the server again.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        Intent result = shadowOf(page).getNextStartedActivity();
        // The result page receives the service name and term ("1个月") as extras.
        assertEquals(ServiceChargeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("英语点读会员", result.getStringExtra(ServiceChargeResultActivity.KEY_SERVICE_NAME));
        assertEquals("1个月", result.getStringExtra(ServiceChargeResultActivity.KEY_SERVICE_TYPE));
    }

    @Test
    public void theChosenCouponPricesTheOrder() throws Exception {
        VipOpenPrivilegeActivity page = open();
        page.findViewById(R.id.ll_vip_open_privilege_tocoupon).performClick();
        Intent choose = shadowOf(page).getNextStartedActivity();
        VipCouponActivity coupons = Robolectric.buildActivity(VipCouponActivity.class, choose).setup().get();
        waitUntil(() -> coupons.adapter.getItemCount() > 0);
        // measure(0, 0) passes UNSPECIFIED sizes; with the layout after it the recycler creates
        // row 0's view holder, which can then be clicked.
        coupons.recyclerView.measure(0, 0);
        coupons.recyclerView.layout(0, 0, 1080, 1920);
        coupons.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick(); // 会员八折券
        coupons.actionLayout.performClick();
        // Hands the coupon screen's result intent back to the privilege page, paired with the
        // request intent it was started with.
        shadowOf(page).receiveResult(choose, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // With the coupon applied, ¥48 becomes ¥38.4, that is 48 × 0.8; the server then keeps the
        // price as "38.40".
        waitUntil(() -> page.chargeText.getText().toString().equals("确认支付 ¥38.4"));
        payWithAlipay(page);
        assertEquals("38.40", server.store.table("vipOrders").getJSONObject(0).getString("price"));
        assertEquals("0", server.store.table("vipOrders").getJSONObject(0).getString("status"));
    }

    @Test
    public void withoutTheAgreementTickedNothingIsCharged() throws Exception {
        VipOpenPrivilegeActivity page = open();
        page.agreementCheck.setChecked(false);
        page.chargeText.performClick();
        // The pause and idle give any click handling time to run; with the agreement unticked no
        // popup may show and no order may exist.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.payPopUpWindow.isShowing());
        assertTrue(server.store.table("vipOrders").isEmpty());
    }

    private interface Condition {
        boolean met();
    }

    private static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.met());
    }
}
