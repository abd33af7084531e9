/*
 * Checks the two older homework tabs by hosting each in MainActivity's main_fragment area, once
 * the activity has fetched the seeded parent's children from a fresh stub server. setUp resets the
 * app's statics, points the app at the server, gives the package a signature and stores a
 * logged-in user in preferences and in SystemConstants. openMain builds the activity and waits for
 * the children, and host swaps a tab fragment in. Each test then reads rows by their text through
 * ModuleSession helpers and checks the intents that taps start. tearDown destroys the activity it
 * started and stops the server.
 */
package com.up360.parents.android.activity.ui.fragment;

import static com.up360.parents.android.activity.ui.ModuleSession.click;
import static com.up360.parents.android.activity.ui.ModuleSession.clickItem;
import static com.up360.parents.android.activity.ui.ModuleSession.find;
import static com.up360.parents.android.activity.ui.ModuleSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.homework.SHomeworkHistoryActivity;
import com.up360.parents.android.activity.ui.homework2.HomeworkListActivity;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetailOffline;
import com.up360.parents.android.bean.HomeworkBean;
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

import stubserver.StubServer;

/**
 * The older homework tabs (HomeworkFragment, Homework2Fragment) hosted in the main screen of the
 * seeded parent 13800000001, whose children are 王小明 (20001) and 王小红 (20002).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTabsTest {
    private StubServer server;
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and url() reports the one it got.
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        // the app keeps its settings, notice stores and fetch times in statics; each test is a new app
        unnamed.AppHelper.prefStore = null;
        unnamed.DbManager.instance = null;
        unnamed.NoticeManager.instance3 = null;
        unnamed.ParentApiClient.lastChildrenFetchTime = 0;
        // Gives the app's package info a fixed signing signature, so code that reads the app's own
        // signatures finds one in the test package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("30820001")};
        // The user id and login flag go into preferences, and the same id goes into
        // SystemConstants.USER_ID. MainActivity then starts as parent 10001 without passing
        // through the login screen.
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        SystemConstants.USER_ID = 10001L;
    }

    @After
    public void tearDown() {
        // screen stays null when a test fails before openMain. The check keeps tearDown from
        // throwing a NullPointerException over that failure, and the server is stopped either way.
        if (screen != null) screen.pause().stop().destroy();
        server.stop();
    }

    /** The main screen once it has the children from the server. */
    private MainActivity openMain() {
        // The seeded parent 10001 has two children, so that is the default count to wait for.
        return openMain(2);
    }

    /**
     * Builds and starts MainActivity, keeps its controller in screen for tearDown, and polls until
     * the fetched childrenList reaches the given size. A parent with a different number of
     * children would never meet the condition.
     */
    private MainActivity openMain(int children) {
        screen = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = screen.setup().get();
        waitUntil(() -> main.childrenList.size() == children);
        return main;
    }

    private static void host(MainActivity main, Fragment tab) {
        // replace rather than add puts the tab in place of whatever MainActivity showed in
        // main_fragment. commitNow makes its views exist when this method returns.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, tab).commitNow();
    }

    @Test
    public void homeworkFragmentListsEachChildsOpenHomeworkAndOpensItsDetailAndHistory() {
        MainActivity main = openMain();
        host(main, new HomeworkFragment());
        // the first child (children sorted by class: 王小红, 101班) and her open homework
        waitUntil(() -> find(main, "认读第5课生字。") != null);
        assertNotNull(find(main, "王小红"));

        // the arrow turns to the second child: an offline homework by its content, the others by name
        click(main.findViewById(R.id.homework_rigth_arrrow));
        waitUntil(() -> find(main, "背诵并默写《静夜思》，拍照上传。") != null);
        assertNotNull(find(main, "王小明"));
        assertNotNull(find(main, "认识分数"));
        assertNull(find(main, "完成练习册第12页全部题目。"));
        assertNull(find(main, "认读第5课生字。"));

        // The hosted tab is looked up by its container id, so the click searches only that tab's
        // views and not the rest of the main screen.
        clickItem(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView(), "背诵并默写《静夜思》，拍照上传。");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeworkDetailOffline.class.getName(), detail.getComponent().getClassName());
        // The offline homework is handed over whole as a serializable HomeworkBean, and its id
        // must match the tapped row.
        assertEquals(50001L, ((HomeworkBean) detail.getSerializableExtra("homeworkBean")).getHomeworkId());
        // setup() runs the detail screen's full start, so it fetches and shows the exercise text
        // the next line waits for.
        HomeworkDetailOffline offline = Robolectric.buildActivity(HomeworkDetailOffline.class, detail).setup().get();
        waitUntil(() -> find(offline, "背诵古诗《静夜思》") != null);
        // The detail screen's child is the one the arrow turned to, 20001, not the first child
        // shown.
        assertEquals(20001L, offline.studentUserId);

        // The history link follows the same turned-to child, so its studentUserId extra is 20001
        // as well.
        click(main.findViewById(R.id.homework_history_text));
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(SHomeworkHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(20001L, history.getLongExtra("studentUserId", 0));
    }

    @Test
    public void tappingTheChildPagerAboveTheHomeworkOpensNothing() {
        MainActivity main = openMain();
        host(main, new HomeworkFragment());
        waitUntil(() -> find(main, "认读第5课生字。") != null);
        View row = find(main, "认读第5课生字。");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        // Every intent started earlier is drained next, so the null check below sees only what the
        // header tap starts.
        ListView list = (ListView) row.getParent();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // position 0 is the header holding the child pager
        list.performItemClick(list.getChildAt(0), 0, 0);
        // A null here means the header tap started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void homework2FragmentShowsEachChildsCountsAndOpensTheirHomework() {
        MainActivity main = openMain();
        host(main, new Homework2Fragment());
        // open / handed in / past their end, from the server's statistics; the list is filled
        // again, its counts blank until the statistics come, each time the children arrive
        waitUntil(() -> "4/3/1".equals(counts(main, "王小明")) && "3/0/0".equals(counts(main, "王小红")));
        assertEquals("4/3/1", counts(main, "王小明"));
        assertEquals("3/0/0", counts(main, "王小红"));

        // Tapping a child's row opens HomeworkListActivity for that child, passed as a
        // serializable UserInfoBean.
        clickItem(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView(), "王小明");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeworkListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20001L, ((UserInfoBean) next.getSerializableExtra("child")).getUserId());
    }

    @Test
    public void homework2FragmentShowsAnOnlyChildsHomeworkInTabs() {
        // parent 13800000006 has one child, 20006
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication()).putStringValues("userId", "10006");
        // Both the stored id and the static are switched, so the fetch and the screen agree on
        // parent 10006.
        SystemConstants.USER_ID = 10006L;
        // Waits for one child, because this parent has only one.
        MainActivity main = openMain(1);
        host(main, new Homework2Fragment());
        // her class's homework in the first tab, its title led by its kind and a no-break space
        waitUntil(() -> find(main, "线下作业\u00a0认读第5课生字。") != null);
        assertNotNull(find(main, "线下作业\u00a0认读第5课生字。"));
        // With a single child the children list is hidden and her homework shows directly.
        assertFalse(main.findViewById(R.id.children_layout).isShown());
    }

    @Test
    public void aFailedChildrenRefreshShowsTheRetryPageAndRetryLoadsTheCounts() {
        MainActivity main = openMain();
        // the server can't be reached while the tab opens and is pulled to refresh
        SystemConstants.SERVER_ADDR = "http://127.0.0.1:1";
        // The tab is hosted only after the address change, so its own statistics request already
        // fails.
        host(main, new Homework2Fragment());
        waitUntil(() -> find(main, "王小明") != null);
        // "//" means all three count views are empty: three empty texts joined by two slashes.
        assertEquals("//", counts(main, "王小明"));
        // The pull runs the refresh against the unreachable address, and its failure brings up the
        // reload view the next line waits for.
        pullDown(main.findViewById(R.id.children_listview));
        waitUntil(() -> main.findViewById(R.id.reload) != null && main.findViewById(R.id.reload).isShown());

        // The real address is restored before the retry, so the reload request can reach the
        // server.
        SystemConstants.SERVER_ADDR = server.url();
        click(main.findViewById(R.id.reload));
        // The reload view is already hidden right after the click, before any response has
        // arrived.
        assertFalse(main.findViewById(R.id.reload).isShown());
        waitUntil(() -> "4/3/1".equals(counts(main, "王小明")));
        assertEquals("4/3/1", counts(main, "王小明"));
    }

    /** A child's row in the children list: its three counts. */
    private static String counts(MainActivity main, String name) {
        // Returning null when the name isn't on screen lets a waitUntil condition keep polling
        // instead of throwing.
        View row = find(main, name);
        if (row == null) return null;
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        // The result joins the three counts with slashes, for example 4 open, 3 handed in and 1
        // past its end give "4/3/1".
        return text(row, R.id.homework_count) + "/" + text(row, R.id.finish_count) + "/" + text(row, R.id.overtime_count);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger drawn down the list from its top. */
    private static void pullDown(View list) {
        // All four events share down time t and are spaced 50 ms apart. They go straight down at x
        // 540 from y 100 to y 900, 800 px in all, ending with ACTION_UP so the list treats it as a
        // finished pull.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 540, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 540, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 540, 900, 0));
    }
}
