/*
 * Caches the child views of one option row in a RecyclerView list, so an adapter can bind them
 * without repeated lookups. The constructor finds each view by id inside the item view and casts
 * it. A layout lacking one of these ids leaves that field null, and a view of a different type
 * makes the cast throw.
 */
package com.up360.parents.android.activity.ui.picturebook;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.LoadImageLayout;
import com.up360.parents.android.activity.view.MiLoadView;

/**
 * Package-private, so only code in the picturebook package can create it or read its fields.
 */
class OptionViewHolder extends RecyclerView.ViewHolder {

    View optionItem;//整个选项view
    TextView option;//选项
    ImageView rightMark;//对
    ImageView wrongMark;//错

    TextView optionText;
    MiLoadView optionPicture;//选项图片
    ImageView optionRw;

    RelativeLayout optionPictureLayout;
    LoadImageLayout loadImg;//加载图片

    /**
     * All lookups happen once here; the fields are then read directly by binding code.
     */
    public OptionViewHolder(View itemView) {
        super(itemView);
        optionItem = itemView.findViewById(R.id.option_item);
        option = (TextView) itemView.findViewById(R.id.option);
        rightMark = (ImageView) itemView.findViewById(R.id.right_mark);
        wrongMark = (ImageView) itemView.findViewById(R.id.wrong_mark);

        optionText = (TextView) itemView.findViewById(R.id.option_text);
        optionPicture = (MiLoadView) itemView.findViewById(R.id.option_picture);
        optionRw = (ImageView) itemView.findViewById(R.id.option_rw);

        optionPictureLayout = (RelativeLayout) itemView.findViewById(R.id.option_picture_layout);
        loadImg = (LoadImageLayout) itemView.findViewById(R.id.load_image);

    }

}
