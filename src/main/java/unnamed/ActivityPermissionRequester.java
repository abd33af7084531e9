/*
 * Connects PermissionRequester's operations to an Activity host. Permission requests and rationale
 * checks go to ActivityCompat with the host Activity. The same Activity serves as the Context and
 * supplies its framework FragmentManager.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

public class ActivityPermissionRequester extends PermissionRequester<Activity> {

    public ActivityPermissionRequester(Activity activity) {
        super(activity);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String... permissions) {
        ActivityCompat.requestPermissions(this.getHost(), permissions, requestCode);
    }

    @Override
    public Context getContext() {
        return this.getHost();
    }

    @Override
    public boolean shouldShowRationale(@NonNull String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this.getHost(), permission);
    }

    @Override
    public FragmentManager getFragmentManager2() {
        return this.getHost().getFragmentManager();
    }
}
