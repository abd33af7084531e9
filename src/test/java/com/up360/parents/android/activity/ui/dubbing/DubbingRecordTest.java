/*
 * Records one sentence with a microphone that gives no tone, on channel "2", and checks where the
 * take ends up. Setup installs an audio source paced like a real recorder. The test loads the
 * clip's info through the presenter, starts the dubbing screen with it, and taps record on the
 * first row. It waits for 0.mp3 in the clip's folder and for the sentence's bean to point at it
 * with score 0. It then waits for the stub server to hold that sentence's score.
 */
package com.up360.parents.android.activity.ui.dubbing;

import static com.up360.parents.android.activity.ui.english.Screens.open;
import static com.up360.parents.android.activity.ui.english.Screens.opener;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.english.Screens;
import com.up360.parents.android.bean.DubbingVideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppConfig;
import unnamed.AppHelper;

/** A sentence dubbed on the dubbing screen, with the recorder of English channel "2". */
@RunWith(RobolectricTestRunner.class)
public class DubbingRecordTest {
    /**
     * A new stub server for each test; the sentence score is read from its store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        AppHelper.enChannel = "2";
        // a microphone that gives silence as fast as a real one (16 kHz, 16 bit: 32 bytes a ms)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // size / 32 ms paces the reads like a real 16 kHz 16-bit microphone: a
                    // 3200-byte read takes 100 ms.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    // An interrupted read reports 0 bytes, so a recording thread that is stopped
                    // gets out at once.
                    return 0;
                }
                // Reports the whole request as read without writing to data.
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        // Reset because enChannel is static and would otherwise leak into later tests.
        AppHelper.enChannel = null;
        server.stop();
    }

    /** The take is written to the clip's folder and reaches the screen as the sentence's recording, scored. */
    @Test
    public void takeReachesTheSentence() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity home = opener();
        final AtomicReference<DubbingVideoInfo> info = new AtomicReference<>();
        // The clip's info is fetched through the presenter directly, and the callback keeps it in
        // an AtomicReference that the test thread reads.
        new AnswerQuestionPresenter(home, new AnswerQuestionCallback() {
            @Override
            public void onVideoInfoLoaded(DubbingVideoInfo videoInfo) {
                info.set(videoInfo);
            }
        }).getDubbingVideoInfo("5011", 20001);
        waitFor(() -> info.get() != null);
        // Set again right before the dubbing screen starts, so the screen sees "2" whatever the
        // load did to it.
        AppHelper.enChannel = "2";

        DubbingActivity.start(home, info.get(), 20001, 1, 1, "501", "王小明");
        final DubbingActivity dubbing = open(home, DubbingActivity.class);
        View row = dubbing.sentenceList.getAdapter().getView(0, null, dubbing.sentenceList);
        row.findViewById(R.id.record).performClick();

        // The take is named by its sentence index, 0, inside the folder of clip "5011".
        final File take = new File(AppConfig.dubbingDir + "5011/0.mp3");
        // Waits for both a non-empty file and the bean pointing at it, since the two are not set
        // at the same moment.
        waitFor(() -> take.length() > 0 && take.getPath().equals(dubbing.wordList.get(0).getUserAudioMd5LocalFull()));
        assertEquals(take.getPath(), dubbing.wordList.get(0).getUserAudioMd5LocalFull());
        assertTrue(take.length() > 0);
        assertEquals(0, dubbing.wordList.get(0).getScore()); // silence, scored (not the unscored -1)
        // the line's score is kept by the server
        waitFor(() -> !server.store.where("dubSentenceScores", "sentenceId", "50111").isEmpty());
        assertEquals(0, server.store.where("dubSentenceScores", "sentenceId", "50111").get(0).getIntValue("score"));
    }
}
