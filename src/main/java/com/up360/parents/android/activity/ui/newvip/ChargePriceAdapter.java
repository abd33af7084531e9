/*
 * Renders a vertical list of price options for one service, one row per subtype, and keeps at most
 * one row selected. Both replaceData and row clicks go through selectPosition. It sets the
 * selected flag on every bean, stores the chosen bean in selectedBean and rebinds all rows.
 * bindPrice then reads those flags to pick text colors and one of four background shapes, based on
 * the row's place in the list. The listener hears only about clicks, never about the automatic
 * first-row selection after new data arrives.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.bean.NVIPServiceDetailBean;

import java.util.List;

import unnamed.PriceFormatUtil;

/**
 * desp 服务收费模式、金额、周期计费周期，打折标签
 */
public class ChargePriceAdapter extends RVBaseAdapter<NVIPServiceDetailBean.ServiceSubtypeBean> {
    /**
     * Position roles chosen by setItemBackground; applyBackgroundStyle maps each one to a selected
     * (_s) and unselected (_u) drawable pair.
     */
    public static final int STYLE_ALONE = 0;
    public static final int STYLE_TOP = 1;
    public static final int STYLE_MIDDLE = 2;
    public static final int STYLE_BOTTOM = 3;

    /**
     * Looks up the row views once from listitem_vip_privilege_price so that each bind only sets
     * properties and does no view searches.
     */
    public class PriceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout priceLayout;
        public ImageView superIcon;
        public TextView currentPrice;
        public TextView discountText;
        public TextView originalPrice;
        public TextView cycleText;

        public PriceViewHolder(View view) {
            super(view);

            priceLayout = view.findViewById(R.id.ll_vip_price);
            superIcon = view.findViewById(R.id.iv_vip_price_super);
            currentPrice = view.findViewById(R.id.tv_vip_price_curr);
            cycleText = view.findViewById(R.id.tv_vip_price_cycle);
            discountText = view.findViewById(R.id.tv_vip_price_discount);
            originalPrice = view.findViewById(R.id.tv_vip_price_pre);
        }

        public TextView getCycleText() {
            return this.cycleText;
        }

        public TextView getCurrentPrice() {
            return this.currentPrice;
        }

        public LinearLayout getPriceLayout() {
            return this.priceLayout;
        }

        public TextView getDiscountText() {
            return discountText;
        }

        public ImageView getSuperIcon() {
            return superIcon;
        }

