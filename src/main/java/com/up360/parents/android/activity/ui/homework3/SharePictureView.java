/*
 * Builds a card with a round avatar, a name, today's date and three counters. The constructor
 * inflates the layout, finds its text and image views, and prepares an image loader that shows the
 * default head while loading and on failure. `setUserInfo` loads the avatar and sets the name, and
 * `setShareInfo` fills in the date and the counts.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.CircleImageView;

import unnamed.DateUtil;
import unnamed.ImageLoader;

public class SharePictureView extends RelativeLayout {

    public View mParentView;
    public CircleImageView civHead;
    public TextView tvName;
    public TextView tvDate;
    public TextView tvDays;
    public TextView tvTotal;
    public TextView tvCount;
    public ImageLoader bitmapUtils;

    public SharePictureView(Context context) {
        this(context, null);
    }

    public SharePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(mParentView = LayoutInflater.from(context).inflate(R.layout.view_share_picture, null));

        civHead = (CircleImageView) mParentView.findViewById(R.id.head);
        tvName = (TextView) mParentView.findViewById(R.id.name);
        tvDate = (TextView) mParentView.findViewById(R.id.date);
        tvDays = (TextView) mParentView.findViewById(R.id.days);
        tvTotal = (TextView) mParentView.findViewById(R.id.total);
        tvCount = (TextView) mParentView.findViewById(R.id.count);

        bitmapUtils = new ImageLoader(context);
        bitmapUtils.configLoadingImage(R.drawable.default_head);
        bitmapUtils.configLoadFailedImage(R.drawable.default_head);
    }

    public void setShareInfo(int runDays, int sentDays, int count) {
        // The date comes from the current time at each call, formatted with `DateUtil.dateFormat`,
        // rather than from any argument.
        String date = DateUtil.dateFormat.format(System.currentTimeMillis());
        tvDate.setText(date);
        // `runDays`, `sentDays` and `count` go to the days, total and count fields respectively,
        // as plain numbers.
        tvDays.setText(runDays + "");
        tvTotal.setText(sentDays + "");
        tvCount.setText(count + "");
    }

    public void setUserInfo(String headImg, String name) {
        bitmapUtils.display(civHead, headImg);
        tvName.setText(name);
    }
}
