/*
 * Helpers shared by the screen tests. server starts a StubServer, points
 * SystemConstants.SERVER_ADDR at it, stores userId 10001 and clears static app state left by
 * earlier tests. open builds the activity an opener started. waitFor advances the main looper
 * until a condition holds, because server replies are posted there. texts and rows flatten the
 * visible TextViews into a bracketed string that tests search with contains.
 */
package com.up360.parents.android.activity.ui.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.ActionCallback;
import unnamed.AppHelper;
import unnamed.ParentApiClient;

/** What the English modules' screen tests share: the server, the seeded children, waiting. */
public final class Screens {
    private Screens() {
    }

    /** The stand-in server, with parent 13800000001 logged in as the app stores it. */
    public static StubServer server() throws Exception {
        // a new app: the once-a-second children fetch has not run yet in this process
        ParentApiClient.lastChildrenFetchTime = 0;
        // nor has AppHelper kept a settings store: the one it keeps is the first app's, an earlier test's
        AppHelper.prefStore = null;
        // Started with 0 and reached through url(), so the app uses whatever address the server
        // reports.
        StubServer server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication()).putStringValues("userId", "10001");
        return server;
    }

    /** The seeded children 王小明 (20001, grade 3) and 王小红 (20002, grade 1), as the app holds them. */
    public static ArrayList<UserInfoBean> children(int count) {
        // Ids are 20001 + i, with grade 3 for the first child and 1 for the second; count must be
        // 0 to 2 because there are only two names.
        ArrayList<UserInfoBean> list = new ArrayList<>();
        String[] names = {"王小明", "王小红"};
        for (int i = 0; i < count; i++) {
            UserInfoBean child = new UserInfoBean();
            child.setUserId(20001 + i);
            child.setRealName(names[i]);
            child.setGrade(i == 0 ? 3 : 1);
            list.add(child);
        }
        return list;
    }

    /** The activity that the opener started, built with the Intent it built. */
    public static <T extends Activity> T open(Activity opener, Class<T> expected) {
        // getNextStartedActivity removes the Intent it returns, so each started activity can be
        // opened only once.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        // A missing start or a start of a different class fails, with the Intent in the message.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static Activity opener() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A screen with the parent's children fetched and cached as the app does, for AppHelper's routes. */
    public static Activity openerWithChildren() throws InterruptedException {
        final Activity opener = opener();
        new ParentApiClient(opener, new ActionCallback() {
        }).getChildren2(true);
        // Returns only once AppHelper's cached children list is non-empty, or after waitFor's 10 s
        // limit.
        waitFor(() -> !AppHelper.getChildrenList(opener).isEmpty());
        return opener;
    }

    /** Runs the main looper (and its frames) until the condition holds (server replies come back on it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s of wall time; on timeout the method returns without failing, so
        // callers assert the condition afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass advances the main looper's clock by 20 ms, running due tasks and frames,
            // then sleeps 10 ms so server threads have time to post replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // One more 20 ms idle after the condition holds lets tasks posted by the final reply run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets replies already asked for arrive (for checks that nothing was loaded). */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        // Keeps the looper running for about 1.5 s of wall time, whatever the condition.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The texts of every row the list's adapter shows, in order (rows off screen too). */
    public static String rows(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        Adapter adapter = list.getAdapter();
        // getView with a null convert view creates every row, so rows off screen are included; a
        // null adapter gives an empty string.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), out);
            out.append('\n');
        }
        return out.toString();
    }

    /** Every text the user sees in the view, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its children, so hidden texts never
        // match.
        if (view.getVisibility() != View.VISIBLE) return;
        // Texts are concatenated in tree order, so texts "A" and "B" give "[A][B]"; a TextView
        // that is also a ViewGroup adds its own text before its children's.
        if (view instanceof TextView) out.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
