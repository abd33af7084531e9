/*
 * Implements ActivityLifecycleListener with an onActivity that ignores every activity.
 */
package unnamed;

import android.app.Activity;

/**
 * Does nothing.
 */
public final class NoOpActivityListener implements ActivityLifecycleListener {
    @Override public void onActivity(Activity activity) { /* No op... */ }
}
