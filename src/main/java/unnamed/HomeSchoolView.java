/*
 * Each method is empty, so a subclass overrides only the callbacks it cares about and the rest do
 * nothing when called.
 */
package unnamed;

import com.up360.parents.android.activity.ui.hometoschool.HomeToSchoolBean;
import com.up360.parents.android.bean.HomeSchoolModuleList;

import java.util.ArrayList;

/**
 * Callbacks of HomeSchoolNoticePresenter, with empty defaults: the home-school rows rebuilt from
 * the stored notices, the school's module list, and a confirmed notice.
 */
public abstract class HomeSchoolView {
    public void showNoticeItems(ArrayList<HomeToSchoolBean> items) {
    }

    public void showHomeSchoolModules(HomeSchoolModuleList moduleList) {
    }

    public void onNoticeConfirmed() {
    }
}
