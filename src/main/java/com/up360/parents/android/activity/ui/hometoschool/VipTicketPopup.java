/*
 * Shows a full-screen dimmed popup for one student's VIP privilege ticket on one module and turns
 * its button into the next step. setData must run before the button is used: it stores the ticket,
 * module code and student id, then fills the icon, the background and the texts by ticket status
 * (1 newly granted, 3 active, 4 expired). For status 1 or 3 the button asks the API client for the
 * module's info, and the reply reaches iUserInfoView, which opens a maintenance page, a web page,
 * the dubbing screen or the module itself, then dismisses. For status 4 the action is handed to
 * the caller's callback instead.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.MaintenanceActivity;
import com.up360.parents.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.parents.android.activity.ui.singsound.Dubbing;
import com.up360.parents.android.activity.view.RoundAngleImageViewEx;
import com.up360.parents.android.bean.StudyModuleInfoBean;
import com.up360.parents.android.bean.VipTicketBean;

import unnamed.ActionCallback;
import unnamed.AppHelper;
import unnamed.ImageLoader;
import unnamed.ParentApiClient;

public class VipTicketPopup extends PopupWindow {

    /**
     * Called only for an expired ticket; the popup does not dismiss itself on this path.
     */
    public interface VipTicketCallback {
        void onTicketAction(long studentUserId, String moduleCode);
    }

    public Activity mActivity;
    public View mPopupView;
    public ImageLoader bitmapUtils;

    public View vVipPopBg;
    public RoundAngleImageViewEx raiveVip;
    public TextView tvNote;
    public TextView tvExpireDate;
    public TextView mBtn;
    public ImageView btnClose;

    public VipTicketCallback mCallback;
    /**
     * Built with iUserInfoView as its listener; that field initializer runs before the constructor
     * body, so it is already set when init uses it.
     */
    public ParentApiClient mUserInfoPresenter;

    public long studentUserId;
    public String moduleCode;
    public VipTicketBean vipTicketBean;

    public VipTicketPopup(Activity mContext) {
        this.mActivity = mContext;
        bitmapUtils = new ImageLoader(mContext);
        init();
    }

    private void init() {
        mPopupView = View.inflate(mActivity, R.layout.popup_vip_ticket, null);
        vVipPopBg = mPopupView.findViewById(R.id.vip_pop_bg);
        raiveVip = (RoundAngleImageViewEx) mPopupView.findViewById(R.id.iv_vip_pop_img);
        mBtn = (TextView) mPopupView.findViewById(R.id.tv_vip_pop_btn);
        tvNote = (TextView) mPopupView.findViewById(R.id.tv_vip_pop_name);
        tvExpireDate = (TextView) mPopupView.findViewById(R.id.tv_vip_pop_valid);
        btnClose = (ImageView) mPopupView.findViewById(R.id.iv_vip_pop_close);
        this.setContentView(mPopupView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.select_popup_animation);
        // Semi-transparent black fill over the whole screen; being focusable lets the popup take
        // key events such as back.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#B2000000"));
        this.setBackgroundDrawable(dw);
        this.setFocusable(true);

        mUserInfoPresenter = new ParentApiClient(mActivity, iUserInfoView);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipTicketBean != null) {
                    // Statuses other than 1, 3 and 4 make the button do nothing.
                    if (1 == vipTicketBean.getStatus()) {
                        // 免费特权领取成功
                        mUserInfoPresenter.getIndexModuleByCode(moduleCode);
                    } else if (3 == vipTicketBean.getStatus()) {
                        // 特权生效中
                        mUserInfoPresenter.getIndexModuleByCode(moduleCode);
                    } else if (4 == vipTicketBean.getStatus()) {
                        // 特权过期
                        if (mCallback != null) {
                            mCallback.onTicketAction(studentUserId, moduleCode);
                        }
                    }
                }

            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCallback(VipTicketCallback callback) {
        this.mCallback = callback;
    }

    /**
     * A status other than 1, 3 or 4 leaves the texts as they were from the layout or an earlier
     * call, while the images are still replaced.
     */
    public void setData(VipTicketBean vipTicketBean, String moduleCode, long studentUserId) {
        this.vipTicketBean = vipTicketBean;
        this.moduleCode = moduleCode;
        this.studentUserId = studentUserId;
        //图标
        bitmapUtils.displayImage(raiveVip, vipTicketBean.getIconImage());
        //整体背景图
        bitmapUtils.displayImage(vVipPopBg, vipTicketBean.getBgImage());
        if (vipTicketBean != null) {
            if (1 == vipTicketBean.getStatus()) {
                //免费特权领取成功
                tvNote.setText("恭喜你获得" + vipTicketBean.getExperienceDays() + "天特权");
                //有效期
                tvExpireDate.setText("有效期至：" + vipTicketBean.getExpireDate());
                mBtn.setText("开始学习");
            } else if (3 == vipTicketBean.getStatus()) {
                //特权生效中
                tvNote.setText("你在" + vipTicketBean.getActiveDate() + "使用了特权券");
                tvExpireDate.setText("有效期至：" + vipTicketBean.getExpireDate());
                mBtn.setText("开始学习");
            } else if (4 == vipTicketBean.getStatus()) {
                //特权过期
                tvNote.setText("免费特权已到期");
                tvExpireDate.setText("开通特权学习所有内容");
                mBtn.setText("开通特权");
            }
        }
    }


    /**
     * Handles the module-info reply; the checks run in order and each one that opens a screen ends
     * by dismissing the popup.
     */
    public ActionCallback iUserInfoView = new ActionCallback() {
        @Override
        public void onGetModuleInfo(StudyModuleInfoBean data) {
            // With null data nothing opens and the popup stays shown.
            if (data != null) {
                // Status "0" opens the maintenance screen with the module name and status and
                // skips every later branch.
                if ("0".equals(data.getStatus())) {
                    Intent intent = new Intent(mActivity, MaintenanceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("moduleName", data.getModuleName());
                    bundle.putString("status", data.getStatus());
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                    dismiss();
                    return;
                }
                // 打开h5网页
                if ("2".equals(data.getModuleType())) {
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", data.getModuleName());
                    String url = data.getUrl();
                    String params = data.getParams();
                    // 如果有参数
                    if (!TextUtils.isEmpty(params)) {
                        // Params take the form "key:value,key:value"; for example, "a:1,b:2" on
                        // "/p" gives "/p?a=1&b=2". Pairs without exactly one colon are skipped,
                        // and if none are valid the URL ends with a bare "?".
                        String[] paramsArray = params.split(",");
                        url = url + "?";
                        for (String param : paramsArray) {
                            String[] keys = param.split(":");
                            if (keys.length == 2) {
                                url = url + (url.endsWith("?") ? "" : "&") + keys[0] + "=" + keys[1];
                            }
                        }
                    }
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                    dismiss();
                    return;
                }
                // 配音秀的时候，打开配音界面
                if ("voice_actor".equals(data.getModuleCode())) {
                    Intent intent = new Intent(mActivity, Dubbing.class);
                    intent.putExtra("studentUserId", studentUserId);
                    mActivity.startActivity(intent);
                } else {
                    AppHelper.openModuleWithId(mActivity, data.getModuleCode(), studentUserId);
                }
                dismiss();
            }
        }
    };
}
