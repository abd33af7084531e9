/*
 * Shows a student's completed homework, grouped under date headers, with a type label per row. A
 * header appears on the first row and wherever an item's dateFormat3 string differs from the
 * previous item's, so only adjacent items group and the list order decides the groups. Homework
 * type "99" is offline work, whose offHomeworkFlag picks the right-hand thumbnail and whose
 * teacher attachments add an icon to the title. Other types get a type and subject label and, when
 * score ranks exist, a score badge colored by score band. Every branch resets the views it uses
 * because rows are recycled through the ViewHolder.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.utils.TimeUtils;

/**
 * @Description: 已完成作业列表
 */
public class SHomeworkHistoryFinishListAdapter extends AdapterBase<HomeworkBean> {

    /**
     * Attachment icon whose bounds are set once in the constructor, since setCompoundDrawables
     * draws nothing for a drawable without bounds.
     */
    private Drawable drawable;

    public SHomeworkHistoryFinishListAdapter(Context context) {
        super(context);
        // Shown while a thumbnail loads and when it fails.
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
        drawable = context.getResources().getDrawable(R.drawable.img_attachment);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_s_finish, null);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.item_s_finish_time_text);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.item_s_finish_title_text);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.item_s_finish_type_text);
            viewHolder.scoreText = (TextView) convertView.findViewById(R.id.item_s_finish_score_text);
            viewHolder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.item_s_finish_right_layout);
            viewHolder.rightImg = (ImageView) convertView.findViewById(R.id.item_s_finish_right_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HomeworkBean homeworkBeans = getItem(position);
        // Header text joins the weekday name and the dateFormat8 rendering of the completion time
        // with a comma.
        String time = timeUtils.dayForWeek(homeworkBeans.getCompleteTime(), TimeUtils.dateFormat) + "," +
                timeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat8, homeworkBeans.getCompleteTime());
        if(position == 0) {
            viewHolder.timeText.setVisibility(View.VISIBLE);
            viewHolder.timeText.setText(time);
        } else {
            // Hides the header when this item and the previous one give the same dateFormat3
            // string, so both sit under one header.
            if (timeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat3, homeworkBeans.getCompleteTime())
                    .equals(timeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat3,
                            getItem(position - 1).getCompleteTime()))){
                viewHolder.timeText.setVisibility(View.GONE);
            } else {
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.timeText.setText(time);
            }
        }

        if (homeworkBeans.getHomeworkType().equals("99")) {
            viewHolder.titleText.setText(homeworkBeans.getHomeworkContent().trim());
            viewHolder.typeText.setText("线下作业");
            viewHolder.scoreText.setVisibility(View.GONE);
            // The right layout starts visible, then the flag adjusts it: "1" hides it, "2" shows
            // the first student image thumbnail if any, "3" shows the voice icon.
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
            if (homeworkBeans.getOffHomeworkFlag().equals("1")) {
                viewHolder.rightLayout.setVisibility(View.GONE);
            } else if (homeworkBeans.getOffHomeworkFlag().equals("2")) {
                viewHolder.rightLayout.setVisibility(View.GONE);
                if(homeworkBeans.getStudentAttach() != null){
                    // An attachment with no images leaves the layout hidden and the image view
                    // untouched.
                    if(homeworkBeans.getStudentAttach().getImage().size()>0){
                        viewHolder.rightLayout.setVisibility(View.VISIBLE);
                        bitmapUtils.display(viewHolder.rightImg,
                                homeworkBeans.getStudentAttach().getImage().get(0).getUrlThumb());
                    }
                }
            } else if (homeworkBeans.getOffHomeworkFlag().equals("3")) {
                viewHolder.rightLayout.setVisibility(View.VISIBLE);
                viewHolder.rightImg.setBackgroundResource(R.drawable.homework_voice_icon);
            }

            // The attachment icon is added to the right of the title when the teacher attached any
            // audio or image.
            if (homeworkBeans.getTeacherAttach().getAudio().size() > 0 || homeworkBeans.getTeacherAttach().getImage().size() > 0) {
                viewHolder.titleText.setCompoundDrawables(null, null, drawable, null);
            } else {
                viewHolder.titleText.setCompoundDrawables(null, null, null, null);
            }
        } else {
            // Offline-only decorations are cleared because this holder may come from an offline
            // row.
            viewHolder.titleText.setCompoundDrawables(null, null, null, null);
            viewHolder.rightLayout.setVisibility(View.GONE);
            viewHolder.titleText.setText(homeworkBeans.getHomeworkName().trim());
            // Subject codes map as the labels show: 1 Chinese, 2 math, 3 English, 4 science.
            if (homeworkBeans.getHomeworkType().equals("1")) {
                if (homeworkBeans.getSubject().equals("1")) {
                    viewHolder.typeText.setText("同步作业[语文]");
                } else if (homeworkBeans.getSubject().equals("2")) {
                    viewHolder.typeText.setText("同步作业[数学]");
                } else if (homeworkBeans.getSubject().equals("3")) {
                    viewHolder.typeText.setText("同步作业[英语]");
                } else if (homeworkBeans.getSubject().equals("4")) {
                    viewHolder.typeText.setText("同步作业[科学]");
                }
            } else if (homeworkBeans.getHomeworkType().equals("2")) {
                if (homeworkBeans.getSubject().equals("1")) {
                    viewHolder.typeText.setText("口语作业[语文]");
                } else if (homeworkBeans.getSubject().equals("3")) {
                    viewHolder.typeText.setText("口语作业[英语]");
                }
            } else if (homeworkBeans.getHomeworkType().equals("3")) {
                if (homeworkBeans.getSubject().equals("1")) {
                    viewHolder.typeText.setText("作文作业[语文]");
                } else if (homeworkBeans.getSubject().equals("3")) {
                    viewHolder.typeText.setText("作文作业[英语]");
                }
            } else if (homeworkBeans.getHomeworkType().equals("4")) {
                if (homeworkBeans.getSubject().equals("1")) {
                    viewHolder.typeText.setText("朗读作业[语文]");
                } else if (homeworkBeans.getSubject().equals("3")) {
                    viewHolder.typeText.setText("朗读作业[英语]");
                }
            } else if (homeworkBeans.getHomeworkType().equals("5")) {
                viewHolder.typeText.setText("口算作业[数学]");
            }

            // The score comes from the first ScoreRanks entry and picks a band: 90 and up green,
            // 80 to 89 blue, 60 to 79 orange, below 60 red; e.g. 85 uses bg6 in blue.
            if (homeworkBeans.getScoreRanks() != null) {
                int socre = Integer.parseInt(homeworkBeans.getScoreRanks().get(0).getScore());
                viewHolder.scoreText.setVisibility(View.VISIBLE);
                if(socre >= 90) {
                    viewHolder.scoreText.setBackgroundResource(R.drawable.s_round_corner_text_bg5);
                    viewHolder.scoreText.setTextColor(Color.rgb(99, 163, 9));
                } else if(socre >= 80 && socre < 90) {
                    viewHolder.scoreText.setBackgroundResource(R.drawable.s_round_corner_text_bg6);
                    viewHolder.scoreText.setTextColor(Color.rgb(74, 144, 226));
                } else if(socre >= 60 && socre < 80) {
                    viewHolder.scoreText.setBackgroundResource(R.drawable.s_round_corner_text_bg7);
                    viewHolder.scoreText.setTextColor(Color.rgb(245, 166, 35));
                } else {
                    viewHolder.scoreText.setBackgroundResource(R.drawable.s_round_corner_text_bg8);
                    viewHolder.scoreText.setTextColor(Color.rgb(252, 97, 86));
                }
                // Renders the score bold and enlarged, then "分", spaces and rank over publish
                // count, e.g. 85分 3/40.
                viewHolder.scoreText.setText(Html.fromHtml("<B><big><big>"+homeworkBeans.getScoreRanks().get(0).getScore()+"</big></big></B>分&nbsp;&nbsp;&nbsp;"+
                        homeworkBeans.getScoreRanks().get(0).getRank()+"/" + homeworkBeans.getPublishCount()));
            } else {
                viewHolder.scoreText.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        private TextView timeText;//时间
        private TextView titleText;//标题
        private TextView typeText;//作业类型
        private TextView scoreText;//分数
        private RelativeLayout rightLayout;
        private ImageView rightImg;
    }

}
