/*
 * Registers a new parent through the screens the login screen's register link opens and checks
 * each refusal on the way. codeScreen is the shared path: it fills the mobile and picture code,
 * expects the texted-code screen to carry the mobile, and opens it. The texted code is read from
 * the stub server's store, then the profile screen takes name and password, and the user record
 * and the local login state are checked. One test binds a mobile for a parent already logged in
 * through another sign-in instead of creating a user. Others check the back-key prompt and the
 * code, password and name refusals.
 */
package com.up360.parents.android.activity.ui.register;

import static com.up360.parents.android.activity.ui.LoginScreens.click;
import static com.up360.parents.android.activity.ui.LoginScreens.nextScreen;
import static com.up360.parents.android.activity.ui.LoginScreens.open;
import static com.up360.parents.android.activity.ui.LoginScreens.toastShows;
import static com.up360.parents.android.activity.ui.LoginScreens.type;
import static com.up360.parents.android.activity.ui.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.GetImageAuthCodeActivity;
import com.up360.parents.android.activity.ui.LoginScreens;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A new parent registers from the login screen's "register" link: mobile, texted code, name and password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterParentTest {
    /**
     * Not on the stub server before registration, so each test here creates or binds this number
     * afresh.
     */
    private static final String MOBILE = "13900000009";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The code screen, reached as the login screen's register link leads to it. */
    private RRegisterAuthCodeActivity codeScreen() throws Exception {
        // The register link opens the picture-code screen in the register_of_new mode.
        Intent register = new Intent(RuntimeEnvironment.getApplication(), GetImageAuthCodeActivity.class)
                .putExtra("operationType", "register_of_new");
        GetImageAuthCodeActivity phone = open(GetImageAuthCodeActivity.class, register);
        type(phone, R.id.get_image_authcode_phone_edit, MOBILE);
        type(phone, R.id.get_image_authcode_code_edit, "1234");
        click(phone, R.id.get_image_authcode_next_btn);
        Intent next = nextScreen(phone);
        assertEquals(RRegisterAuthCodeActivity.class.getName(), next.getComponent().getClassName());
        // The next screen gets the number through its "mobile" extra.
        assertEquals(MOBILE, next.getStringExtra("mobile"));
        return open(RRegisterAuthCodeActivity.class, next);
    }

    @Test
    public void parentRegistersWithTheTextedCodeAndReachesTheSuccessScreen() throws Exception {
        RRegisterAuthCodeActivity codeScreen = codeScreen();
        // Sending the code recorded it in the server's vcodes store; that store is the only place
        // the test can learn it.
        String code = server.store.find("vcodes", "mobile", MOBILE).getString("code");
        type(codeScreen, R.id.register_authcode_edit, code);
        click(codeScreen, R.id.get_authcode_next_btn);
        Intent next = nextScreen(codeScreen);
        assertEquals(RPerfectInfoActivity.class.getName(), next.getComponent().getClassName());

        RPerfectInfoActivity info = open(RPerfectInfoActivity.class, next);
        type(info, R.id.register_name_edit, "张小芳");
        type(info, R.id.register_passwd_edit, "abc123");
        click(info, R.id.register_finish_btn);
        next = nextScreen(info);
        assertEquals(RRegisterSuccessActivity.class.getName(), next.getComponent().getClassName());
        // A freshly registered parent has no class, so hasClass is false; the default of true
        // makes a missing extra fail.
        assertFalse(next.getBooleanExtra("hasClass", true));

        JSONObject user = server.store.find("users", "mobile", MOBILE);
        // The stub store keeps the password just as it was typed.
        assertEquals("abc123", user.getString("password"));
        assertEquals("张小芳", user.getString("realName"));
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(info);
        // Registering also logs the parent in: the user's id and the isLogin flag are written to
        // local preferences.
        assertEquals(user.getString("userId"), prefs.getStringValues("userId"));
        assertTrue(prefs.getBooleanValues("isLogin", false));
    }

    @Test
    public void aParentSignedInThroughAnotherAppBindsAMobileAndReachesTheSuccessScreen() throws Exception {
        LoginScreens.logIn("13800000001", "123456");
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), GetImageAuthCodeActivity.class)
                .putExtra("operationType", "register_of_umeng_thrid").putExtra("openid", "wx-openid-1").putExtra("dataOrigin", "WEIXIN");
        GetImageAuthCodeActivity phone = open(GetImageAuthCodeActivity.class, bind);
        type(phone, R.id.get_image_authcode_phone_edit, MOBILE);
        type(phone, R.id.get_image_authcode_code_edit, "1234");
        click(phone, R.id.get_image_authcode_next_btn);
        RRegisterAuthCodeActivity codeScreen = open(RRegisterAuthCodeActivity.class, nextScreen(phone));
        type(codeScreen, R.id.register_authcode_edit, server.store.find("vcodes", "mobile", MOBILE).getString("code"));
        click(codeScreen, R.id.get_authcode_next_btn);
        Intent next = nextScreen(codeScreen);
        // No profile screen on this path: the correct code leads straight to success.
        assertEquals(RRegisterSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("hasClass", true));
        // The mobile lands on user 10001, and no separate user is created for it.
        assertEquals(MOBILE, server.store.find("users", "userId", 10001).getString("mobile"));
    }

    @Test
    public void theBackKeyAsksBeforeLeavingTheCodeScreen() throws Exception {
        RRegisterAuthCodeActivity codeScreen = codeScreen();
        codeScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the down and up events are sent so the screen sees a whole back press; it asks in a
        // dialog and stays open.
        codeScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(codeScreen.isFinishing());
    }

    @Test
    public void emptyOrWrongCodeIsRefused() throws Exception {
        RRegisterAuthCodeActivity codeScreen = codeScreen();
        click(codeScreen, R.id.get_authcode_next_btn);
        // An empty code is refused on the screen itself with a toast.
        assertTrue(toastShows("请输入验证码"));

        String code = server.store.find("vcodes", "mobile", MOBILE).getString("code");
        // Picks a six-digit code sure to differ from the real one: 111111 if the real code is
        // 000000, else 000000.
        type(codeScreen, R.id.register_authcode_edit, code.equals("000000") ? "111111" : "000000");
        click(codeScreen, R.id.get_authcode_next_btn);
        assertTrue(toastShows("验证码错误"));
        // getNextStartedActivity consumes the queue; null means neither refusal opened a screen.
        assertNull(shadowOf(codeScreen).getNextStartedActivity());
    }

    @Test
    public void profileChecksPasswordAndNameBeforeRegistering() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RPerfectInfoActivity.class)
                .putExtra("phoneNumber", MOBILE).putExtra("validateCode", "123456").putExtra("operationType", "register_of_new");
        RPerfectInfoActivity info = open(RPerfectInfoActivity.class, intent);
        // Finish stays off until both name and password are filled.
        assertFalse(info.findViewById(R.id.register_finish_btn).isEnabled());
        type(info, R.id.register_name_edit, "张小芳");
        // Three characters is under the six-character minimum the toast states.
        type(info, R.id.register_passwd_edit, "abc");
        click(info, R.id.register_finish_btn);
        assertTrue(toastShows("密码为6-20位，包含数字或字母"));
        type(info, R.id.register_passwd_edit, "abc123");
        // A name with letters is refused even though the password now passes.
        type(info, R.id.register_name_edit, "Tom");
        click(info, R.id.register_finish_btn);
        assertTrue(toastShows("姓名中不能包含数字、字母或特殊字符"));
        // No user exists, so neither refused attempt created one on the server.
        assertNull(server.store.find("users", "mobile", MOBILE));
    }
}
