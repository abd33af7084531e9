/*
 * Shows the result screen for a picture-book exercise: a score, a wrong-answer note, an optional
 * reward banner and a three-column grid with one cell per answer. Callers open it through one of
 * the two start overloads, which pack extras that initData reads back. initData picks a rendering
 * branch from the "type" extra and may rewrite pageType. When no submit result is supplied, it
 * asks AnswerQuestionPresenter for the question list, and dataCallback rebuilds the shared
 * exercises and answers lists and refreshes the grid. The final pageType goes back to the caller
 * as the "type" extra of the activity result.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.ExerciseBean;
import com.up360.parents.android.bean.PictureBookAnswerBean;
import com.up360.parents.android.bean.PictureBookExercisesBean;
import com.up360.parents.android.bean.SubmitResutBean;

import java.util.ArrayList;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

/**
 * Both buttons close the screen and only differ in the result code they report, so the caller
 * decides what happens next from that code plus the returned type.
 */
public class ScorePage extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.answers_state)
    public RecyclerView answerList;

    @ViewInject(R.id.total_score)
    public TextView totalScoreView;
    @ViewInject(R.id.score_note)
    public TextView scoreNoteView;
    @ViewInject(R.id.score_layout)
    public View scoreLayout;
    @ViewInject(R.id.note)
    public TextView noteText;
    @ViewInject(R.id.reward_note)
    public TextView rewardNoteView;

    @ViewInject(R.id.left_btn)
    public TextView leftButton;
    @ViewInject(R.id.right_btn)
    public TextView rightButton;

    /**
     * exercises and answers are index-aligned lists shared by the adapter, the click handler and
     * dataCallback. Item count and the right/wrong icon come from answers, while AnswersPage
     * receives both lists.
     */
    public ArrayList<ExerciseBean> exercises = new ArrayList<>();
    public ArrayList<PictureBookAnswerBean> answers = new ArrayList<>();

    /**
     * Selects the rendering branch in initData. setPageType may replace it, and onClick returns
     * whatever value it holds at that point.
     */
    public String pageType = "1";

    /**
     * When present, supplies the score and the reward data. When absent, the screen falls back to
     * the totalScore and rewardFlag extras and a server fetch.
     */
    public SubmitResutBean submitResult;

    /**
     * Only filled by the Fragment start overload. It is displayed in dataCallback instead of a
     * locally computed score.
     */
    public int totalScore;
    public long studentUserId;
    public long bookId;

    /**
     * When true, the reward banner stays hidden even if the submit result carries a reward flag.
     */
    public boolean overdue = false;

    public AnswerStateAdapter answerAdapter;

    /**
     * Created in initData with dataCallback. Its load result arrives through onExercisesLoaded.
     */
    public AnswerQuestionPresenter rewardPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_picturebook_scorepage);
        // Injection must run before init, because the views it fills are used in initData.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void loadViewLayout() {
        setTitleText("成绩");
    }

    @Override
    public void setListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter is created before the extras are read, because the branch without a submit
        // result calls it at the end of this method.
        rewardPresenter = new AnswerQuestionPresenter(context, dataCallback);
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            // If a list extra is missing, the field keeps its empty default instead of becoming
            // null.
            ArrayList<ExerciseBean> exerciseList = (ArrayList<ExerciseBean>) bundle.getSerializable("exercises");
            if (null != exerciseList) {
                exercises.clear();
                exercises.addAll(exerciseList);
            }
            ArrayList<PictureBookAnswerBean> answerList = (ArrayList<PictureBookAnswerBean>) bundle.getSerializable("answers");
            if (null != answerList) {
                answers.clear();
                answers.addAll(answerList);
            }

            // This overwrites the "1" default. If the extra is absent, pageType becomes null, and
            // none of the branches below match.
            pageType = bundle.getString("type");
            submitResult = (SubmitResutBean) bundle.getSerializable("result");
            // Used only when no submit result was passed. Otherwise the flag on submitResult
            // decides the reward banner.
            String rewardFlag = bundle.getString("rewardFlag");
            totalScore = bundle.getInt("totalScore");
            studentUserId = bundle.getLong("studentUserId");
            bookId = bundle.getLong("bookId");
            overdue = bundle.getBoolean("overdue");
            // First-attempt result. A 100 score advances the type to "3", anything else to "2",
            // and that new type is what the caller receives back.
            if ("1".equals(pageType)) {
                scoreLayout.setVisibility(View.VISIBLE);
                noteText.setVisibility(View.INVISIBLE);
                int score = 0;
                if (null != submitResult) {
                    score = submitResult.getScore();
                }
                totalScoreView.setText(score + "分");
                if (score == 100) {
                    rightButton.setText("再做一遍");
                    scoreNoteView.setText("你太棒了！");
                    setPageType("3");
                } else {
                    rightButton.setText("订正错题");
                    // Counts answers whose result flag is "0". For example, with flags 1,0,0,1
                    // this gives 2.
                    int wrongTotal = 0;
                    for (int i = 0; i < answers.size(); i++) {
                        if ("0".equals(answers.get(i).getResultFlag())) {
                            wrongTotal += 1;
                        }
                    }
                    scoreNoteView.setText("答错" + wrongTotal + "题，继续努力哦！");
                    setPageType("2");
                }
            } else if ("2".equals(pageType)) {
                scoreLayout.setVisibility(View.GONE);
                noteText.setVisibility(View.VISIBLE);
                // The loop stops at the first "0" flag. An empty answers list therefore counts as
                // all corrected and moves the type to "3".
                boolean allRight = true;
                for (int i = 0; i < answers.size(); i++) {
                    if ("0".equals(answers.get(i).getResultFlag())) {
                        allRight = false;
                        break;
                    }
                }
                if (allRight) {
                    rightButton.setText("再做一遍");
                    noteText.setText("已订正全部错题");
                    setPageType("3");
                } else {
                    rightButton.setText("订正错题");
                    int wrongTotal = 0;
                    for (int i = 0; i < answers.size(); i++) {
                        if ("0".equals(answers.get(i).getResultFlag())) {
                            wrongTotal += 1;
                        }
                    }
                    noteText.setText("还有" + wrongTotal + "题未订正，继续努力哦！");
                    setPageType("2");
                }
            } else if ("3".equals(pageType)) {
                scoreLayout.setVisibility(View.VISIBLE);
                rewardNoteView.setVisibility(View.GONE);
                int rightTotal = 0;
                for (int i = 0; i < answers.size(); i++) {
                    if ("1".equals(answers.get(i).getResultFlag())) {
                        rightTotal += 1;
                    }
                }
                // The percentage is truncated toward zero. For example, 7 right out of 9 gives
                // 700/9 = 77.7, shown as 77.
                int score = (int) (rightTotal * 100.0f / answers.size());
                totalScoreView.setText(score + "分");
                if (score == 100) {
                    scoreNoteView.setText("你太棒了!");
                } else {
                    scoreNoteView.setText("答错" + (answers.size() - rightTotal) + "题, 继续努力哦!");
                }
                rightButton.setText("再做一遍");
            } else if ("4".equals(pageType)) {
                scoreLayout.setVisibility(View.VISIBLE);
                noteText.setVisibility(View.INVISIBLE);
                int score = 0;
                if (null != submitResult) {
                    score = submitResult.getScore();
                }
                totalScoreView.setText(score + "分");
                if (score == 100) {
                    rightButton.setText("再做一遍");
                    scoreNoteView.setText("你太棒了！");
                } else {
                    rightButton.setText("再做一遍");
                    int wrongTotal = 0;
                    for (int i = 0; i < answers.size(); i++) {
                        if ("0".equals(answers.get(i).getResultFlag())) {
                            wrongTotal += 1;
                        }
                    }
                    scoreNoteView.setText("答错" + wrongTotal + "题，继续努力哦！");
                }
            }
            // Reward banner. With a submit result, its flag decides the banner: "2" shows the
            // earned points, "0" shows a hint, and anything else, or an overdue exercise, hides
            // it.
            if (null != submitResult) {
                if (!overdue) {
                    if ("2".equals(submitResult.getRewardFlag())) {
                        rewardNoteView.setVisibility(View.VISIBLE);
                        SpannableStringBuilder builder = new SpannableStringBuilder("");
                        String text1 = "获得学习奖励";
                        SpannableString str1 = new SpannableString(text1);
                        str1.setSpan(new AbsoluteSizeSpan(15, true), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        str1.setSpan(new ForegroundColorSpan(0xffd55249), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(str1);
                        builder.append("\n");
                        if (null != submitResult.getReward()) {
                            String text2 = submitResult.getReward().getPoint() + "积分";
                            SpannableString str2 = new SpannableString(text2);
                            str2.setSpan(new AbsoluteSizeSpan(22, true), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            str2.setSpan(new ForegroundColorSpan(0xffd55249), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.append(str2);
                        }
                        // Adds 8dp of extra spacing between the heading and the point line, with a
                        // line-spacing multiplier of 1.
                        rewardNoteView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()), 1);
                        rewardNoteView.setText(builder);
                        rewardNoteView.setBackgroundResource(R.drawable.picturebook_scorepage_note_bg_yellow);
                    } else if ("0".equals(submitResult.getRewardFlag())) {
                        rewardNoteView.setVisibility(View.VISIBLE);
                        String rewardNotice;
                        if ("4".equals(pageType)) {
                            rewardNotice = "满分才能获得学习奖励";
                        } else {
                            rewardNotice = "全部订正才能获得学习奖励";
                        }
                        SpannableString string = new SpannableString(rewardNotice);
                        string.setSpan(new AbsoluteSizeSpan(15, true), 0, rewardNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        string.setSpan(new ForegroundColorSpan(0xff666666), 0, rewardNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        rewardNoteView.setText(string);
                        rewardNoteView.setBackgroundResource(R.drawable.picturebook_scorepage_note_bg);
                    } else {
                        rewardNoteView.setVisibility(View.GONE);
                    }
                } else {
                    rewardNoteView.setVisibility(View.GONE);
                }
            } else {
                // Without a submit result, the banner is shown only for a "0" flag. For other
                // values, the banner keeps whatever visibility the type branch left it with.
                if ("0".equals(rewardFlag)) {
                    rewardNoteView.setVisibility(View.VISIBLE);
                    String rewardNotice;
                    if ("4".equals(pageType)) {
                        rewardNotice = "满分才能获得学习奖励";
                    } else {
                        rewardNotice = "全部订正才能获得学习奖励";
                    }
                    SpannableString string = new SpannableString(rewardNotice);
                    string.setSpan(new AbsoluteSizeSpan(15, true), 0, rewardNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string.setSpan(new ForegroundColorSpan(0xff666666), 0, rewardNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rewardNoteView.setText(string);
                    rewardNoteView.setBackgroundResource(R.drawable.picturebook_scorepage_note_bg);
                }
                // No submit result was passed in, so fetch the answered questions from the server
                rewardPresenter.getPictureBookSelfStudyQuestions(studentUserId, bookId);
            }
        }

        // Three answer cells per row. The adapter reads the shared answers list, so a later fetch
        // only needs notifyDataSetChanged.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        answerList.setLayoutManager(layoutManager);
        answerAdapter = new AnswerStateAdapter();
        answerList.setAdapter(answerAdapter);
    }

    /**
     * The only place that rewrites pageType after the extras are read. The trace call logs the old
     * and new value.
     */
    private void setPageType(String type) {
        AppHelper.noOpLog("tracer", "ScorePage type " + pageType + "->" + type);
        pageType = type;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Result code 2 carries the current pageType back to the caller.
            case R.id.left_btn:
                Intent intent = new Intent();
                intent.putExtra("type", pageType);
                setResult(2, intent);
                finish();
                break;
            // Result code 3 also carries pageType. Because initData may have changed it, the
            // caller can see for example "2" after a first attempt that was not perfect.
            case R.id.right_btn:
                Intent intents = new Intent();
                intents.putExtra("type", pageType);
                setResult(3, intents);
                finish();
                break;
            default:
        }
    }

    /**
     * The Activity-based entry. It passes the lists, the submit result and the overdue flag, but
     * no studentUserId, bookId, score or rewardFlag, so those fields keep their defaults. The
     * context is cast to Activity to start for a result.
     */
    public static void start(Context context, String type, ArrayList<ExerciseBean> allTopic, ArrayList<PictureBookAnswerBean> allAnswer, SubmitResutBean submitResult, int requestCode, boolean overdue) {
        Intent intent = new Intent(context, ScorePage.class);
        intent.putExtra("type", type);
        intent.putExtra("exercises", allTopic);
        intent.putExtra("answers", allAnswer);
        intent.putExtra("result", submitResult);
        intent.putExtra("overdue", overdue);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The Fragment-based entry. It passes no lists and no submit result, so initData takes the
     * branch that fetches questions by studentUserId and bookId. The result is delivered to the
     * fragment.
     */
    public static void start(Fragment fragment, Context context, String type, int score, String rewardFlag, long studentUserId, long bookId, int requestCode) {
        Intent intent = new Intent(context, ScorePage.class);
        intent.putExtra("type", type);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("totalScore", score);
        intent.putExtra("rewardFlag", rewardFlag);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Runs when the presenter's question load finishes. It replaces both shared lists and redraws
     * the score area with the passed-in totalScore.
     */
    public AnswerQuestionCallback dataCallback = new AnswerQuestionCallback() {

        @Override
        public void onExercisesLoaded(PictureBookExercisesBean data) {
            // A null response or a null question list leaves the screen unchanged.
            if (null != data && null != data.getBookQuestions()) {
                exercises.clear();
                exercises.addAll(data.getBookQuestions());
                answers.clear();
                // Builds one answer per exercise, keeping both lists index-aligned for the adapter
                // and AnswersPage.
                for (int i = 0; i < exercises.size(); i++) {
                    PictureBookAnswerBean answerBean = new PictureBookAnswerBean();
                    answerBean.setQuestionId(exercises.get(i).getQuestionId());
                    answerBean.setResultFlag(exercises.get(i).getResultFlag());
                    ArrayList<String> strings = new ArrayList<>();
                    // Each user answer element is turned into a string by concatenating it onto an
                    // empty string.
                    for (int j = 0; j < exercises.get(i).getUserAnswer().size(); j++) {
                        strings.add("" + exercises.get(i).getUserAnswer().get(j));
                    }
                    answerBean.setUserAnswer(strings);
                    // Marks the exercise locally as right only when the flag is exactly "1". Any
                    // other flag, including null, marks it wrong.
                    if ("1".equals(answerBean.getResultFlag())) {
                        exercises.get(i).setRightLocal(true);
                    } else {
                        exercises.get(i).setRightLocal(false);
                    }
                    answers.add(answerBean);
                }
                scoreLayout.setVisibility(View.VISIBLE);
                noteText.setVisibility(View.INVISIBLE);
                // The displayed score is the totalScore extra, not one derived from the rebuilt
                // answers. Only the wrong-answer count is computed here.
                totalScoreView.setText(totalScore + "分");
                if (totalScore == 100) {
                    rightButton.setText("再做一遍");
                    scoreNoteView.setText("你太棒了！");
                } else {
                    rightButton.setText("再做一遍");
                    int wrongTotal = 0;
                    for (int i = 0; i < answers.size(); i++) {
                        if ("0".equals(answers.get(i).getResultFlag())) {
                            wrongTotal += 1;
                        }
                    }
                    scoreNoteView.setText("答错" + wrongTotal + "题，继续努力哦！");
                }
                // Needed because the adapter was attached in initData while answers was still
                // empty or outdated.
                answerAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Caches the icon and number views of one grid cell so that binding does not look them up
     * again.
     */
    public class AnswerStateHolder extends RecyclerView.ViewHolder {
        public ImageView stateImage;
        public TextView seqText;

        public AnswerStateHolder(View view) {
            super(view);
            stateImage = (ImageView) view.findViewById(R.id.state);
            seqText = (TextView) view.findViewById(R.id.seq);
        }
    }

    /**
     * Renders one cell per answer with a right or wrong icon and a 1-based number. Tapping a cell
     * opens the detail page at that index.
     */
    public class AnswerStateAdapter extends RecyclerView.Adapter<AnswerStateHolder> {

        @Override
        public AnswerStateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_ui_picturebook_scorepage_answerstate, null);
            return new AnswerStateHolder(view);
        }

        @Override
        public void onBindViewHolder(AnswerStateHolder holder, final int position) {
            // Only flag "1" counts as right. Flag "0", null or any other value shows the wrong
            // icon.
            if ("1".equals(answers.get(position).getResultFlag())) {
                holder.stateImage.setImageResource(R.drawable.right_green);
            } else {
                holder.stateImage.setImageResource(R.drawable.wrong_red);
            }
            // Numbers are 1-based, so position 0 is shown as "1".
            holder.seqText.setText((position + 1) + "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes both full lists plus the tapped index, so the detail page can start
                    // at that question.
                    AnswersPage.start(context, exercises, answers, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Driven by answers, not by exercises. After a fetch, both lists have the same size.
            return answers.size();
        }
    }
}
