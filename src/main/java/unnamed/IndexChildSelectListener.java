/*
 * Handles a pick in the child popup. It stores the chosen child in the activity's student field,
 * refreshes the name label with the child list and that choice, and asks the presenter for that
 * child's micro-lecture index.
 */
package unnamed;

import com.up360.parents.android.activity.ui.microlecture.MicrolectureIndexActivity;
import com.up360.parents.android.activity.view.SelectChildPopupWindowEx;

/** The micro-lecture index's child picker: the chosen child becomes current and its index loads. */
public class IndexChildSelectListener implements SelectChildPopupWindowEx.OnChildSelectListener {
    public MicrolectureIndexActivity activity;

    public IndexChildSelectListener(MicrolectureIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildSelect(int who) {
        activity.student = activity.children.get(who);
        activity.nameLabel.setData(activity.children, activity.student);
        activity.presenter.getMicrolectureIndex(activity.student.getUserId(), 0);
    }
}
