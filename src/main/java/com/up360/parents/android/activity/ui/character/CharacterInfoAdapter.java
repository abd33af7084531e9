/*
 * Read-only RecyclerView adapter that shows each character entry's pinyin, word, lesson name and
 * book name in one row layout. The base class supplies the inflater and the items list.
 * onCreateViewHolder looks up the four text views once per row, and bindData copies the bean's
 * fields into them on every bind.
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

public class CharacterInfoAdapter extends RVBaseAdapter<CharacterDetailBean> {

    public CharacterInfoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.listitem_character_info, parent, false);
        return new InfoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast relies on every holder coming from onCreateViewHolder above.
        bindData(((InfoViewHolder) holder), position);
    }

    private void bindData(InfoViewHolder viewHolder, int pos) {
        // pos indexes items directly, so the list must not change without a notify call, or
        // positions go stale.
        final CharacterDetailBean bean = items.get(pos);
        InfoViewHolder.getPinyinView(viewHolder).setText(bean.getPinyin());
        InfoViewHolder.getWordView(viewHolder).setText(bean.getWordName());
        InfoViewHolder.getLessonView(viewHolder).setText(bean.getLessonName());
        // The term view shows the book name; the field name and the data differ.
        InfoViewHolder.getTermView(viewHolder).setText(bean.getBookName());
    }

    public static class InfoViewHolder extends RecyclerView.ViewHolder {

        public TextView pinyinView;

        public TextView wordView;

        public TextView lessonView;

        public TextView termView;

        /**
         * These static accessors just return the holder's fields, which are public and can also be
         * read directly.
         */
        public static TextView getPinyinView(InfoViewHolder infoViewHolder) {
            return infoViewHolder.pinyinView;
        }

        public static TextView getWordView(InfoViewHolder infoViewHolder) {
            return infoViewHolder.wordView;
        }

        public static TextView getLessonView(InfoViewHolder infoViewHolder) {
            return infoViewHolder.lessonView;
        }

        public static TextView getTermView(InfoViewHolder infoViewHolder) {
            return infoViewHolder.termView;
        }

        /**
         * The views are found once here and reused each time the recycled holder is bound again.
         */
        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            pinyinView = itemView.findViewById(R.id.tv_character_info_pinyin);
            wordView = itemView.findViewById(R.id.tv_character_info_word);
            lessonView = itemView.findViewById(R.id.tv_character_info_lesson);
            termView = itemView.findViewById(R.id.tv_character_info_term);
        }
    }
}
