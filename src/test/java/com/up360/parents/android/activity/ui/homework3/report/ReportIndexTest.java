/*
 * Drives the study report screens end to end under Robolectric against a stub server. The index is
 * started through its static start helper, and each later screen is built from the intent the
 * screen before it recorded. Server replies are handled on the main looper after background work,
 * so each check first polls with waitUntil until a field the screen fills on load is set. The main
 * test goes from the index to a week, then the child's detail, then back to the index for the read
 * flag, and on to the term report. The other two tests cover a term without weeks and a parent
 * with no child.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SystemConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServer;

/**
 * The study report entry of the homework tab (Homework3Fragment calls ReportIndexActivity.start
 * with the children and the chosen child), on the seed's term report of 王小明: two weekly
 * reports, the newest unread.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportIndexTest {
    /**
     * Stub server of the session, stopped after each test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // the parent logged in, with the children the app keeps
        server = new com.up360.parents.android.activity.ui.ModuleSession().server;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void termReportShowsSubjectAveragesAndWeeksAWeekOpensItsSubjectsAndTheTermItsPages() throws Exception {
        // The chosen child carries only an id and a name, the fields this flow reads from it.
        UserInfoBean child = new UserInfoBean();
        child.setUserId(20001L);
        child.setRealName("王小明");
        ArrayList<UserInfoBean> children = new ArrayList<>();
        children.add(child);
        // ReportIndexActivity.start needs a caller activity, and a bare one is enough. Robolectric
        // records the started intent on it instead of launching anything.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        ReportIndexActivity.start(tab, children, child);

        ReportIndexActivity index = Robolectric.buildActivity(ReportIndexActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        // reportBean is set once the index has handled its report reply, so the text checks below
        // wait for it.
        waitUntil(() -> index.reportBean != null);
        // averages of the two weeks: maths (88+80)/2, English (92+90)/2; no paid membership
        assertEquals("84分", index.tvMathScore.getText().toString());
        assertEquals("91分", index.tvEnglishScore.getText().toString());
        assertEquals("未开通", index.tvVip.getText().toString());
        assertEquals("本学期进步明显", index.tvMark.getText().toString());
        assertEquals(2, index.recyclerView.getAdapter().getItemCount());
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt would return null. An exact 1080 by 2000 gives room for both rows.
        index.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        index.recyclerView.layout(0, 0, 1080, 2000);
        View newest = index.recyclerView.getChildAt(0);
        // Row 0 is the newest week, the one seeded unread, so only its unread mark shows.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_unread).getVisibility());
        assertEquals(View.GONE, index.recyclerView.getChildAt(1).findViewById(R.id.tv_unread).getVisibility());

        // The row's intent is kept in next because receiveResult later needs that same request to
        // report the week screen closed.
        newest.findViewById(R.id.linear).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        ReportListActivity week = Robolectric.buildActivity(ReportListActivity.class, next).setup().get();
        waitUntil(() -> !week.titles.isEmpty());
        assertEquals("[数学, 英语]", week.titles.toString());
        // the maths week: the child's card (2 of the 4 maths homework set that week) opens its report
        waitUntil(() -> week.mathFragment.student != null);
        // 2 of 4 homework done gives 2/4 and 50%. The score 88 is the week's maths score that
        // enters the index's average.
        assertEquals("2/4(50%)", week.mathFragment.rateText.getText().toString());
        assertEquals("88", week.mathFragment.scoreText.getText().toString());
        week.mathFragment.studentLayout.performClick();
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class,
                shadowOf(week).getNextStartedActivity()).setup().get();
        // find returns null until the text is on screen. waitUntil gives up silently after 10 s,
        // so the assertNotNull that follows is what fails a screen that never loads.
        waitUntil(() -> com.up360.parents.android.activity.ui.ModuleSession.find(detail, "本周4次练习，按时完成2次") != null);
        assertNotNull(com.up360.parents.android.activity.ui.ModuleSession.find(detail, "本周4次练习，按时完成2次"));

        // read once opened: back on the index, reloaded, the mark is gone
        shadowOf(index).receiveResult(next, Activity.RESULT_OK, null);
        // Index 0 of getReportWeeks is the same newest week whose row showed the unread mark.
        waitUntil(() -> index.reportBean.getReportWeeks().get(0).getReadFlag() == 1);
        assertEquals(1, index.reportBean.getReportWeeks().get(0).getReadFlag());

        // the term report: a page per subject the term's weeks report
        index.findViewById(R.id.tv_to_detail).performClick();
        StudyReport4TermActivity term = Robolectric.buildActivity(StudyReport4TermActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        // subjectTitles fills when the term screen has its subject list, one title per subject in
        // the term's weeks.
        waitUntil(() -> !term.subjectTitles.isEmpty());
        assertEquals("[数学, 英语]", term.subjectTitles.toString());
        // the maths page: 3 points practised, 81001 (10 of 12) and 81003 (7 of 8) under 90%
        waitUntil(() -> term.mathFragment.termReport != null);
        // The summary holds two lines joined by a newline. The 2 not mastered are the two points
        // under 90%: 10 of 12 is about 83%, and 7 of 8 is 87.5%.
        assertEquals("已练3个知识点，2个未掌握；\n已练26题，正确率88%", term.mathFragment.secSummaryText.getText().toString());
        // The child's term score, 84, equals the maths average shown on the index.
        assertEquals("84", term.mathFragment.termReport.getTermScoreMine().get(0).getValue());
        // There is one weekly score per weekly report of the term.
        assertEquals(2, term.mathFragment.termReport.getWeeksScore().size());
    }

    /** The maths page reloaded for another term of 王小明's with no weekly reports (62002): no weekly lines show. */
    @Test
    public void aTermWithNoWeeksShowsNoWeeklyLines() throws Exception {
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        StudyReport4TermActivity.start(tab, 20001L, -1);
        StudyReport4TermActivity term = Robolectric.buildActivity(StudyReport4TermActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        waitUntil(() -> term.mathFragment != null && term.mathFragment.termReport != null);
        // Before the switch, the chart has one x value per weekly report of the seeded term, which
        // makes two.
        assertEquals(2, term.mathFragment.lineChart.getxValue().size());

        // The new term is a copy of stored term 62001 with a new id and term number. It has the
        // same fields, but no weekly report belongs to it.
        JSONObject next = server.store.get("reportTerms", "reportIdTerm", 62001).clone();
        next.put("reportIdTerm", 62002);
        next.put("term", 2);
        server.store.insert("reportTerms", null, next);
        // setReportTermId makes the fragment load the given term. The wait ends when termReport
        // carries the new id.
        term.mathFragment.setReportTermId(62002);
        waitUntil(() -> term.mathFragment.termReport.getReportIdTerm() == 62002);
        assertEquals(62002, term.mathFragment.termReport.getReportIdTerm());
        // With no weeks, the chart's x values drop to zero.
        assertEquals(0, term.mathFragment.lineChart.getxValue().size());
    }

    /** A parent with no bound child: the homework tab passes an empty children list, and the report still opens. */
    @Test
    public void aParentWithNoBoundChildOpensTheReportWithNoChildShown() throws Exception {
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        ReportIndexActivity.start(tab, new ArrayList<UserInfoBean>(), null);

        ReportIndexActivity index = Robolectric.buildActivity(ReportIndexActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        // The screen must stay open and keep currentChild null when there is no child to choose.
        assertFalse(index.isFinishing());
        assertNull(index.currentChild);
    }

    /**
     * Polled by waitUntil and supplied as a lambda.
     */
    interface Condition {
        boolean met();
    }

    /**
     * Polls until the condition holds or 10 s pass. Each pass runs the main-looper tasks that are
     * due, where replies are handled, then sleeps 10 ms so background threads can move on. It
     * returns without failing on timeout, so the assertion after each wait is what reports a
     * screen that never loaded.
     */
    static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
