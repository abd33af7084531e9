// Stand-in for the lanvatia speech SDK's file helper (com.lanvatia.cube.util.FileHelper): copies a bundled asset into the app's files folder once.
package com.lanvatia.cube.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {

    /** The asset copied to the files folder, copied only if it isn't there yet; null if the asset can't be read. */
    public static File extractResourceOnce(Context context, String assetName) {
        return extractOnce(context, assetName);
    }

    public static File extractProvisionOnce(Context context, String assetName) {
        return extractOnce(context, assetName);
    }

    private static synchronized File extractOnce(Context context, String assetName) {
        File target = new File(context.getFilesDir(), assetName);
        if (target.isFile() && target.length() > 0) {
            return target;
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException e) {
            target.delete();
            return null;
        }
    }
}
