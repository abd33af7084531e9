// Stand-in for the SingSound SDK's permission helper (com.xs.utils.AuthorityUtils): asks the
// platform whether the app holds the permission.
package com.xs.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AuthorityUtils {
    public static boolean permissionChecks(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
