/*
 * Shows UpdatePromptWindow over the fragment's main layout when the callback fires.
 */
package unnamed;

import com.up360.parents.android.activity.ui.fragment.HomepageFragment;

/**
 * What the home page does when a module it opens needs a newer app (AppHelper's anchor check):
 * it shows the update prompt over the page.
 */
public class ModuleCallback implements AppHelper.SimpleCallback {
    public HomepageFragment fragment;

    public ModuleCallback(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        // A detached fragment returns a null context, so the prompt is skipped rather than built
        // without one.
        if (fragment.getContext() != null) {
            new UpdatePromptWindow(fragment.getContext(), fragment.mainLayout).show();
        }
    }
}
