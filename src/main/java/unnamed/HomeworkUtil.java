/*
 * Builds a HomeworkNavigator on the decor view of the activity's window and the stored
 * preferences, and asks it to open the homework in MODE_DETAIL. Of the notice's fields, only the
 * homework id, the student id and the homework type are passed on.
 */
package unnamed;

import android.app.Activity;

/**
 * Opens the homework a study status notice is about (its business id is the homework id) for the
 * child it concerns, through HomeworkNavigator.
 */
public class HomeworkUtil {
    /** HomeworkNavigator's mode that opens the homework's detail screen. */
    public static final int MODE_DETAIL = 0x22;

    public Activity activity;
    public PreferenceHelper prefs;

    public HomeworkUtil(Activity activity, PreferenceHelper prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    /**
     * A new navigator is made on each call, so the activity must already have a window.
     */
    public void openNotice(int noticeSubType, long homeworkId, String homeworkType, String moduleCode, long studentUserId) {
        new HomeworkNavigator(activity, activity.getWindow().getDecorView(), prefs)
                .handleClick(homeworkId, studentUserId, homeworkType, MODE_DETAIL);
    }
}
