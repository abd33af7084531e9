/*
 * Hosts the autonomous-study page in a logged-in parent's main screen against a stub server.
 * mainWithPage logs a parent in through preferences and waits until the main screen holds that
 * parent's info and the expected number of children. Only then does it add the page. One test
 * follows the English-bar entry through the child picker to the screen it starts. The other uses a
 * parent with no children and checks that the scan button leads to the children screen.
 */
package com.up360.parents.android.activity.ui.fragment;

import static com.up360.parents.android.activity.ui.ModuleSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.up360.parents.android.activity.MMyChildrenActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.autonomousstudy.EnglishBarActivity;
import com.up360.parents.android.activity.ui.english.Screens;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import stubserver.StubServer;
import unnamed.ParentApiClient;

/** The autonomous-study page hosted in the main screen of a logged-in parent: its entries and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class AutonomousStudyFragmentTest {
    private StubServer server;
    /**
     * Kept so tearDown can take the main screen through pause, stop and destroy.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        // a new app each test, as MainTabsTest starts it
        ParentApiClient.lastChildrenFetchTime = 0;
        unnamed.AppHelper.prefStore = null;
        unnamed.DbManager.instance = null;
        unnamed.NoticeManager.instance3 = null;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("30820001")};
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        server.stop();
    }

    /** The main screen of the seeded parent (logged in as the app stores it), with its info and its children loaded, the page hosted in it. */
    private MainActivity mainWithPage(String parentId, int children) {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putStringValues("userId", parentId);
        prefs.putBooleanValues("isLogin", true);
        SystemConstants.USER_ID = Long.parseLong(parentId);
        // setup runs the screen through create, start and resume, which send its info and children
        // requests.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // the page takes the children the main screen holds when it is made (the children come in
        // their own reply, after or before the info's)
        waitUntil(() -> main.getUserInfo() != null && main.getChildren().size() == children);
        // commitNow makes the page's view available as soon as this returns.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, new AutonomousStudyFragment()).commitNow();
        return main;
    }

    private static ListView entries(MainActivity main) {
        // Looked up on each call rather than held, so it always reads the page currently hosted.
        return main.findViewById(R.id.autonomous_study_listview);
    }

    @Test
    public void theEnglishBarEntryOpensTheBarForTheChildPicked() throws Exception {
        MainActivity main = mainWithPage("10001", 2);
        String rows = Screens.rows(entries(main));
        assertTrue(rows, rows.contains("[我是英霸]") && rows.contains("[翻转课堂]") && rows.contains("[英漫Party]"));

        // two children: the entry asks which one, listing the children the server gave
        View english = entries(main).getAdapter().getView(0, null, entries(main));
        // The row view comes straight from the adapter rather than from the list on screen, so the
        // click relies on the listener the adapter's getView sets.
        english.findViewById(R.id.top_image).performClick();
        // The picker is a popup window, taken as the latest one the application shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView children = popup.getContentView().findViewById(R.id.list);
        String shown = Screens.rows(children);
        assertTrue(shown, shown.contains("[王小明]") && shown.contains("[王小红]"));
        // Picking position 0 must give the child with id 20002, as checked below.
        children.performItemClick(null, 0, 0);

        Intent bar = shadowOf(main).getNextStartedActivity();
        assertEquals(EnglishBarActivity.class.getName(), bar.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<UserInfoBean> chosen = (ArrayList<UserInfoBean>) bar.getSerializableExtra("children");
        // Only the picked child is passed, although the main screen holds two.
        assertEquals(1, chosen.size());
        assertEquals(20002L, chosen.get(0).getUserId());
        assertEquals("王小红", chosen.get(0).getRealName());
    }

    @Test
    public void aParentWithoutChildIsSentToAddOne() throws Exception {
        MainActivity main = mainWithPage("10002", 0);
        // the server lists no child for this parent: the main screen asks to bind one
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        entries(main).getAdapter().getView(0, null, entries(main)).findViewById(R.id.scan).performClick();
        Intent next;
        // Drains the started screens until the children screen appears or none are left, since the
        // main screen's own prompt is queued ahead of the click's screen.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !MMyChildrenActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue("no child screen opened", next != null);
    }
}
