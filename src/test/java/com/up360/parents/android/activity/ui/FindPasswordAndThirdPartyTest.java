/*
 * Exercises the login screen's side routes against a stub server. The lost-password test runs from
 * phone and image code through the reset form and back to login. The other test covers the WeChat
 * and QQ buttons, which are expected to end in a cancelled-authorisation toast, followed by the
 * register link. Each test opens a fresh LoginActivity in setUp, and server.store is read directly
 * to check what the server holds before and after the reset.
 */
package com.up360.parents.android.activity.ui;

import static com.up360.parents.android.activity.ui.LoginScreens.click;
import static com.up360.parents.android.activity.ui.LoginScreens.nextScreen;
import static com.up360.parents.android.activity.ui.LoginScreens.open;
import static com.up360.parents.android.activity.ui.LoginScreens.toastShows;
import static com.up360.parents.android.activity.ui.LoginScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.config.SystemConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The login screen's other ways in: finding a lost password, and WeChat or QQ sign-in. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordAndThirdPartyTest {
    private StubServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        // open takes the activity through setup, so it is resumed and ready for clicks.
        login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void lostPasswordIsResetWithTheTextedCode() throws Exception {
        click(login, R.id.login_find_passwd_text);
        GetImageAuthCodeActivity phone = open(GetImageAuthCodeActivity.class, nextScreen(login));
        type(phone, R.id.get_image_authcode_phone_edit, "13800000002");
        type(phone, R.id.get_image_authcode_code_edit, "1234");
        click(phone, R.id.get_image_authcode_next_btn);
        Intent next = nextScreen(phone);
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());

        ResetPasswordActivity reset = open(ResetPasswordActivity.class, next);
        // Submitting is tried first with empty fields, then with a three-character password, so
        // each local check fails in turn before a valid form is sent.
        click(reset, R.id.reset_password_submit_btn);
        assertTrue(toastShows("请输入验证码"));
        type(reset, R.id.reset_password_code_edit, "999999");
        type(reset, R.id.reset_password_new_edit, "abc");
        click(reset, R.id.reset_password_submit_btn);
        assertTrue(toastShows("密码至少6位"));
        // The code the server issued is read from its vcodes table. The wrong code typed next is
        // whichever of 999999 and 888888 differs from it, so the mismatch holds whatever code was
        // issued.
        String code = server.store.find("vcodes", "mobile", "13800000002").getString("code");
        type(reset, R.id.reset_password_code_edit, code.equals("999999") ? "888888" : "999999");
        type(reset, R.id.reset_password_new_edit, "newpass1");
        click(reset, R.id.reset_password_submit_btn);
        assertTrue(toastShows("验证码错误"));
        // The stored password is still the seeded 654321 after the failed try, so a wrong code
        // changes nothing.
        assertEquals("654321", server.store.find("users", "mobile", "13800000002").getString("password"));

        type(reset, R.id.reset_password_code_edit, code);
        click(reset, R.id.reset_password_submit_btn);
        // On success the reset screen opens login with the phone in the account extra, and the
        // server now holds newpass1.
        next = nextScreen(reset);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000002", next.getStringExtra("account"));
        assertTrue(toastShows("密码已重置，请重新登录"));
        assertEquals("newpass1", server.store.find("users", "mobile", "13800000002").getString("password"));
    }

    @Test
    public void weChatAndQqSignInAreCancelledAndTheScreenStaysUsable() throws Exception {
        // Both third-party buttons must leave the login screen open and start nothing, so the
        // register link still works afterwards. It opens the same phone screen as the reset flow,
        // with the register_of_new operation type.
        click(login, R.id.wechat_login_img);
        assertTrue(toastShows("授权取消"));
        click(login, R.id.qq_login_img);
        assertTrue(toastShows("授权取消"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        click(login, R.id.login_register_text);
        Intent next = nextScreen(login);
        assertEquals(GetImageAuthCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("register_of_new", next.getStringExtra("operationType"));
    }
}
