/*
 * Follows an olympiad lesson from DetailPage to the homework web view, using a ModuleSession with
 * its own server. The test starts DetailPage for one lesson and waits for the lesson's name. It
 * taps the practice entry and builds the XWalkWebViewActivity it starts. It then checks the URL
 * the page loads, fetches that URL from the server, and waits for the javascript call that hands
 * the page the lesson.
 */
package com.up360.parents.android.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.olympics_math.DetailPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.PermissionGroups;

/** An olympiad lesson's practice (DetailPage's 开始): the homework web view loads the server's practice page and hands it the lesson. */
@RunWith(RobolectricTestRunner.class)
public class XWalkWebViewActivityTest {
    private ModuleSession session;

    @Before
    public void setUp() throws Exception {
        session = new ModuleSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void olympiadPracticeLoadsItsPageAndHandsItTheLesson() throws Exception {
        // Storage permission is granted before either screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
        // as a lesson row of the olympiad home opens it
        Intent intent = new Intent(session.home, DetailPage.class);
        intent.putExtra("lessonId", 64101L);
        intent.putExtra("studentUserId", 20001L);
        DetailPage detail = session.start(DetailPage.class, intent);
        // The lesson name is fetched asynchronously; once it is shown, the lesson's details have
        // arrived, so the practice entry can be tapped.
        ModuleSession.waitUntil(() -> "找规律".equals(ModuleSession.text(detail, R.id.lesson_name)));
        detail.findViewById(R.id.unfinished).performClick();
        Intent practice = shadowOf(detail).getNextStartedActivity();
        assertEquals(XWalkWebViewActivity.class.getName(), practice.getComponent().getClassName());

        // Only create() runs first, so the WebView exists and its shadow can be set to finish
        // loads before start and resume trigger the page load.
        ActivityController<XWalkWebViewActivity> controller = Robolectric.buildActivity(XWalkWebViewActivity.class, practice).create();
        XWalkWebViewActivity page = controller.get();
        // The xwalkview container holds the WebView as its first child.
        ShadowWebView web = shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.xwalkview)).getChildAt(0));
        web.performSuccessfulPageLoadClientCallbacks(); // the pages it loads load to their end
        controller.start().resume().visible();
        ModuleSession.waitUntil(() -> !page.mUrl.isEmpty());
        assertEquals(session.server.url() + "/files/praxis.html", page.mUrl);
        // A real HTTP request to the server checks that the URL serves HTML and defines
        // initPraxis, the function the app calls next.
        HttpURLConnection served = (HttpURLConnection) new URL(page.mUrl).openConnection();
        assertTrue(served.getContentType(), served.getContentType().startsWith("text/html"));
        assertTrue(new String(served.getInputStream().readAllBytes(), "UTF-8").contains("function initPraxis("));

        // at the page's load end its initPraxis gets the lesson's practice
        ModuleSession.waitUntil(() -> web.getLastLoadedUrl().startsWith("javascript:"));
        String call = web.getLastLoadedUrl();
        // The call must name the lesson id passed to DetailPage and the module key.
        assertTrue(call, call.startsWith("javascript:initPraxis(") && call.contains("64101") && call.contains("math-olympiad"));
    }
}
