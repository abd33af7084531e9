/*
 * Drives the group-creation screen against a stub server with user 10001 logged in. One test
 * reaches the screen through the group list's popup menu, creates a group and checks that a fresh
 * group list shows it. The other feeds the screen one bad name or nickname at a time and reads the
 * toast each one raises. setUp points the app's server address at the stub and marks the user as
 * logged in, both in preferences and in the static user id.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.config.SystemConstants;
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

/** Creating a custom group from my groups' "更多" menu, with the checks on its name and nickname. */
@RunWith(RobolectricTestRunner.class)
public class MCreateGroupActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new stub, so a group created in one test never shows in another;
        // tearDown stops it.
        server = StubServer.start(0);
        // SystemConstants fields are static and outlive a test, so every setUp writes them again.
        SystemConstants.SERVER_ADDR = server.url();
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        SystemConstants.USER_ID = 10001L;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the group list with an empty extras bundle and blocks until its first reply has filled
     * the list, so callers see the server's groups rather than an empty adapter.
     */
    private GroupsListActivity groups() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupsListActivity.class);
        intent.putExtras(new Bundle());
        GroupsListActivity groups = Robolectric.buildActivity(GroupsListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) groups.findViewById(R.id.list)).getRefreshableView();
        GroupsListActivityTest.waitFor(() -> list.getAdapter().getCount() > 0);
        return groups;
    }

    /**
     * Fills both fields and presses create without waiting. The validation toasts are raised
     * during the click, while a valid form only starts a request whose result the caller must wait
     * for.
     */
    private void create(MCreateGroupActivity create, String name, String nick) {
        ((EditText) create.findViewById(R.id.create_group_name_edit)).setText(name);
        ((EditText) create.findViewById(R.id.create_group_nickname_edit)).setText(nick);
        create.findViewById(R.id.create_group_create_btn).performClick();
    }

    @Test
    public void aNewGroupJoinsMyGroups() throws Exception {
        GroupsListActivity groups = groups();
        groups.findViewById(R.id.title_bar_right_btn).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.view_popup_listview);
        // Position 1 of the popup is the create entry; position 0 opens the group query, as
        // MQueryGroupActivityTest uses it.
        menu.performItemClick(null, 1, 1);
        Intent open = shadowOf(groups).getNextStartedActivity();
        assertEquals(MCreateGroupActivity.class.getName(), open.getComponent().getClassName());

        // Built from the intent the list started, so the screen gets whatever extras the menu put
        // in it.
        MCreateGroupActivity create = Robolectric.buildActivity(MCreateGroupActivity.class, open).setup().get();
        create(create, "周末读书会", "明明妈妈");
        // The screen finishes itself once the creation reply has come back, so finishing marks a
        // successful create.
        GroupsListActivityTest.waitFor(create::isFinishing);
        assertTrue(create.isFinishing());

        // A second list screen fetches again. Two rows means the new group was added to the one
        // the user already had.
        ListView list = ((PullToRefreshListView) groups().findViewById(R.id.list)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void nameAndNicknameAreChecked() throws Exception {
        // Opened directly with a bare intent, since validation needs nothing from the menu.
        MCreateGroupActivity create = Robolectric.buildActivity(MCreateGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MCreateGroupActivity.class)).setup().get();
        // A name of only a space is rejected as empty. Each call below breaks exactly one rule and
        // reads the toast it raised.
        create(create, " ", "明明妈妈");
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        create(create, "读书会", "");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        create(create, "读书会", "Mingming");
        assertEquals("昵称只能包含中文", ShadowToast.getTextOfLatestToast());
        // Four copies of a four-character nickname make 16 characters, one past the limit of 15;
        // it passes the empty and Chinese-only checks first.
        create(create, "读书会", "明明妈妈明明妈妈明明妈妈明明妈妈");
        assertEquals("昵称长度不能超过15个字", ShadowToast.getTextOfLatestToast());
        // The name is also 16 characters, 一 to 十 then 一 to 六, paired with a valid nickname so only
        // the name's length fails.
        create(create, "一二三四五六七八九十一二三四五六", "明明妈妈");
        assertEquals("群名称长度不能超过15个字", ShadowToast.getTextOfLatestToast());
        // No attempt got past validation, so the screen never finished.
        assertFalse(create.isFinishing());
    }
}
