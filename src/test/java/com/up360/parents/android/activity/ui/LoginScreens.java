/*
 * Static helpers that let login tests act as a user: open an activity through its full lifecycle,
 * type into and click views by id, and wait by pumping the main looper until the app's server
 * replies have been handled. nextScreen and toastShows are built on waitUntil. logIn strings the
 * helpers together and clears earlier started intents first, so the intent it returns is the one
 * its login click produced.
 */
package com.up360.parents.android.activity.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Drives the login part's screens as a user does: typing, clicking, waiting for the server. */
public final class LoginScreens {
    private LoginScreens() {
    }

    /** Runs the main looper, where replies arrive, until the condition holds (at most 10 s). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop stops when the condition holds or after 10000 ms, and it returns quietly on
        // timeout, so callers must test the condition again, as toastShows does.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs the tasks already posted; the sleep gives background threads, such as
            // the server call, time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The screen this one opens next, once it does. */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek waits without consuming the intent, and get then takes that same intent off the
        // list.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in on a new login screen; the screen it opens next, once the login is kept. */
    public static Intent logIn(String account, String password) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.login_user_edit, account);
        type(login, R.id.login_passwd_edit, password);
        forgetStarted(login);
        click(login, R.id.login_btn);
        return nextScreen(login);
    }

    /** Drops the screens opened so far (the app keeps one list), so the next one read is opened after this. */
    public static void forgetStarted(Activity activity) {
        // Each get removes one started intent, so the loop ends once the list is empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The toast with this text, once it shows. */
    public static boolean toastShows(String text) throws InterruptedException {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
