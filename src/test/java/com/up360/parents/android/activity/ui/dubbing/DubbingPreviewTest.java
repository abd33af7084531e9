package com.up360.parents.android.activity.ui.dubbing;

import static com.up360.parents.android.activity.ui.english.Screens.open;
import static com.up360.parents.android.activity.ui.english.Screens.openerWithChildren;
import static com.up360.parents.android.activity.ui.english.Screens.texts;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.ToneMicrophone;
import com.up360.parents.android.activity.ui.english.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;
import unnamed.AppConfig;

/** The preview of a dub over a clip, as the dubbing screen opens it once every line is dubbed. */
@RunWith(RobolectricTestRunner.class)
public class DubbingPreviewTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    /** The clip's page opened while the network is down: a tap on play leaves it there, and once back online it plays the clip. */
    @Test
    public void playTappedBeforeTheClipIsKnownStaysToPlayIt() throws Exception {
        Activity home = openerWithChildren();
        int port = server.port();
        server.stop();
        DubbingContentActivity.start(home, "5011", 20001, 1, 1, "501", "王小明");
        final DubbingContentActivity content = open(home, DubbingContentActivity.class);
        Screens.settle();
        content.playView.performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, content.playView.getVisibility());

        server = StubServer.start(port);
        content.playView.performClick(); // the clip's info is asked again
        waitFor(() -> content.videoInfo != null);
        content.playView.performClick();
        assertEquals(View.GONE, content.playView.getVisibility());
        assertEquals(View.GONE, content.coverView.getVisibility());
    }

    /**
     * Both lines dubbed from the clip's page: the takes are decoded, mixed over the clip's background into mix.mp3; the
     * preview opens with the total score and the child's name, plays the mix, and saving it keeps the dub on the server.
     */
    @Test
    public void dubbedClipIsMixedPreviewedAndSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final List<String> played = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(ToneMicrophone.path(source));
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        String dir = AppConfig.dubbingDir + "5011/";
        File[] earlier = new File(dir).listFiles(); // takes an earlier test left: a new install has none
        for (int i = 0; earlier != null && i < earlier.length; i++) earlier[i].delete();
        Activity home = openerWithChildren();
        DubbingContentActivity.start(home, "5011", 20001, 1, 1, "501", "王小明");
        final DubbingContentActivity content = open(home, DubbingContentActivity.class);
        waitFor(() -> content.videoInfo != null);
        content.startDubbingView.performClick(); // 开始配音: the clip and its background music are fetched and decoded first
        waitFor(() -> shadowOf(content).peekNextStartedActivity() != null);
        final DubbingActivity dubbing = open(content, DubbingActivity.class);

        for (int i = 0; i < 2; i++) {
            final int at = i;
            ShadowAudioRecord.setSource(new ToneMicrophone(1500));
            dubbing.sentenceList.getAdapter().getView(i, null, dubbing.sentenceList).findViewById(R.id.record).performClick();
            // the take is scored and decoded as it is kept
            waitFor(() -> dubbing.wordList.get(at).getScore() >= 0 && !dubbing.pendingUploads.containsKey(at)
                    && new File(dir + at + ".pcm").length() > 0);
            assertTrue(new File(dir + at + ".pcm").length() > 0);
        }
        int total = (dubbing.wordList.get(0).getScore() + dubbing.wordList.get(1).getScore()) / 2;
        dubbing.previewButton.performClick(); // 预览
        waitFor(() -> shadowOf(dubbing).peekNextStartedActivity() != null);
        final DubbingPreview preview = open(dubbing, DubbingPreview.class);
        assertTrue(new File(dir + "mix.mp3").length() > 0);
        int sounding = 0; // the background is silent: what sounds in the mix is the takes
        for (byte b : Files.readAllBytes(new File(dir + "bg_records_mix.pcm").toPath())) sounding += b != 0 ? 1 : 0;
        assertTrue(sounding > 0);
        assertEquals(total, preview.getIntent().getIntExtra("totalScore", -1));
        String seen = texts(preview.getWindow().getDecorView());
        assertTrue(seen, seen.contains("[王小明]") && seen.contains("[我的成绩]"));

        ArrayList<View> play = new ArrayList<>();
        preview.getWindow().getDecorView().findViewsWithText(play, "继续播放", View.FIND_VIEWS_WITH_TEXT);
        play.get(play.size() - 1).performClick(); // the tip's button (its line names it too): the clip plays muted, the mix as its sound
        waitFor(() -> played.contains(dir + "mix.mp3"));
        assertTrue(played.toString(), played.contains(dir + "mix.mp3"));

        View save = preview.findViewById(R.id.save);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick(); // the mix is uploaded and the dub saved with its score
        waitFor(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        JSONObject saved = server.store.where("dubRecords", "videoId", 5011).get(0);
        assertEquals(total, saved.getIntValue("score"));
        assertTrue(saved.getString("userAudioUrl"), saved.getString("userAudioUrl").contains("/files/"));
    }
}
