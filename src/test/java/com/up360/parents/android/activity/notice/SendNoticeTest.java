/*
 * Drives a teacher's class notice end to end against a stub server. The choose screen opens the
 * editor, and the editor opens the class picker. The picked class comes back into the editor when
 * it resumes, and sending stores the notice on the server. The same test then signs a parent in
 * and lets the home-school loader pull the notice into the local notice database. It then finds
 * the notice's row in the class notices list. signIn must run before any screen that reads the
 * current user.
 */
package com.up360.parents.android.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.up360.parents.android.activity.HNewNoticeActivity;
import com.up360.parents.android.activity.HSelectNoticeObjectActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.SendNoticeChooseActivity;
import com.up360.parents.android.activity.adapter.HSlectNoticeObjectListAdapter;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.familytoshcool.HClassNoticesListActivity;
import com.up360.parents.android.activity.ui.fragment.NoticeItemFragment;
import com.up360.parents.android.config.SharedConstant;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.dbcache.DBHelper;
import com.up360.parents.android.dbcache.NoticeDBHelper;
import com.up360.parents.android.model.impl.ConversationsModelImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.OnConversationsListener;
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

/** A teacher's class notice: chosen, written and sent from the older send screens, then read by a parent of the class. */
@RunWith(RobolectricTestRunner.class)
public class SendNoticeTest {
    /**
     * CONTENT is typed into the editor and is also the key for finding the stored notice on the
     * server and the row in the parent's list, so the three checks line up only while it is
     * unique.
     */
    private static final String CONTENT = "明天上午九点秋游，请带好水和午餐。";
    private StubServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // These statics live for the whole process. Zeroing the fetch time and clearing both
        // selection lists stops a previous test's fetch time or picked classes from carrying into
        // this one.
        unnamed.ParentApiClient.lastChildrenFetchTime = 0;
        HNewNoticeActivity.classBeans.clear();
        HSlectNoticeObjectListAdapter.isSelectList.clear();
        server = StubServer.start(0);
        // Every app request reads SERVER_ADDR, so pointing it at the started server's url routes
        // this test's traffic there.
        SystemConstants.SERVER_ADDR = server.url();
        // A bare Activity is enough to serve as the Context for preferences, the database and the
        // presenters; no screen flow runs on it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // a new app's database: no notice stored yet
        DBHelper.dbUtils = DbUtils.create(host, "notice-" + System.nanoTime(), 6, DBHelper.dbUpgradeListener);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs the account in as the app keeps it: its id, and its user info as fetched from the server. */
    private SharedPreferencesUtils signIn(long userId) {
        // userInfo is blanked first so that the wait below ends only once getUserInfo has stored a
        // fresh value for this account, not one left by an earlier signIn.
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(host);
        prefs.putStringValues("userId", String.valueOf(userId));
        prefs.putStringValues("userInfo", "");
        prefs.putBooleanValues("isLogin", true);
        prefs.putStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME, "2026-01-01 00:00:00");
        // The id is set in the static as well as in preferences, so code reading either one sees
        // the same account.
        SystemConstants.USER_ID = userId;
        // The view callback is empty; the result is observed only through the userInfo preference.
        new UserInfoPresenterImpl(host, new IUserInfoView() {
        }).getUserInfo();
        ModuleSession.waitUntil(() -> !TextUtils.isEmpty(prefs.getStringValues("userInfo")));
        return prefs;
    }

    @Test
    public void aTeachersClassNoticeReachesTheClassNoticeListOfAParent() {
        signIn(40003);
        SendNoticeChooseActivity choose = Robolectric.buildActivity(SendNoticeChooseActivity.class,
                new Intent(host, SendNoticeChooseActivity.class)).setup().get();
        // For this teacher the group button is hidden, so only the class path is offered.
        assertEquals(View.GONE, choose.findViewById(R.id.send_group_btn).getVisibility());
        choose.findViewById(R.id.send_class_btn).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(HNewNoticeActivity.class.getName(), next.getComponent().getClassName());

        // The controller is kept so the editor can be paused while the picker covers it and
        // resumed afterwards; the objects text check after resume depends on that round trip.
        ActivityController<HNewNoticeActivity> editor = Robolectric.buildActivity(HNewNoticeActivity.class, next).setup();
        HNewNoticeActivity notice = editor.get();
        notice.findViewById(R.id.new_notice_objects_text).performClick();
        Intent select = shadowOf(notice).getNextStartedActivity();
        editor.pause();
        HSelectNoticeObjectActivity picker = Robolectric.buildActivity(HSelectNoticeObjectActivity.class, select).setup().get();
        ModuleSession.clickItem(picker.findViewById(R.id.sn_select_contacts_listview), "302班");
        // The right tab button confirms the choice, which must finish the picker.
        picker.getTabRightButton().performClick();
        assertTrue(picker.isFinishing());
        editor.resume();
        assertEquals("302班", ModuleSession.text(notice, R.id.new_notice_objects_text));

        ((EditText) notice.findViewById(R.id.new_notice_title_edit)).setText("秋游通知");
        ((EditText) notice.findViewById(R.id.new_notice_content_edit)).setText(CONTENT);
        notice.getTabRightButton().performClick();
        // The editor finishes only after the send has been answered, so waiting on isFinishing
        // covers the server round trip.
        ModuleSession.waitUntil(notice::isFinishing);
        assertEquals("通知发送成功！", ShadowToast.getTextOfLatestToast());
        JSONObject stored = server.store.find("notices", "content", CONTENT);
        // 30001 is the class picked as 302班 and 40003 the signed-in teacher, so the server
        // received both the target and the sender.
        assertEquals(30001L, stored.getLongValue("classId"));
        assertEquals(40003L, stored.getLongValue("senderUserId"));

        // a parent of a child in the class gets it with the home-school loader and reads it in the class notices
        signIn(10001);
        // The listener is empty; the test watches the notice database instead of callbacks.
        new ConversationsModelImpl(host, new OnConversationsListener() {
        }).getNotice();
        NoticeDBHelper notices = NoticeDBHelper.install(host);
        // The count reaches 1 once the notice for class 30001 is stored; the second argument 1
        // matches the noticeType extra given to the list screen below.
        ModuleSession.waitUntil(() -> notices.queryClassNoticeCount(30001, 1) == 1);
        Intent intent = new Intent(host, HClassNoticesListActivity.class);
        intent.putExtra("noticeType", 1);
        HClassNoticesListActivity list = Robolectric.buildActivity(HClassNoticesListActivity.class, intent).setup().get();
        // The class tabs appear only after loading, so the test waits for the 302班 tab before
        // clicking it.
        ModuleSession.waitUntil(() -> ModuleSession.find(list, "302班") != null);
        // the class's tab
        ModuleSession.find(list, "302班").performClick();
        ModuleSession.waitUntil(() -> row(list, 30001, CONTENT) != null);
        View row = row(list, 30001, CONTENT);
        assertNotNull(row);
        assertNotNull(ModuleSession.find(row, "陈老师"));
        assertNotNull(ModuleSession.find(row, "秋游通知"));
    }

    /** The row of the class's notice page that shows the text, or null. */
    private static View row(HClassNoticesListActivity screen, long classId, String text) {
        // Every page of the list screen is cast to NoticeItemFragment. Pages for another class, or
        // whose adapter is not set yet, are skipped.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            NoticeItemFragment notices = (NoticeItemFragment) page;
            if (notices.getClassBean().getClassId() != classId || notices.listView.getAdapter() == null) continue;
            for (int i = 0; i < notices.listView.getAdapter().getCount(); i++) {
                // Rows are built fresh from the adapter with no recycled view, so a row is found
                // even if the list has not laid it out.
                View row = notices.listView.getAdapter().getView(i, null, notices.listView);
                if (ModuleSession.find(row, text) != null) return row;
            }
        }
        return null;
    }

    @Test
    public void aClassTappedTwiceIsLetGo() {
        // Tapping the same class a second time drops it again, so confirming leaves classBeans
        // empty; setUp cleared it, so nothing from another test can fill it.
        signIn(40003);
        HSelectNoticeObjectActivity picker = Robolectric.buildActivity(HSelectNoticeObjectActivity.class,
                new Intent(host, HSelectNoticeObjectActivity.class)).setup().get();
        View classes = picker.findViewById(R.id.sn_select_contacts_listview);
        ModuleSession.clickItem(classes, "302班");
        ModuleSession.clickItem(classes, "302班");
        picker.getTabRightButton().performClick();
        assertTrue(HNewNoticeActivity.classBeans.isEmpty());
    }

    @Test
    public void aParentWithoutClassesHasNoOneToNotify() {
        // 10001 is the parent account from the first test. With no classes, both send buttons are
        // hidden and the empty-state text is shown.
        signIn(10001);
        SendNoticeChooseActivity choose = Robolectric.buildActivity(SendNoticeChooseActivity.class,
                new Intent(host, SendNoticeChooseActivity.class)).setup().get();
        assertEquals(View.GONE, choose.findViewById(R.id.send_class_btn).getVisibility());
        assertEquals(View.GONE, choose.findViewById(R.id.send_group_btn).getVisibility());
        assertEquals("你当前没有通知对象，不能发通知", ModuleSession.text(choose, R.id.load_null_text));
    }
}
