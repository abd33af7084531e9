/*
 * Exercises ModuleNavigator's VIP ticket path against the shared Screens server and an opened home
 * activity. Each test may insert one vipTickets row, taps the module through onModuleSelected, and
 * reads navigator.ticketPopup. The popup's note and button text show which state the server
 * answered, and its button then starts VipOpenPrivilegeActivity or Dubbing. Dubbing is built from
 * the started intent, and its private resultText is read by reflection to compare with the speech
 * token stored for child 20001. tearDown dismisses the popup before stopping the server.
 */
package com.up360.parents.android.activity.ui.singsound;

import static com.up360.parents.android.activity.ui.english.Screens.opener;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.ui.english.Screens;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

import stubserver.StubServer;
import unnamed.AppHelper;
import unnamed.ModuleNavigator;

/** A VIP ticket module (moduleManage "7") for the seeded parent's child 20001, who is no VIP member. */
@RunWith(RobolectricTestRunner.class)
public class VipTicketDubbingTest {
    private StubServer server;
    private Activity home;
    private ModuleNavigator navigator;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        home = opener();
        navigator = new ModuleNavigator(home, home.getWindow().getDecorView(), AppHelper.getPrefs(home));
    }

    @After
    public void tearDown() {
        navigator.ticketPopup.dismiss();
        server.stop();
    }

    /** A trial ticket of the child's, as the test's own row (none is seeded). */
    private void ticket(int status, String expireDate) {
        // Ticket id 7001 is the same id the tap passes to onModuleSelected, and studentUserId
        // 20001 is the tapped child. Only status and expireDate vary: status 1 with an expiry set
        // for the expired case, status 0 with an empty expiry for an unused one.
        JSONObject row = new JSONObject();
        row.put("userTicketId", 7001);
        row.put("studentUserId", 20001);
        row.put("serviceCode", "voice_actor");
        row.put("status", status);
        row.put("experienceDays", 7);
        row.put("activeDate", "2026-11-01 08:00:00");
        row.put("expireDate", expireDate);
        server.store.insert("vipTickets", null, row);
    }

    private void tapTicketModule() {
        UserInfoBean child = new UserInfoBean();
        child.setUid(20001);
        child.setUserId(20001);
        // The single child carries 20001 in both uid and userId, the studentUserId of the inserted
        // ticket, and "7" is the ticket module's moduleManage value.
        navigator.onModuleSelected(0, 7001, "7", "", "voice_actor", 0, "", "", Collections.singletonList(child));
    }

    /** An expired ticket shows the gate: the button offers opening the privilege, which goes to the purchase screen. */
    @Test
    public void expiredTicketShowsTheGate() throws Exception {
        ticket(1, "2026-11-08 08:00:00");
        tapTicketModule();
        // waitFor polls until the server's reply has set the note, so the showing and button
        // checks run on the filled popup.
        waitFor(() -> "免费特权已到期".equals(navigator.ticketPopup.tvNote.getText().toString()));
        assertTrue(navigator.ticketPopup.isShowing());
        assertEquals("开通特权", navigator.ticketPopup.mBtn.getText().toString());

        // The gate's button only starts the purchase screen with the child's id as a long extra.
        // The empty vipMembers lookup shows that opening it grants no membership by itself.
        navigator.ticketPopup.mBtn.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VipOpenPrivilegeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20001, next.getLongExtra("student_usr_id", 0));
        assertTrue(server.store.where("vipMembers", "studentUserId", 20001).isEmpty());
    }

    /** Without a ticket the server refuses it: no popup, nothing opens. */
    @Test
    public void noTicketOpensNothing() throws Exception {
        tapTicketModule();
        // Pending requests and replies are given time to run, so the negative checks come after
        // the server has answered.
        Screens.settle();
        assertFalse(navigator.ticketPopup.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** An unused ticket is taken; "start learning" opens the dubbing screen, which gets the child's speech login. */
    @Test
    public void takenTicketOpensDubbing() throws Exception {
        ticket(0, "");
        tapTicketModule();
        // The button's text changes once the unused ticket has been taken, and the note then
        // reports the row's 7 experience days.
        waitFor(() -> "开始学习".equals(navigator.ticketPopup.mBtn.getText().toString()));
        assertEquals("恭喜你获得7天特权", navigator.ticketPopup.tvNote.getText().toString());

        navigator.ticketPopup.mBtn.performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Dubbing.class.getName(), intent.getComponent().getClassName());
        assertFalse(navigator.ticketPopup.isShowing());

        Dubbing dubbing = Robolectric.buildActivity(Dubbing.class, intent).setup().get();
        Field result = Dubbing.class.getDeclaredField("resultText");
        result.setAccessible(true);
        // Both the token row and resultText are waited for, because the screen asks the server for
        // the token and shows it after the reply. The shown value must equal the row's
        // serviceCode.
        waitFor(() -> server.store.find("speechTokens", "studentUserId", 20001L) != null && get(result, dubbing) != null);
        JSONObject token = server.store.find("speechTokens", "studentUserId", 20001L);
        assertNotNull(token);
        assertEquals(token.getString("serviceCode"), get(result, dubbing));
    }

    /**
     * The checked IllegalAccessException is wrapped in an unchecked one so this reflective read
     * can sit inside waitFor's lambda.
     */
    private static Object get(Field field, Object of) {
        try {
            return field.get(of);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
