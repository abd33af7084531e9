/*
 * Runs a full start of the app under Robolectric with native graphics. A StubServer is started and
 * the app's server address is pointed at it. The launcher is built and the main looper is advanced
 * three seconds, so its delayed start of the next screen fires. The intent the launcher started is
 * then built into an activity, laid out at a fixed phone size, drawn into a bitmap and written out
 * as a PNG. The server is stopped in finally, so a failing step still releases it.
 */
package com.up360.parents.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.up360.parents.android.activity.IndexActivity;
import com.up360.parents.android.config.SystemConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the program as its users start it, with Robolectric as its host: the stand-in server on
 * loopback, then the launcher IndexActivity, the main looper run past the splash, and the screen it
 * reaches printed by its class name and saved as target/start-screen.png. Run it with
 * {@code mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The port comes from the system property up360.server.port; when that is unset,
        // Integer.getInteger yields the default 0.
        StubServer server = StubServer.start(Integer.getInteger("up360.server.port", 0));
        // Must be set before any activity is built, so requests made during start go to this
        // server.
        SystemConstants.SERVER_ADDR = server.url();
        try {
            Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
            // Three seconds covers the two-second splash that IndexActivityTest pins.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Null if the launcher started nothing, in which case the next statement throws.
            Intent next = shadowOf(index).getNextStartedActivity();
            // Loads the class named in the intent and builds it with that same intent, so the
            // screen receives its extras.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Runs what the new screen posted during setup before anything is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View root = screen.getWindow().getDecorView();
            // The decor view is measured and laid out at exactly 1080 by 1920 pixels, the bitmap's
            // size, so the whole tree draws into it.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started: " + index.getClass().getName() + " -> " + screen.getClass().getName());
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
