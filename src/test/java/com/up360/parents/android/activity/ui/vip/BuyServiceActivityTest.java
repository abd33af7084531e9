/*
 * Opens BuyServiceActivity the way the child's VIP page does and drives it only through its
 * controls: the term list, a row's buy button, the pay popup, its pay-type list and the confirm
 * button. Orders are observed in the server's vipOrders table, and PayTask.answerWith chooses per
 * test what the payment answers. The screen works with the server off the main thread, so every
 * check on a reply goes through waitUntil, which idles the main looper between polls. tearDown
 * puts the answer back to cancelled and then waits out the children-fetch interval.
 */
package com.up360.parents.android.activity.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Buying a VIP service for a child, opened the way the child's VIP page opens it: the terms and
 * prices come from the server, the order is made there, and Alipay's stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyServiceActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // a new app: the once-a-second children fetch has not run yet in this process
        unnamed.ParentApiClient.lastChildrenFetchTime = 0;
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        new SharedPreferencesUtils(Robolectric.buildActivity(Activity.class).setup().get()).putStringValues("userId", "10001");
    }

    @After
    public void tearDown() throws Exception {
        // answerWith is static, so a paid answer set in one test would otherwise carry into the
        // next.
        PayTask.answerWith(PayTask.RESULT_CANCELLED);
        server.stop();
        // the app asks for the children at most once a second, and a purchase asks again
        Thread.sleep(1100);
    }

    private BuyServiceActivity open(long childId) throws Exception {
        // as MChildBuyVipActivity builds it
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("child_id", childId);
        intent.putExtras(bundle);
        // setup() runs the full create-to-resume sequence. The term list is filled from the
        // server's reply, so open waits for a non-empty adapter before returning.
        ActivityController<BuyServiceActivity> c = Robolectric.buildActivity(BuyServiceActivity.class, intent).setup();
        BuyServiceActivity a = c.get();
        waitUntil(() -> a.subTypeAdapter.getCount() > 0);
        return a;
    }

    private static View row(ListView list, int i) {
        // Each row is built straight from the adapter with no recycled view, so it can be
        // inspected and clicked without the ListView laying it out.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void termsShowTheirPricesLessDiscountsAndAnUnpaidOrderLeavesTheScreenOpen() throws Exception {
        BuyServiceActivity a = open(0);
        assertEquals("作业辅导会员", ((TextView) a.findViewById(R.id.service_name)).getText().toString());
        // Two terms come back: the quarter at position 0 and the year, the recommended one, at
        // position 1.
        assertEquals(2, a.subTypeAdapter.getCount());
        View year = row(a.subTypeListView, 1);
        assertEquals("12个月", ((TextView) year.findViewById(R.id.sub_type_name)).getText().toString());
        assertEquals(View.VISIBLE, year.findViewById(R.id.recommend).getVisibility());
        // 298 less 50 and 20
        assertEquals("应付￥228.00", ((TextView) year.findViewById(R.id.discount)).getText().toString());
        View quarter = row(a.subTypeListView, 0);
        // The quarter has no discount, so its payable line is hidden instead of repeating the
        // price.
        assertEquals(View.GONE, quarter.findViewById(R.id.discount).getVisibility());

        year.findViewById(R.id.buy).performClick();
        assertTrue(a.payPopup.isShowing());
        View popup = a.payPopup.getContentView();
        assertEquals("￥228.00", ((TextView) popup.findViewById(R.id.service_price)).getText().toString());
        ListView payTypes = popup.findViewById(R.id.pay_types);
        // Alipay first and chosen
        assertEquals("支付宝支付", ((TextView) row(payTypes, 0).findViewById(R.id.pay_name)).getText().toString());
        // Alipay stays selected, and confirming makes the order on the server before the payment
        // answers unpaid.
        popup.findViewById(R.id.buttom_button).performClick();

        waitUntil(() -> server.store.table("vipOrders").size() > 0);
        // The order row exists once the request arrives, but its reply is handled later. The short
        // sleep and a further idle let that reply reach the screen before checking that it stayed
        // open.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Price and status are read as strings: the discounted 228.00 and status "0" for an order
        // not yet paid.
        assertEquals("228.00", server.store.table("vipOrders").getJSONObject(0).getString("price"));
        assertEquals("0", server.store.table("vipOrders").getJSONObject(0).getString("status"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aPaidAnswerIsCheckedWithTheServerBeforeTheScreenCloses() throws Exception {
        PayTask.answerWith(PayTask.RESULT_PAID);
        BuyServiceActivity a = open(0);
        row(a.subTypeListView, 0).findViewById(R.id.buy).performClick();
        a.payPopup.getContentView().findViewById(R.id.buttom_button).performClick();
        // The success toast follows from the payment's own answer, before anything is asked of the
        // server.
        waitUntil(() -> "支付成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // the server has not been told of any payment: the order is still unpaid
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());

        // once the server holds the new order as paid (Alipay's notice to it), the screen closes with the purchase
        a.payPopup.getContentView().findViewById(R.id.buttom_button).performClick();
        // the order is made on a background thread; it is marked before its reply is handled
        long end = System.currentTimeMillis() + 10000;
        // Unlike waitUntil, this loop never idles the main looper, so the second order's reply
        // stays queued while row 1, the second order, gets status 1 below.
        while (server.store.table("vipOrders").size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        server.store.table("vipOrders").getJSONObject(1).put("status", "1");
        waitUntil(a::isFinishing);
        // The closing result carries the bought term, the quarter at row 0, as a serialized
        // SubTypeBean.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("3个月", ((com.up360.parents.android.bean.VipServiceDetail.SubTypeBean)
                shadowOf(a).getResultIntent().getSerializableExtra("service_subtype")).getTypeName());
    }

    @Test
    public void weChatPayWithoutWeChatInstalledMakesNoOrder() throws Exception {
        BuyServiceActivity a = open(0);
        row(a.subTypeListView, 0).findViewById(R.id.buy).performClick();
        ListView payTypes = a.payPopup.getContentView().findViewById(R.id.pay_types);
        // Position 1 selects WeChat through the list's item click. No WeChat is installed on
        // Robolectric's device, so confirming stops at a toast.
        payTypes.performItemClick(row(payTypes, 1), 1, 1);
        a.payPopup.getContentView().findViewById(R.id.buttom_button).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // The check for WeChat comes before any order request, so the table stays empty.
        assertEquals(0, server.store.table("vipOrders").size());
    }

    private interface Condition {
        boolean met();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper before each 10 ms sleep so replies posted
     * from background threads get handled. The last assert checks the condition once more, so a
     * timeout fails with its message rather than passing.
     */
    private static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.met());
    }
}
