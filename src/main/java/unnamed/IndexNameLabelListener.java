/*
 * Reacts to the name label's two taps on a MicrolectureIndexActivity. Neither tap does anything
 * until activity.student is set. Before the child picker opens at the bottom of mainLayout, it is
 * given the current child's id.
 */
package unnamed;

import android.view.Gravity;

import com.up360.parents.android.activity.ui.microlecture.MicrolectureIndexActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.view.NameLabel;

/**
 * The micro-lecture index's name label: the name opens the child picker (when there is another
 * child to pick), the VIP mark the membership page of the current child.
 */
public class IndexNameLabelListener implements NameLabel.OnNameLabelListener {
    public MicrolectureIndexActivity activity;

    public IndexNameLabelListener(MicrolectureIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNameClick() {
        // With a single child there is nothing to switch to, so the picker stays closed.
        if (activity.student != null && activity.children.size() > 1) {
            activity.childPicker.setmStudentUserId(activity.student.getUserId());
            activity.childPicker.showAtLocation(activity.mainLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onVipClick() {
        if (activity.student != null) {
            IndexActivity.start(activity, activity.student.getUserId(), false, -1);
        }
    }
}
