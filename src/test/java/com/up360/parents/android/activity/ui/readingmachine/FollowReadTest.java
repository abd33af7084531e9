package com.up360.parents.android.activity.ui.readingmachine;

import static com.up360.parents.android.activity.ui.english.Screens.children;
import static com.up360.parents.android.activity.ui.english.Screens.texts;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.up360.parents.android.activity.ui.english.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FollowReadTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A lesson's exercise (as the spoken English list opens it) shows its first sentence of three to read. */
    @Test
    public void lessonSentencesToFollowRead() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowReadActivity.class);
        intent.putExtra("service_code", "english_click_read");
        intent.putExtra("lesson_id", 20111L);
        intent.putExtra("child", children(1).get(0));
        intent.putExtra("isFree", "1");
        intent.putExtra("isVip", "0");
        final FollowReadActivity read = Robolectric.buildActivity(FollowReadActivity.class, intent).setup().get();
        waitFor(() -> texts(read.getWindow().getDecorView()).contains("[1/3]"));

        String seen = texts(read.getWindow().getDecorView());
        assertTrue(seen, seen.startsWith("[Hello! I'm Mike.]") && seen.contains("[1/3]"));
    }
}
