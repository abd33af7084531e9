/*
 * Adds nothing but loadCourse, which passes its four arguments unchanged to handleClick; the
 * constructor hands the activity, view and preferences to the parent.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * HomeworkNavigator under the name the homework notices list uses: loadCourse opens the homework a
 * notice is about, for the child it concerns.
 */
public class HomeworkNoticeNavigator extends HomeworkNavigator {
    public HomeworkNoticeNavigator(Activity activity, View view, PreferenceHelper prefs) {
        super(activity, view, prefs);
    }

    public void loadCourse(long homeworkId, long studentId, String homeworkType, int mode) {
        handleClick(homeworkId, studentId, homeworkType, mode);
    }
}
