/*
 * Recycler adapter that shows VIP service cards, each an image with text below it. It builds on
 * RVBaseAdapter, which supplies items, inflater, imageLoader and context. Image height comes from
 * setItemHeight or falls back to 195 dp, and a tap forwards the bound bean to ItemClickListener.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.activity.view.RoundAngleImageViewEx;
import com.up360.parents.android.bean.NVipServiceBean;

import unnamed.DensityUtils;

public class VipServiceAdapter extends RVBaseAdapter<NVipServiceBean.VipServiceBean> {

    /**
     * When this is null, taps on rows are ignored.
     */
    public ItemClickListener itemClickListener;
    /**
     * A value of zero or less means the default 195 dp. The height is applied only at bind time,
     * so rows already bound keep their old height until they are rebound.
     */
    public int itemHeight;

    public VipServiceAdapter(Context context) {
        super(context);
    }

    public interface ItemClickListener {
        void onItemClick(NVipServiceBean.VipServiceBean bean);
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void setItemHeight(int height) {
        itemHeight = height;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_vip_main, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ServiceViewHolder wishViewHolder = (ServiceViewHolder) holder;
        bindItem(wishViewHolder, position);
    }

    private void bindItem(ServiceViewHolder holder, int position) {
        // The bean is captured as final so the click listener reports this row's own bean rather
        // than looking it up by position later.
        final NVipServiceBean.VipServiceBean bean = items.get(position);
        // Both branches set the height so that a recycled holder never keeps a height from an
        // earlier bind. For example, setItemHeight(300) gives 300 px, and with no call the height
        // is dipToPx(195).
        if (itemHeight > 0) {
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.height = itemHeight;
            holder.imageView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.height = DensityUtils.dipToPx(context, 195.0F);
            holder.imageView.setLayoutParams(layoutParams);
        }
        imageLoader.load(holder.imageView, bean.getImage());
        holder.tipsView.setText(bean.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                }
            }
        });
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        public RoundAngleImageViewEx imageView;
        public TextView tipsView;
        public TextView checkView;

        public ServiceViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.raiv_vip_main);
            tipsView = view.findViewById(R.id.tv_vip_main_tips);
            checkView = view.findViewById(R.id.tv_vip_main_check);
        }
    }
}
