/*
 * Tests the help web page against a local StubServer using Robolectric. Each test points the app's
 * two server address fields at the server, stores a logged-in user id, builds the page activity
 * and probes it through its shadow web view. The first test goes from a help-list item click to
 * the started Intent, then to the page's JavaScript bridge, whose methods it calls by reflection.
 * The other two tests call the web chrome client's file-chooser hook directly and check either the
 * Intent it starts or the answer it hands back. A helper pumps the main looper until a condition
 * holds.
 */
package com.up360.parents.android.activity.ui.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.GridView;
import android.widget.ListView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.parents.android.activity.ui.mine.MHelpActivity;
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
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.AppConfig;
import unnamed.PermissionGroups;

/**
 * The help screen's questions open as web pages on the server's address; the page reaches the
 * app through the bridge the web view registers, and shares through the stand-ins, which cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpWebPageTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so repeated runs do not collide; url() then
        // gives the address to use.
        server = StubServer.start(0);
        // Both static address fields are set before any activity is built, because the list
        // request and the page URL are formed from them.
        SystemConstants.SERVER_ADDR = server.url();
        AppConfig.mobileBaseUrl = server.url();
        // The user id is written through a throwaway activity's context, so the screens built
        // later read 10001 as the logged-in user.
        new SharedPreferencesUtils(Robolectric.buildActivity(Activity.class).setup().get()).putStringValues("userId", "10001");
    }

    @After
    public void tearDown() {
        // The server is stopped after each test to free its port; the next setUp starts a fresh
        // one.
        server.stop();
    }

    @Test
    public void aQuestionOpensItsPageAndThePageSharesAndClosesThroughTheBridge() throws Exception {
        // as the mine tab opens it
        MHelpActivity help = Robolectric.buildActivity(MHelpActivity.class).setup().get();
        // The question list arrives asynchronously, so the test waits for two rows before
        // clicking; otherwise the adapter would still be empty.
        waitUntil(() -> help.mAdapter.getCount() == 2);
        ListView questions = help.findViewById(R.id.questions);
        questions.performItemClick(questions.getAdapter().getView(0, null, questions), 0, 0);
        Intent opened = shadowOf(help).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());

        // Only create() runs at first, so the loaded URL can be checked before the later lifecycle
        // steps.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, opened).create();
        WebViewActivity page = controller.get();
        ShadowWebView web = shadowOf(page.webView.getView());
        // The expected URL is the server address plus the detail path, with the clicked question's
        // id as feedbackQuestionId.
        assertEquals(server.url() + "/bm/help/detail?feedbackQuestionId=1", web.getLastLoadedUrl());
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        // the page asks to share: the panel opens; QQ is picked, the stand-in cancels, the page stays
        Object bridge = web.getJavascriptInterface("NativeInterface");
        // The JSON carries a moduleName and params with title, content and url; the panel is shown
        // by posted work, which is why the looper is idled next.
        call(bridge, "jsShare", "{\"moduleName\":\"help\",\"params\":{\"title\":\"帮助\",\"content\":\"如何绑定孩子\",\"url\":\"" + server.url() + "/bm/help/detail\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.shareView.getVisibility());
        GridView platforms = page.shareView.findViewById(R.id.share_gridview);
        // The item at position 1 of the platform grid is clicked; afterwards the panel must be
        // hidden and the activity still open.
        platforms.performItemClick(platforms.getAdapter().getView(1, null, platforms), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.shareView.getVisibility());
        assertFalse(page.isFinishing());

        // Given only a moduleName, jsClose finishes the activity once the main looper has run.
        call(bridge, "jsClose", "{\"moduleName\":\"help\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageAskingForAPictureHandsTheCameraAContentUri() throws Exception {
        // The camera group is granted first, so the chooser builds its capture Intent straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.CAMERA);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", server.url() + "/bm/help/detail");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        // AppConfig keeps the files dir of the test that loaded it, the provider's root is this test's (as in SettingsTest)
        File camera = new File(page.getFilesDir(), "camera");
        File appCamera = new File(AppConfig.rootDir, "camera");
        // A link is made only when the two camera folders differ; creating a link over a path that
        // already resolves there would fail.
        if (!camera.getCanonicalFile().equals(appCamera.getCanonicalFile())) {
            Files.createSymbolicLink(camera.toPath(), appCamera.toPath());
        }
        android.webkit.WebView view = page.webView.getView();
        // A null callback is passed because this test checks only the started Intent; the params
        // request images in open mode, without capture.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, null, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });

        // from Android N on, a file Uri handed to the camera throws when the chooser starts
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The camera Intent is the first entry of the chooser's EXTRA_INITIAL_INTENTS, and its
        // EXTRA_OUTPUT Uri must use the content scheme.
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    @Test
    public void aPictureInputIsAnsweredWhenTheCameraIsRefused() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", server.url() + "/bm/help/detail");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        android.webkit.WebView view = page.webView.getView();
        List<Uri[]> answers = new ArrayList<>();
        // answers::add records each value the page's callback receives, so both the count and the
        // value can be checked.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, answers::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // the user refuses the camera and then the settings screen: the input must be answered, or it never opens again
        PermissionBaseActivity.forwardTaskResult(page, 1151, 4);
        assertEquals(1, answers.size());
        // A single null answer tells the web view that no file was chosen, which frees the input
        // for the next tap.
        assertNull(answers.get(0));
    }

    private static void call(Object bridge, String name, String json) throws Exception {
        // getMethod finds only public methods taking one String; a missing bridge method throws,
        // which fails the test.
        Method m = bridge.getClass().getMethod(name, String.class);
        m.invoke(bridge, json);
    }

    private interface Condition {
        boolean met();
    }

    private static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            // Each pass runs the queued main-looper tasks, then sleeps 10 ms so that server
            // responses on other threads can be posted.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a 10 s timeout fails with a
        // message instead of passing unnoticed.
        assertTrue("condition not met in time", condition.met());
    }
}
