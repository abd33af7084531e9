/*
 * Builds a logged-in app for module tests. The constructor clears the static fetch time and
 * settings store, starts a StubServer, and points SystemConstants.SERVER_ADDR at it. It then marks
 * user 10001 as logged in and asks the API client for the children. Finally it runs the main
 * looper until the children JSON is cached. open and start then launch module screens from the
 * home activity. The static helpers lay out, search and click views, and idle the main looper
 * after each click so that posted work runs before the caller's next check. SystemConstants and
 * the AppHelper and ParentApiClient statics are shared by the whole process, so a session must be
 * built before each test's screens and stopped after them.
 */
package com.up360.parents.android.activity.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.ActionCallback;
import unnamed.AppHelper;
import unnamed.ParentApiClient;
import unnamed.PreferenceHelper;

/**
 * The seeded parent 13800000001 logged in against the stand-in server, with the children the app
 * fetched, for the study modules' tests; modules open through AppHelper as the home page opens them.
 */
public class ModuleSession {
    public final StubServer server;
    public final Activity home;

    public ModuleSession() throws IOException {
        // a new app: the once-a-second children fetch has not run yet in this process, nor its settings store
        ParentApiClient.lastChildrenFetchTime = 0;
        AppHelper.prefStore = null;
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        // The home activity is a plain Activity run through setup(); its only role is to give a
        // Context and a place from which module screens are started.
        home = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(home);
        // The user id is written both to the preferences (as a string, with isLogin) and to
        // SystemConstants.USER_ID, so code that reads either source sees the same logged-in
        // parent.
        prefs.putStringValues("userId", "10001");
        prefs.putBooleanValues("isLogin", true);
        SystemConstants.USER_ID = 10001;
        // The callback overrides nothing, so the reply is not read here; the test watches the
        // preference store that the fetch fills.
        new ParentApiClient(home, new ActionCallback() {
        }).getChildren2(true);
        PreferenceHelper cache = AppHelper.getPrefs(home);
        // The reply arrives on the main looper, so waitUntil idles it. If nothing arrives, the
        // constructor returns after 10 s without failing, and later assertions report the problem.
        waitUntil(() -> !TextUtils.isEmpty(cache.getString("my_children_info")));
    }

    /** Opens a module for the child as the home page's entry does, and returns the screen's Intent. */
    public Intent open(String key, long studentUserId) {
        // Robolectric records started activities instead of running them, so the module's screen
        // is read back as the next started Intent; null means the key opened nothing.
        AppHelper.openModuleWithId(home, key, studentUserId);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(key + " opened nothing", next);
        return next;
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start, resume and visible with the given Intent
        // as its launch Intent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The shown TextView (with its clickable row) whose text is the given one, laid out first; or null. */
    public static View find(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        // The decor view is measured and laid out at an exact 1080×1920 first, so that views which
        // get their children or visibility during layout are in the tree when it is searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    public static View find(View view, String text) {
        // The search is depth-first, in child order. An invisible or gone view hides its whole
        // subtree. The text must match exactly, and if several views match, the first one in tree
        // order is returned.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest ancestor that takes clicks. */
    public static void click(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        // The loop climbs while the view has no click listener and its parent is still a View. If
        // no ancestor listens, the topmost view is clicked, and performClick does nothing useful
        // there.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of a list (an AdapterView, laid out first) that shows the text. */
    public static void clickItem(View root, String text) {
        // The height is AT_MOST rather than EXACTLY, so the tree takes its wrapped height (up to
        // 1920), and the layout then uses that measured height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        View row = find(root, text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // The position and item id come from the list itself, so the item-click listener gets the
        // same arguments it would get from a real tap.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity screen, int id) {
        // The id must name a TextView on this screen; if it does not, the line fails with a cast
        // or null-pointer exception.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper, where replies arrive, until the condition holds (at most 10 s). */
    public static void waitUntil(BooleanSupplier condition) {
        // The condition is checked before each idle. The loop ends as soon as it holds or 10 s of
        // wall time have passed; a timeout returns quietly and leaves the failure to the caller's
        // next assertion.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 10 ms sleep gives the server and the app's worker threads real time to
                // answer between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs anything posted after the final check, such as UI updates that follow
        // the reply that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
