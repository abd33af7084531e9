// Stand-in for the Agora live-class demo's permission helper (io.agora.education.AppUtil): true
// when the app holds every permission, else asks for the missing ones and answers false.
package io.agora.education;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class AppUtil {
    public static boolean checkAndRequestAppPermission(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }
}
