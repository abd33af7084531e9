/*
 * Probes by reflection for an optional class and for the Android main looper, so the code runs
 * with or without either on the classpath. Each method catches lookup failures and turns them into
 * false or null instead of throwing.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidComponentsLoader {

    public static final String ANDROID_COMPONENTS_CLASS = "org.greenrobot.eventbus.android.AndroidComponentsImpl";

    public static boolean isAndroidComponentsPresent() {
        try {
            Class.forName(ANDROID_COMPONENTS_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Needs a public no-argument constructor; any failure, including a wrong type at the cast,
     * yields null, so callers must check for null.
     */
    public static LogConfig3 createAndroidComponents() {
        try {
            Class<?> c = Class.forName(ANDROID_COMPONENTS_CLASS);
            Constructor<?> constructor = c.getConstructor();
            return (LogConfig3) constructor.newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isMainLooperAvailable() {
        try {
            Class<?> c = Class.forName("android.os.Looper");
            Method method = c.getDeclaredMethod("getMainLooper");
            // Passing null as the receiver works because getMainLooper is static.
            Object mainLooper = method.invoke(null);
            return mainLooper != null;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            return false;
        }
    }

}
