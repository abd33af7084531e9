/*
 * Binds each parsed mental-arithmetic error to a row with a mark image, a divider and a nested,
 * line-wrapping RecyclerView of its questions. Each holder creates its own
 * MentalQuestionErrorAdapter once. Binding then merges in the user's answers and only swaps the
 * questions that adapter shows.
 */
package com.up360.parents.android.activity.ui.homework3.mental;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.activity.view.RVAutoLineLinearLayoutManager;
import com.up360.parents.android.bean.MentalQuestionsListParsedBean;
import com.up360.parents.android.bean.OralCalcQuestionItemBean;

import java.util.ArrayList;

import unnamed.MentalHomeworkUtils;

/**
 * @ClassName: MentalErrorAdapter
 * @Description: 口算错题列表适配
 */
public class MentalErrorAdapter extends RVBaseAdapter<MentalQuestionsListParsedBean> {

    /**
     * A holder for one row. Only onCreateViewHolder creates it, which is why the cast in
     * onBindViewHolder holds. The inner list uses the outer adapter's context.
     */
    public class ErrorItemHolder extends RecyclerView.ViewHolder {
        public ImageView flagImage;
        public View lineView;
        public RecyclerView questionList;

        public MentalQuestionErrorAdapter questionAdapter;

        public ErrorItemHolder(View itemView) {
            super(itemView);

            flagImage = itemView.findViewById(R.id.iv_mental_error_flag);
            questionList = itemView.findViewById(R.id.rv_mental_error_question);
            lineView = itemView.findViewById(R.id.v_mental_error_question_line);

            RVAutoLineLinearLayoutManager layoutManager = new RVAutoLineLinearLayoutManager
                    (context, false);
            questionList.setLayoutManager(layoutManager);
            questionList.setItemAnimator(new DefaultItemAnimator());
            questionList.setNestedScrollingEnabled(false);

            questionAdapter = new MentalQuestionErrorAdapter(context);
            questionList.setAdapter(questionAdapter);
        }
    }

    public MentalErrorAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        bindErrorItem((ErrorItemHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int
            viewType) {
        View itemView = inflater.inflate(R.layout
                .listitem_mental_error_list, parent, false);
        ErrorItemHolder holder = new ErrorItemHolder(itemView);
        return holder;
    }

    private void bindErrorItem(ErrorItemHolder holder, int position) {
        MentalQuestionsListParsedBean parsedBean = items.get(position);
        // The mark shows unless correctFlag is exactly "1", and a null flag also shows it;
        // INVISIBLE keeps its space so the rows line up.
        if ("1".equals(parsedBean.getCorrectFlag())) {
            holder.flagImage.setVisibility(View.INVISIBLE);
        } else {
            holder.flagImage.setVisibility(View.VISIBLE);
        }

        // The last row hides its divider, again keeping the space.
        if (position == getItemCount() - 1) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        ArrayList<OralCalcQuestionItemBean> questions = parsedBean.getQuestions();
        // User answers are written into the question beans before the inner adapter receives them.
        MentalHomeworkUtils.fillUserAnswers(questions, parsedBean.getUserAnswer());

        holder.questionAdapter.setQuestions(questions);
    }

}
