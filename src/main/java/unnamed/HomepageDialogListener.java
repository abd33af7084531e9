/*
 * On completion, opens a new UpdateDialog built from the held fragment's context and main layout.
 */
package unnamed;

import com.up360.parents.android.activity.ui.fragment.HomepageFragment;

public class HomepageDialogListener implements AppHelper.SimpleCallback {
    public final HomepageFragment fragment;

    public HomepageDialogListener(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        new UpdateDialog(this.fragment.context, this.fragment.mainLayout).show();
    }
}
