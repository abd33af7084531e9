/*
 * Robolectric tests that open a child's homework from the to-do list, go through the section
 * screen it starts, and complete sections the way the user would. sections hosts the list
 * fragment, clicks the action of the row whose title matches, and builds the ContentSelectActivity
 * that click starts. tap lays that screen out, clicks a row and returns the Intent it started.
 * Each section screen is built with Screens.open and driven to its end, and its result is fed back
 * through receiveResult so the section list updates; the hand-in is checked in the server's
 * submissions. The second test also supplies a generated microphone signal so a follow-read take
 * is recorded, scored and uploaded.
 */
package com.up360.parents.android.activity.ui.english;

import static com.up360.parents.android.activity.ui.english.Screens.open;
import static com.up360.parents.android.activity.ui.english.Screens.rows;
import static com.up360.parents.android.activity.ui.english.Screens.texts;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.AudioRecord;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.ToneMicrophone;
import com.up360.parents.android.activity.ui.fragment.HomeworkListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.IdentityHashMap;
import java.util.Map;

import stubserver.StubServer;
import unnamed.ActionCallback;
import unnamed.AppHelper;
import unnamed.ParentApiClient;
import unnamed.PermissionGroups;
import unnamed.ReadTimeCache;

/** 王小红's (20002) English homework opened from her to-do list's 做练习: its sections, each done, and the hand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentSelectTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        // Storage is granted to the application before any screen is built; recording is granted
        // only in the test that records.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
    }

    @After
    public void tearDown() {
        // These are static settings, so they are reset here so they cannot reach later tests run
        // in the same process.
        ShadowAudioRecord.clearSource();
        AppHelper.enChannel = null;
        server.stop();
    }

    /** The list's row of the homework tapped on 做练习, and the screen it opens, with its sections loaded. */
    ListView sections(String name) throws InterruptedException {
        // The to-do list for child 20002 is a fragment, so it is hosted in a plain
        // FragmentActivity and committed at once with commitNow so its view exists on the next
        // line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeworkListFragment list = HomeworkListFragment.newInstance(20002L, HomeworkListFragment.TYPE_TODO);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.recyclerview);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // RecyclerView creates its child rows only when it is laid out; the 6000-pixel height
        // keeps rows below the first screen from being left out of the search.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 6000);
        // Every row whose title contains the name is clicked; the test relies on a single match,
        // because open takes only the next started activity.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().contains(name)) {
                rows.getChildAt(i).findViewById(R.id.tv_dohomework).performClick();
            }
        }
        // open fails unless the click started ContentSelectActivity, and then builds it with that
        // Intent.
        ListView sections = open(host, ContentSelectActivity.class).findViewById(R.id.english_content_listview);
        waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() > 0);
        return sections;
    }

    /** Taps a section's row where the screen shows it and gives the Intent of the screen it starts (after its readings are fetched). */
    static Intent tap(ContentSelectActivity content, ListView sections, int row) throws InterruptedException {
        View screen = content.getWindow().getDecorView();
        // The decor view is measured and laid out at 1080x1920 by hand so the list's rows get
        // sizes; otherwise the width and height check below would see 0.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        // ListView children are indexed from the first visible position, so the adapter row is
        // converted before the lookup.
        View target = sections.getChildAt(row - sections.getFirstVisiblePosition()).findViewById(R.id.english_content_layout);
        assertTrue("the row's tap target shows", target.isShown() && target.getWidth() > 0 && target.getHeight() > 0);
        target.performClick();
        // peek leaves the Intent in place so Screens.open can still take it afterwards.
        waitFor(() -> shadowOf(content).peekNextStartedActivity() != null);
        return shadowOf(content).peekNextStartedActivity();
    }

    @Test
    public void wordFillAndSentenceDictationAreScoredAndHandedIn() throws Exception {
        ListView sections = sections("Unit 1 听说练习");
        ContentSelectActivity content = (ContentSelectActivity) sections.getContext();
        // rows renders each adapter row as bracketed texts; the first row must carry the unit
        // title, the word-fill section and its count (2), and a later row the sentence section
        // with (1).
        assertTrue(rows(sections), rows(sections).startsWith("[Unit 1 听说练习][单词补全][(2)]") && rows(sections).contains("[连词成句][(1)]"));

        // word fill: each blank gets the word's own letter
        Intent fillIntent = tap(content, sections, 0);
        WordFillActivity fill = open(content, WordFillActivity.class);
        GridView keyboard = fill.findViewById(R.id.keyboard);
        for (int word = 0; word < 2; word++) {
            // selectedIndex is the current word's next blank and is negative once every blank is
            // filled; each pass finds that blank's correct letter in keyChars and clicks that
            // keyboard position.
            while (fill.selectedIndex >= 0) {
                int key = fill.keyChars.indexOf(fill.fillWords.get(fill.currentIndex).getText().charAt(fill.selectedIndex));
                keyboard.performItemClick(null, key, key);
            }
            // Word 0 moves on with next; the last word, index 1, uses finish, which starts the
            // score page checked below.
            fill.findViewById(word == 0 ? R.id.next : R.id.finish).performClick();
        }
        waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null);
        assertTrue(texts(open(fill, ListeningScorePage.class).getWindow().getDecorView()).contains("[100]"));
        // The back action ends the exercise; its result code and data are then handed to the
        // section list under fillIntent, the Intent the tap returned.
        fill.backBtnOnclick(null);
        shadowOf(content).receiveResult(fillIntent, shadowOf(fill).getResultCode(), shadowOf(fill).getResultIntent());

        // sentence dictation: the words put in the sentence's order
        Intent dictateIntent = tap(content, sections, 1);
        SentenceDictateActivity dictate = open(content, SentenceDictateActivity.class);
        // mSelectedSlotIndex is the open slot and is negative when all are filled; the loop clicks
        // the first unused card whose word matches that slot's word, so repeated words use
        // separate cards.
        while (dictate.mSelectedSlotIndex >= 0) {
            String word = dictate.originalWords.get(0).get(dictate.mSelectedSlotIndex);
            int at = 0;
            while (dictate.wordItems.get(0).get(at).used || !word.equals(dictate.wordItems.get(0).get(at).word)) at++;
            // performItemClick is given a freshly built view for the card's position, along with
            // that position as both position and id.
            dictate.wordGrid.performItemClick(dictate.wordGrid.getAdapter().getView(at, null, dictate.wordGrid), at, at);
        }
        dictate.findViewById(R.id.finish).performClick();
        waitFor(() -> shadowOf(dictate).peekNextStartedActivity() != null);
        dictate.backBtnOnclick(null);
        shadowOf(content).receiveResult(dictateIntent, shadowOf(dictate).getResultCode(), shadowOf(dictate).getResultIntent());
        // Both sections scored 100, so the combined score shown is 100 before the hand-in.
        waitFor(() -> texts(content.getWindow().getDecorView()).contains("综合分：100"));

        // both scored: handed in with their mean
        content.findViewById(R.id.english_content_commit).performClick();
        // The confirm dialog's button is found by its label and clicked; the screen finishes once
        // the hand-in succeeds.
        ModuleSession.click(ModuleSession.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交"));
        waitFor(content::isFinishing);
        assertTrue(content.isFinishing());
        // The mean of 100 and 100 is stored as the string "100" on homework 50201's submission.
        assertEquals("100", server.store.where("submissions", "homeworkId", 50201).get(0).getString("score"));
    }

    @Test
    public void aFollowReadTakeIsKeptAndReachesItsScorePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Any media the screen plays takes its info from ToneMicrophone.player(1000) rather than
        // from a real file.
        ShadowMediaPlayer.setMediaInfoProvider(ToneMicrophone.player(1000));
        AppHelper.enChannel = "2"; // the server's English channel: the iFlytek stand-in records and scores the take
        // Keyed by identity, so each AudioRecord the app creates gets its own ToneMicrophone when
        // the shadow first asks for its source; takes stays empty until a recording starts.
        Map<AudioRecord, ToneMicrophone> takes = new IdentityHashMap<>(); // a microphone stream a take
        ShadowAudioRecord.setSourceProvider(record -> takes.computeIfAbsent(record, r -> new ToneMicrophone(500)));
        ListView sections = sections("Unit 1 跟读句子");
        ContentSelectActivity content = (ContentSelectActivity) sections.getContext();
        ReadTimeCache.store = null; // a new app: the reading times MainActivity loads at start, each take's time
        // The reading times are fetched here the way the app fetches them at start, and the wait
        // makes sure the cache holds them before the section opens.
        new ParentApiClient(content, new ActionCallback() {
        }).getEnglishSpeakReadTime();
        waitFor(() -> ReadTimeCache.getEnglishSpeakReadTime(content) != null);
        tap(content, sections, 0);
        FollowReadSentenceList read = open(content, FollowReadSentenceList.class);
        waitFor(() -> !takes.isEmpty()); // the reading played, the take begins
        ModuleSession.waitUntil(() -> takes.values().iterator().next().done()); // in real time: the countdown waits for the microphone
        // A single waitFor gives up after 10 s, so up to four waits are allowed for the marking
        // dialog to appear.
        for (int t = 0; t < 4 && !read.markingDialog.isShowing(); t++) waitFor(() -> read.markingDialog.isShowing());
        read.markingDialog.getContentView().findViewById(R.id.marking_submit).performClick();
        waitFor(() -> shadowOf(read).peekNextStartedActivity() != null);
        // The stored take for id 70041 gives the audio path its recording must be uploaded under,
        // and its score.
        JSONObject take = server.store.where("englishWork", "id", 70041).get(0);
        waitFor(() -> server.store.file(take.getString("audioPath").substring(7)) != null); // its recording, uploaded under the name its score names
        assertTrue(take.toString(), server.store.file(take.getString("audioPath").substring(7)) != null && take.getIntValue("audioLength") > 0);
        // The score page's list must show the sentence and the same score the server stored for
        // the take.
        String shown = rows(open(read, ReadingScorePage.class).scoreList);
        assertTrue(shown, shown.contains("[Good morning.]") && shown.contains("[" + take.getIntValue("score") + "]"));
    }
}
