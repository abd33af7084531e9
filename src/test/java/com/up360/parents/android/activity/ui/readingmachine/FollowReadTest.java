/*
 * Runs the reading machine's spoken English flow in Robolectric against a StubServer from Screens.
 * The tests read a lesson sentence by sentence into a fake microphone, read a row again on the
 * score page, listen to classmates and choose a unit. spokenEnglish opens the module as the home
 * page would and returns the loaded lesson list, and each test goes on from there. Audio comes
 * from ToneMicrophone sources set on ShadowAudioRecord, and AppHelper.enChannel picks the scoring
 * channel. Both are static, so every test that sets them clears them in a finally block.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import com.up360.parents.android.activity.ui.ToneMicrophone;
import static com.up360.parents.android.activity.ui.english.Screens.children;
import static com.up360.parents.android.activity.ui.english.Screens.texts;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static com.up360.parents.android.activity.ui.english.Screens.open;
import static com.up360.parents.android.activity.ui.english.Screens.openerWithChildren;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioRecord;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.WordBean;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.up360.parents.android.activity.ui.english.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import unnamed.AppHelper;
import unnamed.SingSoundRecorder;

@RunWith(RobolectricTestRunner.class)
public class FollowReadTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A server is made for each test and stopped in tearDown, so every test starts from the
        // same stored data.
        server = Screens.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A lesson not read yet, opened from the spoken English list: each of its three sentences read (a tone for
     * its reading time, ~250 ms a word, then silence) is scored high on the server's English channel "2" (iFlytek)
     * and its take's MP3 uploaded, so the screen moves on; after the last, the lesson's score page shows the takes
     * and their mean.
     */
    @Test
    public void lessonReadThroughReachesItsScorePage() throws Exception {
        SpokenEnglishActivity spoken = spokenEnglish();
        assertEquals("2", AppHelper.getEnChannel()); // the server's: the iFlytek engine
        // Lesson 0 is the one not read yet, so its exercise button starts FollowReadActivity,
        // which open picks up from the started Intents of the spoken list.
        spoken.englishFragment.lessonAdapter.getView(0, null, null).findViewById(R.id.exercise).performClick();
        final FollowReadActivity read = open(spoken, FollowReadActivity.class);
        waitFor(() -> texts(read.getWindow().getDecorView()).contains("[1/3]"));
        String seen = texts(read.getWindow().getDecorView());
        assertTrue(seen, seen.startsWith("[Hello! I'm Mike.]"));

        // Keys are compared by identity, so each AudioRecord the recorder creates gets exactly one
        // tone stream, and the same record gets the same stream back.
        Map<AudioRecord, ToneMicrophone> takes = new IdentityHashMap<>(); // one microphone stream a take
        ShadowAudioRecord.setSourceProvider(record -> takes.computeIfAbsent(record,
                r -> new ToneMicrophone(250 * read.recordView.mSentence.getText().split(" ").length)));
        int total = 0;
        try {
            for (int page = 0; page < 3; page++) {
                final WordBean sentence = read.recordView.mSentence;
                read.recordView.ivRecord.performClick();
                // If the upload path is still empty after one wait, it waits again, at most three
                // rounds, since the score and the MP3 come only after the tone has played through.
                for (int i = 0; i < 3 && TextUtils.isEmpty(sentence.getUserAudio()); i++) { // the take runs its full reading time
                    waitFor(() -> sentence.getScore() >= 0 && !TextUtils.isEmpty(sentence.getUserAudio()));
                }
                // The uploaded file name must end with the sentence's id and timestamp, which ties
                // the upload to this take.
                assertTrue(sentence.getUserAudio(), sentence.getUserAudio().endsWith("_" + sentence.getId() + "_" + sentence.getTimeStamp() + ".mp3"));
                assertEquals(String.valueOf(sentence.getScore()), read.scoreView.getText().toString());
                assertTrue("score " + sentence.getScore(), sentence.getScore() >= 90);
                // The shown score must equal the sentence's own; after it is added to the total,
                // whichever of the big or right button is shown moves to the next sentence.
                total += sentence.getScore();
                (read.bigButton.isShown() ? read.bigButton : read.rightButton).performClick();
            }
        } finally {
            ShadowAudioRecord.clearSource();
            // enChannel is static, so it is reset even when an assertion fails, and the next test
            // falls back to the server's channel.
            AppHelper.enChannel = null;
        }
        waitFor(() -> shadowOf(read).peekNextStartedActivity() != null); // a score report still on its way is handed in first
        final ScoreActivity score = open(read, ScoreActivity.class);
        // The mean uses integer division: scores of 95, 92 and 91 sum to 278 and must show as
        // [92].
        final String mean = "[" + total / 3 + "]";
        waitFor(() -> texts(score.getWindow().getDecorView()).contains(mean));
        assertTrue(texts(score.getWindow().getDecorView()), texts(score.getWindow().getDecorView()).contains(mean));
        seen = Screens.rows(score.findViewById(R.id.listview));
        assertTrue(seen, seen.contains("Hi, I'm Sarah.") && seen.contains("Goodbye, Mike!"));
    }


    /** The reading machine's spoken English, its lessons loaded, as the home page opens it for 王小明. */
    static SpokenEnglishActivity spokenEnglish() throws Exception {
        // Recording permission is granted before any screen starts, so the recorder never has to
        // ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity home = openerWithChildren();
        // The module opens for student 20001 under the click-read key, and open then takes the
        // Homepage it starts.
        AppHelper.openModuleForChild(home, AppHelper.ENGLISH_CLICK_READ_KEY, "", 20001, null, "", null);
        final Homepage page = open(home, Homepage.class);
        final TextView book = page.findViewById(R.id.select_book);
        // The selected book's name stays empty until the book data arrives, so a non-empty text
        // marks the page as loaded.
        waitFor(() -> book.getText().length() > 0);
        page.findViewById(R.id.spoken_english).performClick();
        final SpokenEnglishActivity spoken = open(page, SpokenEnglishActivity.class);
        // A count of two means the unit's lessons have loaded; the tests then pick lessons 0 and 1
        // by that order.
        waitFor(() -> spoken.englishFragment.lessonAdapter.getCount() == 2);
        return spoken;
    }

    /** A lesson read through opens its score page with its takes' scores; reading it again starts over: no moving on without a take. */
    @Test
    public void scoredLessonOpensItsScorePageAndRereadStartsOver() throws Exception {
        SpokenEnglishActivity spoken = spokenEnglish();
        View card = spoken.englishFragment.lessonAdapter.getView(1, null, null);
        String shown = texts(card);
        // Lesson 1 already shows a score of 85, a 成绩单 button and one flower, so its exercise
        // button opens the score page, not the reader.
        assertTrue(shown, shown.startsWith("[Part B Let's learn][85][成绩单]") && shown.endsWith("[收到1朵鲜花]"));

        card.findViewById(R.id.exercise).performClick();
        // The Intent is peeked before open takes it, because receiveResult needs that request
        // Intent later.
        Intent asked = shadowOf(spoken).peekNextStartedActivity();
        final ScoreActivity score = open(spoken, ScoreActivity.class);
        waitFor(() -> texts(score.getWindow().getDecorView()).contains("[85]"));
        String seen = Screens.rows(score.findViewById(R.id.listview));
        assertTrue(seen, seen.contains("I have a ruler.") && seen.contains("[90]") && seen.contains("[80]"));

        score.findViewById(R.id.title_bar_right_btn).performClick(); // read it again
        // Result code 1 from the read-again button makes the spoken list start the reader for the
        // same lesson, 20112.
        shadowOf(spoken).receiveResult(asked, 1, shadowOf(score).getResultIntent());
        final FollowReadActivity read = open(spoken, FollowReadActivity.class);
        assertEquals(20112L, read.getIntent().getLongExtra("lesson_id", 0));
        waitFor(() -> texts(read.getWindow().getDecorView()).contains("[1/2]"));
        read.findViewById(R.id.big_btn).performClick(); // the first page shows one button
        // Next on the first page before any take only toasts.
        assertEquals("请先完成当前录音", ShadowToast.getTextOfLatestToast());
    }

    /** On the score page a sentence read again (a tone) on channel "3" (SingSound) is scored anew; its take, score and uploaded recording, replaces the kept one. */
    @Test
    public void sentenceReadAgainOnTheScorePageReplacesItsTake() throws Exception {
        View row = readAgainOnScorePage("3");
        JSONObject take = take201120();
        assertTrue(take.toString(), take.getIntValue("score") >= 90);
        // The take's local file, at the path the row's sentence reports, must be non-empty.
        assertTrue(new java.io.File(((AudioRecordView) row.findViewById(R.id.ctl_audio_record)).mSentence.getUserAudioMd5LocalFull()).length() > 0);
        // No toast means no error was shown while the take was scored and uploaded.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** The same on the server's channel "2" (iFlytek): the take, its length measured from its wav, replaces the kept one and the row shows the new score. */
    @Test
    public void sentenceReadAgainOnChannel2ReplacesItsTake() throws Exception {
        // ToneMicrophone.player(1000) makes a played take last 1000 ms, the tone length of the
        // four-word sentence, so the length measured from its wav comes out above zero.
        ShadowMediaPlayer.setMediaInfoProvider(ToneMicrophone.player(1000)); // a take plays as long as its wav
        View row = readAgainOnScorePage(null);
        JSONObject take = take201120();
        assertTrue(take.toString(), take.getIntValue("score") >= 90 && take.getIntValue("audioLength") > 0);
        assertEquals(String.valueOf(take.getIntValue("score")), ((TextView) row.findViewById(R.id.score)).getText().toString());
    }

    /** 王小明's kept take of "I have a ruler." (sentence 201120). */
    private JSONObject take201120() {
        // Sentence 201120 is picked out of all the child's takes; get throws
        // NoSuchElementException if the store holds no such take.
        return server.store.where("clickTakes", "studentUserId", 20001L).stream()
                .filter(t -> t.getLongValue("id") == 201120L).findFirst().get();
    }

    /**
     * The read lesson's score page, its "I have a ruler." row read again (a tone) on the channel given (null: the
     * server's) until its take is replaced by one named as its report names it and uploaded under that name.
     */
    private View readAgainOnScorePage(String channel) throws Exception {
        SpokenEnglishActivity spoken = spokenEnglish();
        // A null channel leaves the choice to the server, which is "2", as the first test asserts.
        if (channel != null) AppHelper.enChannel = channel;
        spoken.englishFragment.lessonAdapter.getView(1, null, null).findViewById(R.id.exercise).performClick();
        final ScoreActivity score = open(spoken, ScoreActivity.class);
        waitFor(() -> texts(score.getWindow().getDecorView()).contains("[85]"));
        ListView list = score.findViewById(R.id.listview);
        // Row 1 is built straight from the adapter with the list as its parent, so the test can
        // tap its recorder without scrolling.
        final View row = list.getAdapter().getView(1, null, list);
        final AudioRecordView recorder = row.findViewById(R.id.ctl_audio_record);
        assertEquals("I have a ruler.", recorder.mSentence.getText());
        // The take is fetched before the tap, and kept below reads this same object, so the check
        // relies on the store changing its fields in place.
        final JSONObject take = take201120();
        // the SingSound recorder makes its engine on a thread of its own; a tap before that starts no take
        waitFor(() -> !(recorder.mSpeechEvaluatorManager instanceof SingSoundRecorder)
                || ReflectionHelpers.getField(recorder.mSpeechEvaluatorManager, "engine") != null);
        ShadowAudioRecord.setSource(new ToneMicrophone(250 * 4)); // "I have a ruler."
        try {
            recorder.ivRecord.performClick();
            // The take counts as replaced once its audioFile starts with the prefix holding child
            // 20001 and sentence 201120 and the store holds a file by that name.
            BooleanSupplier kept = () -> take.getString("audioFile").startsWith("5_20001_201120_") && server.store.file(take.getString("audioFile")) != null;
            for (int i = 0; i < 3 && !kept.getAsBoolean(); i++) { // the take runs its full reading time
                waitFor(kept);
            }
        } finally {
            ShadowAudioRecord.clearSource();
            AppHelper.enChannel = null;
        }
        return row;
    }

    /** Listen to classmates: the child's own line, then the classmates who read the lesson through, best first; a line's play fetches its takes. */
    @Test
    public void listenToClassmates() throws Exception {
        SpokenEnglishActivity spoken = spokenEnglish();
        spoken.englishFragment.lessonAdapter.getView(1, null, null).findViewById(R.id.listen).performClick();
        final ListenClassmateActivity listen = open(spoken, ListenClassmateActivity.class);
        // Two rows are expected: the child's own line and one classmate.
        waitFor(() -> listen.adapter.getCount() == 2);
        String seen = Screens.rows(listen.listView);
        // The whole text is compared: each row's texts in brackets with a newline after every row,
        // the child's own line first.
        assertTrue(seen, seen.equals("[王小明(85分)][1]\n[李乐乐(90分)][0][302班]\n"));

        // Play on row 1 fetches that classmate's takes; two come back, each with a URL under the
        // stub server's /files/ path.
        listen.adapter.getView(1, null, listen.listView).findViewById(R.id.play).performClick();
        waitFor(() -> listen.audioBeans.size() == 2);
        assertTrue(listen.audioBeans.get(0).getUserAudio().contains("/files/"));
    }

    /** Select units lists the book's units; the one picked shows its lessons. The help page tells how points are earned. */
    @Test
    public void selectUnitsAndHelp() throws Exception {
        SpokenEnglishActivity spoken = spokenEnglish();
        spoken.englishFragment.getView().findViewById(R.id.unit_name).performClick();
        // The Intent is peeked so it is still at hand for receiveResult once the unit screen
        // finishes.
        Intent asked = shadowOf(spoken).peekNextStartedActivity();
        final SelectUnitsActivity units = open(spoken, SelectUnitsActivity.class);
        String seen = Screens.rows(units.listView);
        assertTrue(seen, seen.contains("Unit 1 Hello!") && seen.contains("Unit 2 Colours"));
        // Item 1 picks the second unit and finishes the screen with the choice in its result
        // Intent.
        shadowOf(units.listView).performItemClick(1);
        assertTrue(units.isFinishing());
        shadowOf(spoken).receiveResult(asked, Activity.RESULT_OK, shadowOf(units).getResultIntent());
        assertEquals("[Unit 2 Colours]", texts(spoken.englishFragment.getView().findViewById(R.id.unit_name)));
        assertEquals(1, spoken.englishFragment.lessonAdapter.getCount());
        // The new unit's one lesson has no score yet, so its score text is empty and its button
        // reads 开始练习.
        assertTrue(texts(spoken.englishFragment.lessonAdapter.getView(0, null, null)).startsWith("[Part A Let's learn][][开始练习]"));

        spoken.findViewById(R.id.help).performClick();
        SpokenEnglishHelp help = open(spoken, SpokenEnglishHelp.class);
        // The help page must state the rule of 2 points the first time a word or sentence reaches
        // 85.
        assertTrue(texts(help.getWindow().getDecorView()).contains("每个单词或句子首次读到85分可获得2积分"));
    }
}
