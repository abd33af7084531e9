/*
 * Covers a child's class detail page, its member list and the favourites page. Each test opens an
 * activity with the extras the app would pass, taking the ClassBean from the children the session
 * loaded. It then waits on the main looper for the server's list replies. The invitation test
 * edits the server store before the screen loads, so the fetched list reflects the change. The
 * favourites test puts a row only on the server, runs the page's sync and checks that one
 * shortened title appears.
 */
package com.up360.parents.android.activity.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.addressbook.AClassMemberListActivity;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My child's class in detail, with its members; my favourite articles kept with the server. */
@RunWith(RobolectricTestRunner.class)
public class MyClassAndFavsTest {
    private MineSession session;

    @Before
    public void setUp() throws Exception {
        session = new MineSession("13800000001", "123456");
    }

    @After
    public void tearDown() throws Exception {
        // The server is stopped before the favourites are deleted, so no reply can arrive while
        // the table is cleared.
        session.server.stop();
        // the database outlives the test: leave no favourites behind for the next one
        if (com.up360.parents.android.dbcache.DBHelper.dbUtils != null) {
            com.up360.parents.android.dbcache.DBHelper.dbUtils.deleteAll(com.up360.parents.android.bean.ParentsSchoolBean.class);
        }
    }

    /**
     * Returns the first class of the child with that id; a missing child raises an AssertionError
     * naming the id.
     */
    private ClassBean classOf(long childId) {
        for (UserInfoBean child : session.children()) {
            if (child.getUserId() == childId) return child.getClasses().get(0);
        }
        throw new AssertionError("no child " + childId);
    }

    @Test
    public void classDetailShowsTheClassAndOpensItsMembers() throws Exception {
        MMyClassDetailActivity detail = Robolectric.buildActivity(MMyClassDetailActivity.class,
                new Intent(session.activity, MMyClassDetailActivity.class).putExtra("classBean", classOf(20001L))).setup().get();
        assertEquals("实验小学", ((TextView) detail.findViewById(R.id.school_name)).getText().toString());
        assertEquals("302班", ((TextView) detail.findViewById(R.id.class_name)).getText().toString());
        // The class invite code, 300012, is shown inside the invite text.
        assertEquals("班级邀请码（300012）", ((TextView) detail.findViewById(R.id.class_number)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.class_member)).getText().toString().contains("共2个学生"));
        // The share panel starts hidden, and only the share button reveals it.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());
        detail.findViewById(R.id.share_class_number).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_layout).getVisibility());

        detail.findViewById(R.id.class_member_layout).performClick();
        // The member screen is built from the Intent the detail screen started, so it gets the
        // class as the app passes it.
        AClassMemberListActivity members = Robolectric.buildActivity(AClassMemberListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView list = ((com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView)
                members.findViewById(R.id.class_member_listview)).getRefreshableView();
        // The list is filled by a server reply, so the wait runs until it holds more than one row.
        MineSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.item_addressbook_colleague_name_text);
            // Rows without the name view add nothing, so only member rows contribute names.
            if (name != null) names.append(name.getText()).append(' ');
        }
        // The collected names are the failure message, showing what the list held if the teacher
        // is absent.
        assertTrue(names.toString(), names.toString().contains("张老师"));
    }

    @Test
    public void aTeacherWithoutAMobileIsNotInvited() throws Exception {
        // The field is removed before the screen opens, so the member list is fetched without the
        // teacher's mobile.
        session.server.store.get("teachers", "userId", 40001L).remove("mobile");
        AClassMemberListActivity members = Robolectric.buildActivity(AClassMemberListActivity.class,
                new Intent(session.activity, AClassMemberListActivity.class).putExtra("classBean", classOf(20001L))).setup().get();
        ListView list = ((com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView)
                members.findViewById(R.id.class_member_listview)).getRefreshableView();
        MineSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.item_addressbook_colleague_name_text);
            // Only the row with the teacher's name has its invite clicked, and the toast then
            // carries the refusal.
            if (name != null && "张老师".contentEquals(name.getText())) row.findViewById(R.id.item_addressbook_invite_text).performClick();
        }
        assertEquals("该用户没有关联手机号码，不能邀请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesAreFetchedFromTheServerAndListed() throws Exception {
        JSONObject fav = new JSONObject();
        fav.put("userId", 10001L);
        fav.put("articleId", 70002L);
        // The favourite for user 10001, the logged-in parent, exists only on the server, so the
        // page's list starts empty.
        session.server.store.insert("favourites", null, fav);

        MMyFavsActivity favs = Robolectric.buildActivity(MMyFavsActivity.class,
                new Intent(session.activity, MMyFavsActivity.class)).setup().get();
        ListView list = favs.findViewById(R.id.listView);
        assertEquals(0, list.getAdapter().getCount());
        // The right-hand tab button starts the sync with the server.
        favs.getTabRightView().performClick();
        MineSession.waitUntil(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        // The toast comes with the reply, but the list may refresh on a later looper pass, so the
        // count gets its own wait.
        MineSession.waitUntil(() -> list.getAdapter().getCount() == 1);

        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // titles are cut at 12 characters
        assertEquals("和孩子聊学校生活的五个问", ((TextView) row.findViewById(R.id.item_parent_school_title_text)).getText().toString());
    }
}
