/*
 * Hosts the discovery fragment in a main screen from the MainScreen helper, which is made before
 * each test and closed after it. One test opens the left menu, waits for the children count to
 * load and follows the children entry. The other writes a local page for the mini-app and
 * completes its load by hand. It then drives the plugin call that hides and shows the tab bar.
 */
package com.up360.parents.android.activity.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.up360.parents.android.activity.MMyChildrenActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.PluginOfH5;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The discovery screen in the main screen: its left menu from the server, and its mini-app. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {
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
    public void leftMenuShowsTheParentsChildrenAndOpensThem() {
        DiscoveryFragment discovery = screen.host(new DiscoveryFragment());
        // The left title button opens the main screen's left menu popup.
        ModuleSession.click(discovery.getView().findViewById(R.id.title_bar_left_btn));
        assertTrue(screen.main.leftmenu.popupInstance.isShowing());
        View menu = screen.main.leftmenu.popupInstance.getContentView();
        TextView count = menu.findViewById(R.id.mine_child_num_text);
        // The count appears only after the children reply arrives, so the test waits for the text
        // instead of reading it at once.
        ModuleSession.waitUntil(() -> "2个".equals(count.getText().toString()));
        assertEquals("2个", count.getText().toString());

        ModuleSession.click(menu.findViewById(R.id.mine_child_layout));
        assertEquals(MMyChildrenActivity.class.getName(),
                shadowOf(screen.main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMiniAppOpensAndTheScreenStaysUsable() throws Exception {
        // The fragment loads its mini-app from this path under the app's storage, so the page is
        // written before the fragment is made.
        File page = new File(SystemConstants.APP_SDCARD_PATH + ".h5/module-discovery/www/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html><body>发现</body></html>".getBytes("UTF-8"));

        DiscoveryFragment discovery = screen.host(new DiscoveryFragment());
        ViewGroup frame = discovery.getView().findViewById(R.id.discovery_layout);
        WebView web = (WebView) frame.getChildAt(0);
        // The web view stays invisible, with the loading layout shown over it, until the page
        // reports finished.
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, discovery.loadingLayout.getVisibility());
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());

        // the web engine finishes the page (Robolectric has none to do it)
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, discovery.loadingLayout.getVisibility());

        // the page hides the bars through the plugin and shows them again on anything but "YES"
        new PluginOfH5().hideTabBar(null, new JSONArray().put("YES"));
        assertEquals(View.GONE, screen.main.tabBarLayout.getVisibility());
        // The check is case sensitive: lowercase "yes" shows the bars again.
        new PluginOfH5().hideTabBar(null, new JSONArray().put("yes"));
        assertEquals(View.VISIBLE, screen.main.tabBarLayout.getVisibility());
        assertEquals(View.VISIBLE, discovery.titleBarLayout.getVisibility());
        // Once the bars are back, the left menu still opens from the title button.
        ModuleSession.click(discovery.getView().findViewById(R.id.title_bar_left_btn));
        assertTrue(screen.main.leftmenu.popupInstance.isShowing());
    }
}
