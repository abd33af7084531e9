/*
 * Watches the screen-on, screen-off, unlock and close-system-dialogs broadcasts and turns them
 * into calls on a ScreenListener. start stores the listener, registers the inner receiver on the
 * context, and then reports the current screen state at once, since broadcasts arrive only on a
 * change. stop unregisters the same receiver. With a null context, registering, unregistering and
 * the initial report all do nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenStateMonitor {
    public Context context;
    public ScreenListener listener;
    public ScreenReceiver receiver;

    public interface ScreenListener {
        void onScreenOn();
        void onScreenOff();
        void onUserPresent();
        void onHomeKeyPressed();
    }

    public ScreenStateMonitor(final Context c) {
        this.context = c;
        this.receiver = new ScreenReceiver();
    }

    /**
     * Android throws IllegalArgumentException when asked to unregister a receiver that is not
     * registered, so stop belongs after a matching start.
     */
    public void stop() {
        this.unregisterReceiver();
    }

    public void start(final ScreenListener l) {
        // Set before registering, so the receiver already has a listener when the first broadcast
        // arrives.
        this.listener = l;
        this.registerReceiver();
        this.notifyScreenState();
    }

    @SuppressLint({"NewApi"})
    private void notifyScreenState() {
        if (this.context == null) {
            return;
        }
        // Asks the PowerManager service whether the screen is on now, which gives the listener an
        // initial onScreenOn or onScreenOff.
        if (((PowerManager)this.context.getSystemService("power")).isScreenOn()) {
            if (this.listener != null) {
                this.listener.onScreenOn();
            }
        }
        else if (this.listener != null) {
            this.listener.onScreenOff();
        }
    }

    private void registerReceiver() {
        if (this.context != null) {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            intentFilter.addAction("android.intent.action.USER_PRESENT");
            // The close-system-dialogs broadcast carries a reason extra that lets a home-key press
            // be told apart from other causes.
            intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            this.context.registerReceiver(this.receiver, intentFilter);
        }
    }

    private void unregisterReceiver() {
        if (this.context != null) {
            this.context.unregisterReceiver(this.receiver);
        }
    }

    public class ScreenReceiver extends BroadcastReceiver {
        public String lastAction = null;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            this.lastAction = intent.getAction();
            if ("android.intent.action.SCREEN_ON".equals(this.lastAction)) {
                ScreenStateMonitor.this.listener.onScreenOn();
            }
            else if ("android.intent.action.SCREEN_OFF".equals(this.lastAction)) {
                ScreenStateMonitor.this.listener.onScreenOff();
            }
            else if ("android.intent.action.USER_PRESENT".equals(this.lastAction)) {
                ScreenStateMonitor.this.listener.onUserPresent();
            }
            else if (this.lastAction.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                // Only the reason "homekey" reaches the listener; any other reason, or a missing
                // one, produces no callback.
                final String stringExtra = intent.getStringExtra("reason");
                if (stringExtra != null && ScreenStateMonitor.this.listener != null) {
                    if (stringExtra.equals("homekey")) {
                        ScreenStateMonitor.this.listener.onHomeKeyPressed();
                    }
                    else {
                        final boolean equals = stringExtra.equals("recentapps");
                    }
                }
            }
        }
    }
}
