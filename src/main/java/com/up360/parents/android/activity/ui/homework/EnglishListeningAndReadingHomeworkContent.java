/*
 * Shows one English listening-and-reading homework as a list of exercise types, each row with its
 * item count and average score, and lets the parent open each exercise or submit the whole
 * homework. initData builds the typeInfos list from the HomeworkBean passed in, marking each
 * unfinished type with an average of -1. setBottomLayout turns that list into the footer: a count
 * of unfinished types, or the overall score and the submit button. Each exercise screen returns an
 * updated bean through onActivityResult, which rewrites the matching row's score and recomputes
 * the footer. Submission goes through HomeworkPresenterImpl, whose callbacks in iHomeworkView
 * re-enable the submit button and close the screen on success.
 */
package com.up360.parents.android.activity.ui.homework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPMath;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class EnglishListeningAndReadingHomeworkContent extends BaseActivity implements View.OnClickListener {

    /**
     * Views bound by ViewUtils.inject in onCreate; they stay null until that call has run.
     */
    @ViewInject(R.id.submit)
    private TextView submitBtn;
    @ViewInject(R.id.note)
    private TextView noteText;
    @ViewInject(R.id.type_list)
    private ListView typeListView;
    @ViewInject(R.id.bottom_layout)
    private View bottomLayout;

    /**
     * The homework being shown; it is replaced by the bean each exercise screen sends back, so it
     * always holds the latest scores.
     */
    private HomeworkBean mHomework;
    private TypeAdapter mAdapter;
    private HomeworkPresenterImpl homeworkPresenter;
    /**
     * Identifies the screen that opened this one; only the HomeworkFragment value shows the footer
     * and turns on the back-button confirmation dialogs.
     */
    private String operationType;
    private Long studentUserId;

    /**
     * Request codes for startActivityForResult, one per exercise type; onActivityResult uses them
     * to find which row to update.
     */
    private final int REQUEST_WORD = 1;
    private final int REQUEST_SENTENCE = 2;
    private final int REQUEST_DIALOG = 3;
    private final int REQUEST_WORD_FILL = 4;
    private final int REQUEST_WORD_DICTATE = 5;
    private final int REQUEST_SENTENCE_DICTATE = 6;
    private final int REQUEST_EXTRA_SENTENCE = 7;
    /**
     * Values for isButtonClick, an int used as a flag for whether the submit button may start
     * another submission.
     */
    private final int ON = 1;
    private final int OFF = 0;

    /**
     * Rows of the list in display order; the adapter, setBottomLayout and onActivityResult all
     * read and change this same list.
     */
    private ArrayList<EnglishItem> typeInfos = new ArrayList<EnglishItem>();
    /**
     * Goes OFF while a submission is pending so that repeated taps on the submit button do not
     * open more confirmation dialogs.
     */
    private int isButtonClick = ON;

    /**
     * Presenter callbacks; both re-enable the submit button, and only a successful commit also
     * closes this screen.
     */
    private IHomeworkView iHomeworkView = new IHomeworkView() {
        @Override
        public void setHomeworkCommit() {
            onOrOffButton(true);
            ToastUtil.show(context, "作业提交成功");
            // The close_detail flag with RESULT_OK tells the opening screen that the homework was
            // submitted, so it can close its own detail page as well.
            Intent intent = new Intent();
            intent.putExtra("close_detail", true);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onErrorResponse() {
            onOrOffButton(true);
        }
    };

    /**
     * unfinished item count
     */
    private int unfinishTypeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_listening_and_reading_homework_content);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mHomework = (HomeworkBean) bundle.getSerializable("english_bean");
            operationType = bundle.getString("operationType");
            studentUserId = bundle.getLong("studentUserId");
        }
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 0:
                    onOrOffButton(true);
                    break;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (isButtonClick == ON) {
                    new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setIconAttribute(android.R.attr.alertDialogIcon).setTitle("提醒").setMessage("作业提交后不能再读，是否提交？").setPositiveButton("提交", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            onOrOffButton(false);
                            homeworkPresenter.finishHomeworkSpokenEnglishCommit(studentUserId, mHomework.getHomeworkId());
                        }
                    }).setNegativeButton("取消", null).show().setCanceledOnTouchOutside(false);
                }
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        if (mHomework != null) {
            setTitleText(mHomework.getHomeworkName());
        }
    }

    @Override
    protected void setListener() {
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // studentUserId is put into every bundle, whatever the row type.
                bundle.putLong("studentUserId", studentUserId);
                if (typeInfos.get(position).getType() == EnglishItem.Type.WORD) {
                    // A finished word list opens the read-results screen with the bean under
                    // homeworkSpokenEnglishBean. An unfinished one opens the follow-read list with
                    // the bean under homeworkBean. The type string 1 marks words; sentences use 2
                    // and extra sentences 4.
                    if (mHomework.isFinishWordHomework(mHomework.getWordList())) {
                        bundle.putString("type", "1");
                        bundle.putString("operationType", operationType);
                        bundle.putSerializable("homeworkSpokenEnglishBean", mHomework);
                        activityIntentUtils.turnToActivityForReuslt(context, SSelectedReadActivity.class, bundle, REQUEST_WORD);
                    } else {
                        Intent intent = new Intent(context, SFollowReadSentenceList.class);
                        bundle.putString("type", "1");
                        bundle.putString("operationType", operationType);
                        bundle.putSerializable("homeworkBean", mHomework);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_WORD);
                    }

                } else if (typeInfos.get(position).getType() == EnglishItem.Type.SENTENCE) {
                    bundle.putString("type", "2");
                    if (mHomework.isFinishWordHomework(mHomework.getSentenceList())) {
                        bundle.putString("operationType", operationType);
                        bundle.putSerializable("homeworkSpokenEnglishBean", mHomework);
                        activityIntentUtils.turnToActivityForReuslt(context, SSelectedReadActivity.class, bundle, REQUEST_SENTENCE);
                    } else {
                        Intent intent = new Intent(context, SFollowReadSentenceList.class);
                        bundle.putSerializable("homeworkBean", mHomework);
                        bundle.putString("operationType", operationType);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_SENTENCE);
                    }

                } else if (typeInfos.get(position).getType() == EnglishItem.Type.DIALOG) {
                    Intent intent = new Intent(context, SReadDialog.class);
                    bundle.putString("operationType", operationType);
                    // The dialog screen gets the finished state as a flag and does not choose a
                    // different activity.
                    bundle.putBoolean("isDialogReaded", mHomework.isFinishDialogHomework());
                    bundle.putSerializable("homeworkBean", mHomework);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_DIALOG);
                } else if (typeInfos.get(position).getType() == EnglishItem.Type.EXTRA_SENTENCE) {
                    bundle.putString("type", "4");
                    if (mHomework.isFinishWordHomework(mHomework.getExtraSentenceList())) {
                        bundle.putString("operationType", operationType);
                        bundle.putSerializable("homeworkSpokenEnglishBean", mHomework);
                        activityIntentUtils.turnToActivityForReuslt(context, SSelectedReadActivity.class, bundle, REQUEST_EXTRA_SENTENCE);
                    } else {
                        Intent intent = new Intent(context, SFollowReadSentenceList.class);
                        bundle.putSerializable("homeworkBean", mHomework);
                        bundle.putString("operationType", operationType);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_EXTRA_SENTENCE);
                    }

                } else if (typeInfos.get(position).getType() == EnglishItem.Type.WORDFILL) {
                    // Word fill and word dictation open the same activity; the
                    // english_speaking_type extra tells it which list to work on.
                    Intent intent = new Intent(context, EnglishWordFillActivity.class);
                    bundle.putSerializable("english_bean", mHomework);
                    bundle.putSerializable("english_speaking_type", EnglishItem.Type.WORDFILL);
                    bundle.putString("operationType", operationType);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_WORD_FILL);

                } else if (typeInfos.get(position).getType() == EnglishItem.Type.WORDDICTATE) {
                    Intent intent = new Intent(context, EnglishWordFillActivity.class);
                    bundle.putSerializable("english_bean", mHomework);
                    bundle.putSerializable("english_speaking_type", EnglishItem.Type.WORDDICTATE);
                    bundle.putString("operationType", operationType);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_WORD_DICTATE);

                } else if (typeInfos.get(position).getType() == EnglishItem.Type.SENTENCEDICTATE) {
                    Intent intent = new Intent(context, EnglishSentenceDictateActivity.class);
                    bundle.putSerializable("english_bean", mHomework);
                    bundle.putString("operationType", operationType);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_SENTENCE_DICTATE);
                }
            }
        });
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mAdapter = new TypeAdapter(context);
        typeListView.setAdapter(mAdapter);
        // an average score of -1 marks an unfinished item
        EnglishItem item;
        if (mHomework.getExtraSentenceList() != null && mHomework.getExtraSentenceList().size() > 0) {
            item = new EnglishItem();
            item.setType(EnglishItem.Type.EXTRA_SENTENCE);
            item.setCount(mHomework.getExtraSentenceList().size());
            if (mHomework.isFinishWordHomework(mHomework.getExtraSentenceList())) {
                item.setAvgScore(mHomework.getExtraSentenceAvgScore());
            } else {
                item.setAvgScore(-1);
            }
            typeInfos.add(item);
        }

        if (mHomework.getWordList() != null && mHomework.getWordList().size() > 0) {
            item = new EnglishItem();
            item.setType(EnglishItem.Type.WORD);
            item.setCount(mHomework.getWordList().size());
            if (mHomework.isFinishWordHomework(mHomework.getWordList())) {
                item.setAvgScore(mHomework.getWordAvgScore());
            } else {
                item.setAvgScore(-1);
            }
            typeInfos.add(item);
        }

        if (mHomework.getSentenceList() != null && mHomework.getSentenceList().size() > 0) {
            item = new EnglishItem();
            item.setType(EnglishItem.Type.SENTENCE);
            item.setCount(mHomework.getSentenceList().size());
            if (mHomework.isFinishWordHomework(mHomework.getSentenceList())) {
                item.setAvgScore(mHomework.getSentenceAvgScore());
            } else {
                item.setAvgScore(-1);
            }
            typeInfos.add(item);
        }

        // The dialog row always shows a count of 1, whatever the size of the dialog list.
        if (mHomework.getDialogList() != null && mHomework.getDialogList().size() > 0) {
            item = new EnglishItem();
            item.setType(EnglishItem.Type.DIALOG);
            item.setCount(1);
            if (mHomework.isFinishDialogHomework()) {
                item.setAvgScore(mHomework.getDialogAvgScore());
            } else {
                item.setAvgScore(-1);
            }
            typeInfos.add(item);
        }

        if (mHomework.getWordFillList() != null && mHomework.getWordFillList().size() > 0) {
            item = new EnglishItem();
            item.setType(EnglishItem.Type.WORDFILL);
            item.setCount(mHomework.getWordFillList().size());
            if (mHomework.isWordFillFinished()) {
                item.setAvgScore(mHomework.getWordFillAvgScore());
            } else {
                item.setAvgScore(-1);
            }
            typeInfos.add(item);
        }

        if (mHomework.getWordDictateList() != null && mHomework.getWordDictateList().size() > 0) {
            item = new EnglishItem();
            item.setType(EnglishItem.Type.WORDDICTATE);
            item.setCount(mHomework.getWordDictateList().size());
            if (mHomework.isWordDictateFinished()) {
                item.setAvgScore(mHomework.getWordDictateAvgScore());
            } else {
                item.setAvgScore(-1);
            }
            typeInfos.add(item);
        }

        if (mHomework.getSentenceDictateList() != null && mHomework.getSentenceDictateList().size() > 0) {
            item = new EnglishItem();
            item.setType(EnglishItem.Type.SENTENCEDICTATE);
            item.setCount(mHomework.getSentenceDictateList().size());
            if (mHomework.isSentenceDictateFinished()) {
                item.setAvgScore(mHomework.getSentenceDictateAvgScore());
            } else {
                item.setAvgScore(-1);
            }
            typeInfos.add(item);
        }

        // The adapter and the footer are filled only after all rows exist, and the presenter is
        // created last, before any submit can happen.
        mAdapter.clearTo(typeInfos);
        setBottomLayout();
        homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);
    }

    /**
     * Shows the score as a coloured badge: 85–100 green, 70–84 blue, 60–69 yellow, 0–59 red. Any
     * other value, including the -1 of an unfinished type, hides the badge but keeps its space
     * (INVISIBLE, not GONE).
     */
    private void setItemAvgScore(TextView score_text, int score) {
        score_text.setVisibility(View.VISIBLE);
        score_text.setText("" + score);
        if (score >= 85 && score <= 100) {
            score_text.setBackgroundResource(R.drawable.round_solid_green);
        } else if (score >= 70 && score <= 84) {
            score_text.setBackgroundResource(R.drawable.round_solid_blue);
        } else if (score >= 60 && score <= 69) {
            score_text.setBackgroundResource(R.drawable.round_solid_yellow);
        } else if (score >= 0 && score <= 59) {
            score_text.setBackgroundResource(R.drawable.round_solid_red);
        } else {
            score_text.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Recomputes the footer from typeInfos and stores the overall score on mHomework, so it must
     * run again after any row's score changes.
     */
    private void setBottomLayout() {
        // count unfinish item
        unfinishTypeCount = 0;
        float total_score = 0;
        // Rows with a negative average count as unfinished; only the others add to total_score.
        // For example, averages 90, 80 and -1 give one unfinished type and a total of 170.
        for (int i = 0; i < typeInfos.size(); i++) {
            if (typeInfos.get(i).getAvgScore() < 0) {
                unfinishTypeCount++;
            } else {
                total_score += typeInfos.get(i).getAvgScore();
            }
        }

        // The footer is visible only when the screen was opened from HomeworkFragment; in other
        // cases the text below is still set but not shown.
        if (operationType.equals("com.up360.parents.android.activity.ui.fragment.HomeworkFragment")){
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // When a type is unfinished, the submit button is hidden, the note shows how many types
        // remain, and the bean's overall score is set to -1.
        if (unfinishTypeCount > 0) {
            submitBtn.setVisibility(View.GONE);
            noteText.setText(Html.fromHtml("还有<font color=\"#f5a623\"><B>" + unfinishTypeCount + "</B></font>项未完成，全部完成后才可提交作业"));
            mHomework.setOverall(-1);
        } else {
            submitBtn.setVisibility(View.VISIBLE);
            // The overall score is the plain mean of the type averages. For example, 90, 80 and 75
            // give 245 / 3 ≈ 81.67, which UPMath.round turns into an int and which falls in the
            // blue band.
            int avg_score = UPMath.round(total_score / typeInfos.size());
            String color = "";
            // Same colour bands as setItemAvgScore, but the lowest band starts above 0, so an
            // average of exactly 0 leaves the color attribute empty.
            if (avg_score >= 85 && avg_score <= 100) {
                color = "#55b651";
            } else if (avg_score >= 70 && avg_score <= 84) {
                color = "#4a90e2";
            } else if (avg_score >= 60 && avg_score <= 69) {
                color = "#f5a623";
            } else if (avg_score > 0 && avg_score <= 59) {
                color = "#fc6156";
            }
            noteText.setText(Html.fromHtml("<font color=\"" + color + "\">作业总分" + "  <B><big>" + avg_score + "</big></B></font>"));
            // The overall score stored here goes back to the caller with the bean when the screen
            // is closed through showDialog.
            mHomework.setOverall(avg_score);
        }
    }

    @Override
    public void backBtnOnclick(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * From HomeworkFragment, a finished homework asks whether to submit first, and an unfinished
     * one asks whether to leave. From any other screen it finishes at once, without setting a
     * result.
     */
    private void back() {
        if (operationType.equals("com.up360.parents.android.activity.ui.fragment.HomeworkFragment") && unfinishTypeCount == 0) {
            showDialog("提示", "作业已完成，是否先提交？", "提交", "退出");
        } else if (operationType.equals("com.up360.parents.android.activity.ui.fragment.HomeworkFragment") && unfinishTypeCount > 0){
            showDialog("提示", "作业还未完成，要退出吗？", "不退出", "退出");
        } else {
            finish();
        }
    }

    /**
     * The positive button sends the commit only when its label is the submit label, so the "don't
     * leave" choice just closes the dialog. This path does not check or change isButtonClick.
     */
    public void showDialog(String title, String message, final String positive, String negative) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (positive.equals("提交")) {
                            homeworkPresenter.finishHomeworkSpokenEnglishCommit(studentUserId, mHomework.getHomeworkId());
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(negative,
                new android.content.DialogInterface.OnClickListener() {
                    // Leaving returns result code 1 with the current bean and the number of
                    // finished types. For example, 5 rows with 2 unfinished give finish_type_count
                    // 3.
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("english_bean", mHomework);
                        intent.putExtra("finish_type_count", typeInfos.size() - unfinishTypeCount);
                        EnglishListeningAndReadingHomeworkContent.this.setResult(1, intent);
                        finish();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_WORD) {
                mHomework = (HomeworkBean) data.getExtras().getSerializable("english_bean");
                // For words, sentences and the dialog, the list and footer refresh only when that
                // type is now finished; otherwise the old row stays, though mHomework has already
                // been replaced.
                if (mHomework.isFinishWordHomework(mHomework.getWordList())) {
                    for (int i = 0; i < typeInfos.size(); i++) {
                        if (typeInfos.get(i).getType() == EnglishItem.Type.WORD) {
                            typeInfos.get(i).setAvgScore(mHomework.getWordAvgScore());
                            break;
                        }
                    }
                    mAdapter.clearTo(typeInfos);
                    setBottomLayout();
                }

            } else if (requestCode == REQUEST_SENTENCE) {
                mHomework = (HomeworkBean) data.getExtras().getSerializable("english_bean");
                if (mHomework.isFinishWordHomework(mHomework.getSentenceList())) {
                    for (int i = 0; i < typeInfos.size(); i++) {
                        if (typeInfos.get(i).getType() == EnglishItem.Type.SENTENCE) {
                            typeInfos.get(i).setAvgScore(mHomework.getSentenceAvgScore());
                            break;
                        }
                    }
                    mAdapter.clearTo(typeInfos);
                    setBottomLayout();
                }
            } else if (requestCode == REQUEST_DIALOG) {
                mHomework = (HomeworkBean) data.getExtras().getSerializable("english_bean");
                if (mHomework.isFinishDialogHomework()) {
                    for (int i = 0; i < typeInfos.size(); i++) {
                        if (typeInfos.get(i).getType() == EnglishItem.Type.DIALOG) {
                            typeInfos.get(i).setAvgScore(mHomework.getDialogAvgScore());
                            break;
                        }
                    }
                    mAdapter.clearTo(typeInfos);
                    setBottomLayout();
                }
            } else if (requestCode == REQUEST_EXTRA_SENTENCE) {
                mHomework = (HomeworkBean) data.getExtras().getSerializable("english_bean");
                if (mHomework.isFinishWordHomework(mHomework.getExtraSentenceList())) {
                    // Extra sentences refresh the list and footer even when unfinished; the row's
                    // score only changes when the type is finished.
                    for (int i = 0; i < typeInfos.size(); i++) {
                        if (typeInfos.get(i).getType() == EnglishItem.Type.EXTRA_SENTENCE) {
                            typeInfos.get(i).setAvgScore(mHomework.getExtraSentenceAvgScore());
                            break;
                        }
                    }
                }
                mAdapter.clearTo(typeInfos);
                setBottomLayout();
            } else if (requestCode == REQUEST_WORD_FILL) {
                mHomework = (HomeworkBean) data.getExtras().getSerializable("english_bean");
                // Fill and dictation types copy the returned average without a finished check, so
                // a negative average from the bean still marks the row unfinished in
                // setBottomLayout.
                for (int i = 0; i < typeInfos.size(); i++) {
                    if (typeInfos.get(i).getType() == EnglishItem.Type.WORDFILL) {
                        typeInfos.get(i).setAvgScore(mHomework.getWordFillAvgScore());
                        break;
                    }
                }
                mAdapter.clearTo(typeInfos);
                setBottomLayout();
            } else if (requestCode == REQUEST_WORD_DICTATE) {
                mHomework = (HomeworkBean) data.getExtras().getSerializable("english_bean");
                for (int i = 0; i < typeInfos.size(); i++) {
                    if (typeInfos.get(i).getType() == EnglishItem.Type.WORDDICTATE) {
                        typeInfos.get(i).setAvgScore(mHomework.getWordDictateAvgScore());
                        break;
                    }
                }
                mAdapter.clearTo(typeInfos);
                setBottomLayout();
            } else if (requestCode == REQUEST_SENTENCE_DICTATE) {
                mHomework = (HomeworkBean) data.getExtras().getSerializable("english_bean");
                for (int i = 0; i < typeInfos.size(); i++) {
                    if (typeInfos.get(i).getType() == EnglishItem.Type.SENTENCEDICTATE) {
                        typeInfos.get(i).setAvgScore(mHomework.getSentenceDictateAvgScore());
                        break;
                    }
                }
                mAdapter.clearTo(typeInfos);
                setBottomLayout();
            }
        }
    }

    /**
     * Turning the button off also posts message 0 with a 3000 ms delay; handleMessage turns it
     * back on. A presenter callback that comes earlier turns it on sooner.
     */
    private void onOrOffButton(boolean click){
        if (click){
            isButtonClick = ON;
        } else {
            handler.sendEmptyMessageDelayed(0, 3000);
            isButtonClick = OFF;
        }
    }

    /**
     * Binds each EnglishItem to a row showing its type name, count text and score badge, reusing
     * row views through a ViewHolder kept in the view's tag.
     */
    class TypeAdapter extends AdapterBase<EnglishItem> {
        public TypeAdapter(Context con) {
            super(con);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // New rows are inflated with a null parent; later calls reuse convertView and only
                // rebind the text and the badge.
                convertView = inflater.inflate(R.layout.item_listview_english_listening_and_reading_type, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.note = (TextView) convertView.findViewById(R.id.note);
                viewHolder.score = (TextView) convertView.findViewById(R.id.score);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            EnglishItem item = getItem(position);
            viewHolder.title.setText(item.getTypeName());
            viewHolder.note.setText(item.getCountText());
            // The badge colour and visibility come from setItemAvgScore, so an unfinished row (-1)
            // shows no score.
            setItemAvgScore(viewHolder.score, item.getAvgScore());
            return convertView;
        }

        class ViewHolder {
            private TextView title;
            private TextView note;
            private TextView score;
        }
    }
}
