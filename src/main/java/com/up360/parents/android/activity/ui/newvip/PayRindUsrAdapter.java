/*
 * Renders the horizontal user strip of the VIP purchase popup, with one layout for every item. A
 * real user shows a trimmed name and an avatar. An item of type TYPE_PLACEHOLDER hides both and
 * shows an ellipsis image instead. The popup appends such a placeholder as the last item, so the
 * strip ends in an ellipsis cell.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.NVIPPayRemindBean;

public class PayRindUsrAdapter extends RVBaseAdapter<NVIPPayRemindBean.VIPUserBean> {
    /**
     * Item kinds read from getType(); any value other than TYPE_PLACEHOLDER is drawn as a user.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_PLACEHOLDER = 1;

    public PayRindUsrAdapter(Context context) {
        super(context);
        // Uses the default head image both while an avatar loads and when loading fails, so a
        // missing or broken avatar address still shows a head.
        imageLoader.setLoadingImage(R.drawable.default_head);
        imageLoader.setLoadFailedImage(R.drawable.default_head);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View userView = inflater.inflate(R.layout.griditem_vip_usr_opened, viewGroup, false);
        return new UserViewHolder(userView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        bindItem((UserViewHolder) holder, position);
    }

    private void bindItem(UserViewHolder holder, int position) {
        NVIPPayRemindBean.VIPUserBean itemData = items.get(position);
        int type = itemData.getType();
        if (type == TYPE_PLACEHOLDER) {
            // The name becomes INVISIBLE rather than GONE, so it keeps its space in the cell. The
            // avatar is removed so that the ellipsis image takes its place.
            UserViewHolder.getNameView(holder).setVisibility(View.INVISIBLE);
            UserViewHolder.getAvatarView(holder).setVisibility(View.GONE);
            UserViewHolder.getEllipsisView(holder).setVisibility(View.VISIBLE);
        } else {
            // Recycled holders may come from a placeholder cell, so the avatar is shown again
            // here. The ellipsis view is hidden again, and getRealName() must not be null.
            UserViewHolder.getNameView(holder).setText(itemData.getRealName().trim());
            UserViewHolder.getNameView(holder).setVisibility(View.VISIBLE);
            UserViewHolder.getEllipsisView(holder).setVisibility(View.GONE);
            UserViewHolder.getAvatarView(holder).setVisibility(View.VISIBLE);
            imageLoader.display(UserViewHolder.getAvatarView(holder), itemData.getAvatar());
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public CircleImageView avatarView;
        public ImageView ellipsisView;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.civ_vip_pop_usr_img);
            ellipsisView = itemView.findViewById(R.id.img_vip_pop_ellipsis);
            nameView = itemView.findViewById(R.id.tv_vip_pop_usr_name);
        }

        public static TextView getNameView(UserViewHolder holder) {
            return holder.nameView;
        }

        public static CircleImageView getAvatarView(UserViewHolder holder) {
            return holder.avatarView;
        }

        public static ImageView getEllipsisView(UserViewHolder holder) {
            return holder.ellipsisView;
        }
    }
}
