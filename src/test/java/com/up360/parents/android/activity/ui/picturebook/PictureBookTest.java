/*
 * Robolectric tests drive the picture-book screens end to end through a ModuleSession, which
 * supplies a home activity and a server whose store the tests seed and read. The main path runs
 * from the index to a book's read status screen, then to the reader, then to the exercises and
 * finally to the score page. Each test starts the next screen by taking the intent the previous
 * one fired and handing it to session.start. Tests also check the server-side pbRecords row for
 * readFlag and errorCnt to confirm what the screens reported. Waiting is done with
 * ModuleSession.waitUntil or by idling the main looper, because replies and media arrive
 * asynchronously.
 */
package com.up360.parents.android.activity.ui.picturebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.ModuleSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.bean.SubmitResutBean;

import java.time.Duration;
import java.util.ArrayList;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.bean.MyChildrenBean;
import com.up360.parents.android.bean.UserInfoBean;

import unnamed.HomeworkRequestsCallback;
import unnamed.PermissionGroups;
import unnamed.AppHelper;
import unnamed.AudioCache;
import unnamed.HashUtils;
import unnamed.HomeworkRequests;

@RunWith(RobolectricTestRunner.class)
public class PictureBookTest {
    /**
     * Created fresh for every test, so server records written by one test, such as readFlag or
     * errorCnt, never leak into the next.
     */
    private ModuleSession session;

    @Before
    public void setUp() throws Exception {
        session = new ModuleSession();
    }

    @After
    public void tearDown() {
        // Stops the session after each test so the next test's session starts without the previous
        // one still running.
        session.stop();
    }