        public TextView getOriginalPrice() {
            return originalPrice;
        }

    }

    public interface OnSelectListener {
        void onSelected(NVIPServiceDetailBean.ServiceSubtypeBean data);
    }

    /**
     * Called only from row clicks; replaceData selects row 0 with the callback turned off.
     */
    public OnSelectListener listener;
    /**
     * Read while binding, so a change made through setShowFirstTag shows only after the rows are
     * bound again.
     */
    public boolean showFirstTag = true;    // 是否显示第一个标签
    /**
     * The bean last marked by selectPosition; clearSelection sets it to null.
     */
    public NVIPServiceDetailBean.ServiceSubtypeBean selectedBean;


    public ChargePriceAdapter(Context context) {
        super(context);
    }


    /**
     * Sets every visual property of the row from the bean at position, including both sides of
     * each visibility choice, because a recycled holder keeps whatever the previous row left on
     * it.
     */
    private void bindPrice(PriceViewHolder holder, final int position) {
        final NVIPServiceDetailBean.ServiceSubtypeBean data = items.get(position);

        // 背景
        setItemBackground(holder.getPriceLayout(), position, data.isSelected());

        // 选中时显示红色，未选中显示灰色
        if (data.isSelected()) {
            // Selected rows use red for the price and the discount tag, and the tag gets a red
            // outline; unselected rows use gray for both.
            holder.getCurrentPrice().setTextColor(ContextCompat.getColor(context, R.color.red_vip));
            holder.getDiscountText().setTextColor(ContextCompat.getColor(context, R.color.red_vip));
            holder.getDiscountText().setBackgroundResource(R.drawable.bg_round_corner_vip_red_stroke);
        } else {
            holder.getCurrentPrice().setTextColor(ContextCompat.getColor(context, R.color.text_gray_6));
            holder.getDiscountText().setTextColor(ContextCompat.getColor(context, R.color.text_gray_9));
            holder.getDiscountText().setBackgroundResource(R.drawable.bg_round_corner_vip_gray_stroke);
        }

        // 图标
        if (isFirstTagShown(position)) {
            // 多个周期情况下显示标签图标
            holder.getSuperIcon().setVisibility(View.VISIBLE);
        } else if (position > 0) {
            // 非第一个位置不占位
            holder.getSuperIcon().setVisibility(View.GONE);
        } else {
            // 第一个位置占位
            holder.getSuperIcon().setVisibility(View.INVISIBLE);
        }

        // 原价
        // 虚拟原价为0或低于现价时不显示
        if ((data.getVirtualMarketPrice() - 0.0) < 0.001 || data.getVirtualMarketPrice() < data.getMarkedPrice()) {
            // Hidden when the virtual market price is below 0.001 (zero or negative) or lower than
            // the marked price. For example, virtual 0 hides it, virtual 80 with marked 98 hides
            // it, and virtual 198 with marked 98 shows it.
            holder.getOriginalPrice().setVisibility(View.GONE);
        } else {
            holder.getOriginalPrice().setVisibility(View.VISIBLE);
            // 虚拟价格逻辑
            String originPrice = PriceFormatUtil.formatPrice(data.getVirtualMarketPrice());
            // Commas are stripped from the formatter output before the yuan sign is added, so a
            // grouped value such as 1,280 would read ¥1280.
            holder.getOriginalPrice().setText("¥" + originPrice.replace(",", ""));
        }

        // 现价
        String courPrice = PriceFormatUtil.formatPrice(data.getMarkedPrice());
        // The current price always shows and is formatted the same way as the original price.
        holder.getCurrentPrice().setText("¥" + courPrice.replace(",", ""));
        // 虚拟折扣逻辑
        if ((data.getVirtualDiscount() - 0.0) < 0.0001) {
            // 不显示折扣
            holder.getDiscountText().setVisibility(View.GONE);
        } else {
            // Shown only when the virtual discount is at least 0.0001, so a discount of 0 hides
            // the tag; the formatted number is followed by 折.
            holder.getDiscountText().setVisibility(View.VISIBLE);
            // 虚拟折扣逻辑
            holder.getDiscountText().setText(PriceFormatUtil.formatPrice(data.getVirtualDiscount()) + "折");
        }

        // 周期
        if (TextUtils.isEmpty(data.getDuration())) {
            // Falls back to the type name when the duration is null or empty, since
            // TextUtils.isEmpty covers both.
            holder.getCycleText().setText(data.getTypeName());
        } else {
            holder.getCycleText().setText(data.getDuration());
        }

        // 原价中添加删除线
        holder.getOriginalPrice().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );

        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. It stays correct because every selection
                // change calls notifyDataSetChanged, which rebinds all rows with fresh listeners.
                selectPosition(position, true);
            }
        });
    }

    /**
     * 第一个标签是否显示
     * 规则：数据项大于1个且允许显示时显示第一个标签
     */
    private boolean isFirstTagShown(int position) {
        // Only row 0 of a list with two or more rows can show the icon, and only while
        // showFirstTag is true. Otherwise bindPrice makes the icon INVISIBLE on row 0, which keeps
        // its layout space, and GONE on later rows, which frees it.
        if (getItemCount() > 1 && position == 0) {
            if (showFirstTag) {
                return true;
            }
        }

        return false;
    }

    /**
     * 设置item背景
     */
    private void setItemBackground(LinearLayout layout, int position, boolean selected) {
        // Examples: with 3 rows, positions 0, 1, 2 get TOP, MIDDLE, BOTTOM; with 2 rows they get
        // TOP and BOTTOM; a single row gets ALONE. Position 0 is tested first, so a lone row never
        // reaches the BOTTOM branch even though it is also the last row.
        if (position == 0) {
            if (getItemCount() > 1) {
                // 多个item时，首个item为顶部
                applyBackgroundStyle(layout, selected, STYLE_TOP);
            } else {
                // 只有一个item时，占据整个
                applyBackgroundStyle(layout, selected, STYLE_ALONE);
            }
        } else if (position == getItemCount() - 1) {
            // 最后一个item为底部
            applyBackgroundStyle(layout, selected, STYLE_BOTTOM);
        } else {
            // 其余item占据中部区域
            applyBackgroundStyle(layout, selected, STYLE_MIDDLE);
        }
    }

    /**
     * Picks the _s drawable for a selected row and the _u drawable otherwise.
     */
    private void applyBackgroundStyle(LinearLayout layout, boolean selected, int style) {
        switch (style){
            case STYLE_ALONE:
                // 只有一个item时，占据整个
                if (selected) {
                    layout.setBackgroundResource(R.drawable.bg_round_corner_vip_all_s);
                } else {
                    layout.setBackgroundResource(R.drawable.bg_round_corner_vip_all_u);
                }
                break;
            case STYLE_TOP:
                // 多个item时，首个item为顶部
                if (selected) {
                    layout.setBackgroundResource(R.drawable.bg_round_corner_vip_top_s);
                } else {
                    layout.setBackgroundResource(R.drawable.bg_round_corner_vip_top_u);
                }
                break;
            case STYLE_MIDDLE:
                // 其余item占据中部区域
                if (selected) {
                    layout.setBackgroundResource(R.drawable.bg_round_corner_vip_middle_s);
                } else {
                    layout.setBackgroundResource(R.drawable.bg_round_corner_vip_middle_u);
                }
                break;
            case STYLE_BOTTOM:
                // 最后一个item为底部
                if (selected) {
                    layout.setBackgroundResource(R.drawable.bg_round_corner_vip_bottom_s);
                } else {
                    layout.setBackgroundResource(R.drawable.bg_round_corner_vip_bottom_u);
                }
                break;
            default:
                if (selected) {
                    layout.setBackgroundResource(R.drawable.bg_round_corner_vip_top_s);
                } else {
                    layout.setBackgroundResource(R.drawable.bg_round_corner_vip_top_s);
                }
                break;
        }
    }

    private void selectPosition(int position, boolean needCallback) {
        // When items is null or position is at or past the end, the method returns and leaves all
        // flags and selectedBean unchanged.
        if (items == null || position >= items.size()) {
            return;
        }

        // Clears every other bean, so the one at position is the only one selected afterwards.
        for (int i = 0, len = items.size(); i < len; i++) {
            if (i == position) {
                // 当前选中item
                items.get(i).setSelected(true);

                // 保存当前选中item
                selectedBean = items.get(i);
            } else {
                items.get(i).setSelected(false);
            }
        }

        // needCallback lets replaceData make its default pick without the listener treating it as
        // a user choice.
        if (listener != null && needCallback) {
            listener.onSelected(items.get(position));
        }

        // A full refresh is needed because the previously selected row must also change its
        // background and colors.
        notifyDataSetChanged();
    }

    @Override
    public void replaceData(List<NVIPServiceDetailBean.ServiceSubtypeBean> newDataList) {
        // After the base class swaps the list, row 0 is selected without a callback; with an empty
        // list the range check in selectPosition makes this a no-op.
        super.replaceData(newDataList);

        // 刷新数据时选中第一项
        selectPosition(0, false);
    }

    /**
     * 所有item恢复非选中状态
     */
    public void clearSelection() {
        if (items.size() == 0) {
            return;
        }

        for (int i = 0, len = items.size(); i < len; i++) {
            items.get(i).setSelected(false);
        }

        // 当前没有选中item
        selectedBean = null;

        // Rebinds every row so the former selection loses its red colors and its _s background.
        notifyDataSetChanged();
    }

    public NVIPServiceDetailBean.ServiceSubtypeBean getSelectedBean() {
        return this.selectedBean;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setShowFirstTag(boolean show) {
        this.showFirstTag = show;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The cast holds because onCreateViewHolder only ever creates PriceViewHolder.
        bindPrice((PriceViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.listitem_vip_privilege_price, parent, false);
        RecyclerView.ViewHolder viewHolder = new PriceViewHolder(view);
        return viewHolder;
    }
}
