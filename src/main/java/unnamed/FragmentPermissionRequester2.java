/*
 * Adapts a Fragment host to PermissionRequester, and each override delegates to the matching
 * Fragment call.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentPermissionRequester2 extends PermissionRequester<Fragment> {

    public FragmentPermissionRequester2(@NonNull Fragment host) {
        super(host);
    }

    @Override
    public void requestPermissions2(int requestCode, @NonNull String... permissions) {
        getHost().requestPermissions(permissions, requestCode);
    }

    @Override
    public Context getContext() {
        // The context is the host's activity, which Fragment reports as null while the fragment is
        // not attached.
        return getHost().getActivity();
    }

    @Override
    public boolean isPermissionDenied(@NonNull String nodeValue) {
        return getHost().shouldShowRequestPermissionRationale(nodeValue);
    }

    @Override
    public FragmentManager getFragmentManager() {
        // The child manager is used, so any fragments added through it live inside the host
        // fragment.
        return getHost().getChildFragmentManager();
    }
}
