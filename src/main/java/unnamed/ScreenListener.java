/*
 * Wraps ScreenStateMonitor and turns its listener into this class's Callback. setCallback starts
 * the monitor with an adapter that forwards each event, and unregister stops it.
 */
package unnamed;

import android.content.Context;

/**
 * The screen monitor with the picture-book player's callback: leaving by the home key reports
 * onUserLeave.
 */
public class ScreenListener extends ScreenStateMonitor {

    public interface Callback {
        void onScreenOn();
        void onScreenOff();
        void onUserPresent();
        void onUserLeave();
    }

    public ScreenListener(Context context) {
        super(context);
    }

    public void setCallback(final Callback callback) {
        // The callback is first used when an event arrives, not here, so a null callback fails
        // only at the first event.
        start(new ScreenStateMonitor.ScreenListener() {
            @Override
            public void onScreenOn() {
                callback.onScreenOn();
            }

            @Override
            public void onScreenOff() {
                callback.onScreenOff();
            }

            @Override
            public void onUserPresent() {
                callback.onUserPresent();
            }

            @Override
            public void onHomeKeyPressed() {
                callback.onUserLeave();
            }
        });
    }

    public void unregister() {
        stop();
    }
}
