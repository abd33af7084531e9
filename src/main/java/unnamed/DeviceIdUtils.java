/*
 * Produces a device id that is computed once and then reused. getDeviceId returns the value stored
 * under "imei" when there is one. Otherwise it derives a UUID from ANDROID_ID through getAndroidId
 * and getUuidFromAndroidId, or falls back to a random UUID, and stores the result. Later calls
 * return the stored value for as long as PreferenceHelper keeps it.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.up360.parents.android.application.MyApplication;

import java.util.UUID;

public class DeviceIdUtils {

    /**
     * A fixed ANDROID_ID value that getAndroidId treats as absent; compared ignoring case.
     */
    public final static String INVALID_ANDROID_ID = "9774d56d682e549c";


    public static String getAndroidId() {

        // This reads through the application instance, not a passed context, so MyApplication must
        // already exist when it runs.
        String androidId = Settings.Secure.getString(
                MyApplication
                        .getInstance()
                        .getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Null and the listed value both become "", so callers check isEmpty rather than null.
        if (androidId == null
                || androidId.equalsIgnoreCase(INVALID_ANDROID_ID)) {
            androidId = "";
        }
        return androidId;
    }


    /**
     * Returns "" whenever getAndroidId does, which is what tells getDeviceId to fall back to a
     * random UUID.
     */
    public static String getUuidFromAndroidId() {
        final String androidId = getAndroidId();

        if (TextUtils.isEmpty(androidId)) {
            return "";
        }

        // Both halves come from one 32-bit hashCode, so the UUID carries only 32 bits of the id.
        // For example, hash 1 gives 00000000-0000-0001-0000-000100000000.
        UUID uuid = new UUID(androidId.hashCode(), ((long) androidId.hashCode() << 32));
        return uuid.toString();
    }

    /**
     * A stored non-empty value always wins. Otherwise the Android id UUID is used, or a random
     * UUID if that is empty, and the result is saved under "imei".
     */
    public static String getDeviceId(Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String deviceId = preferenceHelper.getString("imei");
        if (!(TextUtils.isEmpty(deviceId))) {
            return deviceId;
        }
        deviceId = getUuidFromAndroidId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }

        preferenceHelper.putString("imei", deviceId);
        return deviceId;
    }

}
