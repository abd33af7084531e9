/*
 * Builds the rows of a notice list. Each row shows a trimmed title, the content with its tags
 * stripped, an optional image with a "more" link, and a send time. The time is cut down to the
 * time of day when its date matches the date taken at construction. Inflated views are reused
 * through a ViewHolder kept in the view's tag. Images load through the inherited bitmapUtils, and
 * each successful load calls the ImageLoadListener without a null check, so setImageLoadListener
 * must be called before any row with an image is shown.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.familytoshcool.HNoticeDetailActivity;
import com.up360.parents.android.activity.view.AutoAdjustHeightImageView;
import com.up360.parents.android.bean.NoticeBean;
import com.up360.parents.android.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HUp360NoticeListviewAdapter extends AdapterBase<NoticeBean> {

    private LayoutInflater layoutInflater;
    private Context context;
    private ImageLoadListener imageLoadListener;
    /**
     * Holds the construction day as "yyyy-MM-dd". It is set once in the constructor and never
     * refreshed, and getExView compares the first ten characters of each send time against it.
     */
    private String today = "";

    public HUp360NoticeListviewAdapter(Context con) {
        super(con);
        context = con;
        layoutInflater = LayoutInflater.from(con);
        timeUtils = new TimeUtils();
        // The same drawable is used both while an image is loading and when it fails.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_activity_notice_default);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_activity_notice_default);
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        today = format.format(date);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // The click listeners below capture this final reference, so each tap opens the notice
        // bound at the most recent bind of that row.
        final NoticeBean noticeInbox = getItem(position);
        String noticeid = String.valueOf(noticeInbox.getSendUserId());

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied here.
            convertView = layoutInflater.inflate(R.layout.item_listview_up360_notice, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_notice_title_text);
            viewHolder.imageView = (AutoAdjustHeightImageView) convertView.findViewById(R.id.item_image);
            viewHolder.classesTextView = (TextView) convertView.findViewById(R.id.item_notice_classes_text);
            viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.item_notice_content_text);
            viewHolder.dateTimeView = (TextView) convertView.findViewById(R.id.item_notice_datetime_text);
            viewHolder.more = (TextView) convertView.findViewById(R.id.item_notice_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //公告标题
        String title = noticeInbox.getTitle();
        // A null or whitespace-only title hides the view instead of showing empty space.
        if (title != null && title.trim().length() > 0) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(title.trim());
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }

        String className = noticeInbox.getClassName();

        //公告内容
        String content = noticeInbox.getContent();
        if (content == null) content = "";

        //公告图片
        String imageUrl = noticeInbox.getImage();
        // With no image, the content may show up to 100 lines. With an image, it is capped at 2
        // lines and the "more" link leads to the full notice.
        if (imageUrl == null || imageUrl.equals("")) {
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.more.setVisibility(View.GONE);
            viewHolder.contentTextView.setMaxLines(100);
        } else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.more.setVisibility(View.VISIBLE);
            bitmapUtils.display(viewHolder.imageView, imageUrl, new BitmapLoadCallBack<AutoAdjustHeightImageView>() {
                @Override
                public void onLoadCompleted(AutoAdjustHeightImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    setBitmap(container, bitmap);
                    // Fires only on success. The empty onLoadFailed below never notifies the
                    // listener.
                    imageLoadListener.imageLoadSuccess();
                }

                @Override
                public void onLoadFailed(AutoAdjustHeightImageView container, String uri, Drawable drawable) {
                }
            });
            viewHolder.contentTextView.setMaxLines(2);
            // Listeners are set on every bind because recycled views would otherwise keep the
            // handlers of an earlier notice. The cast requires the adapter's context to be a
            // BaseActivity.
            viewHolder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("operationType", 0);
                    bundle.putSerializable("noticeInbox", noticeInbox);
                    ((BaseActivity) context).activityIntentUtils.turnToActivity(HNoticeDetailActivity.class, bundle);
                }
            });
            // The image tap opens the same detail screen, with the same operationType 0 and
            // notice, as the "more" link.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("operationType", 0);
                    bundle.putSerializable("noticeInbox", noticeInbox);
                    ((BaseActivity) context).activityIntentUtils.turnToActivity(HNoticeDetailActivity.class, bundle);
                }
            });
        }

        //时间
        String datetime = noticeInbox.getSendTime();
        if (datetime == null) datetime = "";
        // Send times are expected as a ten-character date, one separator character, then the time.
        // For a 16-character value, d takes characters 0–9 and t takes the 5 characters from index
        // 11, such as "HH:mm". Values shorter than 15 characters skip setText.
        if (datetime.length() >= 15) {
            String d = datetime.substring(0, 10);
            String t = datetime.substring(11);
            if (d.equals(today)) {
                viewHolder.dateTimeView.setText(t);
            } else
                viewHolder.dateTimeView.setText(datetime);
        }

        // Removes every tag non-greedily, including tags that span newlines. Html.fromHtml then
        // decodes any entities left in the text.
        content = content.trim().replaceAll("<(.|\n)*?>", "");
        viewHolder.contentTextView.setText(Html.fromHtml(content));
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        AutoAdjustHeightImageView imageView;
        TextView titleView;
        TextView classesTextView;
        TextView contentTextView;
        TextView dateTimeView;
        TextView more;
    }

    /**
     * Called once for every image that finishes loading successfully, from the load callback in
     * getExView.
     */
    public interface ImageLoadListener{
        void imageLoadSuccess();
    }

    public void setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }
}
