/*
 * Picks one destination per tap in a fixed priority and opens it from the held activity. When the
 * module, service and URL are all empty, the tap does nothing.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.up360.parents.android.activity.ui.newvip.NewVipUtils;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.List;

/**
 * What a tap on a system notice opens: the module it names (for the first child it concerns), else
 * the VIP service it names, else its web page.
 */
public class NoticeActionHandler {
    public Activity activity;
    public View view;
    public PreferenceHelper prefs;

    public NoticeActionHandler(Activity activity, View view, PreferenceHelper prefs) {
        this.activity = activity;
        this.view = view;
        this.prefs = prefs;
    }

    public void handle(long noticeId, long businessId, String systemMsgType, String serviceCode, String moduleCode,
                       long moduleId, String url, String androidVersion, List<UserInfoBean> children) {
        // With a null or empty children list, the child id is 0.
        long childId = children != null && children.size() > 0 ? children.get(0).getUserId() : 0;
        if (!TextUtils.isEmpty(moduleCode)) {
            // The notice's URL is also passed to the module opener, along with the module code and
            // child id.
            AppHelper.openModuleForChild(activity, moduleCode, "", childId, null, url, null);
        } else if (!TextUtils.isEmpty(serviceCode)) {
            // A service is opened only when no module code is present.
            NewVipUtils.openVip(activity, childId, -1L, serviceCode, -1, false);
        } else if (!TextUtils.isEmpty(url)) {
            AppHelper.openWebPage(activity, url, "", null);
        }
    }
}
