/*
 * Robolectric tests that open the homework list fragment and follow it into the detail, ranking,
 * explanation, error, score and picture-book screens, each run against a new StubServer whose URL
 * is written into SystemConstants.SERVER_ADDR before any screen is built. Each next screen is
 * built with Robolectric.buildActivity from the Intent the previous one started, read from that
 * activity's shadow, so the extras under test are the ones the app itself produced. Replies arrive
 * on the main looper, so waitUntil keeps idling it until a field or view shows the loaded data.
 * The expected ids, scores and counts all come from the server's seed data.
 */
package com.up360.parents.android.activity.ui.homework3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.config.SystemConstants;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.ui.fragment.HomeworkListFragment;
import com.up360.parents.android.activity.ui.homework.SHomeworkOralCalculationActivity;
import com.up360.parents.android.activity.ui.homework2.read.HomePage;
import com.up360.parents.android.activity.ui.homework2.read.ScoreActivity;
import com.up360.parents.android.activity.ui.homework3.mental.MentalErrorActivity;
import com.up360.parents.android.bean.HomeworkBean;
import unnamed.PermissionGroups;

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
    /**
     * A new server is started for each test and stopped after it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The address is read back through url() and must be in SERVER_ADDR before any activity is
        // built, so requests made during setup reach this server.
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the server is stopped either way.
        server.stop();
    }

    @Test
    public void handedInHomeworkFromTheListShowsRankErrorsAndExplanationsThenTheRanking() throws Exception {
        // Granted on the application's shadow before any activity exists, so permission checks
        // during setup already see it as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
        // setup() takes the bare host through create, start and resume, so a fragment can be
        // committed into it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeworkListFragment list = HomeworkListFragment.newInstance(20001L, HomeworkListFragment.TYPE_COMPLETED);
        // commitNow attaches the fragment synchronously, which is why getView() on the next line
        // is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.recyclerview);
        // Rows load from a server reply; reading children before the adapter has items would find
        // none.
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        // A RecyclerView creates child views only when measured and laid out, so this is forced by
        // hand; the 4000-pixel height gives room for the rows read below.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        // newest end time first: the sync homework, then the copied words
        TextView title = rows.getChildAt(0).findViewById(R.id.tv_title);
        // Non-breaking spaces are turned into plain ones before comparing, so the check does not
        // depend on which space character the title uses.
        assertEquals("同步练习 第三单元同步练习", title.getText().toString().replace('\u00a0', ' '));

        assertEquals("85分", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_score)).getText().toString());
        assertEquals("3题", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_question)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.tv_toview).performClick();
        // The Intent is only peeked while waiting, so the getNextStartedActivity call after it
        // still finds it.
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(HomeworkDetail.class.getName(), intent.getComponent().getClassName());
        // Built from the exact Intent the list produced, so the detail sees the extras the list
        // chose for a handed-in homework.
        HomeworkDetail detail = Robolectric.buildActivity(HomeworkDetail.class, intent).setup().get();
        // Idling the main looper lets queued work finish before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("第2名", detail.homeworkRankingText.getText().toString());
        assertEquals(View.VISIBLE, detail.homeworkRankingLayout.getVisibility());
        // With 5 wrong and 2 corrected, 5 - 2 = 3 questions remain uncorrected in the text.
        assertEquals("5题(3题未订正)", detail.homeworkWrongText.getText().toString());
        assertEquals("3题", detail.teacherExplainText.getText().toString());
        assertEquals("订正错题", detail.bottomButton.getText().toString());

        detail.homeworkRankingLayout.performClick();
        // The ranking screen is started straight from the click, with no reply to wait for, so the
        // Intent can be read at once.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(HomeworkRankActivity.class.getName(), next.getComponent().getClassName());

        HomeworkRankActivity rank = Robolectric.buildActivity(HomeworkRankActivity.class, next).setup().get();
        // The completed-count text is filled from the ranking reply; the character 位 appearing
        // marks that the reply has been shown.
        waitUntil(() -> rank.tvNumCompleted.getText().toString().contains("位"));
        assertEquals("2位同学完成了练习", rank.tvNumCompleted.getText().toString());
        // 李乐乐 first with 95, then the child
        assertEquals(2, rank.adapter.items.size());
        assertEquals("李乐乐", rank.adapter.items.get(0).getUser().getRealName());
        // selfUser is the child's own entry, and its rank 2 must match the 第2名 on the detail
        // screen.
        assertTrue(rank.selfUser != null && rank.selfUser.getRank() == 2);

        // The detail activity is still alive, so its explanation row can be clicked after the
        // ranking screen was built.
        detail.teacherExplainLayout.performClick();
        TeacherExplainActivity explain = Robolectric.buildActivity(TeacherExplainActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The title comes from a reply, so any text at all means it has loaded; its count matches
        // the 3题 on the detail screen.
        waitUntil(() -> explain.titleView.getText().length() > 0);
        assertEquals("老师讲解了3题", explain.titleView.getText().toString());
    }

    @Test
    public void toDoRowsOpenTheScreenOfTheirType() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Same child as the first test, but the to-do filter.
        HomeworkListFragment list = HomeworkListFragment.newInstance(20001L, HomeworkListFragment.TYPE_TODO);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.recyclerview);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        // 6000 pixels tall so all rows are bound and the last two can be read.
        rows.layout(0, 0, 1080, 6000);
        // by end time: the poem task, the reading, the oral calculation
        View reading = rows.getChildAt(rows.getChildCount() - 2);
        // Indexing from getChildCount() keeps the picked rows fixed to the last two even if more
        // rows came first.
        View oral = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("做练习", ((TextView) reading.findViewById(R.id.tv_dohomework)).getText().toString());

        reading.findViewById(R.id.tv_dohomework).performClick();
        Intent read = shadowOf(host).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), read.getComponent().getClassName());
        // The reading screen gets the homework id as a long extra, while the oral calculation
        // below gets a whole HomeworkBean as a Serializable, so each is checked in its own form.
        assertEquals(50103L, read.getLongExtra("homeworkId", 0));
        oral.findViewById(R.id.tv_dohomework).performClick();
        Intent calc = shadowOf(host).getNextStartedActivity();
        assertEquals(SHomeworkOralCalculationActivity.class.getName(), calc.getComponent().getClassName());
        assertEquals(50104L, ((HomeworkBean) calc.getSerializableExtra("homework")).getHomeworkId());
    }

    @Test
    public void oralCalculationDetailOpensItsMentalErrorsWithTheUncorrectedCount() throws Exception {
        // the list's Intent for a handed-in homework of any type but 1, 7 and 8
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetail.class);
        // These extras copy the list's: homeworkType is a String, and status 1 marks the homework
        // as handed in.
        intent.putExtra("homeworkId", 50102L);
        intent.putExtra("homeworkType", "5");
        intent.putExtra("homework_app_status", "1");
        intent.putExtra("studentUserId", 20001L);
        HomeworkDetail detail = Robolectric.buildActivity(HomeworkDetail.class, intent).setup().get();
        // homework is set once the detail reply is handled, which signals that the text views are
        // filled.
        waitUntil(() -> detail.homework != null);
        // 3 wrong with 2 uncorrected means 1 was corrected.
        assertEquals("3题(2题未订正)", detail.homeworkWrongText.getText().toString());
        // 85 reaches the required 80, the rank row stays hidden as the teacher set
        assertEquals(View.GONE, detail.homeworkRankingLayout.getVisibility());

        // For homework type 5 the wrong-answer row opens MentalErrorActivity, built here from the
        // Intent the detail started.
        detail.homeworkWrongLayout.performClick();
        MentalErrorActivity errors = Robolectric.buildActivity(MentalErrorActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitUntil(() -> errors.countView.getText().length() > 0);
        assertEquals("共3题 (2题未订正)", errors.countView.getText().toString());
        assertEquals(View.VISIBLE, errors.actionLayout.getVisibility());
    }

    @Test
    public void aHandedInReadingOpensItsScorePageWithEachPagesGrade() throws Exception {
        // 李乐乐 (20003) read 50103 aloud: pages graded 3 and 2, the hand-in 3
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetail.class);
        intent.putExtra("homeworkId", 50103L);
        intent.putExtra("homeworkType", "4");
        intent.putExtra("homework_app_status", "1");
        intent.putExtra("studentUserId", 20003L);
        HomeworkDetail detail = Robolectric.buildActivity(HomeworkDetail.class, intent).setup().get();
        waitUntil(() -> detail.homework != null);
        // For a reading the bottom button leads to ScoreActivity.
        detail.bottomButton.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ScoreActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric's MediaPlayer needs media info for each data source; every source here
        // reports 1000 ms with no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // the device's running task, with the score page on top (it plays the takes only then)
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        // The task list is set before ScoreActivity is built, so any check during its setup
        // already sees the score page on top.
        task.topActivity = next.getComponent();
        shadowOf((android.app.ActivityManager) detail.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, next).setup().get();
        // scorePage is set once the score reply is handled.
        waitUntil(() -> score.scorePage != null);
        assertEquals("3", ((TextView) score.findViewById(R.id.avg_score)).getText().toString());
        assertEquals("读得很好", ((TextView) score.findViewById(R.id.comment)).getText().toString());
        assertEquals(2, score.scoreAdapter.getCount());
        // Index 1 is the second page, graded 2 in the seed.
        assertEquals("2", score.scoreAdapter.getItem(1).getPageScore());
    }

    @Test
    public void aPictureBooksMistakesShowTheRightAnswerOnceCorrected() throws Exception {
        // 赵小雨 (20006) read the picture book of 50501 (seed_homework_picture_book_character.json): both questions wrong, the first corrected
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkDetail.class);
        intent.putExtra("homeworkId", 50501L);
        intent.putExtra("homeworkType", "6");
        intent.putExtra("homework_app_status", "1");
        intent.putExtra("studentUserId", 20006L);
        HomeworkDetail detail = Robolectric.buildActivity(HomeworkDetail.class, intent).setup().get();
        waitUntil(() -> detail.homework != null);
        // 2 wrong with 1 corrected leaves 1 uncorrected.
        assertEquals("2题(1题未订正)", detail.homeworkWrongText.getText().toString());
        detail.homeworkWrongLayout.performClick();
        com.up360.parents.android.activity.ui.picturebook.WrongQuestionsActivity wrong = Robolectric.buildActivity(
                com.up360.parents.android.activity.ui.picturebook.WrongQuestionsActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Both wrong questions arriving in exercises marks the reply as handled.
        waitUntil(() -> wrong.exercises.size() == 2);
        assertEquals("共2题(1题未订正)", wrong.titleView.getText().toString());
        // Exact measure specs make the list lay out its children; without a layout getChildAt
        // would return null.
        wrong.exercisesView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        wrong.exercisesView.layout(0, 0, 1080, 1920);
        View corrected = wrong.exercisesView.getChildAt(0);
        View left = wrong.exercisesView.getChildAt(1);
        assertEquals("已订正", ((TextView) corrected.findViewById(R.id.correct)).getText().toString());
        assertEquals("A", ((TextView) corrected.findViewById(R.id.answer)).getText().toString());
        // isShown is true only when the view and every ancestor are visible, so a hidden parent
        // would also fail this.
        assertTrue(corrected.findViewById(R.id.answer).isShown());
        // the answer of a question not yet corrected stays hidden
        assertEquals("未订正", ((TextView) left.findViewById(R.id.correct)).getText().toString());
        assertTrue(!left.findViewById(R.id.answer).isShown());
    }

    @Test
    public void aHandedInEnglishHomeworkFromTheListShowsItsScore() throws Exception {
        // 赵小雨 (20006) handed in the English homework 50202 with 90 (seed_homework_picture_book_character.json)
        // her parent 13800000006 logged in
        com.up360.parents.android.utils.SharedPreferencesUtils prefs = new com.up360.parents.android.utils.SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        // Login state goes into preferences and SystemConstants.USER_ID before any screen is
        // built, so the screens find user 10006 logged in.
        prefs.putStringValues("userId", "10006");
        prefs.putBooleanValues("isLogin", true);
        SystemConstants.USER_ID = 10006L;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeworkListFragment list = HomeworkListFragment.newInstance(20006L, HomeworkListFragment.TYPE_COMPLETED);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.recyclerview);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        rows.getChildAt(0).findViewById(R.id.tv_toview).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The list passes the English homework's type as the String "2".
        assertEquals("2", intent.getStringExtra("homeworkType"));
        HomeworkDetail detail = Robolectric.buildActivity(HomeworkDetail.class, intent).setup().get();
        waitUntil(() -> detail.homework != null);
        assertEquals(90, detail.homework.getOverall());
        // scoreText is read from the score view's own field, not from a TextView.
        assertEquals("90分", detail.scoreView.scoreText);
        assertEquals(View.VISIBLE, detail.scoreView.getVisibility());
        assertEquals("查看", detail.bottomButton.getText().toString());
        // no homework ads in the store: the ad slot closes, with no error shown
        waitUntil(() -> detail.adView.getVisibility() == View.GONE);
        assertEquals(View.GONE, detail.adView.getVisibility());
        // Robolectric resets toasts between tests, so null means no toast was shown during this
        // test.
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** An explanation's audio that ends while its row is scrolled away shows as stopped when the row comes back. */
    @Test
    public void anExplanationThatEndedOffScreenShowsStoppedWhenScrolledBack() throws Exception {
        // Explanation 1 is given an audio file on this server and a 2000 ms length, matching the
        // 2000 ms duration set for every media source below.
        server.store.get("explanations", "questionId", 1).put("audioPath", server.url() + "/files/explain1.mp3");
        server.store.get("explanations", "questionId", 1).put("audioLength", 2000);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherExplainActivity.class);
        intent.putExtra("homeworkId", 50101L);
        TeacherExplainActivity explain = Robolectric.buildActivity(TeacherExplainActivity.class, intent).setup().get();
        android.widget.ListView list = explain.questionsList;
        // Waits until all 3 explanation rows are in the adapter.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // A ListView creates and rebinds rows only during layout, so layOut follows every
        // selection change.
        layOut(list);
        View row = list.getChildAt(0);
        row.findViewById(R.id.explain_audio).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // playing
        // After idling, playback has started and the play button shows the pause drawable.
        assertEquals(R.drawable.pause_white, shadowOf(((AudioPlayerAtList) row.findViewById(R.id.explain_audio)).btnPlay.getDrawable()).getCreatedFromResId());

        // In the 200-pixel list, selecting position 2 moves row 0 out of view; the next assertion
        // proves it really left.
        list.setSelection(2); // scrolled on: the first row off screen
        layOut(list);
        assertTrue(list.getFirstVisiblePosition() > 0);
        // Three seconds passes the 2000 ms audio length, so playback ends while its row is off
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the audio ends
        list.setSelection(0);
        layOut(list);
        // Row 0 is fetched again, since the ListView may bind it to a recycled view.
        AudioPlayerAtList back = list.getChildAt(0).findViewById(R.id.explain_audio);
        assertEquals(R.drawable.play_white, shadowOf(back.btnPlay.getDrawable()).getCreatedFromResId());
    }

    /**
     * Exact specs fix the list at 1080 by 200 pixels whatever its content, so the scrolling above
     * moves rows out of view.
     */
    private static void layOut(android.widget.ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
    }

    /**
     * One-method interface so each test can pass a lambda to waitUntil.
     */
    interface Condition {
        boolean met();
    }

    /** Runs the main looper, where replies arrive, until the condition holds. */
    static void waitUntil(Condition condition) throws InterruptedException {
        // Gives up after 10 seconds of wall-clock time without failing itself; the assertion that
        // follows then reports the problem.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping between idles gives background threads time to post replies to the looper.
            Thread.sleep(10);
        }
    }
}
