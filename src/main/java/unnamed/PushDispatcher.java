/*
 * Writes the notice type into the bean, packs the tab index and the bean into the intent's extras,
 * and starts MainActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.bean.PushBean;

/**
 * Opens a tapped push notice: the main screen comes to the front on the home-school tab with the
 * notice, and fetches it there to show it (MainActivity.handleIntent).
 */
public class PushDispatcher {
    public static final int TAB_HOME_TO_SCHOOL = 1;

    public static void dispatch(Context context, int noticeType, PushBean pushBean) {
        // Changes the caller's bean itself before it is serialized into the bundle.
        pushBean.setNoticeType(noticeType);
        Bundle bundle = new Bundle();
        bundle.putInt(MainActivity.EXTRA_KEY_TAB, TAB_HOME_TO_SCHOOL);
        // "pushBean" is the key the receiving screen must read the notice from.
        bundle.putSerializable("pushBean", pushBean);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtras(bundle);
        // NEW_TASK lets a non-activity context, such as a receiver, start the screen. SINGLE_TOP
        // reuses a MainActivity already on top, which then receives the intent in onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
