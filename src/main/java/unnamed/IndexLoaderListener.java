/*
 * When the VIP callback is dismissed, this starts VideoPlayActivity with the video
 * IndexItemListener stored in activity.selectedVideo, the current child's id and the activity's
 * requestLearned value.
 */
package unnamed;

import com.up360.parents.android.activity.ui.microlecture.MicrolectureIndexActivity;
import com.up360.parents.android.activity.ui.microlecture.VideoPlayActivity;

/** Once the micro-lecture index's VIP check lets the child in, the chosen video plays. */
public class IndexLoaderListener implements VipOpenController.VipOpenCallback {
    public MicrolectureIndexActivity activity;

    public IndexLoaderListener(MicrolectureIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Plays whatever selectedVideo holds, so a video click must have set it first.
        VideoPlayActivity.start(activity, activity.selectedVideo, activity.student.getUserId(), activity.requestLearned);
    }
}