    /**
     * Reads a TextView inside a bound list row. The row must already be laid out, because
     * findViewHolderForAdapterPosition returns null for an unbound position and this helper would
     * then throw.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void indexShowsTheChildsGradeBooksAndOpensAFreeOne() {
        // Builds the module's opening intent for child 20001, the same child id the other tests
        // use.
        Intent intent = session.open("picture_book", 20001);
        PictureIndexActivity index = session.start(PictureIndexActivity.class, intent);
        // the list shows once the child's books have come
        ModuleSession.waitUntil(() -> {
            RecyclerView list = index.findViewById(R.id.recyclerview);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView books = index.findViewById(R.id.recyclerview);

        // The child's grade has exactly two books in the seeded data.
        assertEquals(2, books.getAdapter().getItemCount());
        // A Robolectric RecyclerView binds no rows until it is measured and laid out, so text()
        // and the click below need these two calls.
        books.measure(0, 0);
        books.layout(0, 0, 1080, 1920);
        assertEquals("The Little Bear", text(books, 0, R.id.tv_picture_book_index_name));
        // The membership label still reads 未开通, yet the first book opens anyway, which is what
        // makes it the free one this test checks.
        assertEquals("未开通", ((TextView) index.findViewById(R.id.tv_picture_book_index_vip)).getText().toString());

        books.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity consumes the intent, so a second call would not return it again.
        Intent read = shadowOf(index).getNextStartedActivity();
        assertNotNull(read);
        assertEquals(ReadStatusActivity.class.getName(), read.getComponent().getClassName());
    }

    @Test
    public void anUnreadBooksPracticeWaitsForTheReadingAndItsReadOpensTheReader() {
        // Launches from session.home; the fired intent is then picked up from home's shadow and
        // started as a real activity.
        ReadStatusActivity.start(session.home, 20001, 61001, 1);
        ReadStatusActivity status = session.start(ReadStatusActivity.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(status, "The Little Bear") != null);

        status.findViewById(R.id.iv_picture_book_status_practice).performClick();
        // Practice before reading only shows a toast and starts nothing.
        assertEquals("读完绘本就能做练习得奖励哦!", ShadowToast.getTextOfLatestToast());
        status.findViewById(R.id.iv_picture_book_status_read).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // that follows still returns it.
        ModuleSession.waitUntil(() -> shadowOf(status).peekNextStartedActivity() != null);
        assertEquals(CheckPictureBookActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBookReadToItsEndUnlocksItsExercises() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0)); // each page reads half a second
        // Storage permission is granted up front so the reader's permission check passes without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
        ReadStatusActivity.start(session.home, 20001, 61001, 1);
        ReadStatusActivity status = session.start(ReadStatusActivity.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(status, "The Little Bear") != null);
        status.findViewById(R.id.iv_picture_book_status_read).performClick();
        ModuleSession.waitUntil(() -> shadowOf(status).peekNextStartedActivity() != null);
        Intent read = shadowOf(status).getNextStartedActivity();
        CheckPictureBookActivity reader = session.start(CheckPictureBookActivity.class, read);
        // on mobile data the download is asked for first; once the pages' pictures and readings are
        // fetched, the first-use hint is tapped away and page 1 reads
        ModuleSession.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ModuleSession.click(ModuleSession.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载"));
        ModuleSession.waitUntil(() -> ((ViewPager) reader.findViewById(R.id.vp_picture_book)).getAdapter() != null);
        // Runs the main-looper work queued by the adapter being set, which shows the first-use
        // hint popup.
        shadowOf(Looper.getMainLooper()).idle();
        ModuleSession.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Two seconds of looper time is more than the 500 ms that page 1's reading lasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // a swipe on the control bar turns to the last page, which reads to its end
        View control = reader.findViewById(R.id.fragment_picture_book_control);
        // A right-to-left drag at y=500, from x=800 to x=200, stamped at 0, 30 and 60 ms of event
        // time.
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 800, 500, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 200, 500, 0));
        Thread.sleep(60);
        control.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 200, 500, 0));
        // Advances at most 5 seconds of looper time, one second per pass, stopping early once the
        // end bar is visible.
        for (int i = 0; i < 5 && reader.findViewById(R.id.ll_picture_book_control_end).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(View.VISIBLE, reader.findViewById(R.id.ll_picture_book_control_end).getVisibility());
        // readFlag becomes "1" on the server only after the reader reports the book finished.
        ModuleSession.waitUntil(() -> "1".equals(session.server.store.where("pbRecords", "bookId", 61001).get(0).getString("readFlag")));
        assertEquals("1", session.server.store.where("pbRecords", "bookId", 61001).get(0).getString("readFlag"));

        // back on the book's page, its practice opens
        reader.onBackPressed();
        // Hands the reader's result back to the status screen, just as the framework would after
        // the reader closes, so the practice button sees the book as read.
        shadowOf(status).receiveResult(read, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        status.findViewById(R.id.iv_picture_book_status_practice).performClick();
        ModuleSession.waitUntil(() -> shadowOf(status).peekNextStartedActivity() != null);
        assertEquals(DoExercise.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exercisesOfAReadBookAreMarkedAndTheScoreIsKept() {
        // the reader reports the book read at its end
        new HomeworkRequests(session.home, new HomeworkRequestsCallback() {
        }).submitPictureReadTime(20001, 61001, 30);
        ReadStatusActivity.start(session.home, 20001, 61001, 1);
        ReadStatusActivity status = session.start(ReadStatusActivity.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(status, "The Little Bear") != null);
        status.findViewById(R.id.iv_picture_book_status_practice).performClick();
        ModuleSession.waitUntil(() -> shadowOf(status).peekNextStartedActivity() != null);
        DoExercise exercise = session.start(DoExercise.class, shadowOf(status).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(exercise, "honey") != null);

        exercise.findViewById(R.id.right_btn).performClick();
        // Next with no choice made only toasts and does not advance.
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        ModuleSession.click(ModuleSession.find(exercise, "honey"));
        exercise.findViewById(R.id.right_btn).performClick();
        // Two questions are answered: "honey" for the first and "Yes" for the second.
        ModuleSession.click(ModuleSession.find(exercise, "Yes"));
        exercise.findViewById(R.id.right_btn).performClick();
        ModuleSession.waitUntil(() -> shadowOf(exercise).peekNextStartedActivity() != null);

        Intent score = shadowOf(exercise).getNextStartedActivity();
        assertEquals(ScorePage.class.getName(), score.getComponent().getClassName());
        // A score of 50 with errorCnt 1 means one of the two answers was marked wrong.
        assertEquals(50, ((SubmitResutBean) score.getSerializableExtra("result")).getScore());
        JSONObject record = session.server.store.where("pbRecords", "bookId", 61001).get(0);
        assertEquals(1, record.getIntValue("errorCnt"));
        assertEquals("1", record.getString("readFlag"));

        // the book's answers, opened again from its read status, come from what was kept
        ReadStatusActivity.start(session.home, 20001, 61001, 1);
        ReadStatusActivity again = session.start(ReadStatusActivity.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(again, "The Little Bear") != null);
        again.findViewById(R.id.ll_picture_book_status_answer_info).performClick();
        ModuleSession.waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        ScorePage answers = session.start(ScorePage.class, shadowOf(again).getNextStartedActivity());
        // The score page loads the kept result asynchronously, so the test waits for the total to
        // show 50分.
        ModuleSession.waitUntil(() -> "50分".equals(ModuleSession.text(answers, R.id.total_score)));
        assertEquals("答错1题，继续努力哦！", ModuleSession.text(answers, R.id.score_note));
    }

    @Test
    public void aReadBookWithNoExercisesKeepsItsPracticeOpenOnNext() {
        // The stored book is given an empty questions array before any screen loads it.
        session.server.store.get("pbBooks", "bookId", 61001).put("questions", new JSONArray());
        new HomeworkRequests(session.home, new HomeworkRequestsCallback() {
        }).submitPictureReadTime(20001, 61001, 30);
        ReadStatusActivity.start(session.home, 20001, 61001, 1);
        ReadStatusActivity status = session.start(ReadStatusActivity.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(status, "The Little Bear") != null);
        status.findViewById(R.id.iv_picture_book_status_practice).performClick();
        ModuleSession.waitUntil(() -> shadowOf(status).peekNextStartedActivity() != null);
        DoExercise exercise = session.start(DoExercise.class, shadowOf(status).getNextStartedActivity());
        ModuleSession.waitUntil(() -> exercise.startTime > 0); // the book's questions have come, none of them

        // With no questions, Next neither opens the score page nor finishes the exercise screen.
        exercise.findViewById(R.id.right_btn).performClick();
        assertNull(shadowOf(exercise).getNextStartedActivity());
        assertEquals(false, exercise.isFinishing());
    }

    @Test
    public void selfStudyIndexShowsTheGradesBooksAndItsSeriesBanner() {
        // The child list comes from the "my_children_info" preference, parsed into MyChildrenBean.
        ArrayList<UserInfoBean> children = JSON.parseObject(AppHelper.getPrefs(session.home).getString("my_children_info"), MyChildrenBean.class).getChildren();
        SelfStudyIndexActivity.start(children, session.home, -1);
        SelfStudyIndexActivity index = session.start(SelfStudyIndexActivity.class, shadowOf(session.home).getNextStartedActivity());
        // with two children and none chosen, the books wait for a child from the picker
        PopupWindow picker = ReflectionHelpers.getField(index, "childPopWindow");
        ModuleSession.clickItem(picker.getContentView(), "王小明");
        ModuleSession.waitUntil(() -> ModuleSession.find(index, "The Little Bear") != null);
        assertNotNull(ModuleSession.find(index, "Bear's Family"));
        // The grade label is taken from the chosen child's grade.
        assertEquals("三年级上册", ModuleSession.text(index, R.id.tv_picture_book_index_grade)); // the child's grade

        index.findViewById(R.id.iv_picture_book_index_banner).performClick();
        SelfStudySeriesActivity series = session.start(SelfStudySeriesActivity.class, shadowOf(index).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(series, "Bear's Family") != null);
        assertEquals("小熊一家的故事，适合三年级。", ModuleSession.text(series, R.id.tv_picture_book_series_description));
        // The series page lists only that series' books, so "My Home" must not appear.
        assertNull(ModuleSession.find(series, "My Home"));
    }

    @Test
    public void theIndexOpenedWithoutAChildWaitsForOneBeforeItsPreface() {
        // This preference is stored before the index opens, so the preface is checked with it
        // already present.
        AppHelper.getPrefs(session.home).putString("prefaceInfo_picture_book", "1");
        ArrayList<UserInfoBean> children = JSON.parseObject(AppHelper.getPrefs(session.home).getString("my_children_info"), MyChildrenBean.class).getChildren();
        PictureIndexActivity.start(children, session.home, -1);
        PictureIndexActivity index = session.start(PictureIndexActivity.class, shadowOf(session.home).getNextStartedActivity());
        // two children and none chosen: the picker asks first, the preface stays hidden
        assertEquals(View.GONE, index.prefacePop.getVisibility());
        assertEquals(false, index.isFinishing());
    }

    @Test
    public void aNewWordsDownloadedSoundIsKeptForTheNextPlay() {
        // Serves a 10-byte file whose bytes begin with the ID3 marker that opens an MP3 tag, at
        // <server url>/files/<saved name>.
        String url = session.server.url() + "/files/" + session.server.store.saveFile("bear.mp3", new byte[] {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0});
        NewwordVoicePlayerView player = new NewwordVoicePlayerView(session.home, null);
        player.play(session.home, url);
        // mDownloadIndex returning to -1 is taken as the signal that the download has finished.
        ModuleSession.waitUntil(() -> player.mDownloadIndex == -1);
        // The cache entry is named by the hash of the full URL plus ".mp3", so the same URL maps
        // to the same file on the next play.
        assertTrue(AudioCache.getInstance5(session.home).hasAudioFile(HashUtils.hash(url) + ".mp3"));
    }
}
