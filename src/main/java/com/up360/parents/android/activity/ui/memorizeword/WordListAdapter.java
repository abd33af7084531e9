/*
 * Binds word beans to RecyclerView rows that show the explanation and the word, and sends taps on
 * a row's sound area to the shared WordListPresenter. setWords copies the words into the adapter's
 * own list and also hands the caller's list to the presenter, so setPresenter has to be called
 * before any setWords.
 */
package com.up360.parents.android.activity.ui.memorizeword;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.MemorizeWordWordListBean;

import java.util.ArrayList;

import unnamed.WordListPresenter;

public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.WordViewHolder> {
    Context context;
    /**
     * A private copy of the bound words, so clearing or refilling the caller's list does not
     * change the rows until setWords is called again.
     */
    private ArrayList<MemorizeWordWordListBean.WordBean> items = new ArrayList<>();
    WordListPresenter presenter;

    public WordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Looks up each row's views once, when the row is created, so binding only sets the texts and
     * the click listener.
     */
    public class WordViewHolder extends RecyclerView.ViewHolder {
        TextView chineseView, englishView;
        ImageView soundIcon, downloadIcon;
        View soundLayout;
        public WordViewHolder(View itemView) {
            super(itemView);
            soundLayout = itemView.findViewById(R.id.sound_layout);
            englishView = itemView.findViewById(R.id.english);
            chineseView = itemView.findViewById(R.id.chinese);
            soundIcon = itemView.findViewById(R.id.sound);
            downloadIcon = itemView.findViewById(R.id.download);
        }
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        MemorizeWordWordListBean.WordBean bean = items.get(position);
        holder.chineseView.setText(bean.getExplanation());
        holder.englishView.setText(bean.getWordName());
        holder.soundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder and the position captured when the row was bound are passed to the
                // presenter.
                presenter.playItem(holder, position);
            }
        });
    }

    @Override
    public WordListAdapter.WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.memorize_word_wordlist_fragment_item, parent, false);
        return new WordViewHolder(view);
    }

    public void setPresenter(WordListPresenter presenter) {
        this.presenter = presenter;
    }

    public void setWords(ArrayList<MemorizeWordWordListBean.WordBean> words) {
        items.clear();
        items.addAll(words);
        // The presenter receives the caller's list, not the adapter's copy, and a null presenter
        // makes this call throw.
        presenter.setWords(words);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
