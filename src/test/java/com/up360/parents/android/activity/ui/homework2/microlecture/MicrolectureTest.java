/*
 * Follows a micro-lecture from the to-do list to its cover screen and through to hand-in. A
 * HomeworkListFragment of the to-do type is added to a bare FragmentActivity; once its rows load,
 * a row's do-homework button starts HomeworkDetail, which starts Homepage as it sets up. Tapping
 * submit on Homepage before the video result arrives only shows a toast. After a RESULT_OK from
 * the video screen, the tag changes and submit starts HomeworkDetail and finishes. waitUntil idles
 * the looper for at most 10 s and does not assert.
 */
package com.up360.parents.android.activity.ui.homework2.microlecture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.HomeworkListFragment;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetail;
import com.up360.parents.android.config.SystemConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.PermissionGroups;

/**
 * A micro-lecture without exercise (seed homework 50105) from the to-do list: the list fetches it
 * and opens its detail, which opens the lecture's cover; submitting needs the video watched first.
 */
@RunWith(RobolectricTestRunner.class)
public class MicrolectureTest {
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
    public void lectureIsHandedInOnlyAfterTheVideoIsWatched() throws Exception {
        // Storage is granted before the list exists, so it loads without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeworkListFragment list = HomeworkListFragment.newInstance(20001L, HomeworkListFragment.TYPE_TODO);
        // commitNow attaches the fragment at once, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.recyclerview);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        // MeasureSpec 0 is UNSPECIFIED in both directions, so rows take their natural height;
        // laying out 6000 px tall creates every row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 6000);
        // after the poem task, by end time
        rows.getChildAt(rows.getChildCount() - 3).findViewById(R.id.tv_dohomework).performClick();
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        HomeworkDetail detail = Robolectric.buildActivity(HomeworkDetail.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // HomeworkDetail starts the cover during setup, so its intent is there without waiting.
        Intent cover = shadowOf(detail).getNextStartedActivity();
        assertEquals(Homepage.class.getName(), cover.getComponent().getClassName());

        Homepage home = Robolectric.buildActivity(Homepage.class, cover).setup().get();
        assertEquals("认识分数", home.nameText.getText().toString());
        assertEquals("未观看", home.tagUnwatchText.getText().toString());
        home.doHomeworkView.performClick();
        assertEquals("请先观看视频", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.watch_video).performClick();
        // Feeding RESULT_OK back from the started video screen is what counts as watched.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("已观看", home.tagUnwatchText.getText().toString());
        home.doHomeworkView.performClick();
        // The second submit completes asynchronously, so the test waits for the next start.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent done = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeworkDetail.class.getName(), done.getComponent().getClassName());
        assertEquals(true, home.isFinishing());
    }

    interface Condition {
        boolean met();
    }

    static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
