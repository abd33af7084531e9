/*
 * Deletes everything inside the internal and external cache dirs, depth first, keeping the two
 * dirs themselves; a missing external dir is skipped.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache folders (internal and external) before the downloaded files are cleared.
 */
public class CacheCleaner {
    public static void clear(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // A folder's contents go first, since File.delete cannot remove a folder that is not
            // empty.
            if (file.isDirectory()) deleteContents(file);
            file.delete();
        }
    }
}
