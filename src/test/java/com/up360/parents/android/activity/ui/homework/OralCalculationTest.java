package com.up360.parents.android.activity.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.up360.parents.android.activity.ui.homework3.HomeworkDetail;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.config.SystemConstants;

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
 * An oral calculation not yet done (seed homework 50104: 23+45, 38+27, 56+19), opened with the
 * Intent HomeworkListFragment builds for type 5, status 0: answered, handed in, then its detail
 * counts the mistake, and a correction clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class OralCalculationTest {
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

    private SHomeworkOralCalculationActivity open(int homeworkType) throws InterruptedException {
        Bundle extras = new Bundle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SHomeworkOralCalculationActivity.class);
        extras.putString("mHomeworkAppStatus", "0");
        HomeworkBean homeworkBean = new HomeworkBean();
        homeworkBean.setHomeworkId(50104L);
        extras.putSerializable("homework", homeworkBean);
        extras.putLong("studentUserId", 20001L);
        extras.putInt("homeworkType", homeworkType);
        intent.putExtras(extras);
        SHomeworkOralCalculationActivity calc = Robolectric.buildActivity(SHomeworkOralCalculationActivity.class, intent).setup().get();
        waitUntil(() -> !calc.questions.isEmpty());
        return calc;
    }

    private static void answer(SHomeworkOralCalculationActivity calc, String value) {
        calc.boxes.get(0).setText(value);
        calc.nextButton.performClick();
    }

    @Test
    public void answersAreScoredHandedInAndTheMistakeCorrected() throws Exception {
        SHomeworkOralCalculationActivity calc = open(SHomeworkOralCalculationActivity.TYPE_DO);
        assertEquals("1/3", calc.progressText.getText().toString());
        answer(calc, "68");
        answer(calc, "55");
        answer(calc, " 75 ");
        assertEquals("得分：66\n答对 2 题，答错 1 题\n用时：00:00", calc.resultText.getText().toString());
        waitUntil(() -> shadowOf(calc).getResultCode() == Activity.RESULT_OK);
        assertEquals(Activity.RESULT_OK, shadowOf(calc).getResultCode());

        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetail.class);
        detailIntent.putExtra("homeworkId", 50104L);
        detailIntent.putExtra("homeworkType", "5");
        detailIntent.putExtra("studentUserId", 20001L);
        ActivityController<HomeworkDetail> detail = Robolectric.buildActivity(HomeworkDetail.class, detailIntent).setup();
        waitUntil(() -> detail.get().homework != null);
        assertEquals("1题(1题未订正)", detail.get().homeworkWrongText.getText().toString());
        assertEquals("第1名", detail.get().homeworkRankingText.getText().toString());

        // the correction asks only the one missed, and a right answer clears it
        SHomeworkOralCalculationActivity correct = open(SHomeworkOralCalculationActivity.TYPE_CORRECT);
        assertEquals("1/1", correct.progressText.getText().toString());
        answer(correct, "65");
        waitUntil(() -> shadowOf(correct).getResultCode() == Activity.RESULT_OK);
        HomeworkDetail again = Robolectric.buildActivity(HomeworkDetail.class, detailIntent).setup().get();
        waitUntil(() -> again.homework != null);
        assertEquals("1题(已订正)", again.homeworkWrongText.getText().toString());
    }

    @Test
    public void levelsFollowTheScore() {
        assertEquals("A", SHomeworkOralCalculationActivity.levelOf(90));
        assertEquals("B", SHomeworkOralCalculationActivity.levelOf(89));
        assertEquals("C", SHomeworkOralCalculationActivity.levelOf(60));
        assertEquals("D", SHomeworkOralCalculationActivity.levelOf(59));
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
