/*
 * Lists a student's questions for one picture-book homework. Each row shows which options the
 * student chose, whether the question is corrected, and the correct letter. start packs the
 * student and homework ids into the intent, and initData reads them back and asks
 * AnswerQuestionPresenter for the detail, which arrives in dataCallback. The callback sets the
 * summary title, flags the chosen options and copies the questions into exercises, which
 * ExerciseAdapter2 reads. Each row builds its own OptionAdapter for its option list.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.MiLoadView;
import com.up360.parents.android.bean.ExerciseBean;
import com.up360.parents.android.bean.OptionBean;
import com.up360.parents.android.bean.PictureBookStudentDetailBean;

import java.util.ArrayList;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DensityUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * 我的错题界面
 */
public class WrongQuestionsActivity extends BaseActivity {
    @ViewInject(value = R.id.title)
    public TextView titleView;
    @ViewInject(value = R.id.exercises)
    public RecyclerView exercisesView;

    /**
     * Backing list for ExerciseAdapter2; it is replaced wholesale each time the detail loads.
     */
    public ArrayList<ExerciseBean> exercises = new ArrayList<>();
    public ExerciseAdapter2 exerciseAdapter;

    public AnswerQuestionPresenter presenter;

    /**
     * These extra keys must match the ones initData reads back.
     */
    public static void start(Activity activity, long studentId, long homeworkId) {
        Intent intent = new Intent(activity, WrongQuestionsActivity.class);
        intent.putExtra("studentUserId", studentId);
        intent.putExtra("homeworkId", homeworkId);
        activity.startActivity(intent);
    }

    @Override
    public void loadViewLayout() {
        this.setTitleText("我的错题");

    }

