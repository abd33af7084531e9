package com.up360.parents.android.activity.ui.dubbing;

import com.up360.parents.android.activity.ui.ToneMicrophone;
import static com.up360.parents.android.activity.ui.english.Screens.open;
import static com.up360.parents.android.activity.ui.english.Screens.opener;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.english.Screens;
import com.up360.parents.android.bean.WordBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;
import unnamed.AppHelper;

/** A stage's words read on English channel "2": each is scored from its sound, and the stage keeps their mean. */
@RunWith(RobolectricTestRunner.class)
public class DubbingFollowReadTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        AppHelper.enChannel = "2";
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        AppHelper.enChannel = null;
        server.stop();
    }

    @Test
    public void wordsReadAreScoredAndKeptByTheStage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600, 0)); // every clip plays 3.6 s
        Activity home = opener();
        UnitStageActivity.start(home, 20001, "501", "王小明");
        final UnitStageActivity stages = open(home, UnitStageActivity.class);
        Dialog stage = StageMap.tapStage(stages, 0, "开始闯关");
        stage.findViewById(R.id.bigButton).performClick();

        ShadowActivity.IntentForResult started = shadowOf(stages).getNextStartedActivityForResult();
        assertEquals(FollowReadActivity.class.getName(), started.intent.getComponent().getClassName());
        final FollowReadActivity read = Robolectric.buildActivity(FollowReadActivity.class, started.intent).setup().get();
        // the words' readings are fetched first, when the child starts the download
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn).performClick();
        waitFor(() -> read.wordList.getAdapter().getCount() == 2 && read.wordList.getChildCount() == 2);
        assertEquals(0.5f, read.saveView.getAlpha(), 0);

        int sum = 0;
        for (int i = 0; i < 2; i++) {
            final int at = i;
            if (i > 0) read.wordList.performItemClick(read.wordList.getChildAt(i), i, i);
            waitFor(() -> read.wordList.getChildAt(at).findViewById(R.id.record_layout).isShown());
            speak(((WordBean) read.wordList.getAdapter().getItem(i)).getText());
            read.wordList.getChildAt(i).findViewById(R.id.record).performClick();
            // the take runs its full reading time; its score is shown and its upload counts it read
            for (int t = 0; t < 2 && read.finishedPositions.size() <= at; t++) {
                waitFor(() -> read.finishedPositions.size() > at && scoreShown(read, at) >= 0);
            }
            int score = scoreShown(read, i);
            assertTrue("score " + score, score >= 90);
            sum += score;
        }
        assertEquals(1f, read.saveView.getAlpha(), 0);
        waitFor(() -> server.store.table("dubWordScores").size() == 2);
        assertEquals(3600, server.store.table("dubWordScores").getJSONObject(0).getIntValue("audioLength")); // the take's length

        read.saveView.performClick();
        waitFor(read::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(read).getResultCode());
        // the stage goes on to its dubbing
        shadowOf(stages).receiveResult(started.intent, Activity.RESULT_OK, null);
        Intent next = shadowOf(stages).getNextStartedActivity();
        assertEquals(DubbingContentActivity.class.getName(), next.getComponent().getClassName());

        // the stage now holds its words' score and offers the dubbing next
        Dialog again = StageMap.tapStage(stages, 0, "继续闯关");
        assertEquals((sum / 2) + "分", ((TextView) again.findViewById(R.id.word_score)).getText().toString());
    }

    /** Closing the download while the readings still download leaves the screen: a late reply shows no words. */
    @Test
    public void closingTheDownloadMidwayShowsNoWords() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600, 0));
        Activity home = opener();
        UnitStageActivity.start(home, 20001, "501", "王小明");
        final UnitStageActivity stages = open(home, UnitStageActivity.class);
        StageMap.tapStage(stages, 0, "开始闯关").findViewById(R.id.bigButton).performClick();
        final FollowReadActivity read = Robolectric.buildActivity(FollowReadActivity.class,
                shadowOf(stages).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.close).performClick();
        Screens.settle();
        assertTrue(read.isFinishing());
        assertEquals(0, read.wordList.getAdapter().getCount());
    }

    /** The score the row of the word shows, -1 while it shows none. */
    private static int scoreShown(FollowReadActivity read, int index) {
        TextView score = read.wordList.getChildAt(index).findViewById(R.id.score);
        return score.isShown() && score.getText().length() > 0 && ((WordBean) read.wordList.getAdapter().getItem(index)).getScore() >= 0
                ? Integer.parseInt(score.getText().toString()) : -1;
    }

    /** A microphone as fast as a real one (16 kHz, 16 bit: 32 bytes a ms): a 440 Hz tone for the word's reading time (~250 ms), then silence. */
    private static void speak(String word) {
        ShadowAudioRecord.setSource(new ToneMicrophone(250 * word.split(" ").length));
    }
}
