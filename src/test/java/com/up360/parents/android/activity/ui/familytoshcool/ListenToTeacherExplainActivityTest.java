/*
 * Tests the screen that plays a teacher's explanation of a wrong question and offers to revise it.
 * open() builds the study-state row the screen is given, with image and audio paths derived from
 * the question id. It passes the stub server's address as dataServerDomain and waits until the
 * action button has text, which it gets once the server has replied. The stub server seeds
 * question 7 as unrevised and question 8 as revised. The tests check the button for each, and that
 * a failed audio fetch is retried when play is pressed.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.StudyStateContentBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

/** A teacher's explanation of a wrong question, opened from its study-state row. */
@RunWith(RobolectricTestRunner.class)
public class ListenToTeacherExplainActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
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
     * For questionId 7 the paths are /files/question7.png and /files/explain7.mp3.
     */
    private ListenToTeacherExplainActivity open(String questionId) throws Exception {
        StudyStateContentBean content = new StudyStateContentBean();
        content.setTeacherRealName("刘老师");
        content.setTeacherUserId(40002);
        content.setStudentUserId("20001");
        content.setHomeworkId("50002");
        content.setQuestionId(questionId);
        content.setQuestionSubId("0");
        content.setSubject("2");
        content.setQuestionImg("/files/question" + questionId + ".png");
        content.setAudioPath("/files/explain" + questionId + ".mp3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenToTeacherExplainActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("dataServerDomain", server.url());
        ListenToTeacherExplainActivity explain = Robolectric.buildActivity(ListenToTeacherExplainActivity.class, intent).setup().get();
        TextView btn = explain.findViewById(R.id.btn);
        // The button text is empty until the revision state has arrived, so a non-empty text means
        // the screen has loaded.
        GroupsListActivityTest.waitFor(() -> btn.getText().length() > 0);
        return explain;
    }

    @Test
    public void anUnrevisedQuestionOffersToReviseItInTheHomework() throws Exception {
        ListenToTeacherExplainActivity explain = open("7");
        // The back button doubles as the title: the teacher's name followed by a suffix.
        assertEquals("刘老师 老师的讲解", ((Button) explain.findViewById(R.id.title_bar_back_btn)).getText().toString());
        TextView btn = explain.findViewById(R.id.btn);
        assertEquals("订正错题", btn.getText().toString());
        btn.performClick();
        Intent homework = shadowOf(explain).getNextStartedActivity();
        // The student id set as the string 20001 reaches the homework screen as the long 20001,
        // with page_type -1.
        assertEquals(-1, homework.getIntExtra("page_type", 0));
        assertEquals(20001L, homework.getLongExtra("studentUserId", 0));
    }

    @Test
    public void playFetchesTheExplanationAgainAfterAFailedFetch() throws Exception {
        // the explanation's audio is not on the server yet: the fetch on opening fails
        ListenToTeacherExplainActivity explain = open("7");
        // explain7.mp3 is not stored yet, so the fetch on opening fails with a toast and no .mp3
        // file is left in the app's files directory.
        GroupsListActivityTest.waitFor(() -> "此音频文件已经失效".equals(ShadowToast.getTextOfLatestToast()));
        File dir = explain.getFilesDir();
        assertEquals(0, dir.listFiles((d, name) -> name.endsWith(".mp3")).length);

        // now it is there, and the parent presses play again
        server.store.saveFile("explain7.mp3", new byte[] {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0});
        // Pressing play fetches again rather than relying on the failed first attempt, and the
        // file then appears in the files directory.
        explain.findViewById(R.id.play_btn).performClick();
        GroupsListActivityTest.waitFor(() -> dir.listFiles((d, name) -> name.endsWith(".mp3")).length > 0);
        assertTrue(dir.listFiles((d, name) -> name.endsWith(".mp3")).length > 0);
    }

    @Test
    public void aRevisedQuestionSaysSoAndOpensNothing() throws Exception {
        ListenToTeacherExplainActivity explain = open("8");
        TextView btn = explain.findViewById(R.id.btn);
        assertEquals("已订正", btn.getText().toString());
        // A revised question's button has no click listener and starts no activity.
        assertFalse(btn.hasOnClickListeners());
        assertNull(shadowOf(explain).getNextStartedActivity());
    }
}
