/*
 * fileExists gives false for a null path instead of throwing; ensureDir gives false when the path
 * names an existing file.
 */
package unnamed;

import java.io.File;

public class FileUtils {
    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Makes the folder at path, with its parents, unless it is there; true when it is there after. */
    public static boolean ensureDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
