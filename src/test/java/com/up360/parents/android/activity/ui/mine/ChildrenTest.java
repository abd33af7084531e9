/*
 * Tests for a parent's children, driven from the mine tab's screens against a stub server, with
 * each check read from the server store. setUp signs in parent 10001, and tearDown stops that
 * server. The helpers open each screen with the extras and prior steps the app uses. openDetail
 * fetches relation names first, openBindExisting passes through BindChildPrev and picks a
 * relation, and openSearch hands over the child bean. Replies arrive asynchronously, so each
 * action is followed by MineSession.waitUntil on the store, a toast or a finishing screen.
 */
package com.up360.parents.android.activity.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.mine2.ChildDetailActivity;
import com.up360.parents.android.activity.view.UPMenu;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** My children from the mine tab: detail, relation, unbind, binding an existing child, joining a class. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenTest {
    private MineSession session;

    @Before
    public void setUp() throws Exception {
        session = new MineSession("13800000001", "123456");
    }

    @After
    public void tearDown() {
        session.server.stop();
    }

    private JSONObject parent() {
        // Read afresh on every call so assertions see the store as the last server reply left it.
        return session.server.store.get("users", "userId", 10001L);
    }

    /** The child card's detail, as the mine tab opens it (ChildDetailActivity.start). */
    private ChildDetailActivity openDetail(long childId) {
        // the relation names, as the app keeps them once fetched
        new UserInfoPresenterImpl(session.activity, new IUserInfoView() {
        }).getRelationList();
        // start only records an intent; session.nextStarted() hands it to Robolectric to build the
        // detail screen.
        ChildDetailActivity.start(session.activity, childId);
        return Robolectric.buildActivity(ChildDetailActivity.class, session.nextStarted()).setup().get();
    }

    @Test
    public void detailShowsTheChildAndChangesTheRelation() throws Exception {
        ChildDetailActivity detail = openDetail(20001L);
        // These values come from the seeded child 20001 and the class and school it belongs to.
        assertEquals("王小明", detail.realNameText.getText().toString());
        assertEquals("302班", detail.classText.getText().toString());
        assertEquals("实验小学", detail.schoolText.getText().toString());
        assertEquals("妈妈", detail.relationText.getText().toString());

        detail.relationLayout.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is "爸爸", which the server stores as relation code "1".
        shadowOf(picker).clickOnItem(0);
        // The relations map exists only after the change reaches the server, so its appearance
        // marks the reply.
        MineSession.waitUntil(() -> parent().getJSONObject("relations") != null);

        // The relation is stored under the child id as a string key, and the screen shows the new
        // name.
        assertEquals("1", parent().getJSONObject("relations").getString("20001"));
        assertEquals("爸爸", detail.relationText.getText().toString());
    }

    @Test
    public void unbindingLeavesTheChildOutOfMyList() throws Exception {
        ChildDetailActivity detail = openDetail(20002L);
        detail.unbindLayout.performClick();
        // Unbinding happens only after the confirm dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        MineSession.waitUntil(detail::isFinishing);

        assertTrue(detail.isFinishing());
        assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
        // Store.has checks the parent's childIds array, so a child left on the list would fail
        // here.
        assertFalse(Store.has(parent().getJSONArray("childIds"), 20002L));
    }

    private BindChild openBindExisting() throws InterruptedException {
        Intent fromMine = new Intent(session.activity, BindChildPrev.class);
        BindChildPrev prev = Robolectric.buildActivity(BindChildPrev.class, fromMine).setup().get();
        // This button leads to binding an existing account, so the next intent must carry
        // account_exist=true.
        prev.findViewById(R.id.bind_account).performClick();
        Intent next = shadowOf(prev).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("account_exist", false));
        BindChild bind = Robolectric.buildActivity(BindChild.class, next).setup().get();
        // the relation to the child, picked from the menu that the relation field opens
        bind.findViewById(R.id.relationship_2).performClick();
        // The relation menu is a UPMenu added inside mainLayout, so the loop picks the one that is
        // visible.
        for (int i = 0; i < bind.mainLayout.getChildCount(); i++) {
            if (bind.mainLayout.getChildAt(i) instanceof UPMenu && bind.mainLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                ListView menu = ((UPMenu) bind.mainLayout.getChildAt(i)).listview;
                // A ListView built here has no item views until populateItems runs, so
                // performItemClick needs it first.
                shadowOf(menu).populateItems();
                // Item 1 is "妈妈", which the server stores as relation code "2".
                shadowOf(menu).performItemClick(1);
            }
        }
        assertEquals("妈妈", ((TextView) bind.findViewById(R.id.relationship_2)).getText().toString());
        // the form drops a second tap within a second
        MineSession.settle();
        return bind;
    }

    @Test
    public void bindingAnExistingChildByAccountAndPassword() throws Exception {
        BindChild bind = openBindExisting();
        bind.accountEdit.setText("s20003");
        bind.passwordEdit.setText("123456");
        // The relation must already be set, since openBindExisting picks it before the account and
        // password are filled in.
        bind.saveAccountButton.performClick();
        MineSession.waitUntil(bind::isFinishing);

        assertTrue(Store.has(parent().getJSONArray("childIds"), 20003L));
        // "2" is the code for "妈妈", picked in openBindExisting.
        assertEquals("2", parent().getJSONObject("relations").getString("20003"));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }

    @Test
    public void bindingWithAWrongPasswordIsRefused() throws Exception {
        BindChild bind = openBindExisting();
        bind.accountEdit.setText("s20003");
        bind.passwordEdit.setText("000000");
        bind.saveAccountButton.performClick();
        // a reply left over from an earlier test's screens may toast first; wait for this one's
        MineSession.waitUntil(() -> "学生账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("学生账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused bind leaves the form open and does not add the child.
        assertFalse(bind.isFinishing());
        assertFalse(Store.has(parent().getJSONArray("childIds"), 20003L));
    }

    private UserInfoBean child(long id) {
        // Looks the child up among the session's children and fails with the id as message when
        // none matches, so a missing seed shows at once.
        for (UserInfoBean child : session.children()) {
            if (child.getUserId() == id) return child;
        }
        throw new AssertionError(id);
    }

    /** Class search for a child, as the mine tab opens it for a child with no class. */
    private SearchClass openSearch(UserInfoBean child) {
        Intent intent = new Intent(session.activity, SearchClass.class);
        // The search screen takes the whole child bean, and hide_skip=true hides its skip option
        // as the mine tab does.
        intent.putExtra("student", child);
        intent.putExtra("hide_skip", true);
        return Robolectric.buildActivity(SearchClass.class, intent).setup().get();
    }

    @Test
    public void joiningAClassByItsCode() throws Exception {
        SearchClass search = openSearch(child(20002L));
        ((EditText) search.findViewById(R.id.search)).setText("300 012");
        search.findViewById(R.id.next).performClick();
        // The search goes to the server, so the test waits for the join screen to be started.
        MineSession.waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null);

        JoinClass join = Robolectric.buildActivity(JoinClass.class, shadowOf(search).getNextStartedActivity()).setup().get();
        ListView classes = (ListView) join.findViewById(R.id.classes);
        // Without populateItems the ListView has no child views, so getChildAt(0) would be null.
        shadowOf(classes).populateItems();
        assertEquals("302班", ((TextView) classes.getChildAt(0).findViewById(R.id.class_name)).getText().toString());
        classes.getChildAt(0).findViewById(R.id.join).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        MineSession.waitUntil(join::isFinishing);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Joining adds class 30001 to the student record's classIds.
        assertTrue(Store.has(session.server.store.get("students", "userId", 20002L).getJSONArray("classIds"), 30001L));
    }

    @Test
    public void anUnknownClassCodeIsReported() throws Exception {
        SearchClass search = openSearch(child(20002L));
        ((EditText) search.findViewById(R.id.search)).setText("999999");
        search.findViewById(R.id.next).performClick();
        MineSession.waitUntil(() -> "班级不存在".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("班级不存在", ShadowToast.getTextOfLatestToast());
        // An unknown code only toasts and starts nothing.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }
}
