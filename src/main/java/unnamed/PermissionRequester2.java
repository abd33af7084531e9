/*
 * Abstract helper that checks and requests runtime permissions for a host of type T, such as an
 * activity or fragment. Subclasses supply the context, the per-permission denial check, the
 * request and the rationale dialog, and the public checks here are all built on
 * isPermissionDenied. Static factories choose the subclass from the host type and the running API
 * level.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public abstract class PermissionRequester2<T> {
    public T host;

    public abstract Context getContext();

    public abstract boolean isPermissionDenied(@NonNull String perm);

    public abstract void requestPermissions2(int requestCode, @NonNull String... perm);

    public abstract void showRationaleDialog(
            @NonNull String rationale,
            @NonNull String positiveButton,
            @NonNull String negativeButton,
            @StyleRes int theme,
            int requestCode,
            @NonNull String... perm);

    public PermissionRequester2(@NonNull T host) {
        this.host = host;
    }

    @NonNull
    public T getHost() {
        return host;
    }

    @NonNull
    public static PermissionRequester2<? extends Activity> forActivity(Activity activity) {
        // Below API 23, where permissions are granted at install time, every host gets the same
        // pre-Marshmallow helper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new PreMarshmallowHelper<>(activity);
        }
        // AppCompat activities get their own subclass; the two branches differ in type argument,
        // which is why the return type is a wildcard over Activity.
        return (activity instanceof AppCompatActivity)
                ? new ActivityPermissionRequester2((AppCompatActivity) activity)
                : new ActivityPermissionRequester(activity);
    }

    @NonNull
    public static PermissionRequester2<Fragment> forFragment(Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new PreMarshmallowHelper<>(fragment);
        }
        return new FragmentPermissionRequester(fragment);
    }

    @NonNull
    public static PermissionRequester2<androidx.fragment.app.Fragment> forSupportFragment(androidx.fragment.app.Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new PreMarshmallowHelper<>(fragment);
        }
        return new SupportFragmentPermissionRequester(fragment);
    }


    public boolean hasPermission(@NonNull  String perm) {
        return !isPermissionDenied(perm);
    }

    public boolean isAnyDenied(@NonNull  String... perms) {
        return anyDenied(perms);
    }

    public void requestPermissionsWithRationale(
            @NonNull String rationale,
            @NonNull String positiveButton,
            @NonNull String negativeButton,
            @StyleRes int theme,
            int requestCode,
            @NonNull String... permissions) {

        // One denied permission is enough to show the rationale dialog: for CAMERA and
        // RECORD_AUDIO with only RECORD_AUDIO denied, the dialog is shown with both. With none
        // denied, the request goes straight to requestPermissions2.
        if (anyDenied(permissions)) {
            showRationaleDialog(rationale, positiveButton, negativeButton, theme, requestCode, permissions);
        } else {
            requestPermissions2(requestCode, permissions);
        }
    }

    /**
     * Stops at the first denied permission; an empty array returns false.
     */
    private boolean anyDenied(@NonNull String... permissions) {
        for (String perm : permissions) {
            if (isPermissionDenied(perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as one permission in the list is held, and false for an empty list.
     */
    public boolean anyGranted(@NonNull List<String> permList) {
        for (String perm : permList) {
            if (hasPermission(perm)) {
                return true;
            }
        }
        return false;
    }
}
