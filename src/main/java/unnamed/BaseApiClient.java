package unnamed;

import android.content.Context;

import com.up360.parents.android.network.BaseRequestMode;

/**
 * Base of the request classes: BaseRequestMode's handler, which passes each reply to the
 * subclass's handleMessage, and the app's stored settings (PreferenceHelper2) under the names the
 * subclasses read them by; all of them are one store.
 */
public class BaseApiClient extends BaseRequestMode {
    public PreferenceHelper2 sharedPrefs;
    public PreferenceHelper2 uploadPrefs;
    public PreferenceHelper2 preferenceHelper;
    public PreferenceHelper2 preferences;
    public PreferenceHelper2 userInfoStore;
    public PreferenceHelper2 sharedPreferences;

    public BaseApiClient(Context context) {
        super(context);
        sharedPrefs = new PreferenceHelper2(context);
        uploadPrefs = sharedPrefs;
        preferenceHelper = sharedPrefs;
        preferences = sharedPrefs;
        userInfoStore = sharedPrefs;
        sharedPreferences = sharedPrefs;
    }
}
