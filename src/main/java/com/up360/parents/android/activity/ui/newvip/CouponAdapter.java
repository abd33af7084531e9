/*
 * Shows a mixed list of cash coupons, discount coupons and divider rows, choosing each row's
 * layout from the bean's own type field. Selection lives in the beans' selected flags. A click on
 * an enabled coupon toggles it through selectPosition, which applies a stacking rule, tells the
 * listener and rebinds everything. Under that rule, a coupon that cannot be combined clears every
 * other selection. A combinable coupon joins the current set unless a non-combinable one is
 * already chosen, in which case it replaces it. getSelectedCouponIds reads the flags back into a
 * shared id list, and showCheckIcon controls both the check icon and whether clicks change
 * selection at all.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.bean.NVIPCouponsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * desp 优惠券，包括优惠券的现金抵用和随单优惠
 */
public class CouponAdapter extends RVBaseAdapter<NVIPCouponsBean.CouponBean> {
    /**
     * These values must match what each bean's getType returns, because getItemViewType passes
     * that value straight to RecyclerView; onCreateViewHolder maps each one to a layout.
     */
    public static final int TYPE_CASH = 1;
    public static final int TYPE_DISCOUNT = 2;
    public static final int TYPE_DIVIDER = 3;   // 分隔线

    /**
     * Caches the cash-coupon row views. tipsText has no getter, so bindCashCoupon reads the field
     * directly.
     */
    public class CashViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView discountText;
        public TextView useTipsText;
        public TextView tipsText;
        public TextView tipsDetailText;
        public TextView validText;
        public ImageView iconView;
        public LinearLayout      leftLayout;
        public CashViewHolder(View view) {
            super(view);

            discountText = view.findViewById(R.id.tv_vip_coupon_cash);
            useTipsText = view.findViewById(R.id.tv_vip_coupon_cash_use_tips);
            nameText = view.findViewById(R.id.tv_vip_coupon_cash_name);
            validText = view.findViewById(R.id.tv_vip_coupon_cash_valid);
            tipsDetailText = view.findViewById(R.id.tv_vip_coupon_cash_tips_detail);
            iconView = view.findViewById(R.id.iv_vip_coupon_cash_sec);
            leftLayout = (LinearLayout) view.findViewById(R.id.linear_left);
            tipsText = view.findViewById(R.id.tv_vip_coupon_cash_tips);
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getDiscountText() {
            return discountText;
        }

        public TextView getUseTipsText() {
            return useTipsText;
        }

        public TextView getTipsDetailText() {
            return tipsDetailText;
        }

        public TextView getValidText() {
            return validText;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public LinearLayout getLeftLayout() {
            return leftLayout;
        }
    }

    /**
     * Holds the same set of views as CashViewHolder, looked up from the discount layout's own ids;
     * only the left container shares the linear_left id.
     */
    public class DiscountViewHolder extends RecyclerView.ViewHolder {
        public TextView discountText;
        public TextView useTipsText;
        public TextView tipsText;
        public TextView tipsDetailText;
        public TextView validText;
        public TextView nameText;
        public ImageView iconView;
        public LinearLayout leftLayout;
        public DiscountViewHolder(View view) {
            super(view);

            discountText = view.findViewById(R.id.tv_vip_coupon_discount);
            useTipsText = view.findViewById(R.id.tv_vip_coupon_discount_use_tips);
            nameText = view.findViewById(R.id.tv_vip_coupon_discount_name);
            validText = view.findViewById(R.id.tv_vip_coupon_discount_valid);
            tipsDetailText = view.findViewById(R.id.tv_vip_coupon_discount_tips_detail);
            iconView = view.findViewById(R.id.iv_vip_coupon_discount_sec);
            leftLayout = (LinearLayout) view.findViewById(R.id.linear_left);
            tipsText = view.findViewById(R.id.tv_vip_coupon_discount_tips);
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getDiscountText() {
            return discountText;
        }

        public TextView getUseTipsText() {
            return useTipsText;
        }

        public TextView getTipsDetailText() {
            return tipsDetailText;
        }

        public TextView getValidText() {
            return validText;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public LinearLayout getLeftLayout() {
            return leftLayout;
        }

    }

    /**
     * Wraps the gray line layout; onBindViewHolder binds nothing to it.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Called from selectPosition only while showCheckIcon is true.
     */
    public OnSelectionChangeListener listener;
    /**
     * When false, the check icons are hidden and clicks on enabled coupons change nothing, because
     * both click handlers check this flag before calling selectPosition.
     */
    public boolean showCheckIcon = true;   // 默认显示选中图标
    public boolean tipsExpanded = false;
    public int selectedPosition = -1;
    /**
     * A single shared list that getSelectedCouponIds clears and refills, so every caller gets the
     * same instance, and its contents change on the next call.
     */
    public ArrayList<Long> selectedCouponIds = new ArrayList<>();  // 当前选择优惠券id

    public interface OnSelectionChangeListener {
        /**
         * 选择优惠券
         *
         * @param hasCouponSelected - 是否有优惠券被选择
         * @param hasCashCoupon     - 当前点击的优惠券是否为现金券
         */
        void onSelectionChanged(boolean hasCouponSelected, boolean hasCashCoupon);
    }


    public CouponAdapter(Context context) {
        super(context);
    }


    /**
     * Sets every text, color, icon and click handler of a cash row, because a recycled holder may
     * still carry another coupon's state.
     */
    private void bindCashCoupon(CashViewHolder holder, final int position) {
        final NVIPCouponsBean.CouponBean coupon = items.get(position);

        holder.getNameText().setText(coupon.getCouponName());   // 名字

        // Float.parseFloat throws on null or non-numeric text. The int cast truncates, so "20.0"
        // shows 20 and "9.9" shows 9.
        float discount = Float.parseFloat(coupon.getDiscount());
        holder.getDiscountText().setText((int)discount + "");    // 可以抵用N元

        // A multiUse of 1 means the coupon can be combined; any other value gets the
        // non-combinable wording.
        if (coupon.getMultiUse() == 1) {
            // 是否可以叠加，1叠加，0不叠加
            holder.getUseTipsText().setText("可叠加");
            holder.getTipsDetailText().setText("可在购买相应学习服务时使用，可叠加");
        } else {
            holder.getUseTipsText().setText("不可叠加");
            holder.getTipsDetailText().setText("可在购买相应学习服务时使用，不可叠加");
        }

        holder.getValidText().setText("有效期至：" + coupon.getEndTime());    // 有效期
        // Visibility is set separately from the image, so a hidden icon still has its image
        // updated below.
        if (showCheckIcon) {
            // 显示选中图标
            holder.getIconView().setVisibility(View.VISIBLE);
        } else {
            // 隐藏图标
            holder.getIconView().setVisibility(View.GONE);
        }

        if (coupon.isSelected()) {
            //图标
            holder.getIconView().setImageResource(R.drawable.icon_vip_coupon_sec);
        } else {
            holder.getIconView().setImageResource(R.drawable.icon_vip_coupon_unsec);
        }


        // This check runs after the selected/unselected image is set, so a disabled coupon
        // (enabled 0) always ends with the grey icon whatever its flag says.
        if(coupon.getEnabled()==0) {
            holder.getDiscountText().setTextColor(context.getResources().getColor(R.color.text_gray_9));

            holder.getLeftLayout().setBackgroundResource(R.drawable.icon_vip_coupon_left_grey);

            holder.getNameText().setTextColor(context.getResources().getColor(R.color.text_gray_9));

            holder.getValidText().setTextColor(context.getResources().getColor(R.color.text_gray_9));
            holder.getTipsDetailText().setTextColor(context.getResources().getColor(R.color.text_gray_9));

            holder.getIconView().setImageResource(R.drawable.icon_vip_coupon_sec_grey);

            holder.tipsText.setTextColor(context.getResources().getColor(R.color.text_gray_9));

            holder.getUseTipsText().setTextColor(context.getResources().getColor(R.color.text_gray_9));

        }else {
            // The enabled style uses red for the amount, the validity line and the tips, and the
            // cash-colored left panel.
            holder.getDiscountText().setTextColor(context.getResources().getColor(R.color.text_red));

            holder.getLeftLayout().setBackgroundResource(R.drawable.icon_vip_coupon_left_cash);

            holder.getValidText().setTextColor(context.getResources().getColor(R.color.text_red));
            holder.getTipsDetailText().setTextColor(context.getResources().getColor(R.color.text_gray_6));

            holder.tipsText.setTextColor(context.getResources().getColor(R.color.text_red));

            holder.getUseTipsText().setTextColor(context.getResources().getColor(R.color.text_red));

        }






        //是否可用
        if(coupon.getEnabled()==1) {
            // Only coupons with enabled equal to 1 get a handler; the others get null, so a
            // recycled holder cannot keep a handler from an earlier enabled row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 优惠券是否被选中
                    boolean selected = !coupon.isSelected();
                    // The new state is the opposite of the bean's current flag, so one click
                    // selects and the next click deselects.
                    if (showCheckIcon) {
                        selectPosition(position, selected);
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }

    }

    /**
     * Binds a discount row the same way as bindCashCoupon, but with its own left panel and the
     * vip_coupon_discount color in the enabled style.
     */
    private void bindDiscountCoupon(DiscountViewHolder holder, final int position) {
        final NVIPCouponsBean.CouponBean coupon = items.get(position);

        holder.getNameText().setText(coupon.getCouponName());   // 名字

        // The discount string is shown as is, without parsing, so unlike cash rows a non-numeric
        // value does not throw here.
        holder.getDiscountText().setText(coupon.getDiscount());

        if (coupon.getMultiUse() == 1) {
            // 是否可以叠加，1叠加，0不叠加
            holder.getUseTipsText().setText("可叠加");
            holder.getTipsDetailText().setText("可在购买相应学习服务时使用，可叠加");
        } else {
            holder.getUseTipsText().setText("不可叠加");
            holder.getTipsDetailText().setText("可在购买相应学习服务时使用，不可叠加");
        }

        holder.getValidText().setText("有效期至：" + coupon.getEndTime());    // 有效期
        if (showCheckIcon) {
            // 显示图标
            holder.getIconView().setVisibility(View.VISIBLE);
        } else {
            // 隐藏图标
            holder.getIconView().setVisibility(View.GONE);
        }


        if (coupon.isSelected()) {
            //图标
          holder.getIconView().setImageResource(R.drawable.icon_vip_coupon_sec);
        } else {
            holder.getIconView().setImageResource(R.drawable.icon_vip_coupon_unsec);
        }


        // As in the cash row, the grey icon set here overrides the selection image chosen just
        // above.
        if(coupon.getEnabled()==0) {
            holder.getDiscountText().setTextColor(context.getResources().getColor(R.color.text_gray_9));

           holder.getLeftLayout().setBackgroundResource(R.drawable.icon_vip_coupon_left_grey);

           holder.getNameText().setTextColor(context.getResources().getColor(R.color.text_gray_9));

            holder.getValidText().setTextColor(context.getResources().getColor(R.color.text_gray_9));
           holder.getTipsDetailText().setTextColor(context.getResources().getColor(R.color.text_gray_9));

            holder.getIconView().setImageResource(R.drawable.icon_vip_coupon_sec_grey);

           holder.getUseTipsText().setTextColor(context.getResources().getColor(R.color.text_gray_9));

            holder.tipsText.setTextColor(context.getResources().getColor(R.color.text_gray_9));
        }else {
            holder.getDiscountText().setTextColor(context.getResources().getColor(R.color.vip_coupon_discount));

            holder.getLeftLayout().setBackgroundResource(R.drawable.icon_vip_coupon_left_discount);

            holder.getNameText().setTextColor(context.getResources().getColor(R.color.text_black));

            holder.getValidText().setTextColor(context.getResources().getColor(R.color.vip_coupon_discount));
            holder.getTipsDetailText().setTextColor(context.getResources().getColor(R.color.text_gray_6));

            holder.getUseTipsText().setTextColor(context.getResources().getColor(R.color.vip_coupon_discount));

            holder.tipsText.setTextColor(context.getResources().getColor(R.color.vip_coupon_discount));
        }


        //是否可用
        if(coupon.getEnabled()==1) {
            // The same toggle rule as for cash rows: enabled coupons only, and only while
            // showCheckIcon is true.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 优惠券是否被选中
                    boolean selected = !coupon.isSelected();
                    if (showCheckIcon) {
                        selectPosition(position, selected);
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }

    }


    /**
     * 是否已经选择了不可叠加的优惠券
     */
    private boolean hasSelectedSingleUse() {
        // Returns true as soon as it finds a selected coupon whose multiUse is 0. selectPosition
        // uses it to decide whether a combinable pick may stack.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).getMultiUse() == 0) {
                if (items.get(i).isSelected()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 根据优惠券是否被选中进行选中的优惠券id列表的更新
     *
     * @param couponId - 优惠券id
     * @param selected - 是否被选中
     */
    private void updateSelectedId(long couponId, boolean selected) {
        // The contains check keeps each id in the list at most once. remove(couponId) boxes the
        // long to Long, so it removes by value rather than by index.
        if (selected) {
            // 被选中加进列表
            if (!selectedCouponIds.contains(couponId)) {
                selectedCouponIds.add(couponId);
            }
        } else {
            // 从列表中删除
            if (selectedCouponIds.contains(couponId)) {
                selectedCouponIds.remove(couponId);
            }
        }
    }

    private void selectPosition(int position, boolean selected) {
        // Positions at or past the item count are ignored, with no state change, callback or
        // refresh.
        if (position >= getItemCount()) {
            return;
        }

        NVIPCouponsBean.CouponBean selectedItem = items.get(position);

        if (selected) {
            // Example: A (combinable) is selected. Clicking B (non-combinable) runs selectOnly(B)
            // and A is cleared. Clicking A again finds B selected through hasSelectedSingleUse, so
            // selectOnly(A) clears B. Clicking a combinable C while only A is selected leaves both
            // A and C selected.
            if (selectedItem.getMultiUse() == 1) {
                if (hasSelectedSingleUse()) {
                    // 已选择了不可叠加的优惠券，只保留当前项
                    selectOnly(position);
                } else {
                    // 没有选择不可叠加的优惠券，可以叠加选择
                    selectedItem.setSelected(true);
                }
            } else {
                // 当前选择项不可叠加，需要取消其他已选择的优惠券
                selectOnly(position);
            }
        } else {
            // 取消当前项的选择
            items.get(position).setSelected(false);
        }

        // The cash flag describes the coupon just clicked, even when that click deselected it; a
        // couponType of 1 counts as cash.
        if (listener != null && showCheckIcon) {
            // 通知选择状态变化
            boolean isCashChoose = false;
            if (items.get(position).getCouponType() == 1) {
                // 选择了现金券
                isCashChoose = true;
            } else {
                isCashChoose = false;
            }

            // getSelectedCouponIds rebuilds the shared id list as a side effect, so
            // selectedCouponIds is current after every change the listener is told about.
            listener.onSelectionChanged(getSelectedCouponIds().size() > 0, isCashChoose);
        }

        // A full refresh is needed because selectOnly may have cleared coupons in other rows,
        // whose icons must change too.
        notifyDataSetChanged();
    }

    /**
     * Changes flags only: no listener call and no refresh, which selectPosition handles after it
     * returns.
     */
    private void selectOnly(int position) {
        if (position >= getItemCount()) {
            return;
        }

        // 选中要选中的，其他的取消掉
        for (int i = 0, len = getItemCount(); i < len; i++) {
            if (i == position) {
                items.get(i).setSelected(true);
            } else {
                items.get(i).setSelected(false);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the bean's type field directly; it must hold one of the TYPE_ constants for the
        // layout choice in onCreateViewHolder to match.
        return items.get(position).getType();
    }

    /**
     * 获取选中的优惠券ID列表
     */
    public ArrayList<Long> getSelectedCouponIds() {
        // Clears the list first so that deselected ids disappear, then adds the ids of selected
        // beans in list order.
        int size = items.size();
        selectedCouponIds.clear();
        for (int i = 0; i < size; i++) {
            if (items.get(i).isSelected()) {
                selectedCouponIds.add(items.get(i).getUserCouponId());
            }
        }
        return selectedCouponIds;
    }


    /** Shows these coupons in place of the current ones (replaceData). */
    public void setData(List<NVIPCouponsBean.CouponBean> data) {
        // No selection is reset here; the new beans bring their own selected flags, and
        // getSelectedCouponIds reflects them on its next call.
        replaceData(data);
    }

    public void setOnCouponSelectListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    public void setShowCheckIcon(boolean show) {
        // Icon visibility follows the new value only after rows are bound again; clicks check the
        // flag at the time of the click.
        this.showCheckIcon = show;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Divider rows (TYPE_DIVIDER) match neither branch and get no binding.
        int type = getItemViewType(position);
        if (type == TYPE_CASH) {
            bindCashCoupon((CashViewHolder) holder, position);
        } else if (type == TYPE_DISCOUNT) {
            bindDiscountCoupon((DiscountViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        // A type that is not one of the three constants falls back to the cash layout and holder.
        switch(viewType) {
            case TYPE_CASH:
                view = inflater.inflate(R.layout.listitem_vip_coupon_cash, parent, false);
                viewHolder = new CashViewHolder(view);
                break;
            case TYPE_DISCOUNT:
                view = inflater.inflate(R.layout.listitem_vip_coupon_discount, parent, false);
                viewHolder = new DiscountViewHolder(view);
                break;
            case TYPE_DIVIDER:
                view = inflater.inflate(R.layout.view_line_gray_no_margin, parent, false);
                viewHolder = new DividerViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.listitem_vip_coupon_cash, parent, false);
                viewHolder = new CashViewHolder(view);
                break;
        }

        return viewHolder;
    }
}
