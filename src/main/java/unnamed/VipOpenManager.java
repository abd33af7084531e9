/*
 * Decides whether a module opens directly or through a VIP purchase popup. bindParams stores the
 * class and module values and sends an experience check; replies arrive on payRemindListener,
 * which either shows the popup or runs openCallback. Popup clicks go back to the requests object:
 * trial submits an experience count, buy queries payment and then opens the privilege page, and
 * member-free opens the membership index with the stored class id. Set openCallback and call
 * bindParams before any reply or click, since both are read then.
 */
package unnamed;

import android.app.Activity;

import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.bean.ExperienceVipBean;
import com.up360.parents.android.bean.NVIPPayRemindBean;

public class VipOpenManager {

    public interface OpenCallback {
        void open();
    }

    public Activity activity;
    public long classId;
    public OpenVipPopWindow popWindow;
    public OpenCallback openCallback;
    public HomeworkRequests presenter;
    public String moduleCode;
    public String extraParam;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor passes it to HomeworkRequests.
     */
    public HomeworkRequestsCallback payRemindListener = new HomeworkRequestsCallback() {

        @Override
        public void onPayRemind(NVIPPayRemindBean data) {
            super.onPayRemind(data);
            if (data != null) {
                // With isVip 0 and moduleFlag 1 the else branch runs, so one flag equal to 1 is
                // enough to open directly.
                if (data.getIsVip() != 1 && data.getModuleFlag() != 1) {
                    // 不是vip、模块未开通，popWindow界弹出
                    popWindow.bindData(data);
                    popWindow.show(activity.getWindow().getDecorView());
                } else {
                    // 否则直接打开
                    if (null != openCallback) {
                        openCallback.open();
                    }
                }
            }
        }

        @Override
        public void onExperienceVip(ExperienceVipBean data) {
            super.onExperienceVip(data);
            if (data != null) {
                int count = data.getLeftExperienceTimes();
                // Zero remaining times still opens; only a negative count or a null reply leaves
                // the module closed.
                if (count >= 0 && null != openCallback) {
                    openCallback.open();
                }
            }
        }
    };

    public VipOpenManager(Activity activity) {
        this.activity = activity;
        popWindow = new OpenVipPopWindow(activity);
        popWindow
                .setListener(new OpenVipPopWindow.PopClickListener() {
                    @Override
                    public void onTrialClick(String classId) {
                        purchase(classId);

                    }

                    @Override
                    public void onBuyClick(String classId) {
                        queryPayType(classId);

                        openPrivilegePage(classId);
                    }

                    @Override
                    public void onMemberFreeClick(String classId) {
                        // Uses the stored long classId field, not the string the popup passes in.
                        IndexActivity.start(VipOpenManager.this.activity, VipOpenManager.this.classId, false, -1);
                    }
                });
        presenter = new HomeworkRequests(activity, payRemindListener);
    }

    public void setOpenCallback(OpenCallback callback) {
        this.openCallback = callback;
    }

    public void bindParams(long classId, String moduleId, String moduleCode, String extraParam) {
        this.classId = classId;
        this.moduleCode = moduleCode;
        this.extraParam = extraParam;
        presenter.getVipExperienceCheck(classId, moduleId, moduleCode, extraParam);
    }

    private void checkMemorizeWord(String handleFrom) {
        "memorize_word".equals(moduleCode);
    }

    /**
     * 跳转VIP特权页
     */
    private void openPrivilegePage(String classId) {
        checkMemorizeWord(classId);
        VipOpenPrivilegeActivity.start(activity, this.classId, -1L, classId, -1);
    }

    public void queryPayType(String classId) {
        // The field classId and the popup's string argument are sent together; the parameter name
        // shadows the field, hence this.
        presenter.buyVipService(this.classId, classId);
    }

    private void purchase(String classId) {
        presenter.submitVipExperienceCount(this.classId, classId, moduleCode, extraParam);
    }
}
