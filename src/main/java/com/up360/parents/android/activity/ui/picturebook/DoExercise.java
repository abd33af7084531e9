/*
 * Runs a picture-book quiz: it loads questions through AnswerQuestionPresenter, shows them one at
 * a time with selectable options, grades the selections on the device, and then either shows a
 * score or submits it. initData reads the launch extras and asks the presenter for the questions:
 * the self-study set when type is "4", the homework set otherwise. The callback fills questions
 * and calls initView, which draws the question at currentIndex. The left and right buttons move
 * currentIndex, and the last question leads to submitExercise. The selections live in the
 * selectLocal flags on each question's OptionBean objects, so drawing, grading and resetting all
 * read and write those shared objects. onActivityResult handles the pages opened afterwards by
 * clearing the flags, narrowing the list to wrong answers, or finishing.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.LoadImageLayout;
import com.up360.parents.android.activity.view.MiLoadView;
import com.up360.parents.android.bean.ExerciseBean;
import com.up360.parents.android.bean.OptionBean;
import com.up360.parents.android.bean.PictureBookAnswerBean;
import com.up360.parents.android.bean.PictureBookBean;
import com.up360.parents.android.bean.PictureBookExercisesBean;
import com.up360.parents.android.bean.SubmitResutBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CustomDialog2;
import unnamed.DensityUtils;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * 读绘本做练习
 */
public class DoExercise extends BaseActivity implements View.OnClickListener {
    /**
     * Every ViewInject field stays null until ViewUtils.inject(this) runs in onCreate.
     */
    @ViewInject(R.id.back)
    public ImageView backView;
    @ViewInject(R.id.index)
    public TextView indexView;
    @ViewInject(R.id.exercise_name)
    public TextView exerciseNameView;
    @ViewInject(R.id.exercise_picture)
    public MiLoadView exercisePictureView;
    @ViewInject(R.id.exercise_layout)
    public RelativeLayout exerciseLayout;
    @ViewInject(R.id.options)
    public RecyclerView optionsView;
    @ViewInject(R.id.right_btn)
    public TextView rightButton;
    @ViewInject(R.id.left_btn)
    public TextView leftButton;
    @ViewInject(R.id.view_picture_book)
    public TextView viewPictureBookButton;
    @ViewInject(R.id.load_image)
    public LoadImageLayout loadImageLayout;

    /**
     * Shows the current question's answers; selection state is kept in each OptionBean's
     * selectLocal flag, which the click listener sets.
     */
    public OptionAdapter optionAdapter;

    /**
     * Filled only from the "book" extra, which the Fragment overload of start puts in; requestCode
     * 3 results use it to choose which CheckPictureBookActivity.start overload to call.
     */
    public PictureBookBean book;

    /**
     * stepTwo is passed as an argument to CheckPictureBookActivity.start when a result sends the
     * user to the book view.
     */
    public final int stepOne = 1;
    public final int stepTwo = 2;
    public final int stepThree = 3;

    /**
     * Mode string: "1" and "3" do every question, "2" only the ones marked wrong, "4" uses the
     * self-study load and submit calls; returned results can overwrite it.
     */
    public String type = "1";

    /**
     * questions is the working list that is drawn and graded, while allQuestions keeps the full
     * homework set so a type "3" retake can restore it. ArrayList.addAll copies references, so
     * both lists hold the same ExerciseBean objects.
     */
    public ArrayList<ExerciseBean> questions = new ArrayList<>();
    public ArrayList<ExerciseBean> allQuestions = new ArrayList<>();

    /**
     * Index into questions; initView and the right button do nothing when it is out of range.
     */
    public int currentIndex = 0;

    /**
     * Rebuilt from scratch on every submitExercise call, one entry per question in the list order.
     */
    public ArrayList<PictureBookAnswerBean> userAnswers = new ArrayList<>(); // 用户答题记录

    /**
     * Reset on each load and restart; the submitted duration is the milliseconds since this value.
     */
    public long startTime = 0;//开始做题的时间

    public AnswerQuestionPresenter presenter;

    /**
     * Only forwarded to ScorePage after a homework submission.
     */
    public boolean overdue = false;

    /**
     * A zero studentUserId or bookId makes initData finish the activity; homeworkId stays zero on
     * the self-study path.
     */
    public long homeworkId;
    public long bookId;
    public long studentUserId;

