/*
 * Shows a list of articles in a RecyclerView; each row has a title, an image, up to two tags, read
 * and like counts, and a delete button. setData replaces the rows and appendData adds a page,
 * while getLastPublishTime returns the last row's publish time as the cursor for the next page.
 * The article's image type chooses one of two row layouts in onCreateViewHolder, and
 * bindViewHolder fills the views. Row and delete clicks go to the CollectionListener that is
 * current at click time, so a listener set after binding still receives them.
 */
package com.up360.parents.android.activity.ui.parentsschool2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.bean.ArticleDetailListBean;

import java.util.ArrayList;

import unnamed.ImageLoader;

public class Article4CollectionAdapter extends RecyclerView.Adapter{
    public Context context;
    /**
     * Null until setData or appendData is first called; getItemCount reports 0 in that case, so
     * the RecyclerView binds nothing.
     */
    public ArrayList<ArticleDetailListBean.ArticleDetailBean> articles;
    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    public CollectionListener listener;

    public Article4CollectionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        imageLoader = new ImageLoader(this.context);
        imageLoader.setDefaultImage(R.drawable.icon_parent_school_article_default);
    }

    /**
     * Adds a page after the existing rows, creating the list on first use, then redraws every row.
     * The argument must not be null, because ArrayList.addAll throws on a null collection. After
     * setData, the rows are added to the list the caller passed in, since setData keeps that
     * reference.
     */
    public void appendData(ArrayList<ArticleDetailListBean.ArticleDetailBean> articles) {
        if (this.articles == null) {
            this.articles = new ArrayList<>();
        }
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself rather than a copy; passing null empties the adapter through the
     * null check in getItemCount.
     */
    public void setData(ArrayList<ArticleDetailListBean.ArticleDetailBean> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    /**
     * Returns the empty string when there are no rows, so get(-1) is never reached; otherwise
     * getItemCount() - 1 is the same index as articles.size() - 1.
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
     * The article's image type is used as the view type: onCreateViewHolder inflates layout 1 for
     * type 1 and layout 2 for any other value.
     */
    @Override
    public int getItemViewType(int position) {
        return articles.get(position).getImageType();
    }

    public void setCollectionListener(CollectionListener listener) {
        this.listener = listener;
    }

    private void bindViewHolder(final CollectionViewHolder holder, int position) {
        final ArticleDetailListBean.ArticleDetailBean article = articles.get(position);
        // Counts above 10000 are shown in whole ten-thousands with the 万 suffix, using integer
        // division: 25300 hits becomes "2万", while exactly 10000 still shows "10000".
        if (article.getHits() > 10000) {
            holder.getReadCount(holder).setText(article.getHits() / 10000 + "万");
        } else {
            holder.getReadCount(holder).setText("" +article.getHits());
        }
        // Likes follow the same rule but are hidden completely when the count is zero or negative.
        if (article.getDig() > 0) {
            if (article.getDig() > 10000) {
                holder.getLikeCount(holder).setText(article.getDig() / 10000 + "万");
            } else {
                holder.getLikeCount(holder).setText("" + article.getDig());
            }
            holder.getLikeCount(holder).setVisibility(View.VISIBLE);
        } else {
            holder.getLikeCount(holder).setVisibility(View.GONE);
        }
        // Both tag views are hidden first because holders are recycled, so a row with one tag must
        // not keep a second tag left over from an earlier article.
        holder.getType1(holder).setVisibility(View.GONE);
        holder.getType2(holder).setVisibility(View.GONE);
        // Only the first two comma-separated tags are shown: "a,b,c" displays a and b, and "a"
        // displays a alone.
        String[] types = article.getTagNames().split(",");
        if (types.length > 1) {
            holder.getType1(holder).setText(types[0]);
            holder.getType2(holder).setText(types[1]);
            holder.getType1(holder).setVisibility(View.VISIBLE);
            holder.getType2(holder).setVisibility(View.VISIBLE);
        } else if (types.length > 0) {
            holder.getType1(holder).setText(types[0]);
            holder.getType1(holder).setVisibility(View.VISIBLE);
            holder.getType2(holder).setVisibility(View.GONE);
        }
        holder.getTitle(holder).setText(article.getTitle());
        imageLoader.displayImage(holder.getImage(holder), article.getImage());
        // The handlers capture the article bound here, so a click reports this row's article and
        // not the one a recycled view shows later.
        holder.getRoot(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(Article4CollectionAdapter.this) != null) {
                    getListener(Article4CollectionAdapter.this).onItemClick(article);
                }
            }
        });
        // Delete reports only the article id; removing the row is left to the listener.
        holder.getDelete(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(Article4CollectionAdapter.this) != null) {
                    getListener(Article4CollectionAdapter.this).onDeleteClick(article.getArticleId());
                }
            }
        });
        // A read status of 0 gives a black title; any other status gives gray.
        if (article.getReadStatus() == 0) {
            holder.getTitle(holder).setTextColor(ContextCompat.getColor(context, R.color.text_black));
        } else {
            holder.getTitle(holder).setTextColor(ContextCompat.getColor(context, R.color.gray));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates CollectionViewHolder instances.
        bindViewHolder((CollectionViewHolder) recyclerViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = inflater.inflate(R.layout.listitem_parent_school_collection_1, parent, false);
        } else {
            view = inflater.inflate(R.layout.listitem_parent_school_collection_2, parent, false);
        }
        return new CollectionViewHolder(view);
    }

    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView typeView1;
        public TextView typeView2;
        public TextView titleView;
        public RoundAngleImageView imageView;
        public TextView readCountView;
        public TextView likeCountView;
        public ImageView deleteView;

        /**
         * Both row layouts must contain all eight ids looked up here, since bindViewHolder uses
         * every view without a null check.
         */
        public CollectionViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.rl_parent_school_collection_main);
            typeView1 = view.findViewById(R.id.tv_parent_school_article_type_1);
            typeView2 = view.findViewById(R.id.tv_parent_school_article_type_2);
            titleView = view.findViewById(R.id.tv_parent_school_title);
            imageView = view.findViewById(R.id.iv_parent_school_img);
            readCountView = view.findViewById(R.id.tv_parent_school_read_count);
            likeCountView = view.findViewById(R.id.tv_parent_school_like_count);
            deleteView = view.findViewById(R.id.iv_parent_school_collection_del);
        }

        /**
         * Each getter returns the view of the holder passed in, not of this instance; every call
         * in the adapter passes the holder itself, so the two are the same.
         */
        public TextView getType1(CollectionViewHolder holder) {
            return holder.typeView1;
        }

        public TextView getType2(CollectionViewHolder holder) {
            return holder.typeView2;
        }

        public TextView getReadCount(CollectionViewHolder holder) {
            return holder.readCountView;
        }

        public TextView getLikeCount(CollectionViewHolder holder) {
            return holder.likeCountView;
        }

        public TextView getTitle(CollectionViewHolder holder) {
            return holder.titleView;
        }

        public RoundAngleImageView getImage(CollectionViewHolder holder) {
            return holder.imageView;
        }

        public View getRoot(CollectionViewHolder holder) {
            return holder.rootView;
        }

        public ImageView getDelete(CollectionViewHolder holder) {
            return holder.deleteView;
        }
    }

    /**
     * Implemented by the hosting screen: onItemClick receives the whole article, and onDeleteClick
     * receives only its id.
     */
    public interface CollectionListener{
        void onDeleteClick(long articleId);
        void onItemClick(ArticleDetailListBean.ArticleDetailBean article);
    }

    /**
     * Reads the listener field at call time; the click handlers null-check the result, so clicks
     * before setCollectionListener do nothing.
     */
    public static CollectionListener getListener(Article4CollectionAdapter adapter) {
        return adapter.listener;
    }
}
