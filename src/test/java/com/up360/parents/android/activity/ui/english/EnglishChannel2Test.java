/*
 * Robolectric tests that a follow-read take on English channel "2" is scored from what the
 * microphone delivers. FollowReadActivity is opened for lesson 20111 with the first seeded child,
 * and a ToneMicrophone sized to the first sentence's word count is set as the AudioRecord source.
 * The record button is clicked and the score shown is parsed. A tone must score at least 90 and
 * silence must score 0.
 */
package com.up360.parents.android.activity.ui.english;

import com.up360.parents.android.activity.ui.ToneMicrophone;
import static com.up360.parents.android.activity.ui.english.Screens.children;
import static com.up360.parents.android.activity.ui.english.Screens.texts;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.readingmachine.AudioRecordView;
import com.up360.parents.android.activity.ui.readingmachine.FollowReadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import stubserver.StubServer;
import unnamed.AppHelper;

/** A follow-read take on English channel "2" (iFlytek, the server's default) is scored from its sound. */
@RunWith(RobolectricTestRunner.class)
public class EnglishChannel2Test {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        // enChannel is static, so it is set before any screen is built and cleared in tearDown so
        // channel "2" does not carry into other tests.
        AppHelper.enChannel = "2";
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        AppHelper.enChannel = null;
        server.stop();
    }

    /** A sentence read (a tone for its reading time, ~250 ms a word, then silence) is scored high. */
    @Test
    public void sentenceReadScoresHigh() throws Exception {
        int score = scoreOfTake(true);
        assertTrue("score " + score, score >= 90);
    }

    /** A silent take scores 0. */
    @Test
    public void silenceScoresZero() throws Exception {
        assertEquals(0, scoreOfTake(false));
    }

    /** The score shown for one take of a lesson's first sentence, opened as the spoken English list opens it. */
    private static int scoreOfTake(final boolean tone) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The extras are the ones the spoken English list passes; "isFree" and "isVip" are
        // strings, not booleans.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowReadActivity.class);
        intent.putExtra("service_code", "english_click_read");
        intent.putExtra("lesson_id", 20111L);
        intent.putExtra("child", children(1).get(0));
        intent.putExtra("isFree", "1");
        intent.putExtra("isVip", "0");
        final FollowReadActivity read = Robolectric.buildActivity(FollowReadActivity.class, intent).setup().get();
        // The counter text [1/3] shows the lesson's sentences are loaded and the first one is
        // current.
        waitFor(() -> texts(read.getWindow().getDecorView()).contains("[1/3]"));
        final AudioRecordView record = read.findViewById(R.id.ctl_record);
        final TextView score = read.findViewById(R.id.score);
        // The tone lasts 250 ms per space-separated word, so a four-word sentence gets 1000 ms; a
        // length of 0 gives silence.
        ShadowAudioRecord.setSource(new ToneMicrophone(tone ? 250 * record.mSentence.getText().split(" ").length : 0));
        record.ivRecord.performClick();
        // A single waitFor gives up after 10 s, so up to three waits are allowed for the take to
        // run its reading time and a score to appear.
        for (int i = 0; i < 3 && score.getText().length() == 0; i++) { // the take runs its full reading time
            waitFor(() -> score.isShown() && score.getText().length() > 0);
        }
        // parseInt throws if the score text is not a plain number.
        return Integer.parseInt(score.getText().toString());
    }
}
