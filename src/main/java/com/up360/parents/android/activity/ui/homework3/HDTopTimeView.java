/*
 * Header that shows a homework's finish time and, when tapped, its deadline. Each tap flips
 * isExpand, toggles the deadline line's visibility and swaps the arrow icon. setData reformats
 * timestamp strings from TimeUtils.PARSE_FORMAT to DISPLAY_FORMAT and falls back to the raw string
 * when one can't be parsed.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

import java.text.ParseException;

import com.up360.parents.android.utils.TimeUtils;

public class HDTopTimeView extends RelativeLayout {
    public View mParentView;
    public TextView tvHomeworkTime;
    public TextView tvFinishTime;
    public ImageView ivExpand;

    /**
     * Starts false, so the first tap makes the deadline visible and shows the up arrow.
     */
    public boolean isExpand = false;

    public HDTopTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_h3_homeworkdetail_timeview, null);
        RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(mParentView, rLp);

        tvHomeworkTime = (TextView) mParentView.findViewById(R.id.homework_time);
        tvFinishTime = (TextView) mParentView.findViewById(R.id.finish_time);
        ivExpand = (ImageView) mParentView.findViewById(R.id.expand);

        mParentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isExpand = !isExpand;
                if (isExpand) {
                    tvHomeworkTime.setVisibility(View.VISIBLE);
                    ivExpand.setImageResource(R.drawable.arrow_up_gray_hd);
                } else {
                    tvHomeworkTime.setVisibility(View.GONE);
                    ivExpand.setImageResource(R.drawable.arrow_down_gray_hd);
                }
            }
        });
    }

    public void setData(String startTime, String deadline, String finishTime) {
        try {
            // The deadline is reformatted only when both start and deadline are non-empty;
            // otherwise the raw deadline is appended, and a null one appears as "null" through
            // string concatenation.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(deadline)) {
                tvHomeworkTime.setText("截止时间：" + TimeUtils.DISPLAY_FORMAT.format(TimeUtils.PARSE_FORMAT.parse(deadline)));
            } else {
                tvHomeworkTime.setText("截止时间：" + deadline);
            }
        } catch (ParseException e) {
            // A deadline that won't parse is shown as given.
            e.printStackTrace();
            tvHomeworkTime.setText("截止时间：" + deadline);
        }
        try {
            // An empty finish time leaves just the label.
            if (TextUtils.isEmpty(finishTime)) {
                tvFinishTime.setText("完成时间：");
            } else {
                tvFinishTime.setText("完成时间：" + TimeUtils.DISPLAY_FORMAT.format(TimeUtils.PARSE_FORMAT.parse(finishTime)));
            }
        } catch (ParseException e) {
            // A finish time that won't parse is shown as given.
            tvFinishTime.setText("完成时间：" + finishTime);
        }
    }
}
