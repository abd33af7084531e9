/*
 * Binds score entries into cells of a RecyclerView grid. onCreateViewHolder inflates the score
 * cell layout, and onBindViewHolder passes each position to bindScoreItem, which fills in the
 * value and a label and picks a background from the entry's type code. Tapping a cell builds an
 * HTML snippet of label and value and hands it, with the tapped view and the cell root, to the
 * listener stored by setClickListener. reportType, stored by setReportType, only changes the label
 * for type "4" entries.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.bean.TermReportSocreBean;

public class ReportScoreAdapter extends RVBaseAdapter<TermReportSocreBean> {

    /**
     * Drawable resource ids for the cell backgrounds; types "3" and "5" both use orangeBackground.
     */
    public final int greenBackground = R.drawable.round_corner_56d45c_6_solid;
    public final int orangeBackground = R.drawable.round_corner_ff9500_6_solid;
    public final int redBackground = R.drawable.round_corner_f67812_6_solid;
    public final int purpleBackground = R.drawable.round_corner_908fff_6_solid;
    /**
     * Compared with "3" only when an entry has type "4"; set it before the items bind, because
     * cells that are already bound keep their label until they are bound again.
     */
    public String reportType;
    public OnScoreClickListener clickListener;

    public ReportScoreAdapter(Context context) {
        super(context);
    }

    /**
     * Type codes "1" to "5" each choose a background and a label; any other code leaves the label
     * empty and sets no background.
     */
    private void bindScoreItem(ScoreViewHolder holder, int position) {
        final TermReportSocreBean bean = items.get(position);
        holder.getScoreText().setText(bean.getValue());
        String name = "";
        switch (bean.getType()) {
            case "1":
                holder.getRootLayout().setBackgroundResource(greenBackground);
                name = "平均成绩";
                break;
            case "2":
                holder.getRootLayout().setBackgroundResource(redBackground);
                name = "最高成绩";
                break;
            case "3":
                holder.getRootLayout().setBackgroundResource(orangeBackground);
                name = "排名";
                break;
            case "4":
                if ("3".equals(reportType)) {
                    name = "口语能力";
                } else {
                    name = "朗读能力";
                }
                holder.getRootLayout().setBackgroundResource(purpleBackground);
                break;
            case "5":
                holder.getRootLayout().setBackgroundResource(orangeBackground);
                name = "班级平均";
                break;
        }
        holder.getNameText().setText(name);
        // Copied into a final local so the anonymous click listener can read the label chosen by
        // the switch.
        final String finalName = name;
        holder.getRootLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the cell still takes the click but does nothing.
                if (clickListener == null) {
                    return;
                }
                String text = "";
                // Types "3" and "4" show the bare value, and the other types append "分". For
                // example, a type "1" entry with value "92" yields the label followed by "92分" in
                // #fc6156.
                if ("4".equals(bean.getType()) || "3".equals(bean.getType())) {
                    text = finalName + " <font color=\"#fc6156\">" + bean.getValue() + "</font>";
                } else {
                    text = finalName + " <font color=\"#fc6156\">" + bean.getValue() + "分" + "</font>";
                }
                // Html.fromHtml turns the font tag into a colored span. The click is set on the
                // root, so v and the third argument are the same view.
                clickListener.onScoreClick(Html.fromHtml(text), v, holder.getRootLayout());

            }
        });
    }

    public void setClickListener(OnScoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast holds because onCreateViewHolder creates only ScoreViewHolder instances.
        ScoreViewHolder httv = (ScoreViewHolder) holder;
        bindScoreItem(httv, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.griditem_study_report_score,
                parent,
                false);
        return new ScoreViewHolder(inflate);
    }

    /**
     * Looks up the cell root, score text and name text once, when the cell view is created.
     */
    public class ScoreViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;
        public TextView scoreText;
        public TextView nameText;

        public ScoreViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_study_report_score_root);
            scoreText = itemView.findViewById(R.id.tv_study_report_score);
            nameText = itemView.findViewById(R.id.tv_study_report_score_name);
        }

        public TextView getScoreText() {
            return scoreText;
        }

        public LinearLayout getRootLayout() {
            return rootLayout;
        }

        public TextView getNameText() {
            return nameText;
        }

    }

    public interface OnScoreClickListener {
        void onScoreClick(CharSequence source, View view, View root);
    }
}
