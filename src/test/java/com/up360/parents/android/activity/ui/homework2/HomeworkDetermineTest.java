/*
 * Runs the correction list, the child's homework list and the homework detail against a stub
 * server started for each test. Each test builds its screen from the intent its caller would send,
 * then polls with waitUntil until the asynchronous load has set what the assertions read.
 * waitUntil idles the main looper every 10 ms for at most 10 s and never fails by itself, so a
 * timeout shows up as a failing assertion afterwards. RecyclerViews are measured and laid out by
 * hand so their rows exist as children to read and tap.
 */
package com.up360.parents.android.activity.ui.homework2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetail;
import com.up360.parents.android.config.SystemConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The homework left to correct (the homework tab's "待订正" entry calls HomeworkDetermineActivity.start
 * with the child): 王小明's sync homework (3 left) and oral calculation (2 left); the sync one opens
 * its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkDetermineTest {
    /**
     * Started in setUp and stopped in tearDown, so every test sees a fresh server.
     */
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

    @Test
    public void homeworkWithMistakesLeftIsListedAndOpensItsDetail() throws Exception {
        // A bare Activity gives start a context to launch from; the intent it records is then used
        // to build the list screen.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        HomeworkDetermineActivity.start(tab, 20001L, 7);
        HomeworkDetermineActivity list = Robolectric.buildActivity(HomeworkDetermineActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        // finishBean is set when the server's reply arrives, and stays null until then.
        waitUntil(() -> list.finishBean != null);
        assertEquals(2, list.finishBean.getHomeworks().size());
        // Measuring 4000 px tall lays out the header and both rows at once; without it getChildAt
        // would return null.
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 1080, 4000);
        // a header, then the rows, newest end time first
        View sync = list.recyclerView.getChildAt(1);
        // Non-breaking spaces in the title are turned into plain spaces so it compares with an
        // ordinary string.
        assertEquals("同步练习 第三单元同步练习", ((TextView) sync.findViewById(R.id.tv_title)).getText().toString().replace('\u00a0', ' '));
        assertEquals("3题", ((TextView) sync.findViewById(R.id.tv_question)).getText().toString());
        assertEquals("2题", ((TextView) list.recyclerView.getChildAt(2).findViewById(R.id.tv_question)).getText().toString());

        // The row's view button starts HomeworkDetail with that row's homeworkId, 50101 here.
        sync.findViewById(R.id.tv_toview).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(HomeworkDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(50101L, next.getLongExtra("homeworkId", 0));
    }

    @Test
    public void aChildsHomeworkListShowsTheirOpenHomeworkAndMistakesLeft() throws Exception {
        // the homework tab's child row: HomeworkListActivity.start(fragment, 1, child, ...)
        com.up360.parents.android.bean.UserInfoBean child = new com.up360.parents.android.bean.UserInfoBean();
        // The child's user id decides whose homework is listed; currentPage 1 is passed as the
        // caller passes it.
        child.setUserId(20001L);
        child.setRealName("王小明");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomeworkListActivity.class);
        intent.putExtra("currentPage", 1);
        intent.putExtra("child", child);
        HomeworkListActivity list = Robolectric.buildActivity(HomeworkListActivity.class, intent).setup().get();
        // The test waits for both the tip text and the pending list, so the counts below read
        // filled views.
        waitUntil(() -> list.homeworkFragment.tipText.getText().length() > 0
                && list.homeworkFragment.pendingFragment.getView().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.recyclerview).getAdapter().getItemCount() > 0);
        assertEquals("王小明的练习", list.homeworkFragment.headerText.getText().toString());
        assertEquals("2个练习待订正", list.homeworkFragment.tipText.getText().toString());
        // open: the poem task, the reading, the oral calculation and the micro-lecture
        assertEquals(4, list.homeworkFragment.pendingFragment.getView().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.recyclerview).getAdapter().getItemCount());
    }

    @Test
    public void aHandedInHomeworkOpenedFromItsNoticeShowsItsDetail() throws Exception {
        // the parent logged in; NoticeItemFragment's Intent once the homework's detail came back handed in
        com.up360.parents.android.utils.SharedPreferencesUtils prefs = new com.up360.parents.android.utils.SharedPreferencesUtils(org.robolectric.RuntimeEnvironment.getApplication());
        // A user id and the login flag in shared preferences make the screen act for a logged-in
        // parent.
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomeworkDetailActivity.class);
        intent.putExtra("homeworkId", 50101L);
        intent.putExtra("homeworkType", "1");
        intent.putExtra("studentUserId", 20001L);
        HomeworkDetailActivity detail = Robolectric.buildActivity(HomeworkDetailActivity.class, intent).setup().get();
        // ModuleSession.find returns a view showing the given text; it becomes non-null once the
        // detail has loaded and rendered.
        waitUntil(() -> com.up360.parents.android.activity.ui.ModuleSession.find(detail, "第三单元同步练习") != null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.homework_detail_layout).getVisibility());
        // 2 of the 5 mistakes corrected; second in the class
        org.junit.Assert.assertNotNull(com.up360.parents.android.activity.ui.ModuleSession.find(detail, "订正情况：2/5"));
        org.junit.Assert.assertNotNull(com.up360.parents.android.activity.ui.ModuleSession.find(detail, "班级排名：2"));
    }

    /**
     * A single-method interface, so conditions can be passed as lambdas.
     */
    interface Condition {
        boolean met();
    }

    /**
     * Returns as soon as the condition holds or after 10 s of wall time, without asserting.
     */
    static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
