/*
 * Lists the accuracy levels of a term report. Each row shows the level name and description joined
 * by a space. Its background colour is chosen from the level name.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.bean.TermReportBean;

/**
 * 答案正确率适配器
 */
public class KnoledgeCorrectAdapter extends RVBaseAdapter<TermReportBean.AccuracyLevelsBean> {

    public KnoledgeCorrectAdapter(Context context) {
        super(context);
    }

    private void bindItem(LevelViewHolder holder, int pos) {
        TermReportBean.AccuracyLevelsBean levelsBean = items.get(pos);
        // A level named "B" with description "x" shows as "B x".
        holder.getCorrectionText().setText(levelsBean.getLevelName() + " " + levelsBean.getLevelDes());
        holder.getBackgroundView().setBackgroundResource(getLevelColorRes(levelsBean.getLevelName()));
    }

    /**
     * The two arrays are parallel, and a name matches the colour at the same index. Matching uses
     * exact, case-sensitive equals on the constant, so a null name does not throw. For example,
     * "B+" matches index 2, while "a", "E" or null all fall through to the D colour.
     */
    private Integer getLevelColorRes(String name) {
        int res;
        final String[] names = new String[]{"A+", "A", "B+", "B", "C", "D"};
        final int[] ress = new int[]{
                R.color.study_report_level_a_plus, R.color.study_report_level_a,
                R.color.study_report_level_b_plus, R.color.study_report_level_b,
                R.color.study_report_level_c, R.color.study_report_level_d
        };
        if (names[0].equals(name)) {
            res = ress[0];
        } else if (names[1].equals(name)) {
            res = ress[1];
        } else if (names[2].equals(name)) {
            res = ress[2];
        } else if (names[3].equals(name)) {
            res = ress[3];
        } else if (names[4].equals(name)) {
            res = ress[4];
        } else {
            res = ress[5];
        }
        return res;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast holds because onCreateViewHolder only creates LevelViewHolder.
        bindItem((LevelViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_knowledge_level, parent, false);
        return new LevelViewHolder(view);
    }

    /**
     * Caches the background view and level text, looked up once when the row is inflated.
     */
    public class LevelViewHolder extends RecyclerView.ViewHolder {

        public View backgroundView;
        public TextView correctionText;

        public LevelViewHolder(View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.v_knowledge_level_bg);
            correctionText = itemView.findViewById(R.id.tv_knowledge_level_correction);
        }

        public TextView getCorrectionText() {
            return correctionText;
        }

        public View getBackgroundView() {
            return backgroundView;
        }
    }
}
