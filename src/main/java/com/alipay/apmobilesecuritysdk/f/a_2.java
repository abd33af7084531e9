/*
 * Stores and reads string values that are encrypted with the key from CryptoUtils.getKey(), either
 * in Android preferences or as entries of a JSON object held in a config file. The readers decrypt
 * what they find and return null on bad arguments, missing data or any exception. The writers
 * encrypt first and drop every error silently. The file reader and file writer both lock on the
 * class object, so a read never sees a half-finished read-modify-write of the JSON text.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.CryptoUtils;
import unnamed.StringUtils;
import unnamed.ConfigFileUtils;
import unnamed.StorageUtils;
import unnamed.PreferenceUtils;

public class a_2 {
    /**
     * Returns null when the context is null, either name is empty, nothing is stored under the
     * key, or decryption throws.
     */
    public static String a(Context context, String prefName, String key) {
        if (context != null && !StringUtils.isEmpty(prefName) && !StringUtils.isEmpty(key)) {
            try {
                String preference = PreferenceUtils.getPreference(context, prefName, key, "");
                if (StringUtils.isEmpty(preference)) {
                    return null;
                }
                return CryptoUtils.decrypt(CryptoUtils.getKey(), preference);
            } catch (Throwable e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * JSONObject.getString throws when the key is absent, and the catch below turns that into
     * null, like an empty file or empty value.
     */
    public static String a(String fileName, String key) {
        synchronized (a_2.class) {
            if (!StringUtils.isEmpty(fileName) && !StringUtils.isEmpty(key)) {
                try {
                    String content = ConfigFileUtils.readConfigFile(fileName);
                    if (StringUtils.isEmpty(content)) {
                        return null;
                    }
                    String string = new JSONObject(content).getString(key);
                    if (StringUtils.isEmpty(string)) {
                        return null;
                    }
                    return CryptoUtils.decrypt(CryptoUtils.getKey(), string);
                } catch (Throwable e) {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * Wraps the encrypted value in a one-entry map for PreferenceUtils; an encryption or storage
     * failure is swallowed, so callers get no signal.
     */
    public static void a(Context context, String prefName, String key, String value) {
        if (StringUtils.isEmpty(prefName) || StringUtils.isEmpty(key) || context == null) {
            return;
        }
        try {
            String encrypt = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
            Map<String, String> map = new HashMap<>();
            map.put(key, encrypt);
            PreferenceUtils.putPreferences(context, prefName, map);
        } catch (Throwable e) {
        }
    }

    public static void a(String fileName, String key, String value) {
        synchronized (a_2.class) {
            if (!StringUtils.isEmpty(fileName) && !StringUtils.isEmpty(key)) {
                try {
                    String content = ConfigFileUtils.readConfigFile(fileName);
                    // Starts from an empty object when the config file has no content, so the
                    // first write creates a file holding only this key.
                    JSONObject json = new JSONObject();
                    if (StringUtils.isNotEmpty(content)) {
                        try {
                            json = new JSONObject(content);
                        } catch (Exception e) {
                            // Unparsable existing content is replaced by an empty object, so every
                            // other key previously in the file is lost on this write.
                            json = new JSONObject();
                        }
                    }
                    json.put(key, CryptoUtils.encrypt(CryptoUtils.getKey(), value));
                    String updated = json.toString();
                    try {
                        // Removes any JVM system property whose name equals the file name;
                        // failures here do not stop the write.
                        System.clearProperty(fileName);
                    } catch (Throwable e) {
                    }
                    if (StorageUtils.isStorageAvailable()) {
                        try {
                            // Relative to the external storage root, e.g. fileName "cfg" gives
                            // <external>/.SystemConfig/cfg.
                            String path = ".SystemConfig" + File.separator + fileName;
                            if (StorageUtils.isStorageAvailable()) {
                                File file = new File(Environment.getExternalStorageDirectory(), path);
                                // Creates missing parent folders first, or the FileWriter below
                                // would fail with a not-found error.
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                // Passing false truncates the file, so it ends up holding exactly
                                // the new JSON text.
                                FileWriter writer = new FileWriter(file, false);
                                try {
                                    writer.write(updated);
                                } finally {
                                    writer.close();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }
    }
}
