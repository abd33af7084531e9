/*
 * Checks that opening the mall module for child 20001 starts UPStore, whose web view loads the
 * stub server's mall index with that child as uid. The server is started before anything else and
 * stopped in a finally block, so a failed assertion still shuts it down.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.english.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import unnamed.AppHelper;

/** The UP store as the study modules open it: the mall's page for the chosen child. */
@RunWith(RobolectricTestRunner.class)
public class UPStoreTest {
    @Test
    public void storeOpensTheMallPageOfTheChild() throws Exception {
        StubServer server = Screens.server();
        try {
            Activity opener = Screens.openerWithChildren();
            AppHelper.openModuleWithId(opener, "youpin_mall", 20001);
            UPStore store = Screens.open(opener, UPStore.class);
            WebView page = store.findViewById(R.id.webview);
            // The page's URL is set asynchronously, so the test polls until there is one before
            // comparing it with the expected address.
            waitFor(() -> page.getUrl() != null);
            assertEquals(server.url() + "/mall/index?uid=20001", page.getUrl());
        } finally {
            server.stop();
        }
    }
}
