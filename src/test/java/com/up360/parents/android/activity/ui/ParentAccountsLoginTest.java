/*
 * Drives the login and registration screens against a StubServer that is started fresh for each
 * test. setUp resets the app's process-wide singletons and gives the package a signing
 * certificate. Each test then types into fields, clicks, and follows each started Intent with the
 * LoginScreens helpers. Along the way it checks the toasts, the screen each step routes to,
 * SystemConstants.USER_ID, and the records that the server's store holds afterwards. The tests
 * rely on the server's seeded accounts: one student account linked to two parents, and one linked
 * to none.
 */
package com.up360.parents.android.activity.ui;

import static com.up360.parents.android.activity.ui.LoginScreens.click;
import static com.up360.parents.android.activity.ui.LoginScreens.nextScreen;
import static com.up360.parents.android.activity.ui.LoginScreens.open;
import static com.up360.parents.android.activity.ui.LoginScreens.toastShows;
import static com.up360.parents.android.activity.ui.LoginScreens.type;
import static com.up360.parents.android.activity.ui.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.login.RegisterParentAccount;
import com.up360.parents.android.activity.ui.register.RRegisterSuccessActivity;
import com.up360.parents.android.config.SystemConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A student's account typed on the login screen leads to its parents' accounts, or to making one. */
@RunWith(RobolectricTestRunner.class)
public class ParentAccountsLoginTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // The address must be set before any screen is created, because the screens build their
        // requests from SERVER_ADDR.
        SystemConstants.SERVER_ADDR = server.url();
        // the app keeps its settings and notice stores in statics, made once a process; each test is a new app
        unnamed.AppHelper.prefStore = null;
        unnamed.DbManager.instance = null;
        unnamed.NoticeManager.instance3 = null;
        // Resetting the last fetch time lets the main screen's first children fetch in this test
        // run, instead of being held back by a time left from an earlier test.
        unnamed.ParentApiClient.lastChildrenFetchTime = 0;
        // an installed app has a signing certificate, which the main screen checks
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("30820001")};
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent loginAs(String account, String password) throws Exception {
        // Each call opens a new LoginActivity, fills both fields, taps login, and returns the
        // Intent the screen started after the server replied.
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.login_user_edit, account);
        type(login, R.id.login_passwd_edit, password);
        click(login, R.id.login_btn);
        return nextScreen(login);
    }

    @Test
    public void studentAccountListsItsParentsAndOneIsChosen() throws Exception {
        Intent next = loginAs("s20001", "123456");
        assertEquals(LParentsAccountListActivity.class.getName(), next.getComponent().getClassName());
        LParentsAccountListActivity list = open(LParentsAccountListActivity.class, next);
        ListView rows = list.findViewById(R.id.parent_account_listview);
        assertEquals(2, rows.getAdapter().getCount());
        // getView with a null convertView inflates a new row for position 1 (the second parent),
        // independent of what the ListView has laid out.
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("账号：13800000003", ((TextView) second.findViewById(R.id.item_parent_account_text)).getText().toString());

        // The position and id are both passed as 1. The success layout then appears
        // asynchronously, once the chosen parent's login has been answered.
        rows.performItemClick(second, 1, 1);
        View success = list.findViewById(R.id.successs_layout);
        waitUntil(() -> success.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) list.findViewById(R.id.account_text)).getText().toString().contains("13800000003"));
        // Choosing a parent switches the process-wide user id to that parent's id.
        assertEquals(10003L, SystemConstants.USER_ID);
        click(list, R.id.known_btn);
        next = nextScreen(list);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the main screen loads this parent's info and children
        MainActivity main = open(MainActivity.class, next);
        // The children load asynchronously after the main screen is created, so the test waits for
        // the list size to reach 1.
        waitUntil(() -> main.getChildren().size() == 1);
        assertEquals("王小明", main.getChildren().get(0).getRealName());
    }

    @Test
    public void phoneLoginWithAWrongCodeGoesNoFurther() throws Exception {
        // The phone-state permission is granted before the screen is built.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        RegisterParentAccount phone = open(RegisterParentAccount.class, new Intent(RuntimeEnvironment.getApplication(), RegisterParentAccount.class));
        type(phone, R.id.et_phone, "13800000003");
        type(phone, R.id.et_sms_code, "0000");
        // The agreement checkbox is set directly on the screen's field rather than by a tap.
        phone.protocolCheck.setChecked(true);
        click(phone, R.id.tv_register);
        // the server refuses the code: its message shows, and the number is not kept as logged in
        assertTrue(toastShows("验证码错误"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The key is read right after the looper is idled, so any save posted after the refusal
        // has run. An empty value shows that no account name was stored.
        assertEquals("", phone.mSPU.getString("userName"));
    }

    @Test
    public void studentWithoutParentsMakesOneAndPerfectsItsInfo() throws Exception {
        Intent next = loginAs("s20004", "246810");
        // A student with no linked parent is routed to the phone and image-code screen instead of
        // a parent list.
        assertEquals(GetImageAuthCodeActivity.class.getName(), next.getComponent().getClassName());
        GetImageAuthCodeActivity phone = open(GetImageAuthCodeActivity.class, next);
        type(phone, R.id.get_image_authcode_phone_edit, "13800000005");
        type(phone, R.id.get_image_authcode_code_edit, "1234");
        click(phone, R.id.get_image_authcode_next_btn);
        next = nextScreen(phone);
        assertEquals(CreateParentActivity.class.getName(), next.getComponent().getClassName());

        CreateParentActivity code = open(CreateParentActivity.class, next);
        click(code, R.id.get_authcode_next_btn);
        // Tapping next with the code field empty is refused locally with a toast before the code
        // is typed.
        assertTrue(toastShows("请输入验证码"));
        // The expected code is read from the server store's vcodes record for that mobile number,
        // so the test does not depend on how the server makes codes.
        type(code, R.id.get_authcode_edit, server.store.find("vcodes", "mobile", "13800000005").getString("code"));
        click(code, R.id.get_authcode_next_btn);
        next = nextScreen(code);
        assertEquals(LPrefectParentInfoActivity.class.getName(), next.getComponent().getClassName());

        LPrefectParentInfoActivity info = open(LPrefectParentInfoActivity.class, next);
        click(info, R.id.finish_btn);
        assertTrue(toastShows("请输入姓名！"));
        type(info, R.id.name_edit, "赵大海");
        click(info, R.id.finish_btn);
        // The checks run in order: the name is checked first, then the relation, so each toast
        // appears only once the earlier field is filled.
        assertTrue(toastShows("请选择关系！"));
        click(info, R.id.relation_layout);
        // Confirming the dialog without moving its picker sets the relation text that the next
        // line checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confim_layout).performClick();
        assertEquals("爸爸", ((TextView) info.findViewById(R.id.relation_text)).getText().toString());
        click(info, R.id.finish_btn);
        waitUntil(() -> info.findViewById(R.id.successs_layout).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) info.findViewById(R.id.account_text)).getText().toString().contains("13800000005"));

        JSONObject parent = server.store.find("users", "mobile", "13800000005");
        // The new parent account takes the password the student logged in with.
        assertEquals("246810", parent.getString("password"));
        assertEquals("赵大海", parent.getString("realName"));
        // The new parent's first childIds entry links it to the student who logged in.
        assertEquals(20004L, parent.getJSONArray("childIds").getLongValue(0));
        click(info, R.id.known_btn);
        next = nextScreen(info);
        assertEquals(RRegisterSuccessActivity.class.getName(), next.getComponent().getClassName());
        // After the success screen, the process-wide user id is the new parent's id as the server
        // stored it.
        assertEquals(parent.getLongValue("userId"), SystemConstants.USER_ID);
    }
}
