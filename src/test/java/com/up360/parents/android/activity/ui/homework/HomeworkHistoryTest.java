/*
 * Drives the child's homework history screen in Robolectric against a local stub server. Each test
 * opens the screen with a long child id and waits for the rows that the server's seed data
 * produces. It then checks the finished and overdue tab counts, which rows each tab shows, and
 * which detail activity a tapped row starts. setUp points the app's static server address and
 * signed-in user at the stub before any activity is built. tearDown stops the server, so each test
 * starts from a fresh one.
 */
package com.up360.parents.android.activity.ui.homework;

import static com.up360.parents.android.activity.ui.ModuleSession.click;
import static com.up360.parents.android.activity.ui.ModuleSession.clickItem;
import static com.up360.parents.android.activity.ui.ModuleSession.find;
import static com.up360.parents.android.activity.ui.ModuleSession.text;
import static com.up360.parents.android.activity.ui.ModuleSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetailOffline;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import stubserver.StubServer;

/**
 * A child's homework history, opened with the Intent the study garden builds (a long
 * "studentUserId"), for the seeded parent 13800000001's children.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkHistoryTest {
    /**
     * A new server is started for each test, and every request the screens under test make goes to
     * its URL.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // SERVER_ADDR is static, so it must be set before open() builds an activity, or the first
        // request would go to whatever address was there before.
        SystemConstants.SERVER_ADDR = server.url();
        // The signed-in state is kept in two places, the stored preferences and the static
        // USER_ID; both are set to parent 10001 so that whichever one the app consults agrees.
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
     * Puts the child id in as a long extra, then runs the activity through create, start and
     * resume via setup(). Requests it starts may still be pending when it returns, which is why
     * each test waits before asserting.
     */
    private static SHomeworkHistoryActivity open(long studentUserId) {
        Bundle bundle = new Bundle();
        bundle.putLong("studentUserId", studentUserId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SHomeworkHistoryActivity.class);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(SHomeworkHistoryActivity.class, intent).setup().get();
    }

    @Test
    public void finishedAndOverdueHomeworkListedAndAnOverdueOneOpened() {
        // 王小明 (20001): 50101, 50102 and the offline 50003 handed in; the offline 50002 past its end
        SHomeworkHistoryActivity history = open(20001L);
        // an offline homework is listed by its content
        waitUntil(() -> find(history, "抄写Unit 3单词各三遍。") != null);
        // The finished tab counts three rows and the overdue tab one. The overdue row's content is
        // absent until its own tab is chosen.
        assertNotNull(find(history, "抄写Unit 3单词各三遍。"));
        assertEquals("已完成作业[3]", text(history, R.id.homework_history_finish_text));
        assertEquals("过期未完成[1]", text(history, R.id.homework_history_overdue_text));
        assertNotNull(find(history, "第三单元同步练习"));
        assertNotNull(find(history, "20以内加减口算"));
        assertNull(find(history, "完成练习册第12页全部题目。"));

        // Switching tabs replaces the list: the overdue row appears and the finished sync row goes
        // away.
        click(history.findViewById(R.id.homework_history_overdue_text));
        waitUntil(() -> find(history, "完成练习册第12页全部题目。") != null);
        assertNull(find(history, "第三单元同步练习"));

        clickItem(history.getWindow().getDecorView(), "完成练习册第12页全部题目。");
        // getNextStartedActivity removes the recorded Intent, so a second call would return a
        // later one, not this.
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(HomeworkDetailOffline.class.getName(), next.getComponent().getClassName());
        // The detail is built from the exact Intent the row started, so the asserted ids show that
        // the row passed homework 50002 and child 20001 through.
        HomeworkDetailOffline detail = Robolectric.buildActivity(HomeworkDetailOffline.class, next).setup().get();
        waitUntil(() -> find(detail, "数学练习册第12页") != null);
        assertNotNull(find(detail, "数学练习册第12页"));
        assertEquals(50002L, detail.homeworkId);
        assertEquals(20001L, detail.studentUserId);
    }

    @Test
    public void aChildWithNoHistoryShowsTheEmptyState() {
        // 王小红 (20002): all her homework is still open
        SHomeworkHistoryActivity history = open(20002L);
        // Waits on the count text rather than on a row, because an empty history has no row to
        // find.
        waitUntil(() -> "已完成作业[0]".equals(text(history, R.id.homework_history_finish_text)));
        assertEquals("已完成作业[0]", text(history, R.id.homework_history_finish_text));
        assertEquals("过期未完成[0]", text(history, R.id.homework_history_overdue_text));
        assertEquals(View.VISIBLE, history.findViewById(R.id.homework_finish_null_layout).getVisibility());
    }

    @Test
    public void finishedSyncAndOralCalculationOpenTheirDetails() {
        SHomeworkHistoryActivity history = open(20001L);
        waitUntil(() -> find(history, "第三单元同步练习") != null);
        // Both rows start activities from the same history screen; each getNextStartedActivity
        // takes the one Intent that the preceding tap recorded.
        clickItem(history.getWindow().getDecorView(), "第三单元同步练习");
        SHomeworkDetailActivity sync = Robolectric.buildActivity(SHomeworkDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        waitUntil(() -> "85分".equals(text(sync, R.id.score)));
        assertEquals("同步作业[数学]", text(sync, R.id.homework_detail_type_text));
        assertEquals("5题", text(sync, R.id.homework_detail_count_text));
        assertEquals("2题", text(sync, R.id.revised_error_cnt));

        clickItem(history.getWindow().getDecorView(), "20以内加减口算");
        SHomeworkDetailOralCalculationActivity oral = Robolectric.buildActivity(SHomeworkDetailOralCalculationActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        waitUntil(() -> "85分".equals(text(oral, R.id.homework_score)));
        assertEquals("3错题", text(oral, R.id.homework_error));
        assertEquals("订正", text(oral, R.id.bottom_btn));
    }

    @Test
    public void aReadingHandedInOpensTheSpokenChineseDetailWithItsGrade() {
        // 李乐乐 (20003) read 50103 aloud and got grade 3
        SHomeworkHistoryActivity history = open(20003L);
        waitUntil(() -> find(history, "朗读《小蝌蚪找妈妈》") != null);
        clickItem(history.getWindow().getDecorView(), "朗读《小蝌蚪找妈妈》");
        SHomeworkDetailSpokenChineseActivity detail = Robolectric.buildActivity(SHomeworkDetailSpokenChineseActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        // The grade text includes its surrounding spaces, so the comparison uses the exact padded
        // string.
        waitUntil(() -> "  良 ".equals(text(detail, R.id.homework_detail_spoken_chinese_score_text)));
        assertEquals("  良 ", text(detail, R.id.homework_detail_spoken_chinese_score_text));
        // INVISIBLE rather than GONE: a handed-in reading hides its bottom action but keeps its
        // space.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.homework_detail_spoken_chinese_bottom_btn).getVisibility());
    }

    @Test
    public void scrollingToTheBottomWhileARefreshIsPendingKeepsTheList() throws Exception {
        SHomeworkHistoryActivity history = open(20001L);
        waitUntil(() -> find(history, "第三单元同步练习") != null);
        PullToRefreshBase<?> list = history.findViewById(R.id.homework_history_finish_listview);
        // a pull-down refresh, its answer not in yet, then the old rows scrolled to their end
        Method pullDown = PullToRefreshBase.class.getDeclaredMethod("startRefreshing");
        pullDown.setAccessible(true);
        pullDown.invoke(list);
        // The bottom load starts while the refresh reply is still outstanding. The test passes
        // only if, once the refresh ends, the three finished rows and their count are still there.
        list.startLoading();
        waitUntil(() -> !list.isPullRefreshing());
        assertNotNull(find(history, "第三单元同步练习"));
        assertEquals("已完成作业[3]", text(history, R.id.homework_history_finish_text));
    }
}
