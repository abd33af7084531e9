/*
 * Drives the older study home fragment inside a logged-in MainScreen, which setUp builds and
 * tearDown closes so each test starts from a fresh app and server. The test waits until the
 * fragment shows the report type names that arrived from the server. It checks that both children
 * and the wrong-question entry are listed. It then taps a child and inspects the
 * StudyReportActivity intent the tap started.
 */
package com.up360.parents.android.activity.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.StudyReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older study home page in the main screen: each child's study counts from the server. */
@RunWith(RobolectricTestRunner.class)
public class HomePageStudyFragmentTest {
    private MainScreen screen;

    @Before
    public void setUp() throws Exception {
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    @Test
    public void showsEachChildsStudyReportAndOpensIt() {
        HomePageStudyFragment home = screen.host(new HomePageStudyFragment());
        View root = home.getView();
        // the server's report names its types: "完成练习" takes the place of the default "完成作业"
        ModuleSession.waitUntil(() -> {
            ModuleSession.find(screen.main, ""); // lays the screen out, so the rows show the new counts
            // The condition turns true only after the server's name has replaced the default
            // label, so the assertions below run on the finished rows.
            return ModuleSession.find(root, "完成练习") != null;
        });
        assertNotNull(ModuleSession.find(root, "完成练习"));
        assertNotNull(ModuleSession.find(root, "王小明"));
        assertNotNull(ModuleSession.find(root, "王小红"));
        assertNotNull(ModuleSession.find(root, "错题"));

        // The tap goes to the second child's name. Because the children are sorted by class, that
        // child sits at position 0.
        ModuleSession.clickItem(root, "王小红");
        // getNextStartedActivity hands back the intent the click started. A tap that started
        // nothing would leave it null and fail on getComponent.
        Intent next = shadowOf(screen.main).getNextStartedActivity();
        assertEquals(StudyReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("position", -1)); // 王小红 (101班) comes first: children are sorted by class
        // The report travels whole as a serializable extra under mStudyReport.
        assertNotNull(next.getSerializableExtra("mStudyReport"));
    }
}
