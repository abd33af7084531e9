/*
 * Runs an oral-calculation exercise from book to score. initData takes the book from the extras or
 * requests it, and the book reaches showBook, which resets the lists, restarts the clock and shows
 * the first question. Each press of next records the shown question's answer and advances; the
 * last press calls finishAnswering to score, show the popup and hand in. The popup's buttons and
 * the errors screen restart the loop through practiseAgain or startCorrection, both ending in
 * showBook again. questions and answers stay index-aligned, as do boxes and expected, and finished
 * both stops the clock and turns next into a close button.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.OralCalcAnswerBean;
import com.up360.parents.android.bean.OralCalcErrorBean;
import com.up360.parents.android.bean.OralCalcExerciseBookBean;
import com.up360.parents.android.bean.OralCalcQuestionBean;
import com.up360.parents.android.bean.OralCalcQuestionItemBean;
import com.up360.parents.android.bean.UserAnswerBean;

import java.util.ArrayList;

import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import unnamed.MentalErrorConverter;

/**
 * Answering an oral-calculation homework: the questions of its exercise book one by one, each
 * with a box for every blank, a running clock, and at the end the score in SOralCalcPopupScoreView,
 * which is handed in (homeworkType 0 does the homework, 1 corrects its wrong questions, 2 practises
 * without a record). The popup's errors entry lists the wrong answers; the caller gets RESULT_OK
 * once answers were handed in.
 */
public class SHomeworkOralCalculationActivity extends BaseActivity implements View.OnClickListener {
    public static final int TYPE_DO = 0;
    public static final int TYPE_CORRECT = 1;
    public static final int TYPE_PRACTICE = 2;
    /**
     * Request code of the errors screen; a RESULT_OK from it starts a correction in
     * onActivityResult.
     */
    public static final int REQUEST_ERRORS = 1;

    public HomeworkBean homework;
    public long studentUserId;
    public int homeworkType;
    public HomeworkRequests presenter;
    /**
     * answers.get(i) answers questions.get(i), because recordAnswer appends exactly one entry per
     * question in order; showErrors relies on this pairing.
     */
    public ArrayList<OralCalcQuestionBean> questions = new ArrayList<>();
    public ArrayList<OralCalcAnswerBean> answers = new ArrayList<>();
    /** The boxes of the question shown, with the answers they expect. */
    public ArrayList<EditText> boxes = new ArrayList<>();
    /**
     * Parallel to boxes: entry i is the trimmed answer box i must match, with null stored as an
     * empty string.
     */
    public ArrayList<String> expected = new ArrayList<>();
    public int currentIndex;
    public int usedSeconds;
    /**
     * True once answering ends or the book is empty; the clock stops reposting and a next press
     * closes the screen.
     */
    public boolean finished;

    public TextView backText, timeText, progressText;
    public LinearLayout questionLayout;
    public Button nextButton;
    public SOralCalcPopupScoreView popupScoreView;

