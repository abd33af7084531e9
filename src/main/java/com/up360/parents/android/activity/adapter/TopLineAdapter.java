/*
 * Feeds advert names to a banner view. onCreateHolder inflates item_home_center_ad through
 * BannerUtils and wraps it in TopLineViewHolder. That holder finds tv_message once, and onBindView
 * writes only getName into it.
 */
package com.up360.parents.android.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomePageBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class TopLineAdapter extends BannerAdapter<HomePageBean.MiddleAdvertiseBean, TopLineAdapter.TopLineViewHolder> {

    public TopLineAdapter(List<HomePageBean.MiddleAdvertiseBean> mDatas) {
        super(mDatas);
    }

    @Override
    public TopLineViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new TopLineViewHolder(BannerUtils.getView(parent, R.layout.item_home_center_ad));
    }

    @Override
    public void onBindView(TopLineViewHolder holder, HomePageBean.MiddleAdvertiseBean middleAdvertiseBean, int position, int size) {
        // Only the name is bound; position and size are not used.
        holder.textView.setText(middleAdvertiseBean.getName());
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class TopLineViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TopLineViewHolder(@NonNull View view) {
            super(view);
            // The lookup happens once per holder, so binding does not search the view tree again.
            this.textView = (TextView) view.findViewById(R.id.tv_message);
        }
    }

}
