/*
 * Reads the app-level switch through NotificationManagerCompat on each call. Nothing is cached, so
 * a change in system settings shows at once.
 */
package unnamed;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user lets this app post notifications (push notices show as notifications).
 */
public class NotificationHelper {
    public static boolean isEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
