/*
 * Fills a grid of picture books. setBooks stores the list, onCreateViewHolder inflates the grid
 * item and caches its views in BookViewHolder, and bindItem writes one book's free mark, score,
 * cover size, name, joined topic names and cover image into it. The cover height comes from
 * setCoverHeight, so it should be set before the list is shown or be followed by a refresh. Taps
 * on a row go to the OnBookClickListener with that row's book.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.RoundImageView;
import com.up360.parents.android.bean.PictureBookBean;
import com.up360.parents.android.bean.TopicBean;

import java.util.ArrayList;

import unnamed.DensityUtils;
import unnamed.ImageLoader;

/**
 * 绘本馆列表
 */
public class IndexAdapter extends RecyclerView.Adapter {
    public ArrayList<PictureBookBean> bookList;
    public OnBookClickListener listener;
    public boolean showFreeMark = false;
    /**
     * Pixel height for every cover; 0 or less means the 164 dp default is used instead.
     */
    public int coverHeight = 0;//封面高度
    public Context context;
    public LayoutInflater inflater;
    /**
     * Created once per adapter and reused for every cover.
     */
    public ImageLoader imageLoader;

    public IndexAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
    }

    private void bindItem(BookViewHolder holder, int position) {
        final PictureBookBean book = bookList.get(position);
        // Hidden first because holders are recycled; it is shown again below only when this book
        // has a score.
        holder.getScoreText(holder).setVisibility(View.GONE);
        // Only the string "1" counts as free; any other value, null included, hides the icon.
        if ("1".equals(book.getIsFree())) {
            holder.getFreeIcon(holder).setVisibility(View.VISIBLE);
        } else {
            holder.getFreeIcon(holder).setVisibility(View.GONE);
        }
        // A score of 0 still shows, as "0分"; only negative scores leave the text hidden.
        if (book.getScore() >= 0) {
            holder.getScoreText(holder).setText(book.getScore() + "分");
            holder.getScoreText(holder).setVisibility(View.VISIBLE);
        }
        // The layout params are rewritten on every bind in both branches, so a recycled cover
        // never keeps another book's height.
        if (coverHeight > 0) {
            ViewGroup.LayoutParams params = holder.getCoverImage(holder).getLayoutParams();
            params.height = coverHeight;
            holder.getCoverImage(holder).setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = holder.getCoverImage(holder).getLayoutParams();
            // Falls back to 164 dp, turned into pixels for this context's screen density.
            params.height = DensityUtils.dip2px(context, 164.0F);
            holder.getCoverImage(holder).setLayoutParams(params);
        }
        holder.getNameText(holder).setText(book.getBookName());
        holder.getTopicText(holder).setText(joinTopics(book.getTopics()));
        imageLoader.displayImage(holder.getCoverImage(holder), book.getImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBookClick(book);
                }
            }
        });
    }

    /**
     * Joins topic names with "/" and no trailing separator: topics A, B, C give "A/B/C", a single
     * topic gives just its name, and a null or empty list gives "".
     */
    private String joinTopics(ArrayList<TopicBean> topics) {
        StringBuilder builder = new StringBuilder();
        if (topics == null || topics.size() == 0) {
            return builder.toString();
        }
        int count = topics.size();
        for (int i=0; i < count; i++) {
            if (i == count - 1) {
                builder.append(topics.get(i).getTopicName());
            } else {
                builder.append(topics.get(i).getTopicName() + "/");
            }
        }
        return builder.toString();
    }

    public void setBooks(ArrayList<PictureBookBean> bookList) {
        this.bookList = bookList;
        notifyDataSetChanged();
    }

    public void setListener(OnBookClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return bookList == null ? 0 : bookList.size();
    }

    /**
     * Only read during binding, so rows already on screen keep their old height until they are
     * bound again.
     */
    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setShowFreeMark(boolean showFreeMark) {
        this.showFreeMark = showFreeMark;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BookViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.griditem_picture_book_index, parent, false);
        return new BookViewHolder(view);
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView freeIcon;
        public RoundImageView coverImage;
        public TextView scoreText;
        public TextView topicText;
        public TextView nameText;

        /**
         * These getters read the holder passed in, not this one; bindItem always passes the same
         * holder.
         */
        TextView getScoreText(BookViewHolder holder) {
            return holder.scoreText;
        }

        ImageView getFreeIcon(BookViewHolder holder) {
            return holder.freeIcon;
        }

        RoundImageView getCoverImage(BookViewHolder holder) {
            return holder.coverImage;
        }

        TextView getNameText(BookViewHolder holder) {
            return holder.nameText;
        }

        TextView getTopicText(BookViewHolder holder) {
            return holder.topicText;
        }

        public BookViewHolder(View view) {
            super(view);
            freeIcon = view.findViewById(R.id.iv_picture_book_index_free);
            coverImage = view.findViewById(R.id.iv_picture_book_index_img);
            scoreText = view.findViewById(R.id.tv_picture_book_index_score);
            topicText = view.findViewById(R.id.tv_picture_book_index_topic_item);
            nameText = view.findViewById(R.id.tv_picture_book_index_name);
        }
    }

    public interface OnBookClickListener {
        void onBookClick(PictureBookBean book);
    }
}
