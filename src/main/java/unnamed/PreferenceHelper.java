/*
 * Wraps SharedPreferencesUtils with alias methods that each forward one call unchanged. It also
 * adds a static way to open the same preferences file without an instance, and a list of integers
 * stored as one JSON string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.utils.SharedPreferencesUtils;

/**
 * The app's stored settings and session values (SharedPreferencesUtils) under the shorter names
 * the screens and views use; getValue/putValue are the numbers' other names, setValue/setLong/
 * setBoolean the setters' other names, get/put the texts', saveUserInfo is cachePersonInfo.
 */
public class PreferenceHelper extends SharedPreferencesUtils {
    /** The preferences file SharedPreferencesUtils keeps its values in. */
    private static final String NAME = "up360_parents";

    public PreferenceHelper(Context context) {
        super(context);
    }

    /**
     * Opens the file directly in private mode. Values written here and through the instance
     * methods therefore share one store.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getStringValues(key);
    }

    public String getStringValue(String key) {
        return getStringValues(key);
    }

    public void putString(String key, String value) {
        putStringValues(key, value);
    }

    public long getLong(String key) {
        return getLongValues(key);
    }

    public void putLong(String key, long value) {
        putLongValues(key, value);
    }

    /**
     * getValue and getLong both read through getLongValues. setValue, however, writes through
     * putStringValues, so setValue and getValue are not a matching pair; putValue or setLong is
     * the writer that matches getValue.
     */
    public long getValue(String key) {
        return getLongValues(key);
    }

    public void putValue(String key, long value) {
        putLongValues(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getBooleanValues(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        putBooleanValues(key, value);
    }

    public void setValue(String key, String value) {
        putStringValues(key, value);
    }

    public void setLong(String key, long value) {
        putLongValues(key, value);
    }

    public void setBoolean(String key, boolean value) {
        putBooleanValues(key, value);
    }

    /**
     * Saves the whole user record in one call to cachePersonInfo.
     */
    public void saveUserInfo(UserInfoBean user) {
        cachePersonInfo(user);
    }

    public String get(String key) {
        return getStringValues(key);
    }

    public void put(String key, String value) {
        putStringValues(key, value);
    }

    /** A list of whole numbers kept under key as JSON; an empty list when nothing is stored. */
    public java.util.ArrayList<Integer> getIntegerList(String key) {
        java.util.ArrayList<Integer> list = new java.util.ArrayList<>();
        String json = getString(key);
        // A null or empty stored string gives an empty list, never null.
        if (json != null && json.length() > 0) {
            // Keeps the stored order: "[3,1,2]" becomes 3, 1, 2.
            java.util.List<Integer> stored = com.alibaba.fastjson.JSON.parseArray(json, Integer.class);
            if (stored != null) {
                list.addAll(stored);
            }
        }
        return list;
    }

    public void putIntegerList(String key, java.util.ArrayList<Integer> list) {
        // Stores the whole list as one JSON string under key, replacing what was there, and
        // getIntegerList reads it back.
        putString(key, com.alibaba.fastjson.JSON.toJSONString(list));
    }
}
