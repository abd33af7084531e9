/*
 * Binds the extra entries of a character. Each row shows a type name plus optional text and an
 * optional image, loaded from imageBaseUrl joined to the item's image path. There is one row
 * layout and one view type, so every holder is an ExtraViewHolder.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.bean.CharacterSingleBean;

public class CharacterExtraAdapter extends RVBaseAdapter<CharacterSingleBean.CharacterExtraBean> {

    /**
     * Prefix joined directly to each item's image path; for example, base "img/" and path "a.png"
     * load "img/a.png". Set it before rows with images are bound.
     */
    public String imageBaseUrl;

    public CharacterExtraAdapter(Context context) {
        super(context);
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        bindExtraItem((ExtraViewHolder) holder, position);
    }

    private void bindExtraItem(ExtraViewHolder holder, int position){
        CharacterSingleBean.CharacterExtraBean data = items.get(position);
        // Text and image are each hidden when null or empty, so a row can show either, both, or
        // only its type name.
        if(!TextUtils.isEmpty(data.getContent())) {
            holder.contentView.setText(data.getContent());
            holder.contentView.setVisibility(View.VISIBLE);
        }else{
            holder.contentView.setVisibility(View.GONE);
        }
        // Visibility is set in both branches, so a recycled holder never keeps the previous row's
        // image slot.
        if(!TextUtils.isEmpty(data.getImage())){
            holder.imageView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(holder.imageView, imageBaseUrl + data.getImage());
        }else{
            holder.imageView.setVisibility(View.GONE);
        }
        holder.typeNameView.setText(data.getTypeName());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_character_extra, parent, false);
        return new ExtraViewHolder(view);
    }

    public class ExtraViewHolder extends RecyclerView.ViewHolder {

        public TextView contentView;
        public TextView typeNameView;
        public ImageView imageView;

        public ExtraViewHolder(View view) {
            super(view);
            contentView = (TextView) view.findViewById(R.id.tv_character_extra_text);
            imageView = (ImageView) view.findViewById(R.id.iv_character_extra_img);
            typeNameView = (TextView) view.findViewById(R.id.tv_character_remember_extra_title);
        }
    }
}
