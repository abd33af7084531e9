/*
 * Shows a list of child VIP records as grid items, each with the child's name, an opened or
 * unopened VIP icon, and a background that marks the selected item. The selection is kept as a
 * flag on the beans themselves. A tap makes the tapped item the only selected one, redraws the
 * whole list, and then passes the tapped bean to the optional listener.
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
import com.up360.parents.android.bean.NVIPServiceDetailBean;

public class UsrAdapter extends RVBaseAdapter<NVIPServiceDetailBean.ChildVipBean> {

    public UsrAdapter(Context context) {
        super(context);
    }

    /**
     * This listener may be null; the click handler only calls it when one has been set.
     */
    public SelectListener listener;

    public interface SelectListener {

        public void onSelect(NVIPServiceDetailBean.ChildVipBean model);

    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.griditem_vip_privilege_usr, parent, false);
        UsrViewHolder holder = new UsrViewHolder(view);
        return holder;
    }

    public class UsrViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llBackground;
        public TextView nameView;
        public ImageView statusView;

        public UsrViewHolder(View itemView) {
            super(itemView);
            llBackground = itemView.findViewById(R.id.ll_vip_privilege_usr_bg);
            nameView = itemView.findViewById(R.id.tv_vip_privilege_usr_name);
            statusView = itemView.findViewById(R.id.iv_vip_privilege_usr_status);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        UsrViewHolder holder = (UsrViewHolder) viewHolder;
        bindItem(holder, position);
    }

    /**
     * Called for each bind. It picks the icon and background from the bean's current state, so a
     * redraw after a selection change shows the new flags.
     */
    private void bindItem(UsrViewHolder holder, int position) {
        final NVIPServiceDetailBean.ChildVipBean data = items.get(position);
        holder.nameView.setText(data.getRealName());

        // Only a value of exactly 1 counts as opened; every other value shows the unopened icon.
        if (data.getIsVip() == 1) {
            // 显示开通
            holder.statusView.setImageResource(R.drawable.icon_vip_privilege_opened);
        } else {
            // 显示未开通
            holder.statusView.setImageResource(R.drawable.icon_vip_privilege_unopen);
        }
        if (data.isSelected()) {
            holder.llBackground.setBackgroundResource(R.drawable.bg_round_corner_vip_all_s);
        } else {
            holder.llBackground.setBackgroundResource(R.drawable.bg_round_corner_vip_all_u);
        }
        // The listener captures this bind's position and bean. The redraw triggered by
        // setSelectedPosition rebinds every item and replaces these listeners.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedPosition(position);
                if (listener != null) {
                    listener.onSelect(data);
                }
            }
        });
    }

    /**
     * Enforces single selection. With 3 items and selectPosition 1, the flags become false, true,
     * false and the list is redrawn. A position at or past the list size changes nothing and
     * triggers no redraw.
     */
    private void setSelectedPosition(int selectPosition) {
        if (items != null && items.size() > selectPosition) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (i == selectPosition) {
                    items.get(i).setSelected(true);
                } else {
                    items.get(i).setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }
}
