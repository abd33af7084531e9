/*
 * Binds parent testimonial entries into a RecyclerView with one row layout: an avatar loaded
 * through the base adapter's image loader, the parent's real name, the school name and the message
 * text.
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
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.NVipServiceBean;

public class ParentMsgAdapter extends RVBaseAdapter<NVipServiceBean.ParentMsgBean> {
    public ParentMsgAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates against the parent without attaching to it, as RecyclerView requires, so the
        // row gets the list's layout params but is not added twice.
        View itemView = inflater.inflate(R.layout.listitem_vip_parent_said, viewGroup, false);
        return new ParentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Runs the base class binding first and then fills this row. The cast holds because
        // onCreateViewHolder only ever creates ParentViewHolder.
        super.onBindViewHolder(holder, position);
        bindItem((ParentViewHolder) holder, position);
    }

    private void bindItem(ParentViewHolder holder, int position) {
        NVipServiceBean.ParentMsgBean itemData = items.get(position);
        ParentViewHolder.getContentView(holder).setText(itemData.getContent());
        imageLoader.display(ParentViewHolder.getAvatarView(holder), itemData.getAvatar());
        // Wraps the school name in parentheses, so a school named X is shown as (X).
        ParentViewHolder.getSchoolView(holder).setText("(" + itemData.getSchoolName() + ")");
        ParentViewHolder.getParentNameView(holder).setText(itemData.getRealName());
    }

    /**
     * Looks up the four row views once, when the holder is created, so each bind reuses them
     * instead of searching the view tree again.
     */
    public class ParentViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public TextView parentNameView;
        public TextView schoolView;
        public TextView contentView;

        public ParentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.civ_vip_main_parent);
            parentNameView = itemView.findViewById(R.id.tv_vip_main_parent);
            schoolView = itemView.findViewById(R.id.tv_vip_main_school);
            contentView = itemView.findViewById(R.id.tv_vip_main_msg);
        }

        public static TextView getContentView(ParentViewHolder holder) {
            return holder.contentView;
        }

        public static CircleImageView getAvatarView(ParentViewHolder holder) {
            return holder.avatarView;
        }

        public static TextView getSchoolView(ParentViewHolder holder) {
            return holder.schoolView;
        }

        public static TextView getParentNameView(ParentViewHolder holder) {
            return holder.parentNameView;
        }
    }
}
