/*
 * The constructor passes the context to BaseRequestMode, then makes one PreferenceHelper and
 * points every store field at it.
 */
package unnamed;

import android.content.Context;

import com.up360.parents.android.network.BaseRequestMode;

/**
 * Base of the request classes: BaseRequestMode's handler, which passes each reply to the
 * subclass's handleMessage, and the app's stored settings (PreferenceHelper) under the names the
 * subclasses read them by; all of them are one store.
 */
public class BaseApiClient extends BaseRequestMode {
    public PreferenceHelper sharedPrefs;
    public PreferenceHelper uploadPrefs;
    public PreferenceHelper preferenceHelper;
    public PreferenceHelper preferences;
    public PreferenceHelper userInfoStore;
    public PreferenceHelper sharedPreferences;

    public BaseApiClient(Context context) {
        super(context);
        sharedPrefs = new PreferenceHelper(context);
        // All six fields hold the same object, so a value written through one is read through any
        // other; reassigning one field does not change the others.
        uploadPrefs = sharedPrefs;
        preferenceHelper = sharedPrefs;
        preferences = sharedPrefs;
        userInfoStore = sharedPrefs;
        sharedPreferences = sharedPrefs;
    }
}
