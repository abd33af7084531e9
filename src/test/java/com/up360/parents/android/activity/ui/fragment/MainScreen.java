/*
 * Reaches the main screen the way a user does. It starts a fresh stub server, resets the app's
 * statics, signs the package, fills in and submits the login form, then builds MainActivity from
 * the intent the login started and waits for the two children to arrive. Tests host a fragment in
 * main_fragment through host() and read the views it adds. Every activity it starts is recorded,
 * so close() can destroy them all and stop the server.
 */
package com.up360.parents.android.activity.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.ModuleSession;
import com.up360.parents.android.config.SystemConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The main screen after the seeded parent 13800000001 logged in through the login screen, as
 * MainTabsTest reaches it, with a fragment of this part hosted in its content area.
 */
class MainScreen {
    final StubServer server;
    final MainActivity main;
    /**
     * Holds the controllers of every activity started here, in start order, so close() can take
     * each one through pause, stop and destroy.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    MainScreen() throws Exception {
        server = StubServer.start(0);
        SystemConstants.SERVER_ADDR = server.url();
        // the app keeps its settings and notice stores in statics, made once a process; each test is a new app
        unnamed.AppHelper.prefStore = null;
        unnamed.DbManager.instance = null;
        unnamed.NoticeManager.instance3 = null;
        unnamed.ParentApiClient.lastChildrenFetchTime = 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("30820001")};
        // The login screen is driven by its own fields and button, so the main screen receives
        // whatever the login passes on.
        LoginActivity login = start(Robolectric.buildActivity(LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_user_edit)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_passwd_edit)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // A one-element array carries the intent out of the lambda, because a lambda cannot assign
        // a local variable.
        Intent[] next = new Intent[1];
        ModuleSession.waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // MainActivity is built from the exact intent the login started, so any extras it set
        // reach the main screen.
        main = start(Robolectric.buildActivity(MainActivity.class, next[0]));
        // the main screen fetches the parent's children
        ModuleSession.waitUntil(() -> main.getChildren().size() == 2);
    }

    /**
     * Records the controller before running setup(), so close() can reach the activity even if
     * setup throws.
     */
    private <T extends android.app.Activity> T start(ActivityController<T> screen) {
        started.add(screen);
        return screen.setup().get();
    }

    /** Shows the fragment in the main screen's content area. */
    <F extends Fragment> F host(F fragment) {
        // add, not replace, keeps whatever the main screen already placed in main_fragment.
        // commitNow makes the fragment's view ready before it is returned.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, fragment).commitNow();
        return fragment;
    }

    void close() {
        // the screens leave the app's process (and EventBus) as the user leaves them
        for (ActivityController<?> screen : started) screen.pause().stop().destroy();
        server.stop();
    }
}
