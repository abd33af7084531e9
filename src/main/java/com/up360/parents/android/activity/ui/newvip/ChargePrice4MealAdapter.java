/*
 * A RecyclerView adapter over RVBaseAdapter's items list that draws each package with its name and
 * marked price. The choice is kept in two places: each bean's selected flag and the selectedItem
 * field. A tap sets the flags so that only the tapped bean is selected, records it, redraws every
 * row, and then tells the listener. clearSelection resets both places, so callers can read
 * getSelectedItem to know which package, if any, is chosen.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.bean.NVIPServiceDetailBean;

import unnamed.PriceFormatUtil;

/**
 * The packages (meals) that include the service, one row each with its name and marked price, in
 * the price rows' look. A tap selects the row and goes to the listener; clearSelection drops the
 * choice when a regular price is picked instead.
 */
public class ChargePrice4MealAdapter extends RVBaseAdapter<NVIPServiceDetailBean.ServiceSubtypeBean> {
    public interface OnItemClickListener2 {
        void onItemClick(NVIPServiceDetailBean.ServiceSubtypeBean item);
    }

    public OnItemClickListener2 listener;
    /**
     * Null until a row is tapped, and again after clearSelection.
     */
    public NVIPServiceDetailBean.ServiceSubtypeBean selectedItem;

    public ChargePrice4MealAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public NVIPServiceDetailBean.ServiceSubtypeBean getSelectedItem() {
        return selectedItem;
    }

    /**
     * Every bean's flag is cleared too, because rows draw their highlight from the flag, not from
     * selectedItem.
     */
    public void clearSelection() {
        selectedItem = null;
        for (NVIPServiceDetailBean.ServiceSubtypeBean item : items) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public static class MealViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout priceLayout;
        public TextView nameText;
        public TextView priceText;

        public MealViewHolder(View view) {
            super(view);
            priceLayout = view.findViewById(R.id.ll_vip_price);
            nameText = view.findViewById(R.id.tv_vip_price_cycle);
            priceText = view.findViewById(R.id.tv_vip_price_curr);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the price row's layout. Its cycle text holds the package name and its
        // current-price text holds the marked price.
        return new MealViewHolder(inflater.inflate(R.layout.listitem_vip_privilege_price, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final NVIPServiceDetailBean.ServiceSubtypeBean item = items.get(position);
        MealViewHolder mealHolder = (MealViewHolder) holder;
        mealHolder.nameText.setText(item.getPackageName());
        mealHolder.priceText.setText(PriceFormatUtil.formatMarkedPrice(item.getMarkedPrice()));
        // The highlight follows the bean's own flag. A bean that arrives already flagged shows as
        // selected, while getSelectedItem stays null until a tap.
        mealHolder.priceLayout.setBackgroundResource(item.isSelected()
                ? R.drawable.bg_round_corner_vip_all_s : R.drawable.bg_round_corner_vip_all_u);
        mealHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares by identity. With three packages and the second tapped, the flags
                // become false, true, false.
                for (NVIPServiceDetailBean.ServiceSubtypeBean other : items) {
                    other.setSelected(other == item);
                }
                selectedItem = item;
                // The whole list is redrawn so the previously highlighted row turns plain.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }
}
