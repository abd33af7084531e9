/*
 * Binds each HomeworkBean in the list to a reusable row. The title prefix comes from the homework
 * type code, while the button text and the two detail lines come from the screen-wide status code
 * set through setHomeworkStatus. Child views are cached in a ViewHolder kept as the row's tag, and
 * button taps go to the IListener given to setListener. Status and listener are read while binding
 * and at tap time, so both should be set before rows are shown.
 */
package com.up360.parents.android.activity.ui.homework2;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.ui.homework.Homework;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.utils.DateShowUtils;

public class HomeworkAdapter extends AdapterBase<HomeworkBean> {

    private IListener mListener;
    /**
     * Status code shared by every row. "0" is the default, and getExView has branches only for
     * "0", "1" and "2". Any other value matches no branch, so the button and detail lines are not
     * set.
     */
    private String mHomeworkAppStatus = "0";

    public HomeworkAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the code; rows bound afterwards use it, and nothing here refreshes the list.
     */
    public void setHomeworkStatus(String homeworkAppStatus) {
        mHomeworkAppStatus = homeworkAppStatus;
    }

    @Override
    protected View getExView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view. Its child views are looked up
        // once and stored in a ViewHolder tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_homework2, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.attribute1 = (TextView) convertView.findViewById(R.id.attribute1);
            holder.attribute2 = (TextView) convertView.findViewById(R.id.attribute2);
            holder.btn = (TextView) convertView.findViewById(R.id.btn);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.comment_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item leaves the row as it was and attaches no click listener.
        final HomeworkBean homework = getItem(position);
        if (homework != null) {
            // Hidden first because the view may be recycled from a row that showed the icon. Only
            // type codes "99", "2" and "4" turn it back on, and only when the teacher has
            // commented.
            holder.commentIcon.setVisibility(View.GONE);
            // Known type codes get a fixed label joined to the text by &nbsp;, which Html.fromHtml
            // renders as a non-breaking space. Code "99" uses the homework content instead of the
            // name. An unknown code shows the bare name without HTML parsing.
            if ("1".equals(homework.getHomeworkType())) {
                holder.title.setText(Html.fromHtml("同步作业&nbsp;" + homework.getHomeworkName()));
            } else if ("99".equals(homework.getHomeworkType())) {
                holder.title.setText(Html.fromHtml("线下作业&nbsp;" + homework.getHomeworkContent()));
                if (homework.isTeacherCommented()) {
                    holder.commentIcon.setVisibility(View.VISIBLE);
                }
            } else if ("2".equals(homework.getHomeworkType())) {
                holder.title.setText(Html.fromHtml("听说作业&nbsp;" + homework.getHomeworkName()));
                if (homework.isTeacherCommented()) {
                    holder.commentIcon.setVisibility(View.VISIBLE);
                }
            } else if ("4".equals(homework.getHomeworkType())) {
                holder.title.setText(Html.fromHtml("朗读作业&nbsp;" + homework.getHomeworkName()));
                if (homework.isTeacherCommented()) {
                    holder.commentIcon.setVisibility(View.VISIBLE);
                }
            } else if ("5".equals(homework.getHomeworkType())) {
                holder.title.setText(Html.fromHtml("口算作业&nbsp;" + homework.getHomeworkName()));
            } else if ("6".equals(homework.getHomeworkType())) {
                holder.title.setText(Html.fromHtml("绘本阅读&nbsp;" + homework.getHomeworkName()));
            } else if ("7".equals(homework.getHomeworkType())) {
                holder.title.setText(Html.fromHtml("识字作业&nbsp;" + homework.getHomeworkName()));
            } else if ("8".equals(homework.getHomeworkType())) {
                holder.title.setText(Html.fromHtml("微课作业&nbsp;" + homework.getHomeworkName()));
            } else {
                holder.title.setText(homework.getHomeworkName());
            }

            // Shows the assigning teacher and the remaining time that DateShowUtils computes from
            // start, end and server time. attribute2 is made visible again because the other
            // statuses can leave it hidden on a recycled row.
            if ("0".equals(mHomeworkAppStatus)) {
                holder.btn.setText("做作业");
                holder.attribute1.setText(Html.fromHtml("<font color=\"#999999\">布置老师：</font>" +
                        "<font color=\"#333333\">" + homework.getRealName() + "</font>"));
                String strRemainingTime = DateShowUtils.remainderTimeShow(homework.getStartTime(), homework.getEndTime(), homework.getSysTime());
                holder.attribute2.setVisibility(View.VISIBLE);
                holder.attribute2.setText(Html.fromHtml("<font color=\"#999999\">剩余时间：</font>" +
                        "<font color=\"#ff9500\">" + strRemainingTime + "</font>"));

            } else if ("1".equals(mHomeworkAppStatus)) {
                holder.btn.setText("查看");
                holder.attribute1.setText(Html.fromHtml("<font color=\"#999999\">完成时间：</font>" +
                        "<font color=\"#333333\">" +
                        DateShowUtils.showFormatDate(homework.getCompleteTime(), DateShowUtils.df_yMdHm) +
                        "</font>"));

                // Only the first score rank is shown. Type "4" scores go through
                // Homework.getScoreText, and other types print the raw score followed by a unit.
                // With a null or empty list, attribute2 is INVISIBLE, so the row keeps its height.
                if (homework.getScoreRanks() != null && homework.getScoreRanks().size() > 0) {
                    holder.attribute2.setVisibility(View.VISIBLE);
                    if ("4".equals(homework.getHomeworkType())) {
                        holder.attribute2.setText(Html.fromHtml("<font color=\"#999999\">作业成绩：</font>" +
                                "<font color=\"#ff9500\">" +
                                Homework.getScoreText(homework.getScoreRanks().get(0).getScore()) +
                                "</font>"));
                    } else {
                        holder.attribute2.setText(Html.fromHtml("<font color=\"#999999\">作业成绩：</font>" +
                                "<font color=\"#ff9500\">" +
                                homework.getScoreRanks().get(0).getScore() +
                                "分</font>"));
                    }
                } else {
                    holder.attribute2.setVisibility(View.INVISIBLE);
                }
            } else if ("2".equals(mHomeworkAppStatus)) {
                // Item status "0" gets one button label, and every other item status gets the same
                // label as status "1".
                if ("0".equals(homework.getStatus())) {
                    holder.btn.setText("补做");
                } else {
                    holder.btn.setText("查看");
                }
                holder.attribute1.setText(Html.fromHtml("<font color=\"#999999\">布置老师：</font>" +
                        "<font color=\"#333333\">" + homework.getRealName() + "</font>"));

                // Type "99" never shows a score. Other types show the first rank's score, or "--"
                // when the rank list is null or empty.
                if ("99".equals(homework.getHomeworkType())) {
                    holder.attribute2.setVisibility(View.INVISIBLE);
                } else {
                    holder.attribute2.setVisibility(View.VISIBLE);
                    if (homework.getScoreRanks() != null && homework.getScoreRanks().size() > 0) {
                        if ("4".equals(homework.getHomeworkType())) {
                            holder.attribute2.setText(Html.fromHtml("<font color=\"#999999\">作业成绩：</font>" +
                                    "<font color=\"#ff9500\">" +
                                    Homework.getScoreText(homework.getScoreRanks().get(0).getScore()) +
                                    "</font>"));
                        } else {
                            holder.attribute2.setText(Html.fromHtml("<font color=\"#999999\">作业成绩：</font>" +
                                    "<font color=\"#ff9500\">" +
                                    homework.getScoreRanks().get(0).getScore() +
                                    "分</font>"));
                        }
                    } else {
                        holder.attribute2.setText(Html.fromHtml("<font color=\"#999999\">作业成绩：</font>" +
                                "<font color=\"#ff9500\">--</font>"));
                    }
                }
            }
            // A fresh listener is set on every bind, so a recycled button reports the current item
            // and position. mListener is read only at tap time.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homework != null) {
                        mListener.openActivity(homework, position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, stored with setTag and read back with getTag.
     */
    class ViewHolder {
        private TextView title;
        private TextView attribute1;
        private TextView attribute2;
        private TextView btn;
        private ImageView commentIcon;
    }

    /**
     * Callback for the row button; it receives the bound bean and its adapter position.
     */
    public interface IListener {
        void openActivity(HomeworkBean homework, int position);
    }

    public void setListener(IListener mListener) {
        this.mListener = mListener;
    }
}
