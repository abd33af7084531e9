/*
 * Hosts child 20001's to-do homework list in a bare FragmentActivity and waits for the adapter to
 * fill. It lays the recycler out so that its first row exists as a view, checks that row's title
 * and action text, and taps the action. The WebViewActivity intent the tap starts is then used to
 * create that screen. The URL its web view last loaded is fetched over plain HTTP from the stub
 * server, which shows the page is served there and carries the task's text. Screens.server()
 * supplies the server, and tearDown stops it.
 */
package com.up360.parents.android.activity.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.english.Screens;
import com.up360.parents.android.activity.ui.h5.fullscreen.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;
import unnamed.PermissionGroups;

/** A learning task (type 99) on 王小明's to-do list: 做任务 opens its page, served by the server, in the web view. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListTaskTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLearningTaskOpensItsPage() throws Exception {
        // Storage permissions are granted before the fragment is created, so any permission check
        // made while it starts sees them allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // TYPE_TODO selects the to-do list, and 20001L is the child whose list is shown.
        HomeworkListFragment list = HomeworkListFragment.newInstance(20001L, HomeworkListFragment.TYPE_TODO);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.recyclerview);
        // The rows come from the server on another thread. Waiting for a non-zero item count keeps
        // the layout below from running on an empty adapter.
        Screens.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // In a bare test activity the recycler has no size until it is measured and laid out.
        // Without these two calls getChildAt(0) would find no row view. The 6000 px height leaves
        // room for every row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 6000);
        View task = rows.getChildAt(0); // the poem task ends last
        // The title joins its kind and its text with a no-break space. Turning that into a plain
        // space lets the expected string be written with an ordinary space.
        assertEquals("学习任务 背诵并默写《静夜思》，拍照上传。", ((TextView) task.findViewById(R.id.tv_title)).getText().toString().replace('\u00a0', ' '));
        TextView action = task.findViewById(R.id.tv_dohomework);
        assertEquals("做任务", action.getText().toString());
        action.performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // Only create() runs, which is enough for the activity to have loaded its URL into the web
        // view by the time the next line reads it back.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).create().get();
        String url = shadowOf(page.webView.getView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/"));
        // The test fetches the page itself, because Robolectric's web view records the loaded URL
        // but does not load it.
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(served.getContentType(), served.getContentType().startsWith("text/html"));
        String html = new String(served.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Both the exercise title and the task's own text must appear in the served HTML.
        assertTrue(html, html.contains("背诵古诗《静夜思》") && html.contains("背诵并默写《静夜思》，拍照上传。"));
    }
}
