/*
 * Opens the home page's study report screen with the extras the report grid builds, then checks
 * the child's name and the three label and count cells of the second grid. The children list comes
 * from AppHelper.getChildrenList on the session's home activity, and the position extra is child
 * 20001's index in that list. The cells are read only after the loaded report has its reports and
 * a student id, and after the grid has been laid out.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.StudyReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppHelper;

/**
 * The home page's study report for 王小明, opened with the Intent the home page's report grid
 * builds: counts come from his hand-ins in the seed (3 handed in, 8 mistakes, 3 corrected).
 */
@RunWith(RobolectricTestRunner.class)
public class StudyReportTest {
    /**
     * The session supplies the home activity and the stub server; tearDown stops its server.
     */
    private ModuleSession session;

    @Before
    public void setUp() throws Exception {
        session = new ModuleSession();
    }

    @After
    public void tearDown() {
        session.server.stop();
    }

    @Test
    public void reportCountsTheChildsHomework() throws Exception {
        Intent intent = new Intent(session.home, StudyReportActivity.class);
        java.util.ArrayList<com.up360.parents.android.bean.UserInfoBean> children = AppHelper.getChildrenList(session.home);
        // position walks the list until it reaches id 20001; if that id is absent, get throws
        // IndexOutOfBoundsException and the test fails there.
        int position = 0;
        while (children.get(position).getUserId() != 20001L) position++;
        Bundle bundle = new Bundle();
        bundle.putSerializable("mChildren", children);
        // The report extra is null, so the checks below wait for studyReport to be filled after
        // opening rather than reading it at once.
        bundle.putSerializable("mStudyReport", null);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        StudyReportActivity report = session.start(StudyReportActivity.class, intent);
        assertEquals("王小明", report.name.getText().toString());

        GridView subjects = report.secondGridView;
        // A bean without the server's data would have a student id of 0, so both the reports and a
        // non-zero id are needed before the counts are read.
        ModuleSession.waitUntil(() -> report.studyReport != null && report.studyReport.getReports() != null
                && report.studyReport.getStudentUserId() != 0);
        // A GridView creates no cell views until it is measured and laid out, and getChildAt would
        // return null without this pass.
        subjects.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        subjects.layout(0, 0, 1080, 1920);
        // Labels and values alternate: cell i has its label at 2i and its count at 2i+1, so cell 1
        // reads "错题" and "8".
        String[] expected = {"完成练习", "3", "错题", "8", "订正错题", "3"};
        for (int i = 0; i < 3; i++) {
            View cell = subjects.getChildAt(i);
            assertEquals(expected[2 * i], ((TextView) cell.findViewById(R.id.study_report_first_text)).getText().toString());
            assertEquals(expected[2 * i + 1], ((TextView) cell.findViewById(R.id.study_report_second_text)).getText().toString());
        }
    }
}
