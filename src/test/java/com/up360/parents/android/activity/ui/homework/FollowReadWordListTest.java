/*
 * Plays the word follow-read screen against a local server with a simulated microphone and media
 * player. setUp logs in, grants recording, gives every media source a length of 1000 ms, and
 * installs an AudioRecord source that sleeps as long as real samples would take. The test
 * downloads each word's reading into the files directory under its MD5 name before building the
 * screen. It then waits for the take file, gives it a 3 s duration for the decoder, and checks the
 * upload and the score both on screen and in server.store.
 */
package com.up360.parents.android.activity.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomeworkSpokenEnglishBean;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The older word list of the follow-read homework 50301 ("apple"): the word's reading plays, the
 * child's 3-second take is uploaded, and the server's score of it shows once the list is done.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowReadWordListTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        SystemConstants.USER_ID = 10001L;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // Every source gets 1000 ms, so any reading or take the screen plays finishes after a
        // second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // a microphone gives its samples (16 kHz) as they come
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // At 16 samples a millisecond, size samples take size / 16 ms: 1600 samples
                    // sleep 100 ms. The floor of 1 ms keeps small reads from returning at once.
                    Thread.sleep(Math.max(1, size / 16));
                } catch (InterruptedException e) {
                    // An interrupted read reports zero samples.
                    return 0;
                }
                // Every requested sample is reported as read.
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        // Cleared so the slow source does not carry into other test classes.
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    @Test
    public void aWordReadAfterItsReadingIsUploadedAndScored() throws Exception {
        // the homework's words, each reading downloaded from the server into the app's files
        HomeworkSpokenEnglishBean homework = JSON.parseObject(
                server.store.get("homework", "homeworkId", 50301).getJSONObject("english").toJSONString(),
                HomeworkSpokenEnglishBean.class);
        // The id is set separately from the parsed english object.
        homework.setHomeworkId(50301);
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        for (WordBean word : homework.getWordList()) {
            // Named like the app's cache, the MD5 of the audio path plus .mp3, and recorded on the
            // word so the screen plays the local copy.
            String name = MD5Util.stringToMD5(word.getSysAudioApp()) + ".mp3";
            try (InputStream in = new URL(server.url() + word.getSysAudioApp()).openStream()) {
                Files.write(new File(files, name).toPath(), in.readAllBytes());
            }
            word.setSysAudioMd5LocalName(name);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SFollowReadWordList.class);
        intent.putExtra("studentUserId", 20002L);
        intent.putExtra("homeworkBean", homework);
        ActivityController<SFollowReadWordList> screen = Robolectric.buildActivity(SFollowReadWordList.class, intent).setup();
        SFollowReadWordList list = screen.get();

        // count-down, "apple" read out, then the child's take, named after the word ("[0]"); a
        // decoder reads the 3 s it lasts
        File[] take = new File[1];
        // The take's name ends in [0].mp3, after the first word; the one-element array lets the
        // lambda hand the found file out.
        waitUntil(() -> (take[0] = find(files, "[0].mp3")) != null);
        // Added once the file exists, so the retriever reports a 3000 ms duration for that path.
        ShadowMediaMetadataRetriever.addMetadata(take[0].getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        waitUntil(() -> !server.store.where("englishWork", "id", 70301).isEmpty());
        assertTrue(server.store.where("englishWork", "id", 70301).get(0).getString("audioPath").startsWith("/files/"));

        // "orange" next; past the last word the score of the uploaded takes shows: 3 s for a word
        // (500 ms a word) is 100
        TextView score = list.findViewById(R.id.score_img);
        waitUntil(() -> score.isShown() && score.getText().length() > 0);
        assertEquals("100", score.getText().toString());
        // The stored score must match the 100 shown on screen.
        assertEquals(100, server.store.where("englishWork", "id", 70301).get(0).getIntValue("score"));
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File find(File dir, String suffix) {
        File[] all = dir.listFiles();
        // listFiles returns null when the directory cannot be listed; that case counts as not
        // found.
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].getName().endsWith(suffix)) return all[i];
        }
        return null;
    }

    /** Runs the main looper on, in step with the clock, until the condition holds (at most 30 s). */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each round moves the looper clock 100 ms and also sleeps 100 ms, keeping looper time in
        // step with the real time the recording threads use; 300 rounds give about 30 s.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
