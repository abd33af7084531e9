/*
 * Tells the host operating system by matching the start of the os.name system property.
 */
package unnamed;

public class OsUtils {

    /**
     * The property value is trimmed and lowercased before the prefix match, so namePrefix must be
     * lowercase: "Windows 10" becomes "windows 10" and matches "win". A missing property or any
     * thrown error, such as a SecurityException, gives false.
     */
    public static boolean matchesOsName(String osNameProperty, String namePrefix) {
        try {
            String name = System.getProperty(osNameProperty);

            boolean ok = false;
            if (name != null) {
                name = name.trim().toLowerCase();

                ok = name.startsWith(namePrefix);
            }

            return ok;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isWindows() {
        return matchesOsName("os.name", "win");
    }

    public static boolean isMac() {
        return matchesOsName("os.name", "mac");
    }

    public static boolean isLinux() {
        return matchesOsName("os.name", "linux");
    }

    public static boolean isSolaris() {
        return matchesOsName("os.name", "sun");
    }

    public static boolean isHp() {
        return matchesOsName("os.name", "hp");
    }

}
