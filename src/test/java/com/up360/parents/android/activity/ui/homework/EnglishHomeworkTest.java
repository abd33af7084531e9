/*
 * Tests English listening-and-reading homework end to end with Robolectric and a StubServer,
 * checking what the app stored on the server through the server's store. setUp resets the app's
 * static singletons and fetch time, gives the package one signature, logs in user 10001 and
 * registers two sentence audio files as already downloaded. tearDown destroys the main screen,
 * clears the recorder source and waits half a second before stopping the server. The helpers chain
 * the screens: openExercises builds MainActivity, swaps in HomeworkFragment and goes through
 * openDetail to the exercise list; clickRow starts an exercise; and returnResult waits for the
 * server to hold an answer, then hands the exercise's result back to the list.
 */
package com.up360.parents.android.activity.ui.homework;

import static com.up360.parents.android.activity.ui.ModuleSession.click;
import static com.up360.parents.android.activity.ui.ModuleSession.clickItem;
import static com.up360.parents.android.activity.ui.ModuleSession.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.fragment.HomeworkFragment;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * English listening and reading homework 50201 of 王小红 (20002): a word fill of two words and a
 * sentence to build from its words, opened from the homework detail, each answered and marked on
 * its score sheet, then the homework handed in. The detail is opened from the homework tab
 * (HomeworkFragment in the main screen of her parent 13800000001), as its row opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishHomeworkTest {
    private StubServer server;
    /**
     * The main screen is kept in a field so tearDown can destroy it; it stays null in tests that
     * never call openExercises.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        // the app keeps its settings, notice stores and fetch times in statics; each test is a new app
        unnamed.AppHelper.prefStore = null;
        // Setting these statics to null and the fetch time to 0 makes each test build its own
        // store, database manager and notice manager, and fetch the children list again.
        unnamed.DbManager.instance = null;
        unnamed.NoticeManager.instance3 = null;
        unnamed.ParentApiClient.lastChildrenFetchTime = 0;
        // The package info for this app gets a one-entry signature array, so code that reads the
        // signatures finds a value instead of none.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("30820001")};
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        // The static USER_ID is set alongside the stored preferences, so code that reads either
        // one sees the same user.
        SystemConstants.USER_ID = 10001L;
        // the sentence's original audio was downloaded on an earlier visit
        for (String url : new String[]{"/files/en70031.mp3", "/files/en70041.mp3"}) {
            // The cache name is the MD5 of the URL path plus ".mp3"; it must match the name the
            // app derives when it looks for the downloaded file.
            String audio = MD5Util.stringToMD5(url) + ".mp3";
            EnglishSpeakDbHelper.getInstance(RuntimeEnvironment.getApplication()).addAudioFile(audio);
            // ShadowMediaPlayer accepts only data sources it has info for; here the file path gets
            // a 1000 ms duration and 0 preparation delay, and the path must equal filesDir + "/" +
            // name exactly.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication().getFilesDir() + "/" + audio),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws InterruptedException {
        if (screen != null) screen.pause().stop().destroy();
        // Clearing the source stops a later test's AudioRecord from reading this test's sample
        // source.
        ShadowAudioRecord.clearSource();
        // the requests still under way are answered in this test: once the server stops, their failures would reach
        // the next test's main looper before its app is made
        long end = System.currentTimeMillis() + 500;
        // The condition becomes true only after 500 ms of wall time, while pending requests are
        // still answered on the looper; 300 rounds of at least 20 ms exceed that, so the final
        // assert holds.
        waitUntil(() -> System.currentTimeMillis() > end);
        server.stop();
    }

    @Test
    public void fillAndDictationAreMarkedAndTheHomeworkHandedIn() throws Exception {
        EnglishListeningAndReadingHomeworkContent content = openExercises();
        ListView types = content.findViewById(R.id.type_list);
        TextView note = content.findViewById(R.id.note);
        // The exercise list shows two rows, and the note counts both as unfinished.
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("还有2项未完成，全部完成后才可提交作业", note.getText().toString());

        // word fill: the blanks of "cat" and "dog" typed on the keyboard
        Intent fillIntent = clickRow(content, types, 0);
        assertEquals(EnglishWordFillActivity.class.getName(), fillIntent.getComponent().getClassName());
        EnglishWordFillActivity fill = Robolectric.buildActivity(EnglishWordFillActivity.class, fillIntent).setup().get();
        fill.findViewById(R.id.prompt_ok).performClick();
        ViewGroup letters = fill.findViewById(R.id.word_fill);
        GridView keyboard = fill.findViewById(R.id.keyboard);
        for (String word : new String[]{"cat", "dog"}) {
            for (int i = 0; i < word.length(); i++) {
                // Letters the exercise already shows are skipped; cell i lines up with letter i of
                // the word.
                if (((TextView) letters.getChildAt(i)).getText().toString().trim().isEmpty()) {
                    // The keyboard position is the letter's offset from 'a', so for example 'c'
                    // gives 2 and 't' gives 19.
                    keyboard.performItemClick(null, word.charAt(i) - 'a', 0);
                }
            }
            // "cat" moves on with next; "dog", the last word, ends with finish, which shows the
            // score sheet.
            fill.findViewById("cat".equals(word) ? R.id.next : R.id.finish).performClick();
        }
        assertTrue(((TextView) fill.findViewById(R.id.item_score)).getText().toString().startsWith("100分"));
        // 70022 is the item id whose stored answer returnResult waits for before going back.
        returnResult(fill, content, 70022);

        // sentence dictation: "I like apples." built from its words
        Intent dictateIntent = clickRow(content, types, 1);
        assertEquals(EnglishSentenceDictateActivity.class.getName(), dictateIntent.getComponent().getClassName());
        EnglishSentenceDictateActivity dictate = Robolectric.buildActivity(EnglishSentenceDictateActivity.class, dictateIntent).setup().get();
        dictate.findViewById(R.id.prompt_ok).performClick();
        GridView words = dictate.findViewById(R.id.word_grid);
        for (String word : new String[]{"I", "like", "apples"}) {
            // The scan clicks the first cell whose text matches, then breaks, so each word is
            // tapped once.
            for (int i = 0; i < words.getAdapter().getCount(); i++) {
                View cell = words.getAdapter().getView(i, null, words);
                if (word.equals(((TextView) cell.findViewById(R.id.word)).getText().toString())) {
                    words.performItemClick(cell, i, 0);
                    break;
                }
            }
        }
        dictate.findViewById(R.id.finish).performClick();
        assertTrue(((TextView) dictate.findViewById(R.id.item_score)).getText().toString().startsWith("100分"));
        returnResult(dictate, content, 70031);

        // both done: the total shows and the homework is handed in
        assertEquals("作业总分 100", note.getText().toString());
        assertEquals(View.VISIBLE, content.findViewById(R.id.submit).getVisibility());
        content.findViewById(R.id.submit).performClick();
        // The positive button of the confirmation dialog sends the hand-in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity finishes only after the server answers, so the test waits for that, pumping
        // the looper.
        waitUntil(content::isFinishing);
        assertEquals("作业提交成功", ShadowToast.getTextOfLatestToast());
        // The server stores the submission's score as the string "100".
        assertEquals("100", server.store.where("submissions", "homeworkId", 50201).get(0).getString("score"));

        // opened again from the tab's homework history, the detail shows the homework done, with its score
        click(screen.get().findViewById(R.id.homework_history_text));
        SHomeworkHistoryActivity history = Robolectric.buildActivity(SHomeworkHistoryActivity.class,
                shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        SHomeworkDetailSpokenEnglishActivity detail = openDetail(history, history.getWindow().getDecorView(), "Unit 1 听说练习");
        TextView score = detail.findViewById(R.id.score_text);
        // The score arrives with the detail request, so the test waits for "100" before checking
        // visibility.
        waitUntil(() -> score.getText().toString().contains("100"));
        assertEquals(View.VISIBLE, score.getVisibility());
        assertEquals("本作业共有 2 个练习，已完成 2 个", ((TextView) detail.findViewById(R.id.homework_finish_state)).getText().toString());
        // A finished homework hides the bottom button that opens the exercises.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_btn).getVisibility());
    }

    @Test
    public void aWrongLetterCostsItsWordAndShowsTheAnswerGiven() throws Exception {
        EnglishListeningAndReadingHomeworkContent content = openExercises();
        ListView types = content.findViewById(R.id.type_list);
        EnglishWordFillActivity fill = Robolectric.buildActivity(EnglishWordFillActivity.class, clickRow(content, types, 0)).setup().get();
        fill.findViewById(R.id.prompt_ok).performClick();
        ViewGroup letters = fill.findViewById(R.id.word_fill);
        GridView keyboard = fill.findViewById(R.id.keyboard);
        for (String word : new String[]{"cat", "dog"}) {
            for (int i = 0; i < word.length(); i++) {
                if (((TextView) letters.getChildAt(i)).getText().toString().trim().isEmpty()) {
                    // "cat" is answered with x in each blank
                    keyboard.performItemClick(null, ("cat".equals(word) ? 'x' : word.charAt(i)) - 'a', 0);
                }
            }
            fill.findViewById("cat".equals(word) ? R.id.next : R.id.finish).performClick();
        }
        // With one of the two words wrong, the sheet shows 50.
        assertTrue(((TextView) fill.findViewById(R.id.item_score)).getText().toString().startsWith("50分"));
        ListView marked = fill.findViewById(R.id.word_list);
        String first = ((TextView) marked.getAdapter().getView(0, null, marked).findViewById(R.id.word)).getText().toString();
        // The first marked row starts with "1. cat(" and contains the typed x; the text itself is
        // the failure message.
        assertTrue(first, first.startsWith("1. cat(") && first.contains("x"));
        returnResult(fill, content, 70022);
        // The row with id 70021 is stored with score 0, while the wait was on 70022.
        assertEquals(0, server.store.where("englishWork", "id", 70021).get(0).getIntValue("score"));
        // one exercise still to do: no hand-in yet
        assertEquals("还有1项未完成，全部完成后才可提交作业", ((TextView) content.findViewById(R.id.note)).getText().toString());
        // With one exercise left, the submit button stays hidden.
        assertEquals(View.GONE, content.findViewById(R.id.submit).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1000dp") // her third open homework is on the tab's first screen
    public void aSentenceReadAfterTheRecordingIsUploadedAndScored() throws Exception {
        // This homework has one exercise, so the detail must report 1 exercise with none done.
        EnglishListeningAndReadingHomeworkContent content = openExercises("Unit 1 跟读句子", 1);
        ListView types = content.findViewById(R.id.type_list);
        Intent readIntent = clickRow(content, types, 0);
        assertEquals(SFollowReadSentenceList.class.getName(), readIntent.getComponent().getClassName());
        // This local controller hides the field of the same name, so tearDown destroys only the
        // main screen, not this one.
        org.robolectric.android.controller.ActivityController<SFollowReadSentenceList> screen =
                Robolectric.buildActivity(SFollowReadSentenceList.class, readIntent).setup();
        SFollowReadSentenceList read = screen.get();
        // count-down, the original audio, then the take (2 words: 4.2 s); the take is uploaded
        // and the server asked for its score 3 s later (once more 6 s later while it is 0)
        for (int i = 0; i < 40 && server.store.where("englishWork", "id", 70041).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(50);
        }
        assertTrue(server.store.where("englishWork", "id", 70041).get(0).getString("audioPath").startsWith("/files/"));
        TextView score = read.findViewById(R.id.score_img);
        // The score view is looked up again on each pass because it may be null until its row is
        // inflated.
        for (int i = 0; i < 40 && (score == null || !score.isShown()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(50);
            score = read.findViewById(R.id.score_img);
        }
        assertTrue(score.isShown());
        // The shown score must equal the score the server stored for the take.
        assertEquals(server.store.where("englishWork", "id", 70041).get(0).getString("score"), score.getText().toString());
        // leaving stops the recorder and the player
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // every sentence read: the row now opens the read sentences with their score
        shadowOf(content).receiveResult(readIntent, shadowOf(read).getResultCode(), shadowOf(read).getResultIntent());
        Intent selected = clickRow(content, types, 0);
        assertEquals(SSelectedReadActivity.class.getName(), selected.getComponent().getClassName());
        SSelectedReadActivity again = Robolectric.buildActivity(SSelectedReadActivity.class, selected).setup().get();
        assertEquals("共 1 句", ((TextView) again.findViewById(R.id.homework_selected_read_total_text)).getText().toString());
        // Non-breaking spaces (U+00A0) become plain spaces and the text is trimmed, so only the
        // words and the score are compared.
        String total = ((TextView) again.findViewById(R.id.homework_selected_read_total_score_text)).getText().toString().replace('\u00a0', ' ').trim();
        assertEquals("得分 " + server.store.where("englishWork", "id", 70041).get(0).getString("score"), total);
    }

    @Test
    public void anExtraSentenceReadAgainIsScoredIntoTheExtraAverage() throws Exception {
        // The extra sentence starts with a score of 50, which a new take replaces.
        SSelectedReadActivity read = openExtraSentences(50);
        ListView rows = read.findViewById(R.id.homework_selected_read_listview);
        // a microphone gives its samples (16 kHz) as they come
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // At 16 samples per millisecond, a read of 1600 samples takes 100 ms; the max
                    // keeps each read at least 1 ms long, and an interrupt reports 0 samples.
                    Thread.sleep(Math.max(1, size / 16));
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        rows.getChildAt(0).findViewById(R.id.sound_record_round_for_mp3_start_btn).performClick();
        // the take (2 words: 4.2 s) is uploaded and its score asked for 3 s later
        waitUntil(() -> !server.store.where("englishWork", "id", 70041).isEmpty());
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        HomeworkBean result = back(read);
        // The extra average must take the take's stored score, while the sentence average stays at
        // the 80 given in openExtraSentences.
        assertEquals(server.store.where("englishWork", "id", 70041).get(0).getIntValue("score"), result.getExtraSentenceAvgScore());
        assertEquals(80, result.getSentenceAvgScore());
    }

    @Test
    public void anExtraSentenceWithNoScoreClearsOnlyTheExtraAverage() throws Exception {
        HomeworkBean result = back(openExtraSentences(-1));
        // With -1 as the only score, the extra average stays -1, and the sentence average is left
        // at 80.
        assertEquals(-1, result.getExtraSentenceAvgScore());
        assertEquals(80, result.getSentenceAvgScore());
    }

    /**
     * The read extra sentence (type 4) of 王小红's homework 50202, "Good morning.", scored as given, as the
     * exercise row opens it; her sentences average 80.
     */
    SSelectedReadActivity openExtraSentences(int score) {
        HomeworkBean homework = new HomeworkBean();
        homework.setHomeworkId(50202);
        homework.setSentenceAvgScore(80);
        homework.setExtraSentenceAvgScore(score);
        WordBean sentence = new WordBean();
        sentence.setHomeworkEnglishId(70041);
        sentence.setText("Good morning.");
        sentence.setScore(score);
        // An empty word list is given rather than none, so the screen has a list to read.
        sentence.setWordList(new ArrayList<WordBean>());
        homework.getExtraSentenceList().add(sentence);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SSelectedReadActivity.class);
        open.putExtra("homeworkSpokenEnglishBean", homework);
        open.putExtra("type", "4");
        // The operation type is the fragment's class name, as the exercise row passes it.
        open.putExtra("operationType", HomeworkFragment.class.getName());
        open.putExtra("studentUserId", 20002L);
        SSelectedReadActivity read = Robolectric.buildActivity(SSelectedReadActivity.class, open).setup().get();
        // Idling lets the work posted during setup run before the test clicks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return read;
    }

    /** Leaves the screen by its back button and gives the homework it hands back. */
    static HomeworkBean back(SSelectedReadActivity read) {
        read.findViewById(R.id.title_bar_back_btn).performClick();
        // The screen hands back the homework under "english_bean" in its result Intent.
        return (HomeworkBean) shadowOf(read).getResultIntent().getSerializableExtra("english_bean");
    }

    EnglishListeningAndReadingHomeworkContent openExercises() throws InterruptedException {
        return openExercises("Unit 1 听说练习", 2);
    }

    /**
     * The homework tab (its first child is 王小红) opens the detail of her unfinished homework;
     * its button the exercises.
     */
    EnglishListeningAndReadingHomeworkContent openExercises(String name, int exercises) throws InterruptedException {
        // The controller goes into the field so tearDown can destroy the main screen.
        screen = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = screen.setup().get();
        // The children list comes from the server; two entries show it has loaded before the tab
        // is swapped in.
        waitUntil(() -> main.childrenList.size() == 2);
        // commitNow attaches the fragment at once, so findFragmentById returns it with a view in
        // the next line.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new HomeworkFragment()).commitNow();
        SHomeworkDetailSpokenEnglishActivity detail = openDetail(main, main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView(), name);
        TextView state = detail.findViewById(R.id.homework_finish_state);
        waitUntil(() -> state.getText().length() > 0);
        // The expected text embeds the exercise count with 0 done, for example 2 for the default
        // homework.
        assertEquals("本作业共有 " + exercises + " 个练习，已完成 0 个", state.getText().toString());
        assertNotNull(find(detail, name));
        detail.findViewById(R.id.bottom_btn).performClick();
        Intent contentIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(EnglishListeningAndReadingHomeworkContent.class.getName(), contentIntent.getComponent().getClassName());
        return Robolectric.buildActivity(EnglishListeningAndReadingHomeworkContent.class, contentIntent).setup().get();
    }

    /** Taps the homework's row on the screen that lists it and opens the detail with the Intent it builds. */
    static SHomeworkDetailSpokenEnglishActivity openDetail(Activity list, View rows, String name) throws InterruptedException {
        // The row may appear only after a request, so the test waits until the name is found
        // before clicking.
        waitUntil(() -> find(list, name) != null);
        clickItem(rows, name);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SHomeworkDetailSpokenEnglishActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SHomeworkDetailSpokenEnglishActivity.class, open).setup().get();
    }

    /** Taps a row of the exercise list and gives the screen it starts. */
    static Intent clickRow(Activity content, ListView types, int row) {
        // Idling first lets the adapter fill in before getView is called.
        shadowOf(Looper.getMainLooper()).idle();
        types.performItemClick(types.getAdapter().getView(row, null, types), row, row);
        Intent next = shadowOf(content).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Once the server has the answers, goes back and hands the result to the list. */
    void returnResult(Activity exercise, Activity content, long itemId) throws InterruptedException {
        // After the server holds the answer, 10 rounds of a 20 ms sleep and an idle let its
        // response reach the screen before back is pressed.
        waitUntil(() -> !server.store.where("englishWork", "id", itemId).isEmpty());
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        exercise.findViewById(R.id.back).performClick();
        Intent data = shadowOf(exercise).getResultIntent();
        // A null result would mean the screen went back without a score to return.
        assertNotNull("the score reached the server", data);
        // The list receives the result through a fresh Intent naming the exercise class, with
        // RESULT_OK.
        shadowOf(content).receiveResult(new Intent(content, exercise.getClass()), Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of idling plus a 20 ms sleep, about 6 s or more; the assert after the
        // loop fails if the condition still does not hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
