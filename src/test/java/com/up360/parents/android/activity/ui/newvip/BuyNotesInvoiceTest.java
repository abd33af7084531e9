/*
 * Checks the VIP order records screen and the invoice form against a StubServer seeded with one
 * order of child 20001 and parent 10001. setUp points SystemConstants.SERVER_ADDR at the server,
 * stores the parent's userId in preferences and inserts the order with status "0"; a test sets
 * status to "1" where it needs a paid order. waitUntil runs main-looper tasks every 10 ms until
 * the condition holds or 10 s pass.
 */
package com.up360.parents.android.activity.ui.newvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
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

/**
 * The open records list only paid orders; an invoice is asked for one of them, with the checks
 * the form makes, and the server keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyNotesInvoiceTest {
    private StubServer server;
    private Activity mine;
    private JSONObject order;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        // A bare Activity gives the tests a context to start screens from and records the intents
        // they start.
        mine = Robolectric.buildActivity(Activity.class).setup().get();
        new SharedPreferencesUtils(mine).putStringValues("userId", "10001");
        order = new JSONObject();
        order.put("studentUserId", 20001);
        order.put("parentUserId", 10001);
        order.put("orderCode", "VO1");
        order.put("serviceName", "作业辅导会员");
        order.put("price", "98.00");
        order.put("createTime", "2026-12-01 10:00:00");
        order.put("status", "0");
        server.store.insert("vipOrders", "orderId", order);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so running out of time fails the test
        // with a message instead of passing silently.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    @Test
    public void onlyPaidOrdersAreListed() throws Exception {
        NewBuyNotesActivity.start(mine, 20001L);
        NewBuyNotesActivity unpaid = Robolectric.buildActivity(NewBuyNotesActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // For an unpaid order the list stays empty and the none layout is what shows.
        waitUntil(() -> unpaid.noneLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, unpaid.orders.size());

        // Only the status differs between the two launches, so the status alone decides whether
        // the order is listed.
        order.put("status", "1");
        NewBuyNotesActivity.start(mine, 20001L);
        NewBuyNotesActivity paid = Robolectric.buildActivity(NewBuyNotesActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        waitUntil(() -> paid.orders.size() == 1);
        assertEquals(View.VISIBLE, paid.recordList.getVisibility());
        assertEquals("王小明", paid.orders.get(0).getRealName());
    }

    @Test
    public void anInvoiceNeedsATitleAndIsKeptForAPaidOrder() throws Exception {
        order.put("status", "1");
        // as the open records build it for the order's invoice button
        Intent intent = new Intent(mine, ApplyInvoiceActivity.class).putExtra("orderId", order.getLongValue("orderId"));
        ApplyInvoiceActivity apply = Robolectric.buildActivity(ApplyInvoiceActivity.class, intent).setup().get();
        ((EditText) apply.findViewById(R.id.et_invoice_email)).setText("p@example.com");
        apply.findViewById(R.id.btn_invoice_submit).performClick();
        // Without a title the form refuses with a toast and stays open.
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());

        ((EditText) apply.findViewById(R.id.et_invoice_name)).setText("王芳");
        apply.findViewById(R.id.btn_invoice_submit).performClick();
        // The activity finishes only once the submission is accepted; the success toast,
        // invoiceStatus 1 and the stored email are checked after that.
        waitUntil(apply::isFinishing);
        assertEquals("发票申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.getIntValue("invoiceStatus"));
        assertEquals("p@example.com", order.getString("invoiceReceiveEmail"));
    }
}
