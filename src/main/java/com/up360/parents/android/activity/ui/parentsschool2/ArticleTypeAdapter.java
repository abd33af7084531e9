/*
 * Shows article categories as grid items, each with a name and an icon chosen by category id, and
 * reports taps as the category's name and id. setTypes removes categories with status 0 before
 * anything is displayed.
 */
package com.up360.parents.android.activity.ui.parentsschool2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ParentSchoolBannerBean;

import java.util.ArrayList;

import unnamed.ImageLoader;

public class ArticleTypeAdapter extends RecyclerView.Adapter{
    public Context context;
    public ArrayList<ParentSchoolBannerBean.parentSchoolTypeBean> types;
    public ImageLoader imageLoader;
    public LayoutInflater inflater;
    public OnTypeClickListener listener;

    public ArticleTypeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        imageLoader = new ImageLoader(this.context);
    }

    /**
     * Keeps the caller's list and removes status-0 entries from it in place. The loop runs from
     * the end so a removal does not shift entries not yet checked: with statuses [1, 0, 0], index
     * 2 and then index 1 are removed and one category remains. A null list throws at size().
     */
    public void setTypes(ArrayList<ParentSchoolBannerBean.parentSchoolTypeBean> types) {
        this.types = types;
        for (int i = types.size() - 1; i >= 0; i--) {
            if (types.get(i).getCategoryStatus() == 0) {
                this.types.remove(types.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    private void bindViewHolder(final TypeViewHolder typeViewHolder, int i) {
        final ParentSchoolBannerBean.parentSchoolTypeBean type = types.get(i);
        typeViewHolder.getName(typeViewHolder).setText(type.getCategoryName());
        // Ids 1 to 5 map to fixed icons; any other id sets no icon, so the image view keeps what
        // it already shows, from the layout or from a previously bound category.
        switch (type.getCategoryId()) {
            case 1:
                typeViewHolder.getIcon(typeViewHolder).setImageResource(R.drawable.parent_school_home);
                break;
            case 2:
                typeViewHolder.getIcon(typeViewHolder).setImageResource(R.drawable.parent_school_interesting);
                break;
            case 3:
                typeViewHolder.getIcon(typeViewHolder).setImageResource(R.drawable.parent_school_love);
                break;
            case 4:
                typeViewHolder.getIcon(typeViewHolder).setImageResource(R.drawable.parent_school_listen);
                break;
            case 5:
                typeViewHolder.getIcon(typeViewHolder).setImageResource(R.drawable.parent_school_mall);
                break;
        }
        // Captures this binding's category and checks the listener at tap time, so a listener set
        // later still receives taps.
        typeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeClick(type.getCategoryName(), type.getCategoryId());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        bindViewHolder((TypeViewHolder) recyclerViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same grid layout, so viewType is not consulted.
        View view = inflater.inflate(R.layout.griditem_parent_school_type, parent, false);
        return new TypeViewHolder(view);
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;

        public TypeViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_parent_school_type_img);
            nameView = view.findViewById(R.id.tv_parent_school_type_name);
        }

        public TextView getName(TypeViewHolder holder) {
            return holder.nameView;
        }

        public ImageView getIcon(TypeViewHolder holder) {
            return holder.iconView;
        }
    }

    /**
     * Receives the tapped category's name and id, both read from the bean when the tap happens.
     */
    public interface OnTypeClickListener {
        void onTypeClick(String name, long categoryId);
    }
}
