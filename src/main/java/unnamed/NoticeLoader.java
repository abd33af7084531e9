/*
 * Holds one piece of state, the receive time that refresh() sends. Otherwise it passes calls to
 * the presenter's request methods under other names.
 */
package unnamed;

import android.content.Context;

/**
 * HomeSchoolNoticePresenter under the names the home-school screens call: it keeps the last
 * receive time, fetches the notices after it (refresh, with the school's modules), or rebuilds the
 * rows from the notices stored on the device (reload).
 */
public class NoticeLoader extends HomeSchoolNoticePresenter {
    /**
     * Null until setLastRecvTime is called, and refresh() sends whatever value it holds at that
     * moment.
     */
    public String lastRecvTime;

    public NoticeLoader(Context context, HomeSchoolView view) {
        super(context, view);
    }

    public void setLastRecvTime(String lastRecvTime) {
        this.lastRecvTime = lastRecvTime;
    }

    public void refresh() {
        requestNoticeList(lastRecvTime);
        // The two requests start one after the other, and neither waits for the other to answer.
        requestHomeSchoolModules();
    }

    public void reload() {
        refreshHomeSchoolItems();
    }

    /**
     * Takes the time directly and neither reads nor updates lastRecvTime.
     */
    public void requestNotices(String lastTimeRecv) {
        requestNoticeList(lastTimeRecv);
    }

    public void loadNoticesFrom(String lastTimeRecv, boolean needDialog) {
        requestNoticeListWithDialog(lastTimeRecv, needDialog);
    }
}
