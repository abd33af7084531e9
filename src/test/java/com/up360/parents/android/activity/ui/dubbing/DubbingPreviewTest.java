package com.up360.parents.android.activity.ui.dubbing;

import static com.up360.parents.android.activity.ui.english.Screens.open;
import static com.up360.parents.android.activity.ui.english.Screens.opener;
import static com.up360.parents.android.activity.ui.english.Screens.texts;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.mp3.up360.MP3LameUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.english.Screens;
import com.up360.parents.android.bean.DubbingVideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppConfig;

/** The preview of a dub over a clip, as the dubbing screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class DubbingPreviewTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The clip as the content screen loads it from the server, before it opens the dubbing screens. */
    private DubbingVideoInfo clip(Activity screen) throws InterruptedException {
        final AtomicReference<DubbingVideoInfo> info = new AtomicReference<>();
        new AnswerQuestionPresenter(screen, new AnswerQuestionCallback() {
            @Override
            public void onVideoInfoLoaded(DubbingVideoInfo videoInfo) {
                info.set(videoInfo);
            }
        }).getDubbingVideoInfo("5011", 20001);
        waitFor(() -> info.get() != null);
        return info.get();
    }

    /** The preview shows the child's score and offers saving; saving uploads the mix and the dub reaches the server. */
    @Test
    public void previewSavesTheDub() throws Exception {
        Activity home = opener();
        DubbingVideoInfo info = clip(home);
        // the mix the dubbing screen leaves, encoded by the app's encoder from silence
        File dir = new File(AppConfig.dubbingDir + "5011/");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "mix.pcm"))) {
            out.write(new byte[32000]);
        }
        MP3LameUtils.initEncoder(1, 32500, 32, 0, 7);
        MP3LameUtils.encodeFile(dir + "/mix.pcm", dir + "/mix.mp3");
        MP3LameUtils.destroyEncoder();

        DubbingPreview.start(home, info, 85, 20001, "王小明", 1);
        final DubbingPreview preview = open(home, DubbingPreview.class);
        String seen = texts(preview.getWindow().getDecorView());
        assertTrue(seen, seen.contains("[王小明]") && seen.contains("[我的成绩]"));
        View save = preview.findViewById(R.id.save);
        assertEquals(View.VISIBLE, save.getVisibility());

        save.performClick();
        waitFor(preview::isFinishing);
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        DubbingVideoInfo saved = clip(home);
        assertEquals(85, saved.getVideo().getScore());
        assertTrue(saved.getVideo().getUserAudioUrl(), saved.getVideo().getUserAudioUrl().contains("/files/"));
    }
}
