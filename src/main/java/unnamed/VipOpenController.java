/*
 * Shows a VIP purchase popup over the activity's decor view when a pay-remind result says the
 * child is neither VIP nor has the module flag set; otherwise it reports dismissal through the
 * optional close callback. The constructor wires popup clicks to member, buy and trial actions and
 * builds the requests object around payRemindListener. loadPayData must then set childId and
 * sourceCode, since every click handler reads childId at click time.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.bean.ExperienceVipBean;
import com.up360.parents.android.bean.NVIPPayRemindBean;

/**
 * description : vip 身份购买弹窗
 */

public class VipOpenController {

    public Activity activity;
    public OpenVipPopWindow popWindow;
    public HomeworkRequests presenter;

    public VipOpenController(Activity activity, final Context context, final String sourceCode, final int vipType) {
        this.activity = activity;
        popWindow = new OpenVipPopWindow(context);//传一个context即可
        popWindow.setListener(new OpenVipPopWindow.PopClickListener() {
            @Override
            public void onMemberFreeClick(String serviceCode) {
                IndexActivity.start(activity, childId, false, -1);
            }

            @Override
            public void onBuyClick(String serviceCode) {
                // The buy request goes out for the current childId, and the privilege screen opens
                // right after without waiting for any reply.
                queryPrivilege(serviceCode);
                VipOpenPrivilegeActivity.start(activity, childId, -1L, serviceCode, vipType);

            }

            @Override
            public void onTrialClick(final String serviceCode) {
                // Here the bare sourceCode is the constructor argument, while
                // VipOpenController.this.sourceCode is the field last set by loadPayData, so the
                // two can differ.
                presenter.submitVipExperienceCount(childId,serviceCode,sourceCode,VipOpenController.this.sourceCode);
            }
        });

        // payRemindListener is set by an instance field initializer, which Java runs before this
        // constructor body, so it is already non-null here. The click handlers read presenter only
        // when clicked, after this assignment.
        presenter = new HomeworkRequests(context, payRemindListener);
    }

    public long childId;

    public String sourceCode;

    /**
     * Until this runs, childId is 0 and sourceCode is null (the Java defaults), so clicks made
     * before it use those values.
     */
    public void loadPayData(long childId, String noteId, String ysoh, final String sourceCode) {
        this.childId = childId;
        this.sourceCode = sourceCode;
        presenter.getVipExperienceCheck(childId, noteId, ysoh, sourceCode);
    }

    public VipOpenCallback closeCallback;

    public interface VipOpenCallback{
        public void onDismiss();
    }

    public void setCloseCallback(VipOpenCallback callback){
        this.closeCallback = callback;

    }

    //查询
    public void queryPrivilege(String serviceCode){
        presenter.buyVipService(childId, serviceCode);
    }

    public HomeworkRequestsCallback payRemindListener =new HomeworkRequestsCallback() {

        @Override
        public void onPayRemindResult(NVIPPayRemindBean bean) {
            super.onPayRemindResult(bean);
            if (bean != null){
                // A value of 1 in either field keeps the popup hidden. For example, isVip 0 with
                // moduleFlag 1 takes the else branch and only notifies closeCallback. A null bean
                // does nothing.
                if (bean.getIsVip() != 1 && bean.getModuleFlag() != 1){ // 当前不是VIP 并且 作业的权限没有开通
                    popWindow.bindData(bean);//绑定数据
                    popWindow.show(activity.getWindow().getDecorView());//显示弹窗
                } else {
                    if (closeCallback != null){
                        closeCallback.onDismiss();
                    }
                }

            }
        }

        @Override
        public void onExperienceVipResult(ExperienceVipBean bean) {
            super.onExperienceVipResult(bean);
            // Zero remaining trials still counts as normal (>= 0), so only a negative count skips
            // onDismiss; a null bean is ignored.
            if (bean != null){

              //正常体验
              if(bean.getLeftExperienceTimes()>=0){//大于等于为正常体验
                  if (closeCallback != null){
                      closeCallback.onDismiss();
                  }
              }
            }
        }
    };
}
