/*
 * Checks the guards, then the version, then maps the notice type to one destination. At most one
 * of the update dialog, a list screen or a module page opens per call.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.hometoschool.HomeworkNoticesActivity;
import com.up360.parents.android.activity.ui.hometoschool.NoticesActivity;
import com.up360.parents.android.activity.ui.hometoschool.StudyStatusNoticesActivity;
import com.up360.parents.android.bean.NoticeObjectBean;

/**
 * Shows the notice a push named, once the main screen has fetched it: the list of its type opens
 * (1 up360 and 2 school notices, 3 homework, 5 study comments, 7 a module's page). A notice made
 * for a newer app version asks for the update instead, over the given view.
 */
public class PushNoticeHandler {
    private final MainActivity activity;
    private final View anchor;
    private final PreferenceHelper preferences;

    public PushNoticeHandler(MainActivity activity, View anchor, PreferenceHelper preferences) {
        this.activity = activity;
        this.anchor = anchor;
        this.preferences = preferences;
    }

    public void handleNotice(NoticeObjectBean notice) {
        // Stops on a null notice, when the stored isLogin flag is false or absent, or when the
        // activity is closing.
        if (notice == null || !preferences.getBoolean("isLogin", false) || activity.isFinishing()) {
            return;
        }
        String version = notice.getAndroidVersion();
        // An empty version skips this check. Otherwise, a notice version ranked above the
        // installed one shows the update dialog and nothing else.
        if (!TextUtils.isEmpty(version)
                && StringUtils.compareVersions(version, CommonUtils.getAppInfo(activity).getVersionName()) > 0) {
            new UpdateDialog(activity, anchor).show();
            return;
        }
        Intent intent = null;
        switch (notice.getNoticeType()) {
            case 1:
            // Both types open the same list, which is told the type and that it was opened from a
            // push.
            case 2:
                intent = new Intent(activity, NoticesActivity.class);
                intent.putExtra("noticeType", notice.getNoticeType());
                intent.putExtra("push", true);
                break;
            case 3:
                intent = new Intent(activity, HomeworkNoticesActivity.class);
                break;
            case 5:
                intent = new Intent(activity, StudyStatusNoticesActivity.class);
                break;
            // Opens the module page directly and leaves intent null, so no other screen is
            // started.
            case 7:
                AppHelper.openModuleWithJson(activity, "smart_class_card", notice.getUrl());
                break;
            // Any other type, such as 4 or 6, opens nothing.
            default:
                break;
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
