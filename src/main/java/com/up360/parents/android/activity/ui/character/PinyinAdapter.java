/*
 * Binds pinyin word beans into RecyclerView cells that show each word name, and forwards taps,
 * with the word's lesson id and position, to an optional listener. Cell colours are not set at
 * bind time. They are set in updateItemState, the AutoLocateHorizontalView.SelectableAdapter hook,
 * which chooses a selected, learned or not-learned look.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.activity.view.AutoLocateHorizontalView;
import com.up360.parents.android.activity.view.CharacterView;
import com.up360.parents.android.bean.CharacterPinyinDetailBean;

public class PinyinAdapter extends RVBaseAdapter<CharacterPinyinDetailBean.PinYinsBean> implements AutoLocateHorizontalView.SelectableAdapter {

    public static final int ITEM_TYPE_DEFAULT = 0;
    public static final int ITEM_TYPE_SELECTED = 1;
    public PinyinAdapter.OnWordClickListener itemClickListener;
    /**
     * Overwritten on every onCreateViewHolder call, so it refers to the most recently created
     * cell; getCurrentView returns it.
     */
    public View inflatedView;

    public PinyinAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CharacterViewHolder vh = (CharacterViewHolder) holder;
        bindItem(vh, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the cell the parent's layout params
        // without adding it; RecyclerView attaches it itself.
        inflatedView = inflater.inflate(R.layout.griditem_character, parent, false);
        return new PinyinAdapter.CharacterViewHolder(inflatedView);
    }

    private void bindItem(CharacterViewHolder holder, final int position) {
        final CharacterPinyinDetailBean.PinYinsBean pinyinBean = items.get(position);
        holder.characterView.setText(pinyinBean.getWordName());
        // A new listener is set on every bind and captures the bind-time position. The null check
        // happens at tap time, so setItemClickListener may be called after items are bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onWordClick(pinyinBean.getLessonWordId(), position);
                }
            }
        });
    }

    @Override
    public void updateItemState(boolean showed, int position, RecyclerView.ViewHolder holder, int caculte) {
        CharacterViewHolder vH = (CharacterViewHolder) holder;
        if (showed) {
            vH.characterView.setBackgroundResource(R.drawable.grid_bg_character_selected);
            vH.characterView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            // When not selected, getLearned() equal to "1" gets the studied style. Any other
            // value, including null, gets the unstudied grey style.
            if ("1".equals(items.get(position).getLearned())) {
                vH.characterView.setBackgroundResource(R.drawable.grid_bg_character_studyed);
                vH.characterView.setTextColor(ContextCompat.getColor(context, R.color.character_index_chg_grade));
            } else {
                vH.characterView.setBackgroundResource(R.drawable.grid_bg_character_unstudy);
                vH.characterView.setTextColor(ContextCompat.getColor(context, R.color.text_gray_9));
            }
        }

    }

    @Override
    public View getCurrentView() {
        return inflatedView;
    }

    public void setItemClickListener(OnWordClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class CharacterViewHolder extends RecyclerView.ViewHolder {

        public CharacterView characterView;

        public CharacterViewHolder(View itemView) {
            super(itemView);
            characterView = itemView.findViewById(R.id.cv_character);
        }
    }

    public interface OnWordClickListener {
        void onWordClick(long wordId, int position);
    }
}
