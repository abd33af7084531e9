/*
 * Static shortcuts that each fetch the SettingsStore instance for the given Context and return one
 * stored value: the token, the user name, a keyed value or string, or the enabled flag. Callers
 * never need to hold the store themselves.
 */
package unnamed;

import android.content.Context;

public class CacheHelper {

    public static String getCachedToken(Context context) {
        return SettingsStore.getInstance(context).getToken();
    }

    public static String getCachedUserName(Context context) {
        return SettingsStore.getInstance(context).getUserName();
    }

    public static String getCachedValue(Context context, String key) {
        return SettingsStore.getInstance(context).getValue(key);
    }

    public static boolean isCacheEnabled(Context context) {
        return SettingsStore.getInstance(context).isEnabled();
    }

    public static String getCachedString(Context context, String key) {
        return SettingsStore.getInstance(context).getString(key);
    }
}