    /**
     * Each run adds a second, shows the total as mm:ss and reposts itself one second later. For
     * example, 125 seconds shows 02:05. Once finished is set it returns without reposting, which
     * ends the chain.
     */
    public Runnable clock = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            usedSeconds++;
            // %02d only pads and never cuts, so 6000 seconds shows 100:00.
            timeText.setText(String.format("%02d:%02d", usedSeconds / 60, usedSeconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    public HomeworkRequestsCallback callback = new HomeworkRequestsCallback() {
        @Override
        public void onGetOralCalcExerciseBook(OralCalcExerciseBookBean book) {
            showBook(book);
        }

        @Override
        public void onSubmitOralCalcHomework() {
            // Only marks the result for the caller; the score popup stays open.
            setResult(RESULT_OK);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_homework_oral_calculation);
        init();
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // Without extras there is no homework to work on, so the screen closes.
        if (extras == null) {
            finish();
            return;
        }
        homework = (HomeworkBean) extras.getSerializable("homework");
        studentUserId = extras.getLong("studentUserId");
        // A missing type means doing the homework.
        homeworkType = extras.getInt("homeworkType", TYPE_DO);
        presenter = new HomeworkRequests(context, callback);
        // A book passed by the caller is shown at once and no request is made.
        OralCalcExerciseBookBean book = (OralCalcExerciseBookBean) extras.getSerializable("OralCalcExerciseBookBean");
        if (book != null) {
            showBook(book);
        } else {
            loadBook();
        }
    }

    public void loadBook() {
        // With no homework nothing is requested and the progress text keeps its value.
        if (homework != null) {
            progressText.setText(R.string.oral_calc_loading);
            // Corrections answer the student's own wrong questions; the others the whole book.
            if (homeworkType == TYPE_CORRECT) {
                presenter.getOralCalcExerciseBook("2", homework.getHomeworkId(), studentUserId);
            } else {
                presenter.getOralCalcExerciseBook("1", homework.getHomeworkId(), 0);
            }
        }
    }

    @Override
    protected void loadViewLayout() {
        backText = (TextView) findViewById(R.id.oc_back);
        timeText = (TextView) findViewById(R.id.oc_time);
        progressText = (TextView) findViewById(R.id.oc_progress);
        questionLayout = (LinearLayout) findViewById(R.id.oc_question);
        nextButton = (Button) findViewById(R.id.oc_next);
        popupScoreView = (SOralCalcPopupScoreView) findViewById(R.id.oc_score_popup);
    }

    @Override
    protected void setListener() {
        backText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        popupScoreView.setListener(new SOralCalcPopupScoreView.OnScoreActionListener() {
            @Override
            public void onRightClick() {
                finish();
            }

            @Override
            public void onLeftClick(int etype) {
                if (etype == 0) {
                    practiseAgain();
                } else {
                    startCorrection();
                }
            }
        });
        popupScoreView.setOnErrorListener(new SOralCalcPopupScoreView.OnErrorListener() {
            @Override
            public void onErrorClick() {
                showErrors();
            }
        });
    }

    public void showBook(OralCalcExerciseBookBean book) {
        // Hides the previous score popup when the book is shown again after practise or
        // correction.
        popupScoreView.setVisibility(View.GONE);
        questions.clear();
        answers.clear();
        if (book != null && book.getQuestions() != null) {
            questions.addAll(book.getQuestions());
        }
        // An empty book ends answering at once: finished is set so the next press closes the
        // screen, and the clock is never started.
        if (questions.isEmpty()) {
            progressText.setText(R.string.oral_calc_empty);
            nextButton.setText(R.string.oral_calc_finish);
            finished = true;
            return;
        }
        finished = false;
        currentIndex = 0;
        usedSeconds = 0;
        // Removing any pending tick before posting keeps a single clock chain; two chains would
        // count twice per second.
        handler.removeCallbacks(clock);
        handler.postDelayed(clock, 1000);
        showQuestion();
    }

    public void showQuestion() {
        // Precondition: currentIndex lies within questions, which showBook and onClick ensure.
        OralCalcQuestionBean question = questions.get(currentIndex);
        progressText.setText((currentIndex + 1) + "/" + questions.size());
        // The last question shows the submit label. For example, with 5 questions at index 4, 5 <
        // 5 is false, so submit is shown.
        nextButton.setText(currentIndex + 1 < questions.size() ? R.string.oral_calc_next : R.string.oral_calc_submit);
        questionLayout.removeAllViews();
        boxes.clear();
        expected.clear();
        // Items that carry an answer become input boxes; the rest are shown as text, from the item
        // object's value or else the item's own text.
        ArrayList<OralCalcQuestionItemBean> items = MentalErrorConverter.parseItems(question.getContent());
        for (OralCalcQuestionItemBean item : items) {
            if (item.getItemObject() != null && !TextUtils.isEmpty(item.getItemObject().getAnswer())) {
                addBox(item.getItemObject().getAnswer());
            } else {
                addText(item.getItemObject() != null ? item.getItemObject().getValue() : item.getItemText());
            }
        }
        // A question without blanks in its content is answered as a whole.
        if (boxes.isEmpty()) {
            // When parsing gives no items at all, the whole content is shown as text before the
            // single box.
            if (items.isEmpty()) {
                addText(question.getContent());
            }
            addBox(question.getAnswer());
        }
        // At least one box always exists here because of the fallback above, so the first box
        // takes the focus.
        boxes.get(0).requestFocus();
    }

    private void addText(String text) {
        TextView textView = new TextView(context);
        // Null text is shown as an empty line.
        textView.setText(text == null ? "" : text);
        textView.setTextSize(22);
        questionLayout.addView(textView);
    }

    private void addBox(String answer) {
        EditText box = new EditText(context);
        box.setMinEms(2);
        box.setTextSize(22);
        box.setInputType(InputType.TYPE_CLASS_TEXT);
        questionLayout.addView(box);
        boxes.add(box);
        // Trimmed, so the comparison in recordAnswer ignores surrounding spaces.
        expected.add(answer == null ? "" : answer.trim());
    }

    /** Records the answer to the question shown: right (1) only when every blank is right, else 2. */
    public void recordAnswer() {
        OralCalcAnswerBean answer = new OralCalcAnswerBean();
        answer.setQuestionId(questions.get(currentIndex).getQuestionId());
        ArrayList<UserAnswerBean> values = new ArrayList<>();
        boolean right = true;
        for (int i = 0; i < boxes.size(); i++) {
            // Matched exactly after trimming. "12 " matches "12", but "12.0" does not.
            String value = boxes.get(i).getText().toString().trim();
            UserAnswerBean userAnswer = new UserAnswerBean();
            userAnswer.setVal(value);
            values.add(userAnswer);
            if (!value.equals(expected.get(i))) {
                right = false;
            }
        }
        answer.setUserAnswer(values);
        answer.setResult(right ? 1 : 2);
        // Appended, not set, so this must run exactly once per question; onClick calls it once
        // before each advance.
        answers.add(answer);
    }

    public void finishAnswering() {
        finished = true;
        handler.removeCallbacks(clock);
        int rightCount = 0;
        for (OralCalcAnswerBean answer : answers) {
            if (answer.getResult() == 1) {
                rightCount++;
            }
        }
        // Integer division rounds down: 7 right of 9 gives 700 / 9 = 77. An empty answer list
        // scores 0 instead of dividing by zero.
        int score = answers.isEmpty() ? 0 : rightCount * 100 / answers.size();
        questionLayout.removeAllViews();
        // flag 1 shows a correction's result (corrected and still wrong), else the score; the standard
        // is the homework's required score (达标要求).
        popupScoreView.setAll(String.valueOf(score), String.format("%02d:%02d", usedSeconds / 60, usedSeconds % 60),
                answers.size(), answers.size() - rightCount, homework != null && score >= homework.getRequireScore() ? "1" : "0",
                String.valueOf(homeworkType), homeworkType == TYPE_CORRECT ? 1 : 0);
        popupScoreView.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.oral_calc_finish);
        // Practice never hands in. Corrections submit as "2" and the rest as "1", with the grade
        // letter from levelOf; success reaches onSubmitOralCalcHomework.
        if (homework != null && homeworkType != TYPE_PRACTICE) {
            presenter.submitOralCalcHomework(homeworkType == TYPE_CORRECT ? "2" : "1", homework.getHomeworkId(),
                    studentUserId, score, usedSeconds, levelOf(score), answers);
        }
    }

    /** 再练一练: the same questions once more, without a record. */
    public void practiseAgain() {
        // Switched to practice before showBook, so this run's finishAnswering will not hand in.
        homeworkType = TYPE_PRACTICE;
        OralCalcExerciseBookBean book = new OralCalcExerciseBookBean();
        // A copy is passed because showBook clears questions before adding the book's questions.
        book.setQuestions(new ArrayList<>(questions));
        showBook(book);
    }

    /** 订正: the child's wrong questions left to correct, fetched as a correction opened here. */
    public void startCorrection() {
        // loadBook then takes the correction branch, and the fetched book arrives through the
        // callback into showBook.
        homeworkType = TYPE_CORRECT;
        loadBook();
    }

    /** The wrong answers with their questions, in SHomeworkOralCalculationErrorActivity. */
    public void showErrors() {
        // Any result other than 1 counts as wrong. The index i pairs each answer with its
        // question.
        ArrayList<OralCalcErrorBean> errors = new ArrayList<>();
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getResult() != 1) {
                OralCalcErrorBean error = new OralCalcErrorBean();
                error.setErrorQuestions(questions.get(i));
                error.setErrorAnswer(answers.get(i));
                errors.add(error);
            }
        }
        Intent intent = new Intent(context, SHomeworkOralCalculationErrorActivity.class);
        intent.putExtra("oralCalcErrorList", errors);
        intent.putExtra("homeworkType", homeworkType);
        startActivityForResult(intent, REQUEST_ERRORS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the errors screen returns OK, a correction starts here as well.
        if (requestCode == REQUEST_ERRORS && resultCode == RESULT_OK) {
            startCorrection();
        }
    }

    /** The grade letter of a score: A from 90, B from 80, C from 60, else D. */
    public static String levelOf(int score) {
        // Thresholds are checked from the top, so 90 gives A and 77 gives C.
        if (score >= 90) {
            return "A";
        } else if (score >= 80) {
            return "B";
        } else if (score >= 60) {
            return "C";
        }
        return "D";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.oc_back) {
            finish();
        } else if (id == R.id.oc_next) {
            // After answering ends, or with an empty book, next only closes the screen.
            if (finished) {
                finish();
                return;
            }
            // Recorded before advancing, so the answer is stored against the question still shown.
            recordAnswer();
            if (currentIndex + 1 < questions.size()) {
                currentIndex++;
                showQuestion();
            } else {
                finishAnswering();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending tick from running after the activity is gone.
        handler.removeCallbacks(clock);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here.
        return false;
    }
}
