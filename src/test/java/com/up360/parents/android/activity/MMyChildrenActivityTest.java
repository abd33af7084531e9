/*
 * Tests the my-children screen against a ModuleSession, whose server and home context each test
 * uses. open() first empties the stored profile, fetches it again through ParentApiClient and
 * waits until it is stored, then builds the screen with its launch intent. The tests cover a list
 * of two children and a tap that opens that child's page, the empty layout and its add button for
 * a user with no child, and a fresh fetch after stopping and resuming, once the server's data has
 * changed.
 */
package com.up360.parents.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.activity.ui.mine.BindChildPrev;
import com.up360.parents.android.activity.ui.mine.MChildInfoOfBindingActivity;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ActionCallback;
import unnamed.ParentApiClient;

/** My children, as the mine page and the side menu open it (turnToActivity(MMyChildrenActivity.class)). */
@RunWith(RobolectricTestRunner.class)
public class MMyChildrenActivityTest {
    /**
     * A new session for each test, stopped in tearDown.
     */
    private ModuleSession session;

    @Before
    public void setUp() throws Exception {
        session = new ModuleSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** The parent's profile as the main screen keeps it (getUserInformation); then the screen. */
    private ActivityController<MMyChildrenActivity> open() {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(session.home);
        // Emptied first, so the wait below can only end once the newly fetched profile has been
        // stored.
        prefs.putStringValues("userInfo", "");
        // An empty callback: the test relies only on the profile being stored as the request's
        // result.
        new ParentApiClient(session.home, new ActionCallback() {
        }).getUserInformation();
        // The fetch runs in the background, so the stored string is polled until it is non-empty.
        ModuleSession.waitUntil(() -> !TextUtils.isEmpty(prefs.getStringValues("userInfo")));
        // Returns the controller rather than the activity, so a test can drive the lifecycle
        // further.
        return Robolectric.buildActivity(MMyChildrenActivity.class, new Intent(session.home, MMyChildrenActivity.class)).setup();
    }

    private static ListView list(MMyChildrenActivity screen) {
        return (ListView) screen.findViewById(R.id.my_children_listview);
    }

    @Test
    public void listsTheChildrenAndOpensTheTappedOne() {
        MMyChildrenActivity screen = open().get();
        assertEquals(View.GONE, screen.findViewById(R.id.my_children_none_layout).getVisibility());
        // Two rows, for the two children the server holds for user 10001.
        assertEquals(2, list(screen).getAdapter().getCount());

        // The tapped row is expected to be the child with id 20002.
        ModuleSession.clickItem(list(screen), "王小红");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MChildInfoOfBindingActivity.class.getName(), next.getComponent().getClassName());
        // Default 0, so a missing extra fails the check.
        assertEquals(20002L, next.getLongExtra("childId", 0));
        // The page is opened with operationType update_child.
        assertEquals("update_child", next.getStringExtra("operationType"));
    }

    @Test
    public void withNoChildOffersToAddOne() {
        // Empties user 10001's childIds in the server's store before the screen is opened.
        session.server.store.get("users", "userId", 10001L).put("childIds", new JSONArray());
        MMyChildrenActivity screen = open().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.my_children_none_layout).getVisibility());

        ModuleSession.click(screen.findViewById(R.id.my_children_add_btn));
        assertEquals(BindChildPrev.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingBackFetchesTheChildrenAgain() {
        ActivityController<MMyChildrenActivity> controller = open();
        // Leaves only child 20001 after the screen has loaded, so the list can only shrink to one
        // through a fresh fetch.
        session.server.store.get("users", "userId", 10001L).put("childIds", new JSONArray(java.util.Arrays.asList(20001L)));
        // Runs the lifecycle from pause through resume, as when the user comes back from another
        // screen.
        controller.pause().stop().restart().start().resume();
        // The fetch is asynchronous, so the count is polled before it is asserted.
        ModuleSession.waitUntil(() -> list(controller.get()).getAdapter().getCount() == 1);
        assertEquals(1, list(controller.get()).getAdapter().getCount());
        // Builds the first row's view from the adapter to read the name of the one child left.
        assertEquals("王小明", ((android.widget.TextView) list(controller.get()).getAdapter().getView(0, null, list(controller.get())).findViewById(R.id.item_mychildren_name_text)).getText().toString());
    }
}