    /**
     * Left empty because onCreate sets the layout itself.
     */
    @Override
    public void loadViewLayout() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_picturebook_do_exercise);

        // Must come after setContentView so the ViewInject ids resolve against this layout.
        ViewUtils.inject(this);

        init();
    }

    @Override
    public void initData() {
        // With no extras the defaults stay in place (type "1", ids zero), so the id check below
        // closes the page.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString returns null when "type" is missing; the empty check below turns that into
            // "1".
            type = bundle.getString("type");

            homeworkId = bundle.getLong("homeworkId");
            bookId = bundle.getLong("bookId");
            studentUserId = bundle.getLong("studentUserId");

            book = (PictureBookBean) bundle.getSerializable("book");

            overdue = bundle.getBoolean("overdue");
        }

        if (TextUtils.isEmpty(type)) {
            type = "1";
        }

        if (studentUserId == 0 || bookId == 0) {
            finish();
            return;
        }

        presenter = new AnswerQuestionPresenter(context, callback);

        //默认为竖向
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        optionsView.setLayoutManager(layoutManager);

        optionAdapter = new OptionAdapter(context, 1, widthScreen);
        optionsView.setAdapter(optionAdapter);

        // On a single-choice question, a tap clears the styling of every attached row and the
        // selectLocal flag of every answer, then marks the tapped one. For example, if A is
        // selected and C is tapped, the flags end as A false and C true. On a multi-choice
        // question a tap only flips that answer's flag, so tapping B twice leaves it unselected.
        // The right button gets the solid background after any tap, and initView recomputes it
        // from the flags when the question is redrawn.
        optionAdapter.setOnItemClickListener(new OptionAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                if (questions.get(currentIndex).isSingleChoice()) {
                    if (position >= 0 && position < questions.get(currentIndex).getAnswers().size()) {
                        //先将所有设置为未选
                        for (int i = 0; i < optionsView.getChildCount(); i++) {
                            View option_item_layout = optionsView.getChildAt(i).findViewById(R.id.option_item);
                            if (option_item_layout != null) {
                                option_item_layout.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_dddddd_radius_8);
                            }

                            View tv_option = optionsView.getChildAt(i).findViewById(R.id.option);
                            View option_layout = optionsView.getChildAt(i).findViewById(R.id.option_layout);

                            if (tv_option != null && option_layout != null) {
                                option_layout.setBackgroundResource(R.drawable.round_corner_left_solid_ffffff_stroke_dddddd_radius_8);
                                ((TextView) tv_option).setTextColor(0xff333333);
                            }
                        }

                        for (int i = 0; i < questions.get(currentIndex).getAnswers().size(); i++) {
                            questions.get(currentIndex).getAnswers().get(i).setSelectLocal(false);
                        }
                        questions.get(currentIndex).getAnswers().get(position).setSelectLocal(true);
                    }

                    rightButton.setBackgroundResource(R.drawable.two_semi_circle_solid_ff683e);
                } else {
                    if (position >= 0 && position < questions.get(currentIndex).getAnswers().size()) {
                        boolean tag = questions.get(currentIndex).getAnswers().get(position).isSelectLocal();
                        questions.get(currentIndex).getAnswers().get(position).setSelectLocal(!tag);
                    }

                    rightButton.setBackgroundResource(R.drawable.two_semi_circle_solid_ff683e);
                }

            }
        });

        // Either call delivers its result to one of the callback's loaded methods, which fills
        // questions and draws the first question.
        if ("4".equals(type)) {
            presenter.getPictureBookSelfStudyQuestions(studentUserId, bookId);
        } else {
            presenter.getPictureBookQuestions(homeworkId, studentUserId, bookId);
        }
    }

    @Override
    public void setListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        viewPictureBookButton.setOnClickListener(this);

        // A successful load hides the loading overlay; a failure stops its spinner but keeps it
        // visible so the user can tap to retry.
        exercisePictureView.setOnLoadCallBackListener(new MiLoadView.LoadCallBackListener() {
            @Override
            public void onLoadSuccess() {
                loadImageLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed2() {
                loadImageLayout.stopAnimation();
                loadImageLayout.setVisibility(View.VISIBLE);
            }
        });

        loadImageLayout.setOnRestartLoadListener(new LoadImageLayout.RestartLoadListener() {
            @Override
            public void onRestart() {
                loadImageLayout.startRotateAnimation();
                // Retries the current question's image; this relies on currentIndex still pointing
                // at the question shown.
                exercisePictureView.reDisplay(questions.get(currentIndex).getImage());
            }
        });
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                confirmExit();
                break;
            case R.id.left_btn:
                // The left button is hidden on the first question, and this check also stops the
                // index going negative.
                if (currentIndex > 0) {
                    currentIndex--;
                    initView();
                }
                break;
            case R.id.right_btn:
                // Despite the name, all_selected becomes true as soon as any one option is
                // selected, so a single pick is enough even on a multi-choice question.
                boolean all_selected = false;
                if (currentIndex < 0 || currentIndex >= questions.size()) {
                    break;
                }
                for (int i = 0; i < questions.get(currentIndex).getAnswers().size(); i++) {
                    if (questions.get(currentIndex).getAnswers().get(i).isSelectLocal()) {
                        all_selected = true;
                        break;
                    }
                }

                if (!all_selected) {
                    ToastUtils.showToast(context, "请选择答案");
                    // Returning here stops on the same question, just as the break would.
                    return;
                }

                // Moves on to the next question, or on the last one submits. Type "4" submits
                // straight away; every other type first asks for confirmation.
                if (currentIndex < questions.size() - 1) {
                    currentIndex++;
                    initView();
                } else {

                    if ("4".equals(type)) {
                        submitExercise();
                        return;
                    }

                    showSubmitDialog();
                }
                break;
            case R.id.view_picture_book:
                // Opens the book view with -1 where the result handlers pass stepTwo; the result
                // is not handled by any branch of onActivityResult.
                CheckPictureBookActivity.start(DoExercise.this, homeworkId,bookId, studentUserId,-1,3602,false);
                break;
        }
    }

    /**
     * Casts context to Activity, so passing any other Context throws ClassCastException.
     */
    public static void start(final Context context, final String type, final long homeworkId, final long bookId, final long studentUserId, int requestCode, boolean overdue) {
        Intent intent = new Intent(context, DoExercise.class);
        intent.putExtra("type", type);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("overdue", overdue);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Takes the Activity that receives the result separately from the Context used to build the
     * Intent.
     */
    public static void start(final Activity activity, final Context context, final String type, final long homeworkId, final long bookId, final long studentUserId, int requestCode, boolean overdue) {
        Intent intent = new Intent(context, DoExercise.class);
        intent.putExtra("type", type);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("overdue", overdue);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(final Fragment fragment, final Context context, final String type, final long homeworkId, final long bookId, final long studentUserId, int requestCode, boolean overdue) {
        Intent intent = new Intent(context, DoExercise.class);
        intent.putExtra("type", type);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("overdue", overdue);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Self-study launch: type is fixed to "4" and no homeworkId is sent. A null book leaves bookId
     * at zero, so initData then finishes the activity.
     */
    public static void start(Fragment fragment, Context context, PictureBookBean book,long studentUserId, int requestCode) {
        Intent intent = new Intent(context, DoExercise.class);
        intent.putExtra("book", book);
        intent.putExtra("type", "4");
        intent.putExtra("studentUserId", studentUserId);
        if (book != null) {
            intent.putExtra("bookId", book.getBookId());
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    public AnswerQuestionCallback callback = new AnswerQuestionCallback() {
        @Override
        public void onBookAnswersSubmitted(SubmitResutBean bean) {
            // The 3 and 1 passed to ScorePage here match the requestCode branches handled in
            // onActivityResult.
            ScorePage.start(context, type, questions, userAnswers, bean, 3, false);
        }

        @Override
        public void onHomeworkAnswersSubmitted(SubmitResutBean bean) {
            ScorePage.start(context, type, questions, userAnswers, bean, 1, overdue);
        }

        @Override
        public void onHomeworkExercisesLoaded(PictureBookExercisesBean exercisesBean) {
            // A null bean or question list leaves the current questions and view as they are.
            if (exercisesBean == null || exercisesBean.getBookQuestions() == null) {
                return;
            }

            allQuestions.clear();
            allQuestions.addAll(exercisesBean.getBookQuestions());

            questions.clear();
            // Any type other than "1", "2" or "3" leaves questions empty, so initView returns
            // without drawing anything.
            if ("1".equals(type) || "3".equals(type)) {// 所有题目都要做
                questions.addAll(exercisesBean.getBookQuestions());
            } else if ("2".equals(type)) { // 只选择错的做
                for (int i = 0; i < exercisesBean.getBookQuestions().size(); i++) {
                    // A question is kept only when both its result flag and its user-correct flag
                    // are "0".
                    if ("0".equals(exercisesBean.getBookQuestions().get(i).getResultFlag()) && "0".equals(exercisesBean.getBookQuestions().get(i).getUserCorrectFlag())) {// 根据题目的答题标志位判断对错可以知道是否需要做
                        questions.add(exercisesBean.getBookQuestions().get(i));
                    }
                }
            }

            startTime = System.currentTimeMillis();

            initView();
        }

        @Override
        public void onBookExercisesLoaded(PictureBookExercisesBean exercisesBean) {
            // Unlike the homework path, this leaves allQuestions untouched.
            if (exercisesBean == null || exercisesBean.getBookQuestions() == null) {
                return;
            }

            questions.clear();
            questions.addAll(exercisesBean.getBookQuestions());

            startTime = System.currentTimeMillis();

            initView();
        }
    };

    private void initView() {
        // Guards every later get(currentIndex), for example when a load returns an empty list.
        if (currentIndex < 0 || currentIndex >= questions.size()) {
            return;
        }

        boolean all_selected;

        // For currentIndex 2 of 5 questions this shows "3/5", with the 3 in large text.
        indexView.setText(Html.fromHtml("<big>" + (currentIndex + 1) + "</big>" + "/" + questions.size()));

        exerciseNameView.setText((currentIndex + 1) + ". " + questions.get(currentIndex).getSummarize());

        if (!TextUtils.isEmpty(questions.get(currentIndex).getImage())) {
            loadImageLayout.setVisibility(View.VISIBLE);
            exerciseLayout.setVisibility(View.VISIBLE);
            exercisePictureView.setVisibility(View.VISIBLE);

            // The image box is 60% of the screen width minus 30dp tall, and its width keeps the
            // image's aspect ratio. Example: a 1080px screen at 3x density gives (1080 - 90) * 0.6
            // = 594 high, and an 800x600 image becomes 800 * 594 / 600 = 792 wide. An image height
            // of zero makes the float division infinite, and the int cast clamps the result.
            int imageHeight = (int) ((widthScreen - DensityUtils.dpToPx(context, 30)) * 0.6f);
            int imageWidth = (int) (questions.get(currentIndex).getImageWidth() * ((float) imageHeight / (float) questions.get(currentIndex).getImageHeight()));

            loadImageLayout.setParams(imageWidth, imageHeight);
            loadImageLayout.startRotateAnimation();
            exercisePictureView.display(questions.get(currentIndex).getImage());
        } else {
            loadImageLayout.setVisibility(View.GONE);
            exerciseLayout.setVisibility(View.GONE);
            exercisePictureView.setVisibility(View.GONE);
        }

        optionAdapter.setOptions(questions.get(currentIndex).getAnswers());
        if (currentIndex == 0) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }

        // Uses the first background when no option is selected and the second when at least one
        // is, so returning to an answered question shows it as ready.
        all_selected = false;
        for (int i = 0; i < questions.get(currentIndex).getAnswers().size(); i++) {
            if (questions.get(currentIndex).getAnswers().get(i).isSelectLocal()) {
                all_selected = true;
                break;
            }
        }

        if (!all_selected) {
            rightButton.setBackgroundResource(R.drawable.two_semi_circle_solid_66ff683e);
        } else {
            rightButton.setBackgroundResource(R.drawable.two_semi_circle_solid_ff683e);
        }

        // The last question's button reads submit and every other question's reads next, matching
        // what onClick does on that button.
        if (currentIndex == questions.size() - 1) {
            rightButton.setText("提交");
        } else {
            rightButton.setText("下一题");
        }
    }

    private void confirmExit() {
        // Both branches show the same prompt: its negative button keeps the user on the page and
        // its positive button finishes.
        if ("1".equals(type) || "2".equals(type)) {
            showExitDialog("你未完成练习，是否继续？", "继续");
        } else {
            showExitDialog("你未完成练习，是否继续？", "继续");

        }
    }

    private void showSubmitDialog() {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_36, null);
        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText("你确认要提交练习？");
        builder.setContentView(view);
        // Submitting is wired to the negative button and cancelling to the positive one; the
        // numbers after each listener are passed straight to CustomDialog2.
        builder.setNegativeButton("提交", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitExercise();
            }
        }, 1);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);

        Dialog dialog = builder.create();

        // Skips showing a dialog on a window that is closing or gone, which would throw.
        // isDestroyed exists only from API 17, which is why the SDK check comes first.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }

        dialog.show();
    }

    /**
     * 退出练习弹窗
     */
    private void showExitDialog(String text, String btnText) {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_36, null);
        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText(text);
        builder.setContentView(view);
        builder.setNegativeButton(btnText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 1);

        // Finishes without calling setResult, so the caller gets whatever result was set before.
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }, 2);
        Dialog dialog = builder.create();

        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }

        dialog.show();
    }

    /**
     * Builds one answer record per question and grades it locally. The sequence numbers of the
     * correct options and of the selected options are each sorted numerically and then compared in
     * order. For example, correct {1,3} and selected {3,1} both sort to [1,3], which gives "1".
     * Selecting only [1] gives a size mismatch and "0", and selecting nothing leaves userAnswer
     * null and also gives "0".
     */
    private void submitExercise() {
        userAnswers.clear();

        int allSum = 0;

        for (int i = 0; i < questions.size(); i++) {
            ArrayList<OptionBean> answers = questions.get(i).getAnswers();
            ArrayList<String> rightAnswers = new ArrayList<>();
            PictureBookAnswerBean pictureBookAnswerBean = new PictureBookAnswerBean();
            pictureBookAnswerBean.setQuestionId(questions.get(i).getQuestionId());

            for (int j = 0; j < answers.size(); j++) {
                if (answers.get(j).isCorrectAnswer()) {
                    rightAnswers.add(String.valueOf(answers.get(j).getSeq()));
                }
                if (answers.get(j).isSelectLocal()) {
                    if (pictureBookAnswerBean.getUserAnswer() == null) {
                        pictureBookAnswerBean.setUserAnswer(new ArrayList<String>());
                    }
                    pictureBookAnswerBean.getUserAnswer().add(String.valueOf(answers.get(j).getSeq()));
                }
            }

            // Sorting compares the numbers as integers, so "10" sorts after "2" rather than before
            // it as it would with string order.
            Collections.sort(rightAnswers, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    int i = Integer.valueOf(o1);
                    int j = Integer.valueOf(o2);

                    if (i == j) {
                        return 0;
                    }

                    return i > j ? 1 : -1;
                }
            });

            if (pictureBookAnswerBean.getUserAnswer() != null) {
                Collections.sort(pictureBookAnswerBean.getUserAnswer(), new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        int i = Integer.valueOf(o1);
                        int j = Integer.valueOf(o2);

                        if (i == j) {
                            return 0;
                        }

                        return i > j ? 1 : -1;
                    }
                });

                if (pictureBookAnswerBean.getUserAnswer().size() == rightAnswers.size()) {
                    String result = "1";

                    for (int j = 0; j < rightAnswers.size(); j++) {
                        if (!rightAnswers.get(j).equals(pictureBookAnswerBean.getUserAnswer().get(j))) {
                            result = "0";
                            break;
                        }
                    }

                    pictureBookAnswerBean.setResultFlag(result);
                } else {
                    pictureBookAnswerBean.setResultFlag("0");
                }
            } else {
                pictureBookAnswerBean.setResultFlag("0");
            }

            // The flag is only ever "1" or "0" here, so endsWith gives the same result as equals.
            // The stored rightLocal is what the wrong-question filters in onActivityResult read.
            questions.get(i).setRightLocal("1".endsWith(pictureBookAnswerBean.getResultFlag()));

            userAnswers.add(pictureBookAnswerBean);

            if ("1".equals(pictureBookAnswerBean.getResultFlag())) {
                allSum++;
            }
        }

        // The score is a truncated percentage: 3 of 4 correct gives 75, and 2 of 3 gives 66.
        int score = (int) (allSum * 100.0f / questions.size());

        // Type "3" only shows the score page with a null result bean and sends nothing to the
        // presenter.
        if ("3".equals(type)) {// UI展示分数
            ScorePage.start(context, type, questions, userAnswers, null, 1, false);
        } else if ("4".equals(type)) {
            // The elapsed milliseconds are cast to int, which stays correct for about 24 days.
            int duration = (int) (System.currentTimeMillis() - startTime);

            presenter.submitPictureBookExercises(studentUserId, bookId, score, duration, userAnswers);

            // RESULT_OK is set as soon as the request is sent, before the submitted callback opens
            // the score page.
            setResult(RESULT_OK);
        } else {
            int duration = (int) (System.currentTimeMillis() - startTime);

            presenter.submitPictureBookHomework(type, homeworkId, studentUserId, score, duration, userAnswers);

            setResult(RESULT_OK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode 1 and 3 come back from the score pages started by the callback, and
        // requestCode 2 resets or closes in the same way. In every branch, resultCode
        // RESULT_CANCELED closes this page with RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == 2) {
                if (data != null && data.getExtras() != null) {
                    // If the extras have no "type" key, type becomes null, so neither the
                    // wrong-question branch nor the type checks match.
                    type = data.getExtras().getString("type");
                }

                if ("2".equals(type)) {// 重做错题
                    ArrayList<ExerciseBean> errorQuestions = new ArrayList<>();
                    for (int i = 0; i < questions.size(); i++) {
                        if (!questions.get(i).isRightLocal()) {//错误题
                            errorQuestions.add(questions.get(i));
                        }
                    }

                    // If every answer was right the list stays as it was, so the page does not go
                    // blank.
                    if (errorQuestions.size() > 0) {
                        questions.clear();
                        questions.addAll(errorQuestions);
                        currentIndex = 0;
                        initView();
                    }
                }
                // The book view is opened whether or not the list was narrowed.
                CheckPictureBookActivity.start(DoExercise.this, homeworkId, bookId, studentUserId, stepTwo, 3602, false);
            } else if (resultCode == 3) {// 重新做题
                if (data != null && data.getExtras() != null) {
                    type = data.getExtras().getString("type");
                }

                if ("2".equals(type)) {// 重做错题
                    ArrayList<ExerciseBean> errorQuestions = new ArrayList<>();

                    for (int i = 0; i < questions.size(); i++) {
                        if (!questions.get(i).isRightLocal()) {//错误题
                            errorQuestions.add(questions.get(i));
                        }
                    }

                    if (errorQuestions.size() > 0) {
                        questions.clear();
                        questions.addAll(errorQuestions);
                    }
                } else if ("3".equals(type)) {
                    // Restores the full homework set; the option flags from the last attempt are
                    // still on those shared objects, which is why the loop below clears them.
                    questions.clear();
                    questions.addAll(allQuestions);
                }

                // Selections and right/wrong marks live on the question objects themselves, so a
                // retake has to clear them before the first question is drawn again.
                for (int i = 0; i < questions.size(); i++) {
                    questions.get(i).setRightLocal(false);
                    for (int j = 0; j < questions.get(i).getAnswers().size(); j++) {
                        questions.get(i).getAnswers().get(j).setSelectLocal(false);
                    }
                }

                currentIndex = 0;

                startTime = System.currentTimeMillis();

                initView();
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == RESULT_OK) {// 重新做练习
                for (int i = 0; i < questions.size(); i++) {
                    questions.get(i).setRightLocal(false);
                    for (int j = 0; j < questions.get(i).getAnswers().size(); j++) {
                        questions.get(i).getAnswers().get(j).setSelectLocal(false);
                    }
                }

                currentIndex = 0;

                startTime = System.currentTimeMillis();

                initView();
            }
        } else if (requestCode == 3) {// 从练习结果跳转过来
            if (resultCode == 2) {
                // book is set only on the self-study launch, so that path reopens the book view by
                // bean and the other paths by ids.
                if (book != null) {
                    CheckPictureBookActivity.start(DoExercise.this, book, studentUserId, stepTwo, 3602, false);
                } else {
                    CheckPictureBookActivity.start(DoExercise.this, homeworkId, bookId, studentUserId, stepTwo, 3602, false);
                }
            } else if (resultCode == 3) {// 重新做练习
                for (int i = 0; i < questions.size(); i++) {
                    questions.get(i).setRightLocal(false);
                    for (int j = 0; j < questions.get(i).getAnswers().size(); j++) {
                        questions.get(i).getAnswers().get(j).setSelectLocal(false);
                    }
                }

                currentIndex = 0;

                startTime = System.currentTimeMillis();

                initView();
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Does not call super, so the back key can only leave through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

}
