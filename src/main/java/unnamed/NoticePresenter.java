/*
 * Adds one refresh overload that takes the time and the dialog flag directly, bypassing the
 * receive time stored in NoticeLoader.
 */
package unnamed;

import android.content.Context;

/**
 * NoticeLoader under the name the notices screen uses: it fetches the notices received after the
 * given time, with or without the loading dialog, and confirms a notice.
 */
public class NoticePresenter extends NoticeLoader {
    public NoticePresenter(Context context, HomeSchoolView view) {
        super(context, view);
    }

    public void refresh(String lastTimeRecv, boolean needDialog) {
        loadNoticesFrom(lastTimeRecv, needDialog);
    }
}
