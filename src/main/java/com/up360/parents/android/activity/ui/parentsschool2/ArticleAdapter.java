/*
 * Feeds a category's article list, binding each article's title, image, up to two tags, and read
 * and like counts into one of two row layouts chosen by its image type. setData replaces the rows
 * and appendData extends them, while getLastPublishTime returns the cursor for the next page. A
 * tap on a row marks the article read, redraws that row, and then passes the article to the
 * OnItemClickListener2.
 */
package com.up360.parents.android.activity.ui.parentsschool2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.bean.ArticleDetailListBean;

import java.util.ArrayList;

import unnamed.ImageLoader;

public class ArticleAdapter extends RecyclerView.Adapter{
    public Context context;
    /**
     * Null until data is first set; getItemCount reports 0 until then.
     */
    public ArrayList<ArticleDetailListBean.ArticleDetailBean> articles;
    public ImageLoader imageLoader;
    public LayoutInflater inflater;
    public OnItemClickListener2 listener;

    public ArticleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        imageLoader = new ImageLoader(this.context);
        imageLoader.setDefaultImage(R.drawable.icon_parent_school_article_default);
    }

    /**
     * Creates the list on first use; the argument must not be null for addAll. After setData, new
     * rows go into the list the caller passed in.
     */
    public void appendData(ArrayList<ArticleDetailListBean.ArticleDetailBean> articles) {
        if (this.articles == null) {
            this.articles = new ArrayList<>();
        }
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list rather than a copy and redraws all rows.
     */
    public void setData(ArrayList<ArticleDetailListBean.ArticleDetailBean> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    /**
     * The next-page cursor is the last row's publish time; with no rows it is an empty string, so
     * get(-1) is never reached.
     */
    public String getLastPublishTime() {
        if (articles != null && articles.size() != 0) {
            return articles.get(getItemCount() - 1).getPublishTime();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    /**
     * An image type of 1 selects layout 1, and any other value selects layout 2.
     */
    @Override
    public int getItemViewType(int position) {
        return articles.get(position).getImageType();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    private void bindViewHolder(final ArticleViewHolder articleViewHolder, final int i) {
        final ArticleDetailListBean.ArticleDetailBean articleDetailBean = articles.get(i);
        // Above 10000, the count is shown in whole ten-thousands using integer division: 15800
        // becomes "1万", while 10000 itself stays "10000".
        if (articleDetailBean.getHits() > 10000) {
            articleViewHolder.getReadCount(articleViewHolder).setText(articleDetailBean.getHits() / 10000 + "万");
        } else {
            articleViewHolder.getReadCount(articleViewHolder).setText("" + articleDetailBean.getHits());
        }
        // Likes use the same rule and are hidden at zero or below.
        if (articleDetailBean.getDig() > 0) {
            if (articleDetailBean.getDig() > 10000) {
                articleViewHolder.getLikeCount(articleViewHolder).setText(articleDetailBean.getDig() / 10000 + "万");
            } else {
                articleViewHolder.getLikeCount(articleViewHolder).setText("" + articleDetailBean.getDig());
            }
            articleViewHolder.getLikeCount(articleViewHolder).setVisibility(View.VISIBLE);
        } else {
            articleViewHolder.getLikeCount(articleViewHolder).setVisibility(View.GONE);
        }
        // Both tags are reset first, since a recycled row may still show the tags of the article
        // it held before.
        articleViewHolder.getType1(articleViewHolder).setVisibility(View.GONE);
        articleViewHolder.getType2(articleViewHolder).setVisibility(View.GONE);
        // Only the first two comma-separated tags are shown; with a single tag, only the first
        // view appears.
        String[] types = articleDetailBean.getTagNames().split(",");
        if (types.length > 1) {
            articleViewHolder.getType1(articleViewHolder).setText(types[0]);
            articleViewHolder.getType2(articleViewHolder).setText(types[1]);
            articleViewHolder.getType1(articleViewHolder).setVisibility(View.VISIBLE);
            articleViewHolder.getType2(articleViewHolder).setVisibility(View.VISIBLE);
        } else if (types.length > 0) {
            articleViewHolder.getType1(articleViewHolder).setText(types[0]);
            articleViewHolder.getType1(articleViewHolder).setVisibility(View.VISIBLE);
            articleViewHolder.getType2(articleViewHolder).setVisibility(View.GONE);
        }
        articleViewHolder.getTitle(articleViewHolder).setText(articleDetailBean.getTitle());
        // Status 0 means unread and gives a black title; read articles are gray, which the click
        // handler below relies on.
        if (articleDetailBean.getReadStatus() == 0) {
            articleViewHolder.getTitle(articleViewHolder).setTextColor(ContextCompat.getColor(context, R.color.text_black));
        } else {
            articleViewHolder.getTitle(articleViewHolder).setTextColor(ContextCompat.getColor(context, R.color.gray));
        }
        imageLoader.displayImage(articleViewHolder.getImage(articleViewHolder), articleDetailBean.getImage());
        // Without a listener a tap does nothing and the article is not marked read. With one, read
        // status is set to 1 before notifyItemChanged, so the rebind colors the title gray, and
        // only after that is the listener called. The position i is the one captured at bind time.
        articleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    articleDetailBean.setReadStatus(1);
                    notifyItemChanged(i);
                    listener.onItemClick(articleDetailBean);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates ArticleViewHolder instances.
        bindViewHolder((ArticleViewHolder) recyclerViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = inflater.inflate(R.layout.listitem_parent_school_1, parent, false);
        } else {
            view = inflater.inflate(R.layout.listitem_parent_school_2, parent, false);
        }
        return new ArticleViewHolder(view);
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        public TextView typeView1;
        public TextView typeView2;
        public TextView titleView;
        public RoundAngleImageView imageView;
        public TextView readCountView;
        public TextView likeCountView;

        /**
         * Both row layouts must provide all six ids, since bindViewHolder uses each view without a
         * null check.
         */
        public ArticleViewHolder(View view) {
            super(view);
            typeView1 = view.findViewById(R.id.tv_parent_school_article_type_1);
            typeView2 = view.findViewById(R.id.tv_parent_school_article_type_2);
            titleView = (TextView) view.findViewById(R.id.tv_parent_school_title);
            imageView = view.findViewById(R.id.iv_parent_school_img);
            readCountView = view.findViewById(R.id.tv_parent_school_read_count);
            likeCountView = view.findViewById(R.id.tv_parent_school_like_count);
        }

        /**
         * The getters return the views of the holder argument; each call in the adapter passes the
         * holder itself.
         */
        public TextView getType1(ArticleViewHolder holder) {
            return holder.typeView1;
        }

        public TextView getType2(ArticleViewHolder holder) {
            return holder.typeView2;
        }

        public TextView getReadCount(ArticleViewHolder holder) {
            return holder.readCountView;
        }

        public TextView getLikeCount(ArticleViewHolder holder) {
            return holder.likeCountView;
        }

        public TextView getTitle(ArticleViewHolder holder) {
            return holder.titleView;
        }

        public RoundAngleImageView getImage(ArticleViewHolder holder) {
            return holder.imageView;
        }
    }

    /**
     * Receives the tapped article after it has been marked read.
     */
    public interface OnItemClickListener2 {
        void onItemClick(ArticleDetailListBean.ArticleDetailBean article);
    }
}
