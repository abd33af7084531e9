/*
 * Walks the join-by-number path against a stub server: the group list's popup opens the query
 * screen, a found number opens the join screen, and a valid reason sends the request. The first
 * test checks each validation toast. It also checks that a group the user is already in is
 * refused, and that the sender's own application screen stays empty. The second adds a group owned
 * by another account and sends a request to it as one account. It then logs in as the owner on the
 * same device and finds the request under his home-school tab. setUp gives each test a fresh
 * database and a chat login; tearDown logs out of the chat and stops the stub.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.LoginScreens;
import com.up360.parents.android.activity.ui.fragment.HomeToSchoolFragment;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.dbcache.DBHelper;
import com.lidroid.xutils.DbUtils;
import com.up360.parents.android.runnable.HuanXinLoginRunnable;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Joining a group by its number, from my groups' "更多" menu: the query, then the request to its managers, which shows in
 * a manager's group applications.
 */
@RunWith(RobolectricTestRunner.class)
public class MQueryGroupActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        SystemConstants.USER_ID = 10001L;
        // A plain activity serves as the context for the database and the chat login below. The
        // nanoTime suffix gives each test its own database file.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // a new app's database: no group application stored yet
        DBHelper.dbUtils = DbUtils.create(app, "groups-" + System.nanoTime(), 6, DBHelper.dbUpgradeListener);
        // Calls run directly on the test thread instead of handing the runnable to another thread.
        new HuanXinLoginRunnable(app).run();
    }

    @After
    public void tearDown() {
        // Ends the chat session setUp opened, so the next test's login starts from none.
        EMChatManager.getInstance().logout();
        server.stop();
    }

    /** My groups, then its "更多" menu's first entry. */
    private MQueryGroupActivity openQuery() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupsListActivity.class);
        intent.putExtras(new Bundle());
        GroupsListActivity groups = Robolectric.buildActivity(GroupsListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) groups.findViewById(R.id.list)).getRefreshableView();
        GroupsListActivityTest.waitFor(() -> list.getAdapter().getCount() > 0);
        groups.findViewById(R.id.title_bar_right_btn).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_popup_listview)).performItemClick(null, 0, 0);
        // Item 0 of the popup, clicked just above, is the query entry; the group list had to load
        // before its menu was used.
        Intent open = shadowOf(groups).getNextStartedActivity();
        assertEquals(MQueryGroupActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MQueryGroupActivity.class, open).setup().get();
    }

    /**
     * Enters the number, presses query and polls until the query screen starts another screen,
     * which happens only after the server's reply.
     */
    private MJionGroupActivity query(MQueryGroupActivity query, String number) throws Exception {
        ((EditText) query.findViewById(R.id.jion_group_code_edit)).setText(number);
        query.findViewById(R.id.jion_group_query_btn).performClick();
        // A one-element array, because a lambda can write through a captured reference but not to
        // a local.
        Intent[] open = new Intent[1];
        GroupsListActivityTest.waitFor(() -> (open[0] = shadowOf(query).getNextStartedActivity()) != null);
        assertEquals(MJionGroupActivity.class.getName(), open[0].getComponent().getClassName());
        MJionGroupActivity join = Robolectric.buildActivity(MJionGroupActivity.class, open[0]).setup().get();
        // its own copy of my groups arrives, to tell one I am in already
        for (int i = 0; i < 10; i++) {
            // Ten rounds of 50 ms, about half a second, each followed by running the main looper's
            // pending tasks. It is a fixed wait because the join screen shows no sign when its
            // groups arrive.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return join;
    }

    /**
     * Types the reason and presses join; validation toasts appear during the click itself.
     */
    private void ask(MJionGroupActivity join, String reason) {
        ((EditText) join.findViewById(R.id.jion_group_validation_edit)).setText(reason);
        join.findViewById(R.id.jion_group_jion_btn).performClick();
    }

    /**
     * Opens the group applications screen with a bare intent; it finishes itself at once when no
     * application is stored.
     */
    private GroupInviteRequestActivity applications() {
        return Robolectric.buildActivity(GroupInviteRequestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupInviteRequestActivity.class)).setup().get();
    }

    @Test
    public void aFoundGroupIsAskedToLetMeIn() throws Exception {
        // no group application yet: the applications screen closes at once
        assertTrue(applications().isFinishing());
        assertEquals("没有新的群系统消息", ShadowToast.getTextOfLatestToast());

        MQueryGroupActivity query = openQuery();

        // Query is pressed with the number field still empty.
        query.findViewById(R.id.jion_group_query_btn).performClick();
        assertEquals("请输入群编号", ShadowToast.getTextOfLatestToast());
        // No screen was started, so the empty number never went to the server.
        assertNull(shadowOf(query).getNextStartedActivity());

        MJionGroupActivity join = query(query, "31002");
        assertEquals("一年级(1)班家长群", ((TextView) join.findViewById(R.id.jion_group_names_text)).getText().toString());
        ask(join, "");
        assertEquals("请输入验证信息", ShadowToast.getTextOfLatestToast());
        // Four copies of an eight-character sentence make 32 characters, two over the limit of 30.
        ask(join, "我是王小红的妈妈我是王小红的妈妈我是王小红的妈妈我是王小红的妈妈");
        assertEquals("验证信息不能超出30个字符", ShadowToast.getTextOfLatestToast());
        // Eight characters, within the limit, so the request is sent.
        ask(join, "我是王小红的妈妈");
        GroupsListActivityTest.waitFor(() -> "加入群发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加入群发送成功", ShadowToast.getTextOfLatestToast());
        // After sending, the join screen returns to the group list.
        assertEquals(GroupsListActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());

        // a request I sent is no application to me: the applications screen still has none
        assertTrue(applications().isFinishing());

        // a group I am in already is not asked again
        MJionGroupActivity mine = query(query, "31001");
        // The user is already in group 31001. The join screen learned this from the groups it
        // fetched during query()'s wait, so the refusal comes during the click.
        ask(mine, "我是王小明的妈妈");
        assertEquals("你已经加入了该群", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aJoinRequestReachesTheGroupsMaster() throws Exception {
        // 王刚's own group
        com.alibaba.fastjson.JSONObject group = com.alibaba.fastjson.JSON.parseObject("{\"groupId\": 31003, \"groupName\": \"王刚的家长群\","
                + " \"groupType\": \"2\", \"hxGroupId\": \"g31003\", \"masterUserId\": 10003, \"members\": [{\"userId\": 10003}]}");
        // Added to the stub's store under groupId so a query for 31003 finds it. Its master,
        // 10003, is its only member, so the requesting account is not in it.
        server.store.insert("groups", "groupId", group);
        // Clears the static prefStore before the logins below.
        unnamed.AppHelper.prefStore = null;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("30820001")};

        // 王芳 asks to join it
        LoginScreens.logIn("13800000001", "123456");
        // Sends the join request with a valid reason as the logged-in account, through the same
        // query and join screens as the first test.
        ask(query(openQuery(), "31003"), "我是王小明的妈妈");
        GroupsListActivityTest.waitFor(() -> "加入群发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // 王刚 signs in on this device: the request shows under 自定义群申请 on his home-school tab
        MainActivity hisMain = LoginScreens.open(MainActivity.class, LoginScreens.logIn("13800000003", "123456"));
        HomeToSchoolFragment tab = new HomeToSchoolFragment();
        // commitNow adds the tab synchronously, so its view exists before the wait below.
        hisMain.getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, tab).commitNow();
        // Waits until the request's notice text shows in the main screen, the sign that the
        // owner's group notices have loaded.
        ModuleSession.waitUntil(() -> ModuleSession.find(hisMain, "王芳请求加入王刚的家长群") != null);
        // Forgets the screens started so far, so nextScreen below returns only the one the click
        // opens.
        LoginScreens.forgetStarted(hisMain);
        ModuleSession.clickItem(tab.getView(), "自定义群申请");
        Intent list = LoginScreens.nextScreen(hisMain);
        assertEquals(GroupInviteRequestActivity.class.getName(), list.getComponent().getClassName());
        GroupInviteRequestActivity requests = LoginScreens.open(GroupInviteRequestActivity.class, list);
        // The list names the applicant and shows the request for the owner's group.
        assertNotNull(ModuleSession.find(requests, "王芳"));
        assertNotNull(ModuleSession.find(requests, "申请加入王刚的家长群"));
    }
}
