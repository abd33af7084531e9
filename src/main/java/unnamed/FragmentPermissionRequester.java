/*
 * Adapts PermissionHelper to a framework Fragment: context, fragment manager, rationale checks and
 * permission requests all go to the host fragment held by the base class.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public class FragmentPermissionRequester extends PermissionHelper<Fragment> {
    public FragmentPermissionRequester(@NonNull Fragment fragment) {
        super(fragment);
    }

    @Override // unnamed.PermissionHelper
    public Context getContext() {
        // Returns the fragment's activity, which is null while the fragment is not attached.
        return getHost().getActivity();
    }

    @Override // unnamed.PermissionHelper
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public FragmentManager getFragmentManager() {
        // Uses the child manager, which the annotation limits to API 17 and later.
        return getHost().getChildFragmentManager();
    }

    @Override // unnamed.PermissionHelper
    @SuppressLint({"NewApi"})
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return getHost().shouldShowRequestPermissionRationale(permission);
    }

    @Override // unnamed.PermissionHelper
    @SuppressLint({"NewApi"})
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        // The fragment API takes the permission array first and the code second, the reverse of
        // this method's parameters.
        getHost().requestPermissions(permissions, requestCode);
    }
}
