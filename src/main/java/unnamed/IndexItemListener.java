/*
 * Answers the index adapter's row clicks for a MicrolectureIndexActivity. It reads the current
 * child from activity.student and the book from the data held by the activity's dataCallback. A
 * unit or "more" click starts its screen directly. A video click only records the video and starts
 * the pay-data load; IndexLoaderListener later reads that video to play it.
 */
package unnamed;

import com.up360.parents.android.activity.ui.microlecture.IndexAdapter;
import com.up360.parents.android.activity.ui.microlecture.MicrolectureIndexActivity;
import com.up360.parents.android.activity.ui.microlecture.UnitActivity;
import com.up360.parents.android.activity.ui.microlecture.VideosActivity;
import com.up360.parents.android.bean.MicrolectureIndexData;
import com.up360.parents.android.bean.MicrolectureVideoBean;

/**
 * The micro-lecture index's rows: a unit opens its lessons, "more" the book's videos, a video
 * runs the VIP check (the video plays when it lets the child in), all for the current child and
 * the book the index loaded.
 */
public class IndexItemListener implements IndexAdapter.IndexItemListener {
    public MicrolectureIndexActivity activity;

    public IndexItemListener(MicrolectureIndexActivity activity) {
        this.activity = activity;
    }

    /**
     * dataCallback must be a MicrolectureIndexCallback or the cast throws, and its data must
     * already be loaded, or the getters called on it fail.
     */
    public MicrolectureIndexData book() {
        return ((MicrolectureIndexCallback) activity.dataCallback).data;
    }

    @Override
    public void onUnitClick(long unitId) {
        UnitActivity.start(activity, activity.student.getUserId(), unitId, book().getServiceCode());
    }

    @Override
    public void onMoreClick() {
        VideosActivity.start(activity, activity.student.getUserId(), book().getBookId(), book().getServiceCode(),
                activity.requestExperiment);
    }

    @Override
    public void onVideoClick(MicrolectureVideoBean data) {
        // Stored before the load starts, so the VIP callback can still find the video when it
        // answers.
        activity.selectedVideo = data;
        activity.microlectureLoader.loadPayData(activity.student.getUserId(), book().getServiceCode(),
                "science_microlecture", data.getMicrolectureId());
    }
}
