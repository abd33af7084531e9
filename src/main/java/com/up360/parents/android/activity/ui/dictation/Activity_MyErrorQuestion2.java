/*
 * Shows a student's wrong dictation questions for one unit and lets the parent either start a
 * dictation of them or, in edit mode, pick some and delete them. initData reads the student, unit
 * and book ids from the launching intent, attaches a DictationAdapter to the list and asks
 * HomeworkRequests for the unit's wrong questions. Results come back through dictationListener,
 * which fills the adapter and sets the bottom button. The title-bar edit text switches between
 * normal mode and selection mode, and editMode decides what the bottom button does. A successful
 * delete reloads the list, leaves edit mode and sets RESULT_OK; a full wake lock keeps the screen
 * on between resume and pause.
 */
package com.up360.parents.android.activity.ui.dictation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.EmptyView;
import com.up360.parents.android.activity.view.RoundAngleTextView;
import com.up360.parents.android.bean.Bean_Dictation;
import com.up360.parents.android.bean.Bean_Submit;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CustomDialog2;
import unnamed.DictationAdapter;
import unnamed.HomeworkRequests;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class Activity_MyErrorQuestion2 extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.img_titlebar_dictation_back)
    public ImageView backImage;
    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;
    @ViewInject(R.id.text_titlebar_dictation_title)
    public TextView titleText;
    @ViewInject(R.id.text_titlebar_dictation_edit)
    public TextView editText;
    @ViewInject(R.id.emptyview)
    public EmptyView emptyView;
    @ViewInject(R.id.rela_myerrorquestion2)
    public RelativeLayout myErrorQuestionLayout;
    @ViewInject(R.id.text_bottom)
    public RoundAngleTextView bottomButton;

    public DictationAdapter adapter;
    public long studentUserId;
    public long unitId;
    public long bookId;
    /**
     * True while the adapter shows answers; onClick then routes the bottom button to the delete
     * dialog instead of starting a dictation.
     */
    public boolean editMode = false;
    /**
     * Set by onDictationRefreshed when any content group with title type 91 holds at least one
     * question; decides whether starting a dictation is offered or a toast is shown.
     */
    public boolean hasDictationQuestions = false;
    public HomeworkRequests presenter;
    public Bean_Dictation dictation;
    /**
     * Kept in step with the adapter's selection callbacks; only its size is used, in the delete
     * button label, and it is cleared when edit mode ends.
     */
    public List<Bean_Dictation.ContentsBean.QuestionsBean> selectedQuestions; // 选中的题目
    public PopupWindow tipPopup;

    public HomeworkRequestsCallback dictationListener = new HomeworkRequestsCallback() {
        @Override
        public void onDictationLoaded(Bean_Dictation dictation) {
            super.onDictationLoaded(dictation);
            // Only stores a non-empty bean and shows the empty view for an empty one; a null
            // result is ignored, and the list itself is filled in onDictationRefreshed.
            if (dictation != null) {
                if (dictation.getContents().size() > 0) {
                    Activity_MyErrorQuestion2.this.dictation = dictation;
                } else {
                    showEmptyView();
                }
            }
        }

        @Override
        public void onDictationRefreshed(Bean_Dictation dictation) {
            super.onDictationRefreshed(dictation);
            if (dictation != null) {
                if (dictation.getContents() != null && dictation.getContents().size() > 0) {
                    Activity_MyErrorQuestion2.this.dictation = dictation;
                    editText.setVisibility(View.VISIBLE);
                    myErrorQuestionLayout.setVisibility(View.VISIBLE);
                    // Reset before the scan so that a refresh after a delete that removed the last
                    // type-91 questions turns dictation off again.
                    hasDictationQuestions = false;
                    // Counts questions across all groups, skipping null lists; groups that exist
                    // but are all empty give 0 and lead to the empty view. Example: groups with 3
                    // and 0 questions give 3, so the list is shown.
                    int questionSize = 0;
                    for (int i = 0; i < dictation.getContents().size(); i++) {
                        if (dictation.getContents().get(i).getQuestions() != null) {
                            questionSize += dictation.getContents().get(i).getQuestions().size();
                            if (dictation.getContents().get(i).getTitleType() == 91 && dictation.getContents().get(i).getQuestions() != null &&
                                    dictation.getContents().get(i).getQuestions().size() > 0) {
                                hasDictationQuestions = true;
                            }
                        }
                    }
                    if (questionSize > 0) {
                        adapter.setBasePath(dictation.getDomain());
                        adapter.setImageRoot(dictation.getImageLine());
                        adapter.setData(dictation.getContents());
                        // Only the gradient differs; the button stays clickable either way, and
                        // onClick shows a toast when there is nothing to dictate.
                        if (hasDictationQuestions) {
                            bottomButton.setGradientColor(ContextCompat.getColor(context, R.color.dictation_error_enable_start),
                                    ContextCompat.getColor(context, R.color.dictation_error_enable_end));
                            bottomButton.setText("开始听写 ");
                        } else {
                            bottomButton.setGradientColor(ContextCompat.getColor(context, R.color.dictation_error_unenable_start),
                                    ContextCompat.getColor(context, R.color.dictation_error_unenable_end));
                            bottomButton.setText("开始听写");
                        }
                    } else {
                        showEmptyView();
                    }
                } else {
                    showEmptyView();
                }
            } else {
                showEmptyView();
            }
        }

        @Override
        public void onDeleteSuccess(boolean isSuccess) {
            super.onDeleteSuccess(isSuccess);
            // Deletes are only reachable in edit mode, so the simulated click on the edit text
            // leaves it, clears both selections and resets the bottom button. The reload arrives
            // later through onDictationRefreshed, and RESULT_OK lets the caller that used request
            // code 2086 know the data changed.
            presenter.getDictationUnitWrong(studentUserId, unitId, bookId);
            editText.performClick();
            setResult(RESULT_OK);
        }
    };

    /**
     * Created in initData, then acquired and released across the resume, pause and destroy
     * callbacks.
     */
    public PowerManager powerManager = null;
    public PowerManager.WakeLock wakeLock = null;

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void initData() {
        titleText.setText("我的错题");
        editText.setText("编辑");
        editText.setVisibility(View.GONE);
        myErrorQuestionLayout.setVisibility(View.GONE);
        selectedQuestions = new ArrayList<>();
        // Both studentUserId and unitId must be present; bookId is optional and falls back to -1.
        if (getIntent().hasExtra("studentUserId") && getIntent().hasExtra("unitId")) {
            studentUserId = getIntent().getLongExtra("studentUserId", -1);
            unitId = getIntent().getLongExtra("unitId", -1);
            bookId = getIntent().getLongExtra("bookId", -1);
        } else {
            finish();
        }
        adapter = new DictationAdapter(context, DictationAdapter.PageType.PAGE_TYPE_MYERRORQUESTION);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Built up front so the bottom button can show it at once when the school and account
        // flags call for the tip.
        initTipPopup();
        // Binding the presenter to dictationListener routes every response to the callbacks above;
        // the first load is requested right away.
        presenter = new HomeworkRequests(context, dictationListener);
        presenter.getDictationUnitWrong(studentUserId, unitId, bookId);
        adapter.setListener(new DictationAdapter.OnAnswerChangedListener() {
            @Override
            public void onAnswerChanged(Bean_Dictation.ContentsBean.QuestionsBean question, boolean isSelectedToSubmit) {
                // The label counts selectedQuestions, but enabling the button depends on
                // adapter.getCorrectSubmits(), so both lists must change together. Example: two
                // questions ticked give "删除 (2)" with the button enabled; unticking both disables
                // it.
                if (isSelectedToSubmit) {
                    selectedQuestions.add(question);
                } else {
                    selectedQuestions.remove(question);
                }
                List<Bean_Submit> selectedSubmits = adapter.getCorrectSubmits();
                if (selectedSubmits != null && selectedSubmits.size() > 0) {
                    bottomButton.setGradientColor(ContextCompat.getColor(context, R.color.dictation_error_enable_start),
                            ContextCompat.getColor(context, R.color.dictation_error_enable_end));
                    bottomButton.setText("删除 (" + selectedQuestions.size() + ")");
                    bottomButton.setEnabled(true);
                } else {
                    bottomButton.setGradientColor(ContextCompat.getColor(context, R.color.dictation_error_unenable_start),
                            ContextCompat.getColor(context, R.color.dictation_error_unenable_end));
                    bottomButton.setText("删除");
                    bottomButton.setEnabled(false);
                }
            }
        });

        // 保持屏幕亮度
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The wake lock is acquired without a timeout, so it stays held until onPause releases
        // it; onResume acquires it again.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Myquestion2");
        wakeLock.acquire();
    }

    @Override
    public void setListener() {
        // All three clicks are dispatched by view id in onClick.
        backImage.setOnClickListener(this);
        editText.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_error_question2);
        // Injection must follow setContentView so each annotated field finds its view in the
        // inflated layout.
        ViewUtils.inject(this);
        init();
    }

    /**
     * The fixed request code 2086 lets the caller match the RESULT_OK that is set after a delete.
     */
    public static void start(Activity activity, long studentUserId, long unitId, long bookId) {
        Intent intent = new Intent(activity, Activity_MyErrorQuestion2.class);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("bookId", bookId);
        activity.startActivityForResult(intent, 2086);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any audio the adapter is playing and lets the screen sleep while the page is
        // hidden.
        adapter.stopPlayback();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isHeld guard keeps a single hold on the lock, which counts references by default, so
        // one release in onPause is enough.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the full-screen tip if it is open, and only then leaves the page.
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This screen handles no messages, so every message is reported as unhandled.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_titlebar_dictation_back:
                finish();
                break;
            case R.id.text_titlebar_dictation_edit:
                // The adapter's new answer state decides the mode: showing answers enters edit
                // mode with a disabled delete button, and hiding them returns to dictation mode.
                adapter.setShowAnswers(!adapter.isShowAnswers());
                adapter.notifyDataSetChanged();
                if (adapter.isShowAnswers()) {
                    editMode = true;
                    editText.setText("完成");
                    bottomButton.setText("删除");
                    bottomButton.setGradientColor(ContextCompat.getColor(context, R.color.dictation_error_unenable_start),
                            ContextCompat.getColor(context, R.color.dictation_error_unenable_end));
                    bottomButton.setEnabled(false);
                } else {
                    editMode = false;
                    selectedQuestions.clear();
                    adapter.clearSelection();
                    editText.setText("编辑");
                    bottomButton.setText("开始听写");
                    // Re-enabled even without dictation questions so that a tap can show the
                    // explanatory toast.
                    bottomButton.setEnabled(true);
                    if (hasDictationQuestions) {
                        bottomButton.setGradientColor(ContextCompat.getColor(context, R.color.dictation_error_enable_start),
                                ContextCompat.getColor(context, R.color.dictation_error_enable_end));
                    } else {
                        bottomButton.setGradientColor(ContextCompat.getColor(context, R.color.dictation_error_unenable_start),
                                ContextCompat.getColor(context, R.color.dictation_error_unenable_end));
                    }
                }
                break;
            case R.id.text_bottom:
                if (editMode) {
                    showDeleteDialog();
                } else {
                    // Outside edit mode there are three outcomes: a toast when nothing can be
                    // dictated, the tip popup for the flag combination below, and otherwise the
                    // listening page.
                    if (!hasDictationQuestions) {
                        ToastUtils.showToast(context, "只听写不会写的内容");
                    } else {
                        // When getCpSchoolFlag() is "1" but getCpFlag() is not "1", the tip popup
                        // is shown instead of starting the dictation.
                        if (dictation.getCpSchoolFlag().equals("1") && !dictation.getCpFlag().equals("1")) {
                            tipPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                        } else {
                            // Passes the loaded bean along so the listening page works on these
                            // wrong questions.
                            Activity_Listen.start(this, studentUserId, dictation.getLessonId(), dictation, null, Activity_Listen.StartSource.FROM_DICTATION_ERROR);
                        }
                    }
                }
                break;
        }
    }

    private void submitDelete() {
        // The request is built from the adapter's submits rather than from selectedQuestions, and
        // nothing is sent when the adapter has none. The unit id comes from the loaded bean, not
        // from the intent.
        List<Bean_Submit> submits = adapter.getCorrectSubmits();
        if (submits != null && submits.size() > 0) {
            presenter.submitDictationError(studentUserId, dictation.getUnitId(), submits);
        }
    }

    private void initTipPopup() {
        // The popup fills the screen; tapping either the confirm text or the surrounding layout
        // dismisses it.
        tipPopup = new PopupWindow();
        tipPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        tipPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View popView = LayoutInflater.from(context).inflate(R.layout.view_pop_dictation_tip, null);
        TextView knowTipText = popView.findViewById(R.id.text_know);
        knowTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipPopup.dismiss();
            }
        });
        LinearLayout popLinear = popView.findViewById(R.id.linear_pop);
        popLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipPopup.dismiss();
            }
        });
        tipPopup.setContentView(popView);
    }

    /**
     * Hiding the edit text as well as the list means edit mode cannot be entered on an empty page;
     * the spacer is forced to a height of 200 pixels.
     */
    private void showEmptyView() {
        editText.setVisibility(View.GONE);
        myErrorQuestionLayout.setVisibility(View.GONE);
        View space = emptyView.getViewSpace();
        space.setVisibility(View.VISIBLE);
        space.getLayoutParams().height = 200;
        emptyView.getContent().setTextSize(15);
        emptyView.getContent().setTextColor(getResources().getColor(R.color.dark_gray));
        emptyView.getContent().setText("暂无听写部分的相关错题");
        emptyView.setImg(R.drawable.characterbook_empty_logo);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 删除选中的错误内容弹框
     **/
    private void showDeleteDialog() {
        // The builder's positive button is labelled cancel and only dismisses, while the negative
        // button labelled delete sends the selected submits.
        final CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        final View deleteErrorView = inflater.inflate(R.layout.dialog_prompt_content, null);
        final TextView contentText = deleteErrorView.findViewById(R.id.msg);
        contentText.setText("你确定要删除错题？");
        builder.setContentView(deleteErrorView);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitDelete();
                dialog.dismiss();
            }
        }, 1);
        Dialog dialog = builder.create();
        // Showing a dialog on a finishing or destroyed activity would fail, so the dialog is
        // dropped instead. isDestroyed only exists from API 17, hence the check for a version
        // above JELLY_BEAN.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the lock only if onPause has not already done so.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
