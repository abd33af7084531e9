/*
 * Drives the parent's own account screens: the name edit from the info page, and the password and
 * mobile changes that pass through the picture-code and texted-code screens. It also checks the
 * refusals of bad input made before any request. Screens start through their static start methods
 * or from the previous screen's Intent, and each is built by Robolectric from that Intent. Results
 * are judged three ways: by the toast, by the screen finishing or starting the next one, and by
 * the users row in the server store.
 */
package com.up360.parents.android.activity.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.GetImageAuthCodeActivity;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.ui.mine2.ChgPasswordActivity;
import com.up360.parents.android.activity.ui.register.RRegisterAuthCodeActivity;
import com.up360.parents.android.activity.ui.mine2.EditNameActivity;
import com.up360.parents.android.activity.ui.mine2.ParentInfoActivity;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My own account: name, password, the account page and the mobile number. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {
    private MineSession session;

    @Before
    public void setUp() throws Exception {
        session = new MineSession("13800000001", "123456");
    }

    @After
    public void tearDown() {
        session.server.stop();
    }

    private String stored(String key) {
        // Reads a field of user 10001's row straight from the server store, so checks prove what
        // the server kept and not what a screen shows.
        return session.server.store.get("users", "userId", 10001L).getString(key);
    }

    /**
     * The Intent the info page started for a result, kept so that openEditName's request can later
     * be answered with receiveResult.
     */
    private Intent editRequest;

    private EditNameActivity openEditName(ParentInfoActivity info) {
        info.realNameLayout.performClick();
        // Clicking the name row starts EditNameActivity for a result; the request is removed from
        // the shadow and kept here.
        editRequest = shadowOf(info).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EditNameActivity.class, editRequest).setup().get();
    }

    @Test
    public void myNameIsChangedOnTheServerAndShown() throws Exception {
        ParentInfoActivity.start(session.activity);
        // start sends the Intent through the session's activity, and nextStarted takes it back, so
        // the page gets the extras start added.
        ParentInfoActivity info = Robolectric.buildActivity(ParentInfoActivity.class, session.nextStarted()).setup().get();
        assertEquals("王芳", info.realNameText.getText().toString());

        EditNameActivity edit = openEditName(info);
        edit.nameInput.setText("王芳芳");
        edit.getRightTextView().performClick();
        // The edit page finishes only once the server has answered, so waiting on isFinishing also
        // waits for the save.
        MineSession.waitUntil(edit::isFinishing);
        assertEquals("姓名设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王芳芳", stored("realName"));

        // The info page is expected to show the new name only after this result reaches it.
        shadowOf(info).receiveResult(editRequest, Activity.RESULT_OK, null);
        MineSession.waitUntil(() -> "王芳芳".equals(info.realNameText.getText().toString()));
        assertEquals("王芳芳", info.realNameText.getText().toString());
    }

    @Test
    public void aNameOutsideTwoToTenChineseCharactersIsRefused() throws Exception {
        ParentInfoActivity.start(session.activity);
        ParentInfoActivity info = Robolectric.buildActivity(ParentInfoActivity.class, session.nextStarted()).setup().get();
        EditNameActivity edit = openEditName(info);
        // One Chinese character padded with spaces is refused on length; the next entry mixes in
        // letters and is refused on content.
        edit.nameInput.setText(" 王 ");
        edit.getRightTextView().performClick();
        assertEquals("姓名长度请控制在2到10位汉字以内", ShadowToast.getTextOfLatestToast());
        edit.nameInput.setText("王芳Fang");
        edit.getRightTextView().performClick();
        assertEquals("姓名中不能包含数字、字母或特殊字符", ShadowToast.getTextOfLatestToast());
        // settle then confirms neither refusal sent a request: the page stays open and the stored
        // name is unchanged.
        MineSession.settle();
        assertFalse(edit.isFinishing());
        assertEquals("王芳", stored("realName"));
    }

    /**
     * The account page's row, the picture-code screen (typing the mobile when given), and the code
     * screen it opens once the server has texted a code to that mobile.
     */
    private RRegisterAuthCodeActivity codeScreen(int row, String operation, String mobile) throws Exception {
        MAccountManagerActivity account = Robolectric.buildActivity(MAccountManagerActivity.class,
                new Intent(session.activity, MAccountManagerActivity.class)).setup().get();
        // The account page fills the mobile from a reply, so the wait makes sure the rows act on
        // loaded data.
        MineSession.waitUntil(() -> "13800000001".equals(((TextView) account.findViewById(R.id.account_mg_mobile_text)).getText().toString()));
        assertEquals(View.GONE, account.findViewById(R.id.account_mg_email_layout).getVisibility());
        account.findViewById(row).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        // The operationType extra tells the shared picture-code screen which flow it serves, one
        // value for the password and another for the mobile.
        assertEquals(operation, next.getStringExtra("operationType"));
        GetImageAuthCodeActivity image = Robolectric.buildActivity(GetImageAuthCodeActivity.class, next).setup().get();
        // mobile is null for the password flow, which keeps the known number; the mobile flow
        // types the new number here.
        if (mobile != null) {
            ((TextView) image.findViewById(R.id.get_image_authcode_phone_edit)).setText(mobile);
        }
        ((TextView) image.findViewById(R.id.get_image_authcode_code_edit)).setText("abcd");
        // The picture code "abcd" must be accepted by the server, or the code screen never opens
        // and the wait below times out.
        image.findViewById(R.id.get_image_authcode_next_btn).performClick();
        MineSession.waitUntil(() -> shadowOf(image).peekNextStartedActivity() != null);
        RRegisterAuthCodeActivity code = Robolectric.buildActivity(RRegisterAuthCodeActivity.class, shadowOf(image).getNextStartedActivity()).setup().get();
        // Clearing the code screen's started list means later peeks see only what is started after
        // the test enters a code.
        shadowOf(code).clearNextStartedActivities();
        return code;
    }

    private String textedCode(String mobile) {
        // The code the server generated for a mobile is read from its vcodes row, as if taken from
        // the text message.
        return session.server.store.get("vcodes", "mobile", mobile).getString("code");
    }

    private ChgPasswordActivity openChangePassword(String code) {
        // Opens the password screen directly with the current mobile and a given code, skipping
        // the code screen.
        ChgPasswordActivity.start(session.activity, "13800000001", code, 1);
        return Robolectric.buildActivity(ChgPasswordActivity.class, session.nextStarted()).setup().get();
    }

    @Test
    public void passwordIsChangedWithTheTextedCodeAndLoginFollows() throws Exception {
        RRegisterAuthCodeActivity code = codeScreen(R.id.account_mg_passwd_layout, "get_authcode_update_pwd", null);
        assertEquals("13800000001", ((TextView) code.findViewById(R.id.telnum_text)).getText().toString());
        ((TextView) code.findViewById(R.id.register_authcode_edit)).setText(textedCode("13800000001"));
        code.findViewById(R.id.get_authcode_next_btn).performClick();
        // A correct code makes the code screen start the password screen for a result.
        MineSession.waitUntil(() -> shadowOf(code).peekNextStartedActivityForResult() != null);
        ChgPasswordActivity change = Robolectric.buildActivity(ChgPasswordActivity.class,
                shadowOf(code).getNextStartedActivityForResult().intent).setup().get();
        // The inputs are set only after the screen's user load has filled userInfo.
        MineSession.waitUntil(() -> change.userInfo != null);
        change.passwordInput.setText("abc12345");
        change.confirmPasswordInput.setText("abc12345");
        change.saveButton.performClick();
        MineSession.waitUntil(change::isFinishing);

        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // After the change the parent is sent to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertEquals("abc12345", stored("password"));
    }

    @Test
    public void mobileIsChangedWithTheCodeTextedToTheNewOne() throws Exception {
        // The new code is texted to 13900000009, so textedCode reads that number's row, not the
        // old one.
        RRegisterAuthCodeActivity code = codeScreen(R.id.account_mg_mobile_layout, "get_authcode_update_phonenumber", "13900000009");
        ((TextView) code.findViewById(R.id.register_authcode_edit)).setText(textedCode("13900000009"));
        code.findViewById(R.id.get_authcode_next_btn).performClick();
        MineSession.waitUntil(code::isFinishing);

        assertEquals("号码更改成功", ShadowToast.getTextOfLatestToast());
        // The code screen hands RESULT_OK back to the account page that opened the flow.
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertEquals("13900000009", stored("mobile"));
    }

    @Test
    public void mismatchedOrShortPasswordsAreRefused() throws Exception {
        // Both attempts below are refused on the page, so the server never checks "000000".
        ChgPasswordActivity change = openChangePassword("000000");
        MineSession.waitUntil(() -> change.userInfo != null);
        change.passwordInput.setText("abc12345");
        // The two entries differ only in the last digit, so the mismatch refusal applies.
        change.confirmPasswordInput.setText("abc12346");
        change.saveButton.performClick();
        assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // The padded entry and "abc12" draw the length refusal rather than the mismatch one, so
        // the spaces are not counted; five characters fall under the minimum of six.
        change.passwordInput.setText(" abc12 ");
        change.confirmPasswordInput.setText("abc12");
        change.saveButton.performClick();
        assertEquals("密码至少输入6位", ShadowToast.getTextOfLatestToast());
        MineSession.settle();
        assertEquals("123456", stored("password"));
    }

    @Test
    public void aWrongCodeGoesNoFurther() throws Exception {
        RRegisterAuthCodeActivity code = codeScreen(R.id.account_mg_passwd_layout, "get_authcode_update_pwd", null);
        // Picks a code sure to differ from the texted one: "111111" if the server happened to
        // generate "000000".
        String wrong = textedCode("13800000001").equals("000000") ? "111111" : "000000";
        ((TextView) code.findViewById(R.id.register_authcode_edit)).setText(wrong);
        code.findViewById(R.id.get_authcode_next_btn).performClick();
        MineSession.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code starts no password screen.
        assertEquals(null, shadowOf(code).peekNextStartedActivityForResult());

        // the new password screen sends the code again: the server refuses it there too
        ShadowToast.reset();
        ChgPasswordActivity change = openChangePassword(wrong);
        MineSession.waitUntil(() -> change.userInfo != null);
        change.passwordInput.setText("abc12345");
        change.confirmPasswordInput.setText("abc12345");
        change.saveButton.performClick();
        MineSession.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals("123456", stored("password"));
    }

    @Test
    public void changingTheMobileWithoutACodeIsRefused() throws Exception {
        // start puts the logged-in mobile, 13800000001, into the Intent it sends.
        MChangeMobileActivity.start(session.activity, 1, -1);
        Intent fromMine = session.nextStarted();
        assertEquals("13800000001", fromMine.getStringExtra("mobile"));
        MChangeMobileActivity change = Robolectric.buildActivity(MChangeMobileActivity.class, fromMine).setup().get();
        // Saving with the code field empty is refused on the page, which stays open.
        change.findViewById(R.id.change_mobile_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(!change.isFinishing());
    }
}
