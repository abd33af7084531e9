/*
 * Reads and writes typed values in one preferences file per user name. Each file and its editor is
 * opened once and then cached in a map keyed by that name. get and put pick the typed accessor
 * from the simple class name of the default or the value. put commits after every write.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class PreferenceHelper3 {
    @SuppressLint("StaticFieldLeak")
    public static PreferenceHelper3 instance;
    public Context context;
    public String prefsName;
    public HashMap<String, SharedPreferences> preferences;
    public HashMap<String, SharedPreferences.Editor> editors;

    /**
     * Lazily creates one shared instance. Only the first call's context and name are used, and
     * later arguments are ignored.
     */
    public static PreferenceHelper3 getInstance(Context c, String fileName) {
        if (null == instance) {
            instance = new PreferenceHelper3(c, fileName);
        }
        return instance;
    }

    public PreferenceHelper3(Context c, String name) {
        this.context = c;
        prefsName = name;
        preferences = new HashMap<String, SharedPreferences>();
        editors = new HashMap<String, SharedPreferences.Editor>();
    }

    private SharedPreferences getPreferences(String userName) {
        SharedPreferences sp = preferences.get(userName);
        if (null == sp) {
            // The user name itself is the file name, opened private to the app.
            sp = context.getSharedPreferences(userName, Context.MODE_PRIVATE);
            preferences.put(userName, sp);
        }
        return sp;
    }

    private SharedPreferences.Editor getEditor(String userName) {
        SharedPreferences.Editor editor = editors.get(userName);
        if (null == editor) {
            SharedPreferences sp = getPreferences(userName);
            // One editor per file is kept and reused, so every put for that user goes through the
            // same editor.
            editor = sp.edit();
            editors.put(userName, editor);
        }
        return editor;
    }


    public Object get(String userName, String field, Object def) {
        // Without a default there is no type to dispatch on, so null is returned without reading
        // the file.
        if (def == null) {
            return null;
        }
        // For example, def = 5 (Integer) reads with getInt. A default of any type outside the five
        // handled, such as Double, falls through and returns null.
        String type = def.getClass().getSimpleName();
        Object result = null;
        SharedPreferences sp = getPreferences(userName);
        if ("String".equals(type)) {
            result = sp.getString(field, (String) def);
        } else if ("Integer".equals(type)) {
            result = sp.getInt(field, (Integer) def);
        } else if ("Boolean".equals(type)) {
            result = sp.getBoolean(field, (Boolean) def);
        } else if ("Float".equals(type)) {
            result = sp.getFloat(field, (Float) def);
        } else if ("Long".equals(type)) {
            result = sp.getLong(field, (Long) def);
        }
        return result;
    }

    public void put(String userName, String field, Object value) {
        // A null value is ignored rather than removing the key.
        if (value == null) {
            return;
        }
        String type = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = getEditor(userName);
        if ("String".equals(type)) {
            editor.putString(field, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(field, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(field, (Boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(field, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(field, (Long) value);
        }
        // Runs even when no branch matched, and commit writes synchronously. Its boolean result is
        // not checked.
        editor.commit();
    }
}