    @Override
    public void setListener() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_picturebook_wrong_questions);
        // Injection runs after setContentView so the annotated fields are found in the inflated
        // layout.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        exercisesView.setLayoutManager(linearLayoutManager);
        exerciseAdapter = new ExerciseAdapter2();
        exercisesView.setAdapter(exerciseAdapter);
        // dataCallback is set by a field initializer, so it already exists when the presenter is
        // built here.
        presenter = new AnswerQuestionPresenter(context, dataCallback);
        Bundle bundle = getIntent().getExtras();
        // Without extras, no request is made and the list stays empty. A missing key reads as 0
        // from getLong.
        if (bundle != null) {
            long studentUserId = bundle.getLong("studentUserId");
            long homeworkId = bundle.getLong("homeworkId");
            presenter.getPictureBookStudentDetail(homeworkId, studentUserId);
        }
    }

    public AnswerQuestionCallback dataCallback = new AnswerQuestionCallback() {
        @Override
        public void onPictureBookStudentDetailLoaded(PictureBookStudentDetailBean studentDetailBean) {
            if (studentDetailBean != null && studentDetailBean.getQuestions() != null) {
                if (studentDetailBean.getQuestions().size() != 0) {
                    // Only a flag equal to "1" counts as correct; "0", null and any other value
                    // count toward wrongSum. Example: 5 questions with 3 flagged "1" give wrongSum
                    // 2 and the title 共5题(2题未订正), with the count in red.
                    int correctSum = 0;
                    for (int i = 0; i < studentDetailBean.getQuestions().size(); i++) {
                        if ("1".equals(studentDetailBean.getQuestions().get(i).getUserCorrectFlag())) {
                            correctSum++;
                        }
                    }
                    int wrongSum = studentDetailBean.getQuestions().size() - correctSum;
                    if (wrongSum>0){
                        titleView.setText(Html.fromHtml("共"+studentDetailBean.getQuestions().size()+"题(<font color=\"#fc6156\">"+wrongSum+"题</font>未订正)"));
                    }else {
                        titleView.setText("共"+studentDetailBean.getQuestions().size()+"题，已全部订正");
                    }
                    // An option is marked as the student's answer when its seq appears in
                    // userAnswer. For example, userAnswer [1, 3] marks the options with seq 1 and
                    // 3 and clears the rest. A null userAnswer leaves that question's options
                    // unchanged.
                    for (int i = 0; i < studentDetailBean.getQuestions().size(); i++) {
                        ArrayList<OptionBean> answers = studentDetailBean.getQuestions().get(i).getAnswers();
                        ArrayList<Integer> userAnswer = studentDetailBean.getQuestions().get(i).getUserAnswer();
                        // A null answers list is skipped, since there are no options to mark.
                        if (answers == null) {
                            continue;
                        }
                        for (OptionBean answer : answers) {
                            if (userAnswer != null) {
                                if (userAnswer.contains(answer.getSeq())) {
                                    answer.setStudentAnswer(true);
                                } else {
                                    answer.setStudentAnswer(false);
                                }
                            }
                        }
                    }
                }
                // This also runs for an empty question list, which clears the rows while the title
                // keeps its previous text.
                exercises.clear();
                exercises.addAll(studentDetailBean.getQuestions());
                exerciseAdapter.notifyDataSetChanged();
            }
        }
    };

    public class ExerciseAdapter2 extends RecyclerView.Adapter<ExerciseViewHolder> {
        @Override
        public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(context, R.layout.item_ui_picturebook_exercise, null);
            // Each row gets its own OptionAdapter sized to widthScreen minus 30dp in pixels, so
            // the options of different rows never share an adapter.
            int optionWidth = widthScreen - DensityUtils.dpToPx(context, 30);
            OptionAdapter optionAdapter = new OptionAdapter(context, 3, optionWidth);
            return new ExerciseViewHolder(itemView, optionAdapter);
        }

        @Override
        public void onBindViewHolder(ExerciseViewHolder holder, final int position) {
            final ExerciseBean exerciseBean = exercises.get(position);
            ((OptionAdapter) holder.optionsList.getAdapter()).setOptions(exerciseBean.getAnswers());
            holder.exerciseName.setText((position + 1) + "、" + exerciseBean.getSummarize());
            if (!TextUtils.isEmpty(exerciseBean.getImage())) {
                holder.picture.display(exerciseBean.getImage());
                holder.pictureLayout.setVisibility(View.VISIBLE);
            } else {
                holder.pictureLayout.setVisibility(View.GONE);
            }
            // The first row hides its top layout, and every later row shows it.
            if (position==0){
                holder.topLayout.setVisibility(View.GONE);
            }else {
                holder.topLayout.setVisibility(View.VISIBLE);
            }
            //1=正确,0=错误(含未做)
            if ("0".equals(exerciseBean.getUserCorrectFlag())) {
                holder.correctText.setText("未订正");
                holder.correctText.setTextColor(0xFFFC6156);
                // INVISIBLE rather than GONE keeps the answer area's space in the layout.
                holder.trueAnswerLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.correctText.setText("已订正");
                holder.correctText.setTextColor(0xFF47CF5B);
                holder.trueAnswerLayout.setVisibility(View.VISIBLE);
                ArrayList<OptionBean> answers = exerciseBean.getAnswers();
                if (answers != null) {
                    // The letter is the position of the first option with correctFlag 1, counted
                    // from A. Index 2 gives 65 + 2 = 67, shown as "C".
                    for (int i = 0; i < answers.size(); i++) {
                        if (answers.get(i).getCorrectFlag() == 1) {
                            holder.answerText.setText(String.valueOf(new Character((char) (65 + i))));
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return exercises.size();
        }
    }

    public class ExerciseViewHolder extends RecyclerView.ViewHolder {

        public TextView exerciseName;
        public View pictureLayout;
        public MiLoadView picture;
        public RecyclerView optionsList;
        public View topLayout;
        public View trueAnswerLayout;
        public TextView answerText;
        public TextView correctText;

        public ExerciseViewHolder(View itemView, OptionAdapter optionAdapter) {
            super(itemView);
            // Options are stacked vertically within each row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            topLayout = itemView.findViewById(R.id.top_layout);
            exerciseName = itemView.findViewById(R.id.exercise_name);
            pictureLayout = itemView.findViewById(R.id.exercise_picture_layout);
            picture = itemView.findViewById(R.id.exercise_picture);
            optionsList = itemView.findViewById(R.id.options);
            trueAnswerLayout = itemView.findViewById(R.id.true_answer_layout);
            answerText = itemView.findViewById(R.id.answer);
            correctText = itemView.findViewById(R.id.correct);
            optionsList.setLayoutManager(layoutManager);
            optionsList.setAdapter(optionAdapter);

        }
    }

}
