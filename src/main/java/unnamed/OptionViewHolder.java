/*
 * Keeps the child views of one option row for a RecyclerView adapter, so binding code can reuse
 * them without searching the layout again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.LoadImageLayout;
import com.up360.parents.android.activity.view.MiLoadView;

public class OptionViewHolder extends RecyclerView.ViewHolder {

    public View optionItemView;
    public View optionLayoutView;
    public TextView optionLabel;
    public ImageView rightMark;
    public ImageView wrongMark;
    public TextView optionText;
    public MiLoadView optionPicture;
    public ImageView optionRwMark;
    public RelativeLayout optionPictureLayout;
    public LoadImageLayout loadImageLayout;

    /**
     * Each field is looked up by id inside itemView; the casts assume the layout declares those
     * views with these types, and an id absent from the layout leaves its field null.
     */
    public OptionViewHolder(View itemView) {
        super(itemView);
        // optionItemView and optionLayoutView stay plain View, so any view type carrying these ids
        // fits.
        optionItemView = itemView.findViewById(R.id.option_item);
        optionLayoutView = itemView.findViewById(R.id.option_layout);
        optionLabel = (TextView) itemView.findViewById(R.id.option);
        rightMark = (ImageView) itemView.findViewById(R.id.right_mark);
        wrongMark = (ImageView) itemView.findViewById(R.id.wrong_mark);
        optionText = (TextView) itemView.findViewById(R.id.option_text);
        optionPicture = (MiLoadView) itemView.findViewById(R.id.option_picture);
        optionRwMark = (ImageView) itemView.findViewById(R.id.option_rw);
        optionPictureLayout = (RelativeLayout) itemView.findViewById(R.id.option_picture_layout);
        loadImageLayout = (LoadImageLayout) itemView.findViewById(R.id.load_image);
    }
}
