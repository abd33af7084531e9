/*
 * Turns a picture-book series into one flat list for a RecyclerView. setSeries places each
 * grade-term group before its books, and the type of each wrapped element decides the view type.
 * The hosting activity sets the item width, the listener and the series, then uses isGradeItem to
 * give headers a full row. Book rows are sized from itemWidth, show free, score and topic details,
 * load the cover, and report taps through OnBookClickListener.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.activity.view.RoundImageView;
import com.up360.parents.android.bean.PictureBookBean;
import com.up360.parents.android.bean.PictureBookSeriesBean;
import com.up360.parents.android.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class SeriesAdapter extends RVBaseAdapter<SeriesAdapter.ItemWrapper> {
    public final static int VIEW_TYPE_GRADE = 1;
    public final static int VIEW_TYPE_BOOK = 2;

    /**
     * Holds either a GradeTermBooksBean header or a PictureBookBean book; getItemViewType and
     * isGradeItem tell them apart by the runtime type of data.
     */
    public class ItemWrapper {
        public Object data;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    /**
     * Called with the tapped book. It is set through setItemClickListener, and while it is null
     * taps are ignored.
     */
    public interface OnBookClickListener {
        void onBookClick(PictureBookBean bookBean);
    }

    public static class GradeViewHolder extends RecyclerView.ViewHolder {
        public TextView termText;

        public GradeViewHolder(View itemView) {
            super(itemView);
            termText = (TextView) itemView.findViewById(R.id.tv_picture_book_series_term);
        }

        public static TextView getTermText(GradeViewHolder viewHolder){
            return viewHolder.termText;
        }
    }

    public static class BookViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView freeImage;
        public RoundImageView coverImage;
        public TextView scoreText;
        public TextView nameText;
        public TextView topicText;

        public BookViewHolder(View itemView) {
            super(itemView);
            freeImage = (ImageView) itemView.findViewById(R.id.iv_picture_book_index_free);
            coverImage = (RoundImageView) itemView.findViewById(R.id.iv_picture_book_index_img);
            scoreText = (TextView) itemView.findViewById(R.id.tv_picture_book_index_score);
            topicText = (TextView) itemView.findViewById(
                    R.id.tv_picture_book_index_topic_item);
            nameText = (TextView) itemView.findViewById(R.id.tv_picture_book_index_name);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_picture_book_series_root);
        }

        public static TextView getScoreText(BookViewHolder viewHolder){
            return viewHolder.scoreText;
        }

        public static ImageView getFreeImage(BookViewHolder viewHolder) {
            return viewHolder.freeImage;
        }

        public static RoundImageView getCoverImage(BookViewHolder viewHolder) {
            return viewHolder.coverImage;
        }

        public static TextView getNameText(BookViewHolder viewHolder) {
            return viewHolder.nameText;
        }

        public static TextView getTopicText(BookViewHolder viewHolder) {
            return viewHolder.topicText;
        }
    }


    public String vipStatus;
    /**
     * Column width in pixels supplied by the activity. It stays 0 until setItemWidth is called,
     * which changes how bindBookItem sizes covers.
     */
    public int itemWidth;
    public OnBookClickListener itemClickListener;

    /**
     * Rebuilds the list so that each group becomes a header followed by its books; a group with no
     * books is left out, header included. For groups A (2 books), B (0) and C (1) the list is A,
     * a1, a2, C, c1, with headers at positions 0 and 3. Null or empty input returns before
     * replaceData, so the old items stay.
     */
    public void setSeries(PictureBookSeriesBean series) {
        if (null == series || null == series.getGradeTermBooks() || series.getGradeTermBooks().size
                () == 0) {
            return;
        }
        int gradeTermBookCount = series.getGradeTermBooks().size();
        List<ItemWrapper> itemWrapperList = new ArrayList<>();
        for (int i = 0; i < gradeTermBookCount; i++) {
            PictureBookSeriesBean.GradeTermBooksBean gradeTermBooksBean =
                    series.getGradeTermBooks().get(i);
            ItemWrapper itemWrapper = new ItemWrapper();
            // Every group is flagged as a grade term, including groups later left out for having
            // no books.
            gradeTermBooksBean.setGradeTerm(true);
            itemWrapper.setData(gradeTermBooksBean);
            if (null != gradeTermBooksBean.getBooks() && gradeTermBooksBean.getBooks().size() != 0) {
                itemWrapperList.add(itemWrapper);
                int bookCount = gradeTermBooksBean.getBooks().size();
                for (int j = 0; j < bookCount; j++) {
                    itemWrapper = new ItemWrapper();
                    PictureBookBean bookBean = gradeTermBooksBean.getBooks().get(j);
                    itemWrapper.setData(bookBean);
                    itemWrapperList.add(itemWrapper);
                }
            }
        }
        replaceData(itemWrapperList);
    }

    public SeriesAdapter(Context context) {
        super(context);
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setItemClickListener(OnBookClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The casts rely on onCreateViewHolder having built the holder class that matches the same
        // view type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_GRADE:
                bindGradeItem((GradeViewHolder)holder,position);
                break;
            case VIEW_TYPE_BOOK:
                bindBookItem((BookViewHolder)holder,position);
                break;
        }
    }

    private void bindGradeItem(GradeViewHolder holder,int position){
        // The header text is derived from the group's grade and term through PictureBookUtils.
        PictureBookSeriesBean.GradeTermBooksBean gradeTermBooksBean = (PictureBookSeriesBean.GradeTermBooksBean) items.get(position).getData();
        GradeViewHolder.getTermText(holder).setText(PictureBookUtils.getTextByTerm4Series(gradeTermBooksBean.getGrade(),gradeTermBooksBean.getTerm()));
    }

    private void bindBookItem(BookViewHolder bookViewHolder, int position) {
        final PictureBookBean book = (PictureBookBean) items.get(position).getData();
        ViewGroup.LayoutParams layoutParams = bookViewHolder.itemView.getLayoutParams();

        // The row width is set on every bind, including when itemWidth is still 0.
        layoutParams.width = itemWidth;
        bookViewHolder.itemView.setLayoutParams(layoutParams);
        // Holders are reused, so the score is hidden first and shown again only when it is 0 or
        // more, as the number followed by 分. A negative score stays hidden.
        BookViewHolder.getScoreText(bookViewHolder).setVisibility(View.GONE);
        if ("1".equals(book.getIsFree())) {
            BookViewHolder.getFreeImage(bookViewHolder).setVisibility(View.VISIBLE);
        } else {
            BookViewHolder.getFreeImage(bookViewHolder).setVisibility(View.GONE);
        }
        if (book.getScore() >= 0) {
            BookViewHolder.getScoreText(bookViewHolder).setText(book.getScore() + "分");
            BookViewHolder.getScoreText(bookViewHolder).setVisibility(View.VISIBLE);
        }
        // With a positive width the cover becomes a square of that size. Otherwise it gets a fixed
        // 164 dp height and takes the non-positive itemWidth unchanged as its width.
        if (itemWidth > 0) {
            layoutParams = BookViewHolder.getCoverImage(bookViewHolder).getLayoutParams();
            layoutParams.height = itemWidth;
            layoutParams.width = itemWidth;
            BookViewHolder.getCoverImage(bookViewHolder).setLayoutParams(layoutParams);
        } else {
            layoutParams = BookViewHolder.getCoverImage(bookViewHolder).getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(context, 164);
            layoutParams.width = itemWidth;
            BookViewHolder.getCoverImage(bookViewHolder).setLayoutParams(layoutParams);
        }

        BookViewHolder.getNameText(bookViewHolder).setText(book.getBookName());
        BookViewHolder.getTopicText(bookViewHolder).setText(joinTopicNames(book.getTopics()));

        imageLoader.displayImage(BookViewHolder.getCoverImage(bookViewHolder), book.getImage());

        // A new listener is attached on each bind and captures this row's book, so a recycled
        // holder never reports the book it showed before.
        bookViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onBookClick(book);
                }
            }
        });

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unknown view types fall back to the book layout. Inflating with attachToRoot false
        // leaves attaching the view to the RecyclerView.
        switch (viewType) {
            case VIEW_TYPE_BOOK:
                return new BookViewHolder(inflater.inflate(R.layout.griditem_picture_book_series, parent,false));
            case VIEW_TYPE_GRADE:
                return new GradeViewHolder(inflater.inflate(R.layout.griditem_picture_book_grade, parent,false));
            default:
                return new BookViewHolder(inflater.inflate(R.layout.griditem_picture_book_series, parent,false));
        }
    }

    /**
     * Joins topic names with "/" and no trailing separator: A, B, C gives "A/B/C", and a null or
     * empty list gives an empty string.
     */
    private String joinTopicNames(ArrayList<TopicBean> topics) {
        StringBuilder sb = new StringBuilder();
        if (null == topics || topics.size() == 0) {
            return sb.toString();
        }

        int topicNum = topics.size();
        for (int i = 0; i < topicNum; i++) {
            if (i == topicNum - 1) {
                sb.append(topics.get(i).getTopicName());
            } else {
                sb.append(topics.get(i).getTopicName() + "/");
            }
        }
        return sb.toString();

    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a group bean counts as a book.
        if (items.get(position).getData() instanceof PictureBookSeriesBean.GradeTermBooksBean) {
            return VIEW_TYPE_GRADE;
        } else {
            return VIEW_TYPE_BOOK;
        }
    }

    /**
     * Uses the same test as getItemViewType, exposed for the activity's span lookup.
     */
    public boolean isGradeItem(int position){
        return items.get(position).getData() instanceof PictureBookSeriesBean.GradeTermBooksBean;
    }
}
