/*
 * Runs the English bar's reading flows end to end against the server from Screens.server(). The
 * covered flows are unit words, a sentence re-read, a strengthen lesson, and a two-role dialog.
 * Each AudioRecord the app creates gets its own ToneMicrophone, and ShadowMediaPlayer gets
 * durations from ToneMicrophone.player. The test waits for the app's scores and uploads to appear
 * in the server store, then drives the marking dialog and score pages. Results between screens are
 * handed back by hand with receiveResult or onActivityResult, in reverse order of opening. setUp
 * fixes the static channel, caches and frame clock; tearDown clears the audio source and the
 * channel, because they are process-wide.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.ToneMicrophone;
import static com.up360.parents.android.activity.ui.english.Screens.open;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.AudioRecord;
import android.view.ViewGroup;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.english.FollowReadSentenceList;
import com.up360.parents.android.activity.ui.english.ReadDialog;
import com.up360.parents.android.activity.ui.english.ReadingScorePage;
import com.up360.parents.android.activity.ui.english.Screens;
import com.up360.parents.android.bean.WordBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.ActionCallback;
import unnamed.AppHelper;
import unnamed.ParentApiClient;
import unnamed.ReadTimeCache;

/** The English bar's follow-read of a unit's words, opened from the unit home, read through to its score page. */
@RunWith(RobolectricTestRunner.class)
public class EnglishBarFollowReadTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With a 1000 ms length for every local mp3 or non-file source, each reading plays for one
        // second.
        ShadowMediaPlayer.setMediaInfoProvider(ToneMicrophone.player(1000)); // each reading plays 1 s, a take as long as it is
        ReadTimeCache.store = null; // a new app: the reading times are not cached yet
        AppHelper.prefStore = null; // nor its settings store, where the children (and so each take's grade) are read
        // the English bar's replies name no channel: the app keeps the one the server gave its other English
        // modules, "2" (iFlytek) on the stand-in
        AppHelper.enChannel = "2";
        // frames every 16 ms of the looper's clock, as on a device, run only as the test idles the clock on: else
        // each frame moves the clock itself and the list's smooth scroll (a frame callback that posts itself) keeps
        // one idleFor from ending
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void tearDown() {
        // The audio source provider is static in Robolectric, so it is cleared here; otherwise the
        // next test would start with this test's map of microphones.
        ShadowAudioRecord.clearSource();
        AppHelper.enChannel = null;
        server.stop();
    }

    /** The reading times MainActivity loads at start. */
    static void readTimes(android.app.Activity screen) throws InterruptedException {
        // The callback overrides nothing; completion is seen through ReadTimeCache becoming
        // non-null.
        new ParentApiClient(screen, new ActionCallback() {
        }).getEnglishSpeakReadTime();
        waitFor(() -> ReadTimeCache.getEnglishSpeakReadTime(screen) != null);
    }

    /**
     * The unit's two words not read yet: each is read out (its reading, downloaded by the unit home), then read by
     * the child (a tone, then silence) and scored from its sound; its take and score go to the server; after the last
     * the marking's submit opens the score page with the takes' scores and their mean.
     */
    @Test
    public void unitWordsReadThroughReachTheirScorePage() throws Exception {
        EnglishBarUnitHome home = EnglishBarTest.unitHome(EnglishBarTest.bar(1), R.id.read_layout);
        readTimes(home);

        // The map is keyed by instance identity, so each new AudioRecord (one per take) gets a new
        // microphone, and the map's size counts the takes begun so far.
        Map<AudioRecord, ToneMicrophone> takes = new IdentityHashMap<>(); // one microphone stream a take: a word's reading time, ~250 ms
        ShadowAudioRecord.setSourceProvider(record -> takes.computeIfAbsent(record, r -> new ToneMicrophone(250)));
        // A one-element array lets the media lambda read the screen, which is assigned only after
        // the lambda is registered.
        FollowReadSentenceList[] screen = new FollowReadSentenceList[1];
        java.util.List<String> readings = new java.util.ArrayList<>(); // each word's reading played from the files dir, with the takes begun by then
        ShadowMediaPlayer.MediaInfoProvider clips = ToneMicrophone.player(1000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Each media lookup for a path that is not an existing file logs the current word and
            // the number of takes begun so far. For example, "hello after 0" means hello's reading
            // played before any take.
            if (!new java.io.File(ToneMicrophone.path(source)).isFile()) readings.add(screen[0].currentWord.getText() + " after " + takes.size());
            return clips.get(source);
        });
        // the child taps the row: the screens are in touch mode, so no word is held selected, to which the list
        // would go back as the scores come in
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ((ViewGroup) home.findViewById(R.id.unit_content)).getChildAt(0).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null); // after the words' readings are fetched
        FollowReadSentenceList read = screen[0] = open(home, FollowReadSentenceList.class);
        // The unit has two unread words, so the loop below runs twice.
        assertEquals(2, read.wordList.size());
        int total = 0;
        for (int i = 0; i < read.wordList.size(); i++) {
            final WordBean word = read.wordList.get(i);
            if (i > 0) {
                // the screen scrolls the next word to the top; Robolectric's smooth scroll stops short of it, so the
                // test moves the list the rest of the way, as the scroll would
                waitFor(() -> read.listView.getChildAt(0).getTop() < 0);
                Screens.settle();
                // If the settled list has not reached word i, it is scrolled one pixel past the
                // first child's bottom, so that child leaves the top and the next word becomes
                // current.
                if (read.currentPosition != i) read.listView.scrollListBy(read.listView.getChildAt(0).getBottom() + 1);
                assertEquals(i, read.currentPosition);
            }
            // Each word starts one new AudioRecord, so word i's take is the (i+1)th entry in the
            // map.
            final int begun = i + 1;
            waitFor(() -> takes.size() == begun); // the word's reading played, its take begins
            ModuleSession.waitUntil(() -> takes.values().stream().allMatch(ToneMicrophone::done)); // in real time: the countdown waits for the microphone
            // A take counts as kept only when the word has a local score (not negative) and the
            // server has stored its barScores record.
            BooleanSupplier kept = () -> word.getScore() >= 0 && server.store.find("barScores", "contentListId", word.getContentListId()) != null;
            // Up to four waits are allowed, because one waitFor may time out before the take's
            // full reading time and the scoring reply are over.
            for (int t = 0; t < 4 && !kept.getAsBoolean(); t++) { // the take runs its full reading time
                waitFor(kept);
            }
            com.alibaba.fastjson.JSONObject take = server.store.find("barScores", "contentListId", word.getContentListId());
            int score = take.getIntValue("score");
            assertTrue(word.getText() + " " + score, score >= 90);
            // The stored length must cover at least the 250 ms tone.
            assertTrue(take.toString(), take.getIntValue("audioLength") >= 250); // the take's length, its tone and more
            waitFor(() -> server.store.file(take.getString("audioFile")) != null); // its recording, uploaded under the name its score names
            assertTrue(take.toString(), server.store.file(take.getString("audioFile")).length > 0);
            total += score;
        }
        // each word's reading, downloaded by the unit home, played before its take
        assertEquals("[hello after 0, bye after 1]", readings.subList(0, 2).toString());
        waitFor(() -> read.markingDialog.isShowing());
        read.markingDialog.getContentView().findViewById(R.id.marking_submit).performClick();
        waitFor(() -> shadowOf(read).peekNextStartedActivity() != null);
        ReadingScorePage score = open(read, ReadingScorePage.class);
        String shown = Screens.texts(score.getWindow().getDecorView()) + Screens.rows(score.scoreList);
        // The mean is computed with integer division, as the score page shows it; scores of 95 and
        // 92 give 93.
        assertTrue(shown, shown.contains("[" + total / 2 + "]") && shown.contains("hello") && shown.contains("bye"));
    }

    /**
     * The unit's sentence, read already: the unit home opens its score page, whose re-record has the unit home open
     * the sentence follow-read; the sentence is read again, scored and saved, and the marking's submit opens its
     * score page with the new score.
     */
    @Test
    public void aReadSentenceReadAgainReachesItsScorePage() throws Exception {
        EnglishBarUnitHome home = EnglishBarTest.unitHome(EnglishBarTest.bar(1), R.id.read_layout);
        readTimes(home);
        // A 750 ms tone is 12000 samples; the microphone is done after 20000.
        Map<AudioRecord, ToneMicrophone> takes = new IdentityHashMap<>(); // the sentence's three words' reading time
        ShadowAudioRecord.setSourceProvider(record -> takes.computeIfAbsent(record, r -> new ToneMicrophone(750)));
        ((ViewGroup) home.findViewById(R.id.unit_content)).getChildAt(1).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        android.content.Intent asked = shadowOf(home).peekNextStartedActivity();
        ReadingScorePage before = open(home, ReadingScorePage.class);
        before.getTabRightButton().performClick(); // 重录
        // Robolectric does not deliver results between activities built separately, so the score
        // page's result is passed to the unit home for the Intent it started. The unit home then
        // opens the follow-read.
        shadowOf(home).receiveResult(asked, shadowOf(before).getResultCode(), shadowOf(before).getResultIntent());
        FollowReadSentenceList read = open(home, FollowReadSentenceList.class);
        assertEquals("Hello, I'm Mike.", read.wordList.get(0).getText());
        // The record of the earlier read is fetched now; the same object is checked after the new
        // take.
        com.alibaba.fastjson.JSONObject take = server.store.find("barScores", "contentListId", 71011L);
        waitFor(() -> takes.size() == 1);
        ModuleSession.waitUntil(() -> takes.values().iterator().next().done());
        // As with the words, up to four waits cover the take's full reading time before the
        // marking shows.
        for (int t = 0; t < 4 && !read.markingDialog.isShowing(); t++) { // the take runs its full reading time
            waitFor(() -> read.markingDialog.isShowing());
        }
        assertTrue(take.toString(), take.getIntValue("score") >= 90 && take.getIntValue("audioLength") >= 750);
        read.markingDialog.getContentView().findViewById(R.id.marking_submit).performClick();
        waitFor(() -> shadowOf(read).peekNextStartedActivity() != null);
        ReadingScorePage score = open(read, ReadingScorePage.class);
        String shown = Screens.texts(score.getWindow().getDecorView()) + Screens.rows(score.scoreList);
        assertTrue(shown, shown.contains("[" + take.getIntValue("score") + "]") && shown.contains("Hello, I'm Mike."));
    }

    /**
     * The strengthen tab's free lesson, its one word not read yet (its row shows no score): opened from its row, the
     * word is read, scored and saved, the marking's submit opens the lesson's score page with its score, and back on
     * the tab the row shows that score.
     */
    @Test
    public void aStrengthenLessonsWordReadReachesItsScorePage() throws Exception {
        EnglishBarActivity bar = EnglishBarTest.bar(1);
        readTimes(bar);
        Map<AudioRecord, ToneMicrophone> takes = new IdentityHashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> takes.computeIfAbsent(record, r -> new ToneMicrophone(250)));
        bar.findViewById(R.id.strengthen_layout).performClick();
        waitFor(() -> bar.findViewById(R.id.english_bar_strengthen_listview) != null
                && ((ViewGroup) bar.findViewById(R.id.english_bar_strengthen_listview)).getChildCount() > 0);
        android.widget.ListView lessons = bar.findViewById(R.id.english_bar_strengthen_listview);
        // A visible no-score view marks the lesson as not yet read.
        assertEquals(android.view.View.VISIBLE, lessons.getChildAt(0).findViewById(R.id.english_bar_listview_item_result_no_score).getVisibility()); // not read yet: no score
        // The first row is clicked with position 0 and id 0, as the list's listener expects from a
        // tap.
        lessons.performItemClick(lessons.getChildAt(0), 0, 0);
        waitFor(() -> shadowOf(bar).peekNextStartedActivity() != null); // after the lesson and its readings are fetched
        // The started Intent is kept, so the follow-read's result can later be matched to it.
        android.content.Intent readAsked = shadowOf(bar).peekNextStartedActivity();
        FollowReadSentenceList read = open(bar, FollowReadSentenceList.class);
        assertEquals("apple", read.wordList.get(0).getText());
        waitFor(() -> takes.size() == 1);
        ModuleSession.waitUntil(() -> takes.values().iterator().next().done());
        for (int t = 0; t < 4 && !read.markingDialog.isShowing(); t++) {
            waitFor(() -> read.markingDialog.isShowing());
        }
        // 73001 is the content id under which the lesson's word score is stored.
        com.alibaba.fastjson.JSONObject take = server.store.find("barScores", "contentListId", 73001L);
        assertTrue(String.valueOf(take), take != null && take.getIntValue("score") >= 90);
        read.markingDialog.getContentView().findViewById(R.id.marking_submit).performClick();
        waitFor(() -> shadowOf(read).peekNextStartedActivity() != null);
        android.content.Intent scoreAsked = shadowOf(read).peekNextStartedActivity();
        ReadingScorePage score = open(read, ReadingScorePage.class);
        String shown = Screens.texts(score.getWindow().getDecorView()) + Screens.rows(score.scoreList);
        assertTrue(shown, shown.contains("[" + take.getIntValue("score") + "]") && shown.contains("apple"));
        score.onBackPressed(); // back from the score page and the follow-read
        // Results are passed back in reverse order of opening: the score page's to the
        // follow-read, then the follow-read's to the bar, which refreshes the row.
        shadowOf(read).receiveResult(scoreAsked, shadowOf(score).getResultCode(), shadowOf(score).getResultIntent());
        shadowOf(bar).receiveResult(readAsked, shadowOf(read).getResultCode(), shadowOf(read).getResultIntent());
        // The row is read again after the results, from the same ListView's first child.
        String row = Screens.texts(lessons.getChildAt(0)); // back on the strengthen tab, the lesson's row shows its score
        assertTrue(row, row.contains("[" + take.getIntValue("score") + "]"));
    }


    /**
     * The unit's dialog, not read yet: the unit home opens its dialog list, whose row opens the dialog; each role's
     * line is read in turn (the other's played), scored and saved, and the marking opens the dialog's score page with
     * its score, which the list's row then shows.
     */
    @Test
    public void aUnitsDialogReadReachesItsScorePage() throws Exception {
        EnglishBarUnitHome home = EnglishBarTest.unitHome(EnglishBarTest.bar(1), R.id.read_layout);
        readTimes(home);
        // Both roles' takes use 750 ms tones, so one microphone setting covers either line.
        Map<AudioRecord, ToneMicrophone> takes = new IdentityHashMap<>(); // three words' reading time: Sarah's line's, Mike's is shorter
        ShadowAudioRecord.setSourceProvider(record -> takes.computeIfAbsent(record, r -> new ToneMicrophone(750)));
        ((ViewGroup) home.findViewById(R.id.unit_content)).getChildAt(2).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null); // after the lines' readings are fetched
        EnglishBarDialogList dialogs = open(home, EnglishBarDialogList.class);
        android.widget.ListView rows = dialogs.findViewById(R.id.dialogs);
        // the child taps the row: the screens are in touch mode, so no line of the dialog is held selected in view
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // A null view is allowed here; the listener uses only the position.
        rows.performItemClick(null, 0, 0);
        android.content.Intent asked = shadowOf(dialogs).peekNextStartedActivity();
        ReadDialog read = open(dialogs, ReadDialog.class);
        android.widget.ListView lines = read.findViewById(R.id.read_dialog_listview);
        // The budget is 30 s of wall time because two takes, two plays and the marking run in
        // sequence.
        long end = System.currentTimeMillis() + 30000; // two lines, a role each, then the marking; a loaded machine takes longer
        while (System.currentTimeMillis() < end && shadowOf(read).peekNextStartedActivity() == null) {
            // the screen scrolls the next line to the top 10 px at a time, each step restarting the last before a frame
            // runs it, so under Robolectric's clock the list does not move: the test moves it as the scroll would
            waitFor(() -> shadowOf(read).peekNextStartedActivity() != null || read.handler.hasMessages(2));
            if (read.handler.hasMessages(2)) lines.scrollListBy(lines.getChildAt(0).getBottom());
        }
        com.alibaba.fastjson.JSONObject sarah = server.store.find("barScores", "contentListId", 71021L);
        com.alibaba.fastjson.JSONObject mike = server.store.find("barScores", "contentListId", 71022L);
        assertTrue(sarah + " " + mike, sarah.getIntValue("score") > 0 && mike.getIntValue("score") > 0);
        android.content.Intent scoreAsked = shadowOf(read).peekNextStartedActivity();
        ReadingScorePage score = open(read, ReadingScorePage.class);
        // Integer mean of the two lines' scores, truncated as the score page shows it.
        int mean = (sarah.getIntValue("score") + mike.getIntValue("score")) / 2;
        waitFor(() -> !Screens.rows(score.scoreList).isEmpty());
        String shown = Screens.texts(score.getWindow().getDecorView()) + Screens.rows(score.scoreList);
        assertTrue(shown, shown.contains("[" + mean + "]") && shown.contains("Hi, I'm Sarah.") && shown.contains("Hello, Sarah!"));
        // back from the score page and the dialog, the list's row shows the dialog's score
        score.onBackPressed(); // back from the score page and the follow-read
        shadowOf(read).receiveResult(scoreAsked, shadowOf(score).getResultCode(), shadowOf(score).getResultIntent());
        shadowOf(dialogs).receiveResult(asked, shadowOf(read).getResultCode(), shadowOf(read).getResultIntent());
        assertTrue(Screens.rows(rows), Screens.rows(rows).contains("[" + mean + "]"));
        // read already, its row opens its score page, where Mike's line is recorded again (a shorter take)
        String mikesTake = mike.getString("audioFile");
        // From here on, new recorders get 250 ms tones. Recorders already in the map keep their
        // microphones, because computeIfAbsent only fills missing keys.
        ShadowAudioRecord.setSourceProvider(record -> takes.computeIfAbsent(record, r -> new ToneMicrophone(250)));
        rows.performItemClick(null, 0, 0);
        // the request the list made (Robolectric keys results by the intent's component, which the read's score page shares)
        int againAsked = -1;
        // All pending for-result Intents are drained, and only the last request code is kept; that
        // is the list's new request for the score page.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(dialogs).getNextStartedActivityForResult()) != null; ) againAsked = r.requestCode; // the last one
        ReadingScorePage again = open(dialogs, ReadingScorePage.class);
        waitFor(() -> again.scoreList.getChildCount() > 2);
        again.scoreList.performItemClick(again.scoreList.getChildAt(2), 2, 0); // Mike's row, below the header
        // The child index is the position minus the first visible position, because the list
        // reuses its children as it scrolls.
        java.util.function.Supplier<android.view.View> row = () -> again.scoreList.getChildAt(2 - again.scoreList.getFirstVisiblePosition());
        waitFor(() -> row.get() != null && row.get().findViewById(R.id.expand_layout).isShown()); // the last row, scrolled into view
        row.get().findViewById(R.id.english_record_button).performClick();
        // The record's audioFile name changes only when the new take is saved, so waiting for the
        // change waits for the re-record.
        for (int t = 0; t < 4 && mikesTake.equals(mike.getString("audioFile")); t++) { // the take runs its full reading time
            waitFor(() -> !mikesTake.equals(mike.getString("audioFile")));
        }
        // The new mean uses the second role's new score, again with integer division.
        int remean = (sarah.getIntValue("score") + mike.getIntValue("score")) / 2;
        waitFor(() -> again.totalScoreView.getText().toString().equals(String.valueOf(remean)));
        assertEquals(String.valueOf(remean), again.totalScoreView.getText().toString());
        again.onBackPressed(); // back on the list, the row shows the dialog's new score
        // onActivityResult is called directly with the drained request code rather than through
        // receiveResult.
        dialogs.onActivityResult(againAsked, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        // The shorter take must change the second role's score so that it differs from the first
        // role's, and the list row must show the new mean.
        assertTrue(mike + " " + Screens.rows(rows), mike.getIntValue("score") != sarah.getIntValue("score") && Screens.rows(rows).contains("[" + remean + "]"));
    }
}
