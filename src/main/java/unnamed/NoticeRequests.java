/*
 * Adds one alias that passes the given time straight to requestNotices, without reading or storing
 * the inherited lastRecvTime.
 */
package unnamed;

import android.content.Context;

/**
 * NoticeLoader under the name the study status notices list uses: it fetches the notices received
 * after the given time.
 */
public class NoticeRequests extends NoticeLoader {
    public NoticeRequests(Context context, HomeSchoolView view) {
        super(context, view);
    }

    public void requestNewNotices(String lastTimeRecv) {
        requestNotices(lastTimeRecv);
    }
}
