/*
 * Renders the oral-arithmetic correction list, with one FractionErrorView row per question item.
 * setQuestions stores the list and scans it once for any item whose object has type 0, which the
 * code treats as a fraction. It then refreshes the list, and bindItem reads that shared flag so
 * all rows get the same minimum height. Each bind first resets the reused view. It then shows one
 * of three things: plain text, a fraction whose numerator and/or denominator may be replaced by
 * the user's answer, or a single centred value. The row is marked wrong when the user's answer
 * differs from the expected one.
 */
package com.up360.parents.android.activity.ui.homework3.mental;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.FractionErrorView;
import com.up360.parents.android.bean.OralCalcQuestionItemBean;
import com.up360.parents.android.bean.OralCalcQuestionItemObjectBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

/**
 * 口算纠错列表
 */
public class MentalQuestionErrorAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<OralCalcQuestionItemBean> questions;

    public LayoutInflater inflater;
    /**
     * Set only by setQuestions. When true, every row gets the taller 60dp minimum, so a list that
     * mixes fractions and plain items keeps equal row heights.
     */
    public boolean hasFraction = false;

    public MentalQuestionErrorAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stops at the first item whose object is non-null and has type 0, and returns true. Items
     * with a null object are skipped. A null or empty list returns false.
     */
    public static boolean hasFractionItem(List<OralCalcQuestionItemBean> list) {
        boolean hasFraction = false;
        if (list != null && list.size() > 0) {
            int itemCount = list.size();
            for (int i = 0; i < itemCount; i++) {
                OralCalcQuestionItemBean item = list.get(i);
                OralCalcQuestionItemObjectBean objectBean = item.getItemObject();
                if (objectBean != null && objectBean.getType() == 0) {
                    hasFraction = true;
                    break;
                }
            }
        }
        return hasFraction;
    }

    public void setQuestions(ArrayList<OralCalcQuestionItemBean> questions) {
        this.questions = questions;
        // The flag is computed before notifyDataSetChanged so that the binds triggered by the
        // refresh already see the new value.
        hasFraction = hasFractionItem(questions);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setQuestions the list is null and the adapter reports 0 rows, so bindItem is
        // never asked to index a null list.
        return questions == null ? 0 : questions.size();
    }

    /**
     * 根据位置状态，填充分数
     */
    private void bindItem(MentalQuestionViewHolder holder, int pos) {
        final OralCalcQuestionItemBean item = questions.get(pos);
        String[] vars;

        // Reset first because holders are reused across positions, and each branch below sets only
        // part of the view's state.
        holder.getFractionView().clean();

        // dp2px converts density-independent units to device pixels. Every row uses 60dp when any
        // fraction is present and 28dp otherwise.
        if (hasFraction) {
            holder.getFractionView().setMinimumHeight(DensityUtils.dp2px(context, 60.0F));
        } else {
            holder.getFractionView().setMinimumHeight(DensityUtils.dp2px(context, 28.0F));
        }
        holder.getFractionView().setLeftRightPadding(item.isShowLeftSpace(), item.isShowRightSpace());

        // There are three cases: a fraction item, a plain value item, or a text-only item (the
        // final else).
        if (!item.isShowText()) {
            if (item.getItemObject().getType() == 0) { //分数
                //分子分母空格处理
                vars = new String[2];
                switch (item.getItemObject().getPos()) {
                    // pos 0 is a fixed fraction with no blank. The value splits on "&", so "3&4"
                    // gives {"3","4"}, and it is never marked wrong.
                    case 0: //垂直分数
                        vars = item.getItemObject().getValue().split("&");
                        holder.getFractionView().setWrong(false);
                        break;
                    // pos 1, 2 and 3 have a user-filled blank in the numerator, the denominator,
                    // or both.
                    case 1:
                    case 2:
                    case 3:
                        //用户答案
                        String userAnswer = item.getItemObject().getUserAnswer();
                        // An empty user answer falls back to the expected answer. It then equals
                        // the answer, so an unanswered blank shows the correct value and is not
                        // marked wrong.
                        if (TextUtils.isEmpty(userAnswer)) {
                            userAnswer = item.getItemObject().getAnswer();
                        }
                        if (userAnswer.equals(item.getItemObject().getAnswer())) {
                            holder.getFractionView().setWrong(false);
                        } else {
                            holder.getFractionView().setWrong(true);
                        }
                        vars = item.getItemObject().getValue().split("&");
                        // Overrides happen only when the template splits into exactly two parts.
                        // The user answer splits on ",". With template "1&2", pos 1 and answer "7"
                        // give {"7","2"}, and pos 3 with "3,5" gives {"3","5"}. If the part count
                        // does not match, the template values stay.
                        if (vars.length == 2) {
                            String[] userVars = userAnswer.split(",");
                            if (item.getItemObject().getPos() == 1) {
                                if (userVars.length == 1) {
                                    vars[0] = userVars[0];
                                }
                            } else if (item.getItemObject().getPos() == 2) {
                                if (userVars.length == 1) {
                                    vars[1] = userVars[0];
                                }
                            } else if (item.getItemObject().getPos() == 3) {
                                if (userVars.length == 2) {
                                    vars[0] = userVars[0];
                                    vars[1] = userVars[1];
                                }
                            }
                        }
                        break;
                }

                // Guards the setter against a template that did not split into exactly two parts.
                if (vars.length == 2) {
                    holder.getFractionView().setNumeratorDenominator(vars[0], vars[1]);
                }

                holder.getFractionView().setIsFraction(true);
                // The same 0–3 position code is passed to the view's background setter.
                holder.getFractionView().setTwoBackground(item.getItemObject().getPos());
            } else {
                //非分数
                String userAnswer = item.getItemObject().getUserAnswer();
                if (TextUtils.isEmpty(userAnswer)) {
                    userAnswer = item.getItemObject().getAnswer();
                }
                if (userAnswer.equals(item.getItemObject().getAnswer())) {
                    holder.getFractionView().setWrong(false);
                } else {
                    holder.getFractionView().setWrong(true);
                }

                // The template value is used here only to choose the background.
                String value = item.getItemObject().getValue();
                holder.getFractionView().setCenterLine(userAnswer);
                holder.getFractionView().setIsFraction(false);

                // Operators and comparison signs get background 1, and everything else gets 2. For
                // example, "+" gives 1 and "12" gives 2.
                if (value.equals("+") || value.equals("-") || value.equals("×")
                        || value.equals("÷") || value.equals(">") || value.equals("<")
                        || value.equals("=") || value.equals("≈")) {
                    holder.getFractionView().setCenterBackground(1);
                } else {
                    holder.getFractionView().setCenterBackground(2);
                }
            }
        } else {
            //显示文本
            holder.getFractionView().setWrong(false);
            // Text-only items are never marked wrong and show getItemText instead of any answer.
            holder.getFractionView().setCenterLine(item.getItemText());
            holder.getFractionView().setIsFraction(false);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MentalQuestionViewHolder.
        bindItem((MentalQuestionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_mental_question_error, parent, false);
        return new MentalQuestionViewHolder(view);
    }

    /**
     * Looks up the FractionErrorView once, when the row is inflated, so binds do not search the
     * view tree.
     */
    public class MentalQuestionViewHolder extends RecyclerView.ViewHolder {

        public MentalQuestionViewHolder(View itemView) {
            super(itemView);
            fractionView = (FractionErrorView) itemView.findViewById(R.id.fv_mental_question);
        }

        public FractionErrorView getFractionView() {
            return fractionView;
        }

        public FractionErrorView fractionView;
    }

}
