/*
 * Passes the seconds unchanged to OralCalculaUtils.secToTime, so that method alone decides the
 * text.
 */
package unnamed;

import com.up360.parents.android.utils.OralCalculaUtils;

/** Durations for the oral calculation popups: "minutes seconds", split on the space by callers. */
public class TimeFormatUtils {
    public static String formatDuration(int seconds) {
        return OralCalculaUtils.secToTime(seconds);
    }
}
