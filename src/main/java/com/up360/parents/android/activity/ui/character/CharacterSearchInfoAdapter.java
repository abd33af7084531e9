/*
 * Adapter for the character search list. Each row shows a result's pinyin, character, lesson and
 * book name, and a tap on a row goes to the listener set from outside. The row data, context and
 * inflater come from RVBaseAdapter.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.bean.CharacterDetailBean;


public class CharacterSearchInfoAdapter extends RVBaseAdapter<CharacterDetailBean> {

    /**
     * May be null, and then taps do nothing.
     */
    public CharacterInfoManageAdapter.ItemClickListener itemClickListener;

    public CharacterSearchInfoAdapter(Context context) {
        super(context);
    }

    /**
     * Holds the four text views of one row, looked up once when the row is created.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView pinyinText;
        public TextView wordText;
        public TextView lessonText;
        public TextView termText;

        public ItemViewHolder(View view) {
            super(view);
            pinyinText = (TextView) view.findViewById(R.id.tv_character_info_pinyin);
            wordText = (TextView) view.findViewById(R.id.tv_character_info_word);
            lessonText = (TextView) view.findViewById(R.id.tv_character_info_lesson);
            termText = (TextView) view.findViewById(R.id.tv_character_info_term);
        }
    }

    /**
     * Fonts are set on every bind. The click listener is created again each time and captures the
     * bean at this position, so a reused row reports its current item.
     */
    private void bindItem(ItemViewHolder holder, final int position) {
        final CharacterDetailBean detail = items.get(position);
        holder.pinyinText.setTypeface(ChineseUtil.getPinYinFont(context));
        holder.wordText.setTypeface(ChineseUtil.getCnFont(context));
        holder.pinyinText.setText(detail.getPinyin());
        holder.wordText.setText(detail.getWordName());
        holder.lessonText.setText(detail.getLessonName());
        holder.termText.setText(detail.getBookName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(detail);
                }
            }
        });
    }

    public void setItemClickListener(CharacterInfoManageAdapter.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        bindItem((ItemViewHolder)holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the row take the parent's layout
        // params while RecyclerView adds it itself.
        View view = inflater.inflate(R.layout.listitem_character_info, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Callback type for a selected character bean.
     */
    public interface OnCharacterSelectListener {
        void onSelect(CharacterDetailBean characterBean);
    }
}
