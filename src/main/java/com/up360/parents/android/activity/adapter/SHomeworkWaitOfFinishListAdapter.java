/*
 * Renders a flat list of HomeworkBean items. Each row shows an optional date header, a type icon
 * and label, a title and a remaining-time badge. getExView, overridden from AdapterBase, builds
 * each row using the inherited inflater and getItem, and reuses row views through a ViewHolder
 * kept in the view tag. Date headers come from comparing each item's end date with the previous
 * item's, so the list order decides where headers appear. The attachment drawable is loaded once
 * in the constructor and shared by all rows.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.utils.TimeUtils;

public class SHomeworkWaitOfFinishListAdapter extends AdapterBase<HomeworkBean> {
    /**
     * Attachment marker for offline-homework titles. Its bounds are set to its minimum size
     * because setCompoundDrawables draws only drawables whose bounds are already set.
     */
    private Drawable drawable;

    public SHomeworkWaitOfFinishListAdapter(Context context) {
        super(context);
        drawable = context.getResources().getDrawable(R.drawable.img_attachment);
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_s_wait_of_finish, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_s_wait_of_time_text);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.item_s_wait_of_type_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_s_wait_of_title_text);
            holder.typeText = (TextView) convertView.findViewById(R.id.item_s_wait_of_type_text);
            holder.countDownText = (TextView) convertView.findViewById(R.id.item_s_wait_of_countdown_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeworkBean homeworkBean = getItem(position);
        // The header text is the weekday name from TimeUtils, a comma, then the end time
        // reformatted from dateFormat to dateFormat8.
        String time = TimeUtils.dayForWeek(homeworkBean.getEndTime(), TimeUtils.dateFormat) +
                "," + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat8, homeworkBean.getEndTime());
        // The header shows for the first row and whenever the end time, reduced to dateFormat3,
        // differs from the previous item's. Equal dates therefore collapse into one header only
        // when their items are adjacent.
        if (position == 0) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(time);
        } else {
            if (TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat3, homeworkBean.getEndTime()).
                    equals(TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat3, getItem(position - 1).getEndTime()))) {
                holder.timeText.setVisibility(View.GONE);
            } else {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(time);
            }
        }

        //线下作业
        if (homeworkBean.getHomeworkType().equals("99")) {
            holder.titleText.setText(homeworkBean.getHomeworkContent().trim());
            holder.typeImage.setBackgroundResource(R.drawable.homework_offline_icon);
            // Offline flag values "1" to "3" pick the label; any other value sets no label here.
            if (homeworkBean.getOffHomeworkFlag().equals("1")) {
                holder.typeText.setText("线下作业");
            } else if (homeworkBean.getOffHomeworkFlag().equals("2")) {
                holder.typeText.setText("线下作业  需要图片");
            } else if (homeworkBean.getOffHomeworkFlag().equals("3")) {
                holder.typeText.setText("线下作业  需要录音");
            }
            // The attachment marker is placed to the right of the title when the teacher attached
            // any audio or any image.
            if (homeworkBean.getTeacherAttach().getAudio().size() > 0 || homeworkBean.getTeacherAttach().getImage().size() > 0) {
                holder.titleText.setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.titleText.setCompoundDrawables(null, null, null, null);
            }
        } else {
            // Non-offline rows clear the compound drawable so that a recycled offline row does not
            // keep its attachment marker.
            holder.titleText.setCompoundDrawables(null, null, null, null);
            holder.titleText.setText(homeworkBean.getHomeworkName().trim());
            // The type code picks the icon and the subject code picks the label. A subject code
            // not listed under its type sets no label here.
            if (homeworkBean.getHomeworkType().equals("1")) {
                holder.typeImage.setBackgroundResource(R.drawable.homework_online_icon);
                if (homeworkBean.getSubject().equals("1")) {
                    holder.typeText.setText("同步作业[语文]");
                } else if (homeworkBean.getSubject().equals("2")) {
                    holder.typeText.setText("同步作业[数学]");
                } else if (homeworkBean.getSubject().equals("3")) {
                    holder.typeText.setText("同步作业[英语]");
                } else if (homeworkBean.getSubject().equals("4")) {
                    holder.typeText.setText("同步作业[科学]");
                }
            } else if (homeworkBean.getHomeworkType().equals("2")) {
                holder.typeImage.setBackgroundResource(R.drawable.homework_englishspreak_icon);
                if (homeworkBean.getSubject().equals("1")) {
                    holder.typeText.setText("口语作业[语文]");
                } else if (homeworkBean.getSubject().equals("3")) {
                    holder.typeText.setText("口语作业[英语]");
                }
            } else if (homeworkBean.getHomeworkType().equals("3")) {
                holder.typeImage.setBackgroundResource(R.drawable.homework_online_icon);
                if (homeworkBean.getSubject().equals("1")) {
                    holder.typeText.setText("作文作业[语文]");
                } else if (homeworkBean.getSubject().equals("3")) {
                    holder.typeText.setText("作文作业[英语]");
                }
            } else if (homeworkBean.getHomeworkType().equals("4")) {
                holder.typeImage.setBackgroundResource(R.drawable.homework_chinesereading_icon);
                if (homeworkBean.getSubject().equals("1")) {
                    holder.typeText.setText("朗读作业[语文]");
                } else if (homeworkBean.getSubject().equals("3")) {
                    holder.typeText.setText("朗读作业[英语]");
                }
            } else if (homeworkBean.getHomeworkType().equals("5")) {
                holder.typeImage.setBackgroundResource(R.drawable.homework_oralcalc_icon);
                holder.typeText.setText("口算作业[数学]");
            }
        }

        //时间差
        double validity = TimeUtils.getVailidy(homeworkBean.getEndTime(), TimeUtils.getCurrentTime(TimeUtils.dateFormat), TimeUtils.dateFormat);
        // validity is treated as hours remaining. Under 1 shows minutes, so 0.5 gives 30. Over 24
        // shows whole days, so 50.7 truncates to 50 and 50/24 gives 2. Otherwise it shows
        // truncated hours, so 2.5 gives 2, and exactly 24 also falls into this hours branch.
        if (validity > 0) {
            // More than 3 hours left uses one badge background and 3 hours or less uses another.
            // Zero or a negative value goes to the ended branch.
            if (validity > 3) {
                holder.countDownText.setBackgroundResource(R.drawable.s_round_corner_text_bg4);
            } else {
                holder.countDownText.setBackgroundResource(R.drawable.s_round_corner_text_bg2);
            }
            if (validity < 1) {
                long mins = (long) (validity * 60);
                holder.countDownText.setText("剩余" + mins + "分种");
            } else if (validity > 24) {
                long days = (long) validity;
                days = days / 24;
                holder.countDownText.setText("剩余" + days + "天");
            } else {
                holder.countDownText.setText("剩余" + (long) validity + "小时");
            }
        } else {
            holder.countDownText.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg5);
            holder.countDownText.setText("已结束");
        }
        return convertView;
    }

    /**
     * Row views cached at inflation and reused on rebind.
     */
    class ViewHolder {
        private TextView timeText;
        private ImageView typeImage;
        private TextView titleText;
        private TextView typeText;
        private TextView countDownText;
    }
}
