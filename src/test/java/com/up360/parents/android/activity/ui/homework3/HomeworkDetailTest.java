package com.up360.parents.android.activity.ui.homework3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.config.SystemConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * A handed-in sync homework opened from the homework list (HomeworkListFragment's detail Intent),
 * then its class ranking, against the stand-in server's seed (homework 50101: 王小明 85 points,
 * 5 wrong and 2 corrected; 李乐乐 95).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkDetailTest {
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

    /** The Intent HomeworkListFragment.openHomework builds for a handed-in homework. */
    static Intent fromList(long homeworkId, String type, long studentUserId) {
        Intent detailIntent = new Intent();
        Bundle bundle = new Bundle();
        detailIntent.putExtra("homeworkId", homeworkId);
        detailIntent.putExtra("homeworkType", type);
        detailIntent.putExtra("homework_app_status", "1");
        bundle.putLong("studentUserId", studentUserId);
        detailIntent.putExtras(bundle);
        return detailIntent;
    }

    @Test
    public void handedInHomeworkShowsRankErrorsAndExplanationsThenOpensTheRanking() throws Exception {
        Intent intent = fromList(50101L, "1", 20001L).setClass(RuntimeEnvironment.getApplication(), HomeworkDetail.class);
        HomeworkDetail detail = Robolectric.buildActivity(HomeworkDetail.class, intent).setup().get();
        waitUntil(() -> detail.homework != null && detail.homeworkRankingText.getText().length() > 0);

        assertEquals("第2名", detail.homeworkRankingText.getText().toString());
        assertEquals(View.VISIBLE, detail.homeworkRankingLayout.getVisibility());
        assertEquals("5题(3题未订正)", detail.homeworkWrongText.getText().toString());
        assertEquals("3题", detail.teacherExplainText.getText().toString());
        assertEquals("订正错题", detail.bottomButton.getText().toString());

        detail.homeworkRankingLayout.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(HomeworkRankActivity.class.getName(), next.getComponent().getClassName());

        HomeworkRankActivity rank = Robolectric.buildActivity(HomeworkRankActivity.class, next).setup().get();
        waitUntil(() -> rank.tvNumCompleted.getText().toString().contains("位"));
        assertEquals("2位同学完成了练习", rank.tvNumCompleted.getText().toString());
        // 李乐乐 first with 95, then the child
        assertEquals(2, rank.adapter.items.size());
        assertEquals("李乐乐", rank.adapter.items.get(0).getUser().getRealName());
        assertTrue(rank.selfUser != null && rank.selfUser.getRank() == 2);
    }

    interface Condition {
        boolean met();
    }

    /** Runs the main looper, where replies arrive, until the condition holds. */
    static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
