/*
 * Shows a full-screen, fade-animated purchase prompt over a translucent scrim, with a banner
 * image, a horizontal strip of users and up to three action buttons. The constructor builds every
 * view and wires the clicks once. bindData then fills the image and the user strip, and chooses
 * which buttons are visible and what their labels say; show places the window in the centre. Click
 * handlers choose which PopClickListener callback to fire by reading the button label that
 * bindData set, and they pass the serviceCode stored by the last bindData. Because dismiss() is
 * overridden to do nothing, each handler closes the window through the superclass.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.RoundAngleImageViewEx;
import com.up360.parents.android.activity.view.SpaceItemDecoration4Vip;
import com.up360.parents.android.bean.NVIPPayRemindBean;

import unnamed.DensityUtils;
import unnamed.ImageLoader;

public class OpenVipPopWindow extends PopupWindow {
    public Context context;
    public PopClickListener listener;
    public CloseListener closeListener;
    public ImageView ivClose;
    public TextView tvBuy;
    public RoundAngleImageViewEx rivImg;
    public RecyclerView rvStudent;
    public PayRindUsrAdapter usrAdapter;
    public ImageLoader bitmapUtils;
    /**
     * Set at the end of each bindData call with a non-null bean and passed to every
     * PopClickListener callback; it stays null until then.
     */
    public String serviceCode;
    public TextView tvVipPopBuy;
    public TextView tvVipPopTrial;
    public LinearLayout linearVipPopBottom;
    public TextView tvTrialTip;

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public OpenVipPopWindow(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    private void initView() {
        View popView = LayoutInflater.from(context).inflate(R.layout.popup_vip_buy, null);
        setContentView(popView);
        rivImg = popView.findViewById(R.id.riv_vip_pop_buy_img);
        rvStudent = popView.findViewById(R.id.rv_vip_pop_buy);
        tvBuy = popView.findViewById(R.id.tv_vip_pop_buy_tostudy);
        ivClose = popView.findViewById(R.id.iv_vip_pop_buy_close);
        linearVipPopBottom = popView.findViewById(R.id.linear_vip_pop_bottom);
        tvVipPopBuy = popView.findViewById(R.id.tv_vip_pop_buy);
        tvVipPopTrial = popView.findViewById(R.id.tv_vip_pop_trial);
        tvTrialTip = popView.findViewById(R.id.tv_trial_tip);

        // MATCH_PARENT in both directions plus a black background with 0x99 alpha turns the window
        // into a dimmed scrim over the whole screen. setOutsideTouchable(false) keeps outside taps
        // from closing it, and setClippingEnabled(false) lets it extend past the screen bounds.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        setAnimationStyle(R.style.AnimationFadeUpDown);
        setTouchable(true);
        setOutsideTouchable(false);
        setClippingEnabled(false);

        bitmapUtils = new ImageLoader(context);
        usrAdapter = new PayRindUsrAdapter(context);
        LinearLayoutManager llmLayout = new LinearLayoutManager(context);
        llmLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Passes 10dp, converted to pixels for the device density, as the decoration's second
        // spacing value for cells of the horizontal user strip.
        SpaceItemDecoration4Vip decoration = new SpaceItemDecoration4Vip(0, DensityUtils.dp2px(context, 10), 0, 0);
        rvStudent.addItemDecoration(decoration);
        rvStudent.setLayoutManager(llmLayout);
        rvStudent.setItemAnimator(new DefaultItemAnimator());
        rvStudent.setAdapter(usrAdapter);

        // The single buy button, which bindData shows only when no trial is left and no member
        // benefit applies. It reports a buy only if a listener is set, but closes the window
        // either way.
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBuyClick(serviceCode);
                    MobclickAgent.onEvent(context, "EV_VIP_Pop_Buy");
                }
                // Calls PopupWindow.dismiss directly because this class's own dismiss() is empty,
                // so a plain dismiss() call here would leave the window open.
                OpenVipPopWindow.super.dismiss();
            }
        });
        // The left bottom button has two roles, chosen by its label. After the member-free branch
        // of bindData it reports onMemberFreeClick. After the trial branch it reports a buy plus
        // the buy analytics event.
        tvVipPopBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // This literal must match the label set in bindData character for character,
                    // or the click falls through to the buy branch.
                    if (tvVipPopBuy.getText().toString().equals("会员免费")) {
                        listener.onMemberFreeClick(serviceCode);
                    } else {
                        listener.onBuyClick(serviceCode);
                        MobclickAgent.onEvent(context, "EV_VIP_Pop_Buy");
                    }
                }
                OpenVipPopWindow.super.dismiss();
            }
        });
        // The right bottom button carries the trial label when trials remain and the buy label in
        // the member-free case. The label check routes it to onBuyClick with the buy event, or to
        // onTrialClick with the free-trial event.
        tvVipPopTrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (tvVipPopTrial.getText().toString().equals("开通学习")) {
                        listener.onBuyClick(serviceCode);
                        MobclickAgent.onEvent(context, "EV_VIP_Pop_Buy");
                    } else {
                        listener.onTrialClick(serviceCode);
                        MobclickAgent.onEvent(context, "EV_VIP_Pop_Free");
                    }
                }
                OpenVipPopWindow.super.dismiss();
            }
        });
        // Closing notifies the optional CloseListener, which is kept apart from PopClickListener,
        // so a caller can react to an explicit close without any purchase callback.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                OpenVipPopWindow.super.dismiss();
            }
        });
    }

    /**
     * Returns early for a null bean and leaves serviceCode unchanged. With a non-empty user list,
     * it makes the list end with a placeholder entry of type 1, which the adapter draws as an
     * ellipsis cell, by appending one to the bean's own list when the last entry is not already a
     * placeholder. For example, three users become three users plus one placeholder, and binding
     * the same bean again adds nothing. The tip and the buttons change only when the user list is
     * non-empty.
     */
    public void bindData(NVIPPayRemindBean bean) {
        if (bean == null) {
            return;
        }
        bitmapUtils.display(rivImg, bean.getImage());
        if (bean.getUserList() != null && bean.getUserList().size() > 0) {
            int size = bean.getUserList().size();
            NVIPPayRemindBean.VIPUserBean be = bean.getUserList().get(size - 1);
            if (be.getType() != 1) {
                NVIPPayRemindBean.VIPUserBean placehodler = new NVIPPayRemindBean.VIPUserBean();
                placehodler.setType(1);
                bean.getUserList().add(placehodler);
            }
            usrAdapter.replaceData(bean.getUserList());

            // A showMessage of 0 hides the trial tip; any other value shows the message text from
            // the same leftTimesInfo.
            if (bean.getLeftTimesInfo().getShowMessage() == 0) {
                tvTrialTip.setVisibility(View.GONE);
            } else {
                tvTrialTip.setVisibility(View.VISIBLE);
                tvTrialTip.setText(bean.getLeftTimesInfo().getMessage());
            }

            // There are three layouts. When trials remain (leftCount > 0), the two-button bar
            // offers buy and trial. With no trials and permissionStatus 1, that bar is relabelled
            // for member-free and buy, and the tip is hidden. Otherwise only the single buy button
            // shows. The labels set here are what the click handlers compare against.
            if (bean.getLeftTimesInfo().getLeftCount() > 0) {
                linearVipPopBottom.setVisibility(View.VISIBLE);
                tvVipPopBuy.setText("开通学习");
                tvVipPopTrial.setText("开始试用");
                tvBuy.setVisibility(View.GONE);
            } else {
                if (bean.getPermissionStatus() == 1) {
                    //会员免费
                    linearVipPopBottom.setVisibility(View.VISIBLE);
                    tvVipPopBuy.setText("会员免费");
                    tvVipPopTrial.setText("开通学习");
                    tvBuy.setVisibility(View.GONE);
                    tvTrialTip.setVisibility(View.GONE);
                } else {
                    //leftCount为 0  且 没有 会员权益特权
                    linearVipPopBottom.setVisibility(View.GONE);
                    tvBuy.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs even when the user list is empty, so the buttons still report this bean's service
        // code.
        serviceCode = bean.getServiceCode();
    }

    public interface PopClickListener {
        void onBuyClick(String serviceCode);

        void onTrialClick(String serviceCode);

        void onMemberFreeClick(String serviceCode);
    }

    public void setListener(PopClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the window centred in the parent's window. It skips this when there is no context,
     * when the context is an Activity that is finishing or (on API 17 and up, where isDestroyed
     * exists) destroyed, or when the window is already showing, so repeated calls do not stack.
     */
    public void show(View parent) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
        }
        if (isShowing()) {
            return;
        }
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * On API 24 and later, the height is cut to the space under the anchor's visible bottom edge
     * minus yOff before showing. For example, a 1920px display, an anchor bottom at 300 and a yOff
     * of 20 give 1600px instead of MATCH_PARENT. That height stays set for later show calls.
     */
    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - yOff;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xOff, yOff);
    }

    // Ignored; the popup only closes through its own buttons.
    @Override
    public void dismiss() {
    }

    /**
     * Optional callback fired only by the close icon, before the window closes.
     */
    public interface CloseListener {
        void onClose();
    }
}
