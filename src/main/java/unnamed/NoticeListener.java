/*
 * Forwards each presenter callback to a hook whose default body is empty, so a subclass overrides
 * only the hooks its screen needs.
 */
package unnamed;

import com.up360.parents.android.activity.ui.hometoschool.HomeToSchoolBean;
import com.up360.parents.android.bean.HomeSchoolModuleList;
import com.up360.parents.android.bean.NoticeObjectBean;

import java.util.ArrayList;

/**
 * HomeSchoolView under the names the home-school screens override: the rebuilt rows
 * (onNoticesLoaded, which hands on to onDataLoaded), the school's modules and a confirmed notice.
 */
public abstract class NoticeListener extends HomeSchoolView {
    @Override
    public void showNoticeItems(ArrayList<HomeToSchoolBean> items) {
        // The chain is two steps deep. A subclass that overrides onNoticesLoaded without calling
        // super stops onDataLoaded from ever being called.
        onNoticesLoaded(items);
    }

    @Override
    public void showHomeSchoolModules(HomeSchoolModuleList moduleList) {
        onModuleListLoaded(moduleList);
    }

    @Override
    public void onNoticeConfirmed() {
        onConfirmed();
    }

    public void onNoticesLoaded(ArrayList<HomeToSchoolBean> list) {
        onDataLoaded(list);
    }

    public void onDataLoaded(ArrayList<HomeToSchoolBean> data) {
    }

    public void onNoticeObjectsLoaded(ArrayList<NoticeObjectBean> list) {
    }

    public void onModuleListLoaded(HomeSchoolModuleList moduleList) {
    }

    public void onConfirmed() {
    }
}
