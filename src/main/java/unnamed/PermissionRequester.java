/*
 * Shows the EasyPermissions rationale dialog through a FragmentManager that each subclass
 * supplies, and does nothing if that dialog is already showing.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public abstract class PermissionRequester<T> extends PermissionRequester2<T> {
    public static final String TAG = "BSPermissionsHelper";

    public abstract FragmentManager getFragmentManager();

    public PermissionRequester(@NonNull T host) {
        super(host);
    }

    @Override
    public void showRationaleDialog(@NonNull String rationale,
                                    @NonNull String title,
                                    @NonNull String positiveButton,
                                    @StyleRes int theme,
                                    int requestCode,
                                    @NonNull String... perms) {
        FragmentManager fragmentManager = getFragmentManager();

        // The same tag is used when showing the dialog below, so a repeated request while the
        // dialog is up returns here instead of stacking a second dialog.
        Fragment prev = fragmentManager.findFragmentByTag("RationaleDialogFragmentCompat");
        if (prev instanceof RationaleDialogFragmentCompat) {
            //already dialog exist!
            return;
        }
        RationaleDialogFragmentCompat dialogFragment = RationaleDialogFragmentCompat.newInstance(rationale, title, positiveButton, theme, requestCode, perms);
        // Allowing state loss lets the dialog show even after the host has saved its state.
        dialogFragment.showAllowingStateLoss(fragmentManager, "RationaleDialogFragmentCompat");
    }
}
