/*
 * Builds JSON request envelopes: each call reads the device id, login flag and user id from stored
 * preferences, digests the command with a salt and a random number, and joins that digest with the
 * device and user ids into a semicolon-separated session key. The envelope wraps the caller's
 * params with app, version, platform and locale fields and is serialized with fastjson. The two
 * builders differ only in when the user id is included.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SessionParams {

    /**
     * Builds the signed JSON request envelope; the stored user id is always sent.
     *
     * @param cmd command name that is signed into the session key
     * @param params request parameters
     * @return the request as JSON
     */
    public static String buildRequest(String cmd, Object params,Context context) {
        String appId = "YOUR_APP_ID";
        String KITFLAG = "SIGN_SALT_PLACEHOLDER";
        PreferenceHelper preferenceHelper2 = new PreferenceHelper(context);
        String devId=preferenceHelper2.getString("imei");
        preferenceHelper2.getBoolean("isLogin",false);
        String userId=preferenceHelper2.getString("userId");

        // Math.random() is in [0,1), so scaling by 10000, adding 10000 and truncating gives 10000
        // to 19999; for example, 0.25 yields 12500.
        int random = (int) (Math.random() * (20000 - 10000) + 10000);
        // Digests the command, the salt and the random value together; the same random value is
        // also put into the envelope below.
        String sign = HashUtils.digest(cmd + KITFLAG + random);
        // The fields are joined in this fixed order; a null id from preferences would appear as
        // the text null.
        String sessionKey = sign + ";" + devId + ";" + userId;
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("random", random);
        requestMap.put("appId", appId);
        requestMap.put("sessionKey", sessionKey);
        requestMap.put("version", CommonUtils.getAppInfo(context).getVersionName());
        requestMap.put("params", params);
        requestMap.put("sysType", "3");
        requestMap.put("sysVersion", Build.VERSION.RELEASE);
        requestMap.put("manufacturer", Build.MANUFACTURER);
        requestMap.put("model", Build.MODEL);
        requestMap.put("sysLanguage", Locale.getDefault().getLanguage());
        requestMap.put("userType", "G");
        // Serializes the whole map, including the caller's params object, into one JSON string.
        return JSON.toJSONString(requestMap);
    }
    /**
     * Builds the signed JSON request envelope; the user id is only sent when logged in.
     *
     * @param cmd command name that is signed into the session key
     * @param params request parameters
     * @return the request as JSON
     */
    public static String buildLoginRequest(String cmd, Object params,Context context) {
        String appId = "YOUR_APP_ID";
        String KITFLAG = "SIGN_SALT_PLACEHOLDER";
        PreferenceHelper preferenceHelper2 = new PreferenceHelper(context);
        String devId=preferenceHelper2.getString("imei");
        // isLogin defaults to false when the flag was never stored.
        boolean isLogin =preferenceHelper2.getBoolean("isLogin",false);String userId ="";
        // When not logged in the user id is empty, so the session key ends with a trailing
        // semicolon, as in sign;devId;.
        if(isLogin){
            userId=preferenceHelper2.getString("userId");
        }else {
            userId="";
        }

        int random = (int) (Math.random() * (20000 - 10000) + 10000);
        String sign = HashUtils.digest(cmd + KITFLAG + random);
        String sessionKey = sign + ";" + devId + ";" + userId;
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("random", random);
        requestMap.put("appId", appId);
        requestMap.put("sessionKey", sessionKey);
        requestMap.put("version", CommonUtils.getAppInfo(context).getVersionName());
        requestMap.put("params", params);
        requestMap.put("sysType", "3");
        requestMap.put("sysVersion", Build.VERSION.RELEASE);
        requestMap.put("manufacturer", Build.MANUFACTURER);
        requestMap.put("model", Build.MODEL);
        requestMap.put("sysLanguage", Locale.getDefault().getLanguage());
        requestMap.put("userType", "G");
        return JSON.toJSONString(requestMap);
    }
    /**
     * Builds sample login data; the result is not used.
     */
    public static void buildLoginSample(String[] args) {
        Map<String, Object> loginData= new HashMap<>();
        loginData.put("username","demo_user");
        loginData.put("password","PASSWORD_PLACEHOLDER");
        Map<String, Object> registerFormData= new HashMap<>();
        registerFormData.put("username","demo_user");
        registerFormData.put("password","PASSWORD_PLACEHOLDER");
        // Stores the login map as a nested value under the login key.
        registerFormData.put("login",loginData);


    }
}
