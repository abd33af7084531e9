/*
 * Feeds WXPayEntryActivity's onResp with PayResp objects that carry only an error code. setUp
 * points the app at a local StubServer, seeds the parent, and inserts an unpaid vipOrders row. It
 * also puts that row's child id and order code on MyApplication, so the page has an order to
 * check. After a paid result, the row's status, set by the test, decides whether the page closes
 * quietly or with a wait notice. A cancel closes within onResp itself.
 */
package com.up360.parents.android.activity.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/**
 * WeChat's pay result page: a result WeChat reports as paid is checked with the server, which
 * holds the order unpaid until told otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private StubServer server;
    private JSONObject order;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        new SharedPreferencesUtils(Robolectric.buildActivity(Activity.class).setup().get()).putStringValues("userId", "10001");
        // an order made for WeChat pay, as BuyServiceActivity leaves it before WeChat opens
        order = new JSONObject();
        order.put("studentUserId", 20001);
        order.put("orderCode", "VO1");
        order.put("status", "0");
        // The row is kept in the order field, so a test can set its status to "1" before the page
        // asks.
        server.store.insert("vipOrders", "orderId", order);
        MyApplication.getInstance().studentUserId = 20001;
        MyApplication.getInstance().orderCode = "VO1";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static PayResp answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void aPaymentTheServerDoesNotHoldAsPaidEndsInAWaitNotice() throws Exception {
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        page.onResp(answer(BaseResp.ErrCode.ERR_OK));
        // idleFor moves the paused looper's clock 500 ms per round so delayed work the page posts
        // comes due. Forty rounds allow 20 seconds of it.
        for (int i = 0; i < 40 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        assertTrue(page.isFinishing());
        assertEquals("支付结果确认中，请稍后查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidOrderClosesThePageAndACancelJustCloses() throws Exception {
        order.put("status", "1");
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        page.onResp(answer(BaseResp.ErrCode.ERR_OK));
        // With the order paid, plain idling is enough, and up to 200 rounds of 10 ms wait for the
        // page to close.
        for (int i = 0; i < 200 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(page.isFinishing());
        assertFalse("支付结果确认中，请稍后查看".equals(ShadowToast.getTextOfLatestToast()));

        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        cancelled.onResp(answer(BaseResp.ErrCode.ERR_USER_CANCEL));
        // No idle runs between onResp and this check, so a cancel closes without waiting for
        // anything posted.
        assertTrue(cancelled.isFinishing());
    }
}
