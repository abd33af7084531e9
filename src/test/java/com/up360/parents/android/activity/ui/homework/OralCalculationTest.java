/*
 * Exercises the oral calculation flow of seed homework 50104 in Robolectric against a local stub
 * server. The answering screen scores three sums, hands them in and shows a score popup; the
 * homework detail then reflects the result, and a correction pass asks only the missed sum. The
 * tests share three helpers: open() builds the answering screen in a given mode and waits for its
 * questions, answer() fills the first box and presses next, and a local waitUntil pumps the main
 * looper. One test checks the pure levelOf mapping without touching the server.
 */
package com.up360.parents.android.activity.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.FractionView;

import com.up360.parents.android.activity.ui.homework3.HomeworkDetail;
import com.up360.parents.android.bean.HomeworkBean;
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
        // Static, so every screen built afterwards in the test sends its requests to this stub.
        SystemConstants.SERVER_ADDR = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the Intent the list would send for an oral calculation not yet done: status 0, a
     * HomeworkBean holding only its id, and child 20001. homeworkType chooses answering or
     * correcting. It returns only after the server's questions have loaded, so callers can answer
     * straight away.
     */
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

    /**
     * Each sum has a single answer box at index 0. Pressing next submits it and moves on; after
     * the last sum, it hands the homework in.
     */
    private static void answer(SHomeworkOralCalculationActivity calc, String value) {
        calc.boxes.get(0).setText(value);
        calc.nextButton.performClick();
    }

    @Test
    public void answersAreScoredHandedInAndTheMistakeCorrected() throws Exception {
        SHomeworkOralCalculationActivity calc = open(SHomeworkOralCalculationActivity.TYPE_DO);
        // The progress shows the first of three sums.
        assertEquals("1/3", calc.progressText.getText().toString());
        answer(calc, "68");
        answer(calc, "55");
        // The sums are 23+45, 38+27 and 56+19, so 68 and 75 are right and 55 is wrong. The spaces
        // around 75 do not count against it, since the score reflects two right answers.
        answer(calc, " 75 ");
        assertEquals(View.VISIBLE, calc.popupScoreView.getVisibility());
        // Two right out of three is 66.67, shown as 66, so the score is cut rather than rounded.
        assertEquals("66分", calc.popupScoreView.score.getText().toString());
        assertEquals("3", calc.popupScoreView.number.getText().toString());
        assertEquals("00:00", calc.popupScoreView.time.getText().toString());
        // The result code turns OK only after the hand-in round trip, hence the wait.
        waitUntil(() -> shadowOf(calc).getResultCode() == Activity.RESULT_OK);
        assertEquals(Activity.RESULT_OK, shadowOf(calc).getResultCode());

        // HomeworkDetail takes the homework type as a string, unlike the answering screen's int.
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetail.class);
        detailIntent.putExtra("homeworkId", 50104L);
        detailIntent.putExtra("homeworkType", "5");
        detailIntent.putExtra("studentUserId", 20001L);
        ActivityController<HomeworkDetail> detail = Robolectric.buildActivity(HomeworkDetail.class, detailIntent).setup();
        waitUntil(() -> detail.get().homework != null);
        // One wrong sum, not yet corrected, and the only hand-in puts this child first.
        assertEquals("1题(1题未订正)", detail.get().homeworkWrongText.getText().toString());
        assertEquals("第1名", detail.get().homeworkRankingText.getText().toString());

        // the correction asks only the one missed, and a right answer clears it
        SHomeworkOralCalculationActivity correct = open(SHomeworkOralCalculationActivity.TYPE_CORRECT);
        assertEquals("1/1", correct.progressText.getText().toString());
        // 65 is the right answer to 38+27, which clears the one mistake.
        answer(correct, "65");
        waitUntil(() -> shadowOf(correct).getResultCode() == Activity.RESULT_OK);
        // A fresh detail built from the same Intent refetches and shows the corrected state.
        HomeworkDetail again = Robolectric.buildActivity(HomeworkDetail.class, detailIntent).setup().get();
        waitUntil(() -> again.homework != null);
        assertEquals("1题(已订正)", again.homeworkWrongText.getText().toString());
    }

    @Test
    public void thePopupsErrorsListTheWrongAnswerAndItsCorrectionIsFetched() throws Exception {
        SHomeworkOralCalculationActivity calc = open(SHomeworkOralCalculationActivity.TYPE_DO);
        answer(calc, "68");
        answer(calc, "55");
        answer(calc, "75");
        assertEquals("66分", calc.popupScoreView.score.getText().toString());
        // The popup's error count is the one wrong sum, 38+27 answered 55.
        assertEquals("1", calc.popupScoreView.error.getText().toString());
        waitUntil(() -> shadowOf(calc).getResultCode() == Activity.RESULT_OK);

        // Tapping the errors area starts the error list for a result; its Intent is kept so the
        // result can be fed back later.
        calc.popupScoreView.error_layout.performClick();
        Intent errorsIntent = shadowOf(calc).getNextStartedActivityForResult().intent;
        SHomeworkOralCalculationErrorActivity errors = Robolectric.buildActivity(SHomeworkOralCalculationErrorActivity.class, errorsIntent).setup().get();
        ListView list = errors.findViewById(R.id.error_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Each row splits the sum and the given answer across two FractionViews.
        assertEquals("38+27=", ((FractionView) row.findViewById(R.id.fraction_view_0)).numerator.getText().toString());
        assertEquals("55", ((FractionView) row.findViewById(R.id.fraction_view_1)).numerator.getText().toString());

        TextView correctButton = errors.findViewById(R.id.error_buttom);
        assertEquals("订正", correctButton.getText().toString());
        correctButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(errors).getResultCode());
        // The errors screen's OK result is handed to the answering screen explicitly, since the
        // two were built as separate activities; the answering screen then switches itself into
        // correction mode.
        shadowOf(calc).receiveResult(errorsIntent, Activity.RESULT_OK, null);
        waitUntil(() -> "1/1".equals(calc.progressText.getText().toString()));
        assertEquals("1/1", calc.progressText.getText().toString());
        assertEquals(SHomeworkOralCalculationActivity.TYPE_CORRECT, calc.homeworkType);
        assertEquals("38+27=", ((TextView) calc.questionLayout.getChildAt(0)).getText().toString());
        // Entering correction mode hides the score popup.
        assertEquals(View.GONE, calc.popupScoreView.getVisibility());
    }

    @Test
    public void allRightShowsTheFullMarksPopupWithTheTermsCount() throws Exception {
        SHomeworkOralCalculationActivity calc = open(SHomeworkOralCalculationActivity.TYPE_DO);
        answer(calc, "68");
        answer(calc, "65");
        answer(calc, "75");
        waitUntil(() -> shadowOf(calc).getResultCode() == Activity.RESULT_OK);
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetail.class);
        detailIntent.putExtra("homeworkId", 50104L);
        detailIntent.putExtra("homeworkType", "5");
        detailIntent.putExtra("studentUserId", 20001L);
        HomeworkDetail detail = Robolectric.buildActivity(HomeworkDetail.class, detailIntent).setup().get();
        // The full-marks popup appears once the detail loads a 100; its note counts this term's
        // full marks.
        waitUntil(() -> detail.fullMarksPopup.isShowing());
        // the seed's hand-ins of 王小明 have no other 100
        assertEquals("本学期已获得1次满分，再接再厉！", detail.fullMarksPopup.tvNote.getText().toString());
    }

    @Test
    public void aDetailWithNoEndTimeOpenedByItsIdShowsTheNotice() throws Exception {
        // the parent of 王小明 (20001), signed in
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        SystemConstants.USER_ID = 10001L;
        // The stored homework's end time is blanked in the stub before the request, so the detail
        // reply carries none.
        server.store.get("homework", "homeworkId", 50104).put("endTime", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SHomeworkDetailOralCalculationActivity.class);
        intent.putExtra("homeworkId", 50104L);
        intent.putExtra("studentUserId", 20001L);
        SHomeworkDetailOralCalculationActivity detail = Robolectric.buildActivity(SHomeworkDetailOralCalculationActivity.class, intent).setup().get();
        // the reply from loopback comes in well within 2 s
        long replied = System.currentTimeMillis() + 2000;
        // Nothing changes that could be waited on, so this is a fixed wait of about 2 s of wall
        // clock, idling the looper throughout.
        waitUntil(() -> System.currentTimeMillis() > replied);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.homework_exception_notice).getVisibility());
        // With no valid end time the name field stays unset.
        assertEquals("", ((TextView) detail.findViewById(R.id.homework_name_text)).getText().toString());
    }

    @Test
    public void levelsFollowTheScore() {
        // Each value sits on one side of a boundary: 90 is the lowest A, 89 a B, 60 a C and 59 a
        // D.
        assertEquals("A", SHomeworkOralCalculationActivity.levelOf(90));
        assertEquals("B", SHomeworkOralCalculationActivity.levelOf(89));
        assertEquals("C", SHomeworkOralCalculationActivity.levelOf(60));
        assertEquals("D", SHomeworkOralCalculationActivity.levelOf(59));
    }

    /**
     * A local functional interface so that waitUntil can take a lambda.
     */
    interface Condition {
        boolean met();
    }

    /**
     * Polls for up to 10 s of wall clock, running the main looper's pending tasks between checks
     * so that replies posted back to the main thread get handled. It returns silently on timeout,
     * so the assertion that follows is what reports the failure.
     */
    static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
