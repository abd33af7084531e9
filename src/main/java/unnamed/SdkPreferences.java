/*
 * Stores the SDK's usable IP, base URLs and uid as strings through a single PreferenceHelper3
 * opened on the PS_PREF_NAME file, passing SDK_PREF_NAME as the first argument of every get and
 * put. Getters default to an empty string.
 */
package unnamed;

import android.content.Context;

public class SdkPreferences {
    public static final String TAG = "SharedPreferencesUtilsManager";

    public static final String SDK_PREF_NAME = "singsound_sdk";

    public static final String AUTH_PREF_NAME = "singsound_auth";

    public static final String PS_PREF_NAME = "singsound_sdk_ps";


    public PreferenceHelper3 prefs;

    public static SdkPreferences instance;

    public SdkPreferences(Context context) {
        // The helper is created from the application context, so the long-lived instance does not
        // hold on to an activity passed by the caller.
        if (prefs == null)
            prefs = PreferenceHelper3.getInstance(context.getApplicationContext(),
                    PS_PREF_NAME);
    }

    public static SdkPreferences getInstance(Context context) {

        // Only the first call's context builds the instance; contexts passed later are ignored.
        if (instance == null) {
            instance = new SdkPreferences(context);
        }
        return instance;

    }


    public void clearUsableIp() {
        // Writing an empty string makes getUsableIp return the same value as when nothing was ever
        // stored.
        prefs.put(SDK_PREF_NAME, "usable_ip", "");
    }

    public String getBasicUrls() {
        return (String) prefs.get(SDK_PREF_NAME, "basic_urls", "");
    }

    public String getUid() {
        return (String) prefs.get(SDK_PREF_NAME, "uid", "");
    }

    public String getUsableIp() {
        return (String) prefs.get(SDK_PREF_NAME, "usable_ip", "");
    }


    public void setBasicUrls(String value) {
        prefs.put(SDK_PREF_NAME, "basic_urls", value);
    }

    public void setUid(String value) {
        prefs.put(SDK_PREF_NAME, "uid", value);
    }

    public void setUsableIp(String value) {
        prefs.put(SDK_PREF_NAME, "usable_ip", value);
    }

}
