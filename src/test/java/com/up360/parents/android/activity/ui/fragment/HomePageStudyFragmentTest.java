/*
 * Tests the older study home fragment and the module web page it can lead to, each inside a
 * MainScreen made in setUp and closed in tearDown. The first test hosts the fragment, polls until
 * the server's report wording shows, then taps a child and checks the StudyReportActivity intent.
 * The other two build HomePageWebViewActivity directly: one checks which links the WebView loads
 * itself and which it sends out, the other that a share whose image download fails still closes
 * its wait dialog and opens a chooser.
 */
package com.up360.parents.android.activity.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.HomePageWebViewActivity;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.StudyReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** The older study home page in the main screen: each child's study counts from the server. */
@RunWith(RobolectricTestRunner.class)
public class HomePageStudyFragmentTest {
    /**
     * screen.main is the activity used as the context for intents and to read the activities each
     * test starts.
     */
    private MainScreen screen;

    @Before
    public void setUp() throws Exception {
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    @Test
    public void showsEachChildsStudyReportAndOpensIt() {
        // Hosting attaches the fragment to the main activity, which starts its request for each
        // child's report.
        HomePageStudyFragment home = screen.host(new HomePageStudyFragment());
        View root = home.getView();
        // the server's report names its types: "完成练习" takes the place of the default "完成作业"
        ModuleSession.waitUntil(() -> {
            ModuleSession.find(screen.main, ""); // lays the screen out, so the rows show the new counts
            return ModuleSession.find(root, "完成练习") != null;
        });
        assertNotNull(ModuleSession.find(root, "完成练习"));
        assertNotNull(ModuleSession.find(root, "王小明"));
        assertNotNull(ModuleSession.find(root, "王小红"));
        assertNotNull(ModuleSession.find(root, "错题"));

        // The row tapped is found by the child's name, not by its position.
        ModuleSession.clickItem(root, "王小红");
        Intent next = shadowOf(screen.main).getNextStartedActivity();
        assertEquals(StudyReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("position", -1)); // 王小红 (101班) comes first: children are sorted by class
        assertNotNull(next.getSerializableExtra("mStudyReport"));
    }

    @Test
    public void aModulePageKeepsItsOwnSiteAndSendsOtherLinksOut() {
        // page_type "2" opens the page as a module, whose own site stays inside the WebView.
        String page = "https://www.homeschool.example/module/index.html";
        Intent open = new Intent(screen.main, HomePageWebViewActivity.class)
                .putExtra("title", "模块").putExtra("url", page).putExtra("page_type", "2");
        HomePageWebViewActivity web = Robolectric.buildActivity(HomePageWebViewActivity.class, open).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        String own = "https://www.homeschool.example/module/next.html";
        // Called directly, as the WebView would call it on navigation; a link on the module's own
        // site is loaded in place.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, own);
        assertEquals(own, shadowOf(view).getLastLoadedUrl());

        // another site's link leaves the page with the native bridge for an outside app
        String other = "https://elsewhere.example/page.html";
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, other);
        // The last loaded address is unchanged, which shows the other site's link was not loaded
        // inside the WebView.
        assertEquals(own, shadowOf(view).getLastLoadedUrl());
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(other, next.getDataString());
    }

    @Test
    public void aShareWhoseImageCannotBeFetchedStillEndsTheWaitAndShares() throws Exception {
        Intent open = new Intent(screen.main, HomePageWebViewActivity.class)
                .putExtra("title", "模块").putExtra("url", "https://www.homeschool.example/module/index.html").putExtra("page_type", "2");
        HomePageWebViewActivity web = Robolectric.buildActivity(HomePageWebViewActivity.class, open).setup().get();
        // The bridge is looked up by the name it was registered under, and jsShare is called by
        // reflection with setAccessible, since its class is not visible from this test.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("NativeInterface");
        Method jsShare = bridge.getClass().getMethod("jsShare", String.class);
        jsShare.setAccessible(true);
        // nothing listens on port 1: the download fails with a connection error, not a 404
        jsShare.invoke(bridge, "{\"moduleName\":\"module\",\"params\":{\"images\":[\"http://127.0.0.1:1/a.png\"]}}");
        ModuleSession.waitUntil(() -> shadowOf(web).peekNextStartedActivity() != null);
        // The wait dialog shown for the download must be closed even though the image could not be
        // fetched.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(web).getNextStartedActivity().getAction());
    }
}
