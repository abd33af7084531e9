/*
 * Runs a three-step study flow for one character (read, write, remember), shown as pages of a
 * pager that the user moves through with the bottom buttons. The launch Intent carries either a
 * ready detail bean, or a student id and lesson word id with an optional word list and homework
 * id. initData reads these, builds the word-picker popup and the request object, asks for the
 * word's detail and creates the fragments. When a detail arrives through the callback, updateView
 * refreshes the counters, the favorite icon and the three fragments. Passing the last page moves
 * to the next listed word, closes, or finishes with RESULT_OK, and every arrival on the third page
 * submits study progress.
 */
package com.up360.parents.android.activity.ui.character;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import unnamed.DensityUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.NoScrollViewPager;
import com.up360.parents.android.bean.CharacterDetailBean;
import com.up360.parents.android.bean.CharacterSingleDetailBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class CharacterStudyActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_CHARACTER_DETAIL = "character_detail";
    public static final String EXTRA_CHARACTER_ALL = "character_all";
    /**
     * Step values equal page positions in fragmentList: 0 is the read fragment, 1 the write
     * fragment and 2 the remember fragment, so a step can be passed straight to setCurrentItem.
     */
    public static final int STEP_FIRST = 0;
    public static final int STEP_SECOND = 1;
    public static final int STEP_THIRD = 2;
    @ViewInject(R.id.iv_bar_character_title_close)
    public ImageView closeIcon;
    @ViewInject(R.id.title_bar_curr_count)
    public TextView currCountText;
    @ViewInject(R.id.title_bar_total_count)
    public TextView totalCountText;
    @ViewInject(R.id.iv_character_title_img2)
    public ImageView moreIcon;
    @ViewInject(R.id.iv_character_title_img1)
    public ImageView collectIcon;
    @ViewInject(R.id.ll_character_bottom_study_right)
    public LinearLayout rightButtonLayout;
    @ViewInject(R.id.ll_character_bottom_study_left)
    public LinearLayout leftButtonLayout;
    @ViewInject(R.id.iv_character_bottom_left)
    public ImageView leftButtonIcon;
    @ViewInject(R.id.tv_character_bottom_left)
    public TextView leftButtonText;

    @ViewInject(R.id.iv_character_bottom_right)
    public ImageView rightButtonIcon;
    @ViewInject(R.id.tv_character_bottom_right)
    public TextView rightButtonText;
    @ViewInject(R.id.vp_character_study)
    public NoScrollViewPager studyViewPager;
    @ViewInject(R.id.layout_character_read_title)
    public View titleLayout;
    public long studentId;
    public long lessonWordId;
    public CharacterSingleDetailBean singleDetail;
    public ArrayList<CharacterDetailBean> wordList;
    public Activity activity;
    public long homeworkId;
    public int currentStep = STEP_FIRST;
    /**
     * Type 1 uses the auto detail and progress requests, type 2 hides the collect icon, and type 3
     * closes on the last page instead of moving on; type 3 also uses the auto progress request.
     */
    public int characterType = 1;
    public CharacterReadFragment readFragment;
    public CharacterWriteFragment writeFragment;
    public CharacterRememberFragment rememberFragment;
    public ArrayList<Fragment> fragmentList;
    /**
     * Stays -1 until updateView finds the current word's position in wordList; it is left at -1
     * when there is no list.
     */
    public int wordIndex = -1;
    public CharacterPopWindow wordPopWindow;
    public HomeworkRequests presenter;

    /**
     * Both detail callbacks drop a null detail or one without a word, so singleDetail and the
     * screen keep the previous word. The favorite callbacks set the icon and favFlag from the
     * outcome: a failed cancel leaves the word marked "1", and a failed add leaves it "0".
     */
    public HomeworkRequestsCallback presenterCallback = new HomeworkRequestsCallback() {

        @Override
        public void onSingleDetailLoaded(CharacterSingleDetailBean detail) {
            super.onSingleDetailLoaded(detail);
            if (detail != null && detail.getWord() != null) {
                singleDetail = detail;
                updateView();
            }
        }

        @Override
        public void onCancelFavoriteResult(boolean isSuccess) {
            super.onCancelFavoriteResult(isSuccess);
            if (!isSuccess) {
                collectIcon.setImageResource(R.drawable.icon_character_title_collectioned);
                singleDetail.getWord().setFavFlag("1");
            } else {
                collectIcon.setImageResource(R.drawable.icon_character_title_uncollection);
                singleDetail.getWord().setFavFlag("0");
                ToastUtils.showToast(context, "已移出生字本");
            }
        }

        @Override
        public void onAddFavoriteResult(boolean isSuccess) {
            super.onAddFavoriteResult(isSuccess);
            if (isSuccess) {
                collectIcon.setImageResource(R.drawable.icon_character_title_collectioned);
                singleDetail.getWord().setFavFlag("1");
                ToastUtils.showToast(context, "已加入生字本");
            } else {
                collectIcon.setImageResource(R.drawable.icon_character_title_uncollection);
                singleDetail.getWord().setFavFlag("0");
            }
        }

        @Override
        public void onAutoSingleDetailLoaded(CharacterSingleDetailBean detail) {
            super.onAutoSingleDetailLoaded(detail);
            if (detail != null && detail.getWord() != null) {
                singleDetail = detail;
                updateView();
            }
        }

    };

    /**
     * The homework id is added only when positive, so callers passing -1 leave homeworkId at 0;
     * the word list is added only when non-null, and without it the screen shows no counter and no
     * next word.
     */
    public static void start(Context context, long studentId, long lessonWordId, int type,
                             long homeworkId,
                             ArrayList<CharacterDetailBean> lessonWords) {
        Intent intent = new Intent(context, CharacterStudyActivity.class);
        intent.putExtra("student_usr_id", studentId);
        intent.putExtra("lesson_word_id", lessonWordId);
        intent.putExtra("character_type", type);
        if (homeworkId > 0) {
            intent.putExtra("homework_id", homeworkId);
        }
        if (lessonWords != null)
            intent.putExtra(EXTRA_CHARACTER_ALL, lessonWords);
        context.startActivity(intent);
    }

    /**
     * Same extras as the Context variant, but started for a result, so the caller receives
     * RESULT_OK when finishWithResult runs.
     */
    public static void start(Activity activity, long studentId, long lessonWordId, int type,
                             long homeworkId,
                             ArrayList<CharacterDetailBean> lessonWords, int requestCode) {
        Intent intent = new Intent(activity, CharacterStudyActivity.class);
        intent.putExtra("student_usr_id", studentId);
        intent.putExtra("lesson_word_id", lessonWordId);
        intent.putExtra("character_type", type);
        if (homeworkId > 0) {
            intent.putExtra("homework_id", homeworkId);
        }
        if (lessonWords != null)
            intent.putExtra(EXTRA_CHARACTER_ALL, lessonWords);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, long studentId, long lessonWordId, int characterType, ArrayList<CharacterDetailBean> lessonWords) {
        // Passing -1 as the homework id means the extra is skipped and the session has no
        // homework.
        start(context, studentId, lessonWordId, characterType, -1, lessonWords);
    }

    public static void start(Context context, long studentId, long lessonWordId, int characterType) {
        start(context, studentId, lessonWordId, characterType, -1, null);
    }

    /**
     * requestCode is used with startActivityForResult when context is an Activity; otherwise
     * startActivity is called, so no result comes back.
     */
    public static void start(Context context, long studentId, long lessonWordId, int characterType, int requestCode) {
        if (context instanceof Activity) {
            start((Activity) context, studentId, lessonWordId, characterType, -1, null, requestCode);
        } else {
            start(context, studentId, lessonWordId, characterType, -1, null);
        }
    }

    /**
     * The detail bean is passed in whole; initData takes the lesson word id from it and reads no
     * word list or homework id on this path.
     */
    public static void start(Context context, long studentId, int characterType, CharacterSingleDetailBean singleDetail) {
        Intent intent = new Intent(context, CharacterStudyActivity.class);
        intent.putExtra("student_usr_id", studentId);
        intent.putExtra(EXTRA_CHARACTER_DETAIL, singleDetail);
        intent.putExtra("character_type", characterType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_character_study);
        activity = this;
        // Binds the @ViewInject fields from the layout set just above, so it has to follow
        // setContentView and come before init.
        ViewUtils.inject(this);
        init();
    }

    private void cancelFavorite() {
        // Acts on the current lessonWordId, so after a word switch it targets the new word; the
        // outcome comes back in onCancelFavoriteResult.
        presenter.cancelCollectCharacter(studentId, lessonWordId);
    }

    private void addFavorite() {
        // The outcome comes back in onAddFavoriteResult, which sets the icon and favFlag.
        presenter.collectCharacter(studentId, lessonWordId);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        // A detail extra takes priority over the id extras. An Intent with neither extra makes the
        // activity finish.
        if (intent.hasExtra(EXTRA_CHARACTER_DETAIL)) {
            studentId = intent.getLongExtra("student_usr_id", -1);
            singleDetail = (CharacterSingleDetailBean) intent.getSerializableExtra(EXTRA_CHARACTER_DETAIL);
            lessonWordId = singleDetail.getWord().getLessonWordId();
            characterType = intent.getIntExtra("character_type", 1);
        } else if (intent.hasExtra("student_usr_id")) {
            studentId = intent.getLongExtra("student_usr_id", -1);
            lessonWordId = intent.getLongExtra("lesson_word_id", -1);
            characterType = intent.getIntExtra("character_type", 1);
            if (intent.hasExtra(EXTRA_CHARACTER_ALL)) {
                wordList = (ArrayList<CharacterDetailBean>) intent.getSerializableExtra(EXTRA_CHARACTER_ALL);
            }
            if (intent.hasExtra("homework_id")) {
                this.homeworkId = intent.getLongExtra("homework_id", -1);
            }
        } else {
            finish();
        }

        wordPopWindow = new CharacterPopWindow(context);

        if (this.wordList != null) {
            // Preselects the popup entry at the current word's position in the list.
            wordPopWindow.setSelectedIndex(CharacterUtils.getIndexFromBean(lessonWordId, wordList));
        }

        // Choosing a word in the popup runs switchWord, which reloads and resets to the first
        // page.
        wordPopWindow.setListener(new CharacterPopWindow.CharacterSelectListener() {
            @Override
            public void onCharacterSelected(long lessonWordId) {
                switchWord(lessonWordId);
            }
        });
        presenter = new HomeworkRequests(context, presenterCallback);
        loadWordData();
        initFragments();
    }

    private void loadWordData() {
        // Type 1 requests the detail with both student and word id; every other type requests it
        // by lesson word id alone. Either reply reaches the callback, which calls updateView.
        if (characterType == 1) {
            presenter.getAutoSingleCharacterDetail(studentId, lessonWordId);
        } else
            presenter.getSingleCharacterDetail(lessonWordId);
    }

    /**
     * The new detail replaces singleDetail only when its callback arrives; until then the pages
     * still show the previous word.
     */
    private void switchWord(long lessonWordId) {
        this.lessonWordId = lessonWordId;
        loadWordData();
        currentStep = 0;
        studyViewPager.setCurrentItem(currentStep);
        updateBottomButtons(currentStep);
        wordPopWindow.dismiss();
    }

    /**
     * The order of the adds fixes the page positions that the STEP constants rely on: read, then
     * write, then remember.
     */
    private void initFragments() {
        rememberFragment = new CharacterRememberFragment();
        readFragment = new CharacterReadFragment();
        writeFragment = new CharacterWriteFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(readFragment);
        fragmentList.add(writeFragment);
        fragmentList.add(rememberFragment);
        TabBarFragmentAdapter mAdapter = new TabBarFragmentAdapter(getSupportFragmentManager(), studyViewPager, fragmentList);
        studyViewPager.setCurrentItem(currentStep);
    }

    private void updateView() {
        // Skips everything when the detail has no word, leaving the previous display in place.
        if (singleDetail.getWord() == null)
            return;
        // The counter is one-based: for a word at index 2 in a list of 5 it shows "3" and "/5".
        // The picker icon is hidden when the list has one word or no list is present.
        if (wordList != null && wordList.size() > 0) {
            totalCountText.setText("/" + wordList.size());
            wordIndex = CharacterUtils.getIndexFromBean(lessonWordId, wordList);
            currCountText.setText("" + (wordIndex + 1));
            wordPopWindow.bindData(wordList, homeworkId > 0);
            if (wordList.size() == 1) {
                moreIcon.setVisibility(View.GONE);
            }
        } else {
            currCountText.setVisibility(View.GONE);
            totalCountText.setVisibility(View.GONE);
            moreIcon.setVisibility(View.GONE);
        }
        if (characterType == 2) {
            collectIcon.setVisibility(View.GONE);
        }


        // The fragments are rebound only when word rules are present, and playSpeech runs right
        // after the read page gets its new detail.
        if (singleDetail != null && singleDetail.getWord() != null && singleDetail.getWordRules() != null) {
            readFragment.bindDetail(singleDetail);
            rememberFragment.showDetail(singleDetail);
            writeFragment.bindDetail(singleDetail);
            // A favFlag of "1" means the word is already collected; any other value counts as not
            // collected.
            if ("1".equals(singleDetail.getWord().getFavFlag())) {
                collectIcon.setImageResource(R.drawable.icon_character_title_collectioned);
            } else {
                collectIcon.setImageResource(R.drawable.icon_character_title_uncollection);
            }
            readFragment.playSpeech();
        }
    }

    @Override
    public void loadViewLayout() {
        studyViewPager.setNoScroll(true);
        // A limit of 3 keeps all three pages alive, so the fragments bound in updateView stay in
        // place when the step changes.
        studyViewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void setListener() {
        closeIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        rightButtonLayout.setOnClickListener(this);
        leftButtonLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_character_bottom_study_left:
                // Back works only from steps 1 and 2, and forward only from steps 0 and 1; on step
                // 2 the right button ends the word as described below.
                if (currentStep == STEP_SECOND || currentStep == STEP_THIRD) {
                    currentStep--;
                    studyViewPager.setCurrentItem(currentStep);
                    updateBottomButtons(currentStep);
                }
                break;
            case R.id.ll_character_bottom_study_right:
                if (currentStep == STEP_SECOND || currentStep == STEP_FIRST) {
                    currentStep++;
                    studyViewPager.setCurrentItem(currentStep);
                    updateBottomButtons(currentStep);
                } else {
                    // Type 3 closes at the end; other types advance while a next word exists, else
                    // finish with a result. Without a wordList there is no next word.
                    if (characterType == 3) {
                        finish();
                    } else if (wordList != null && wordIndex < wordList.size() - 1)
                        showNextWord();
                    else
                        finishWithResult();
                }
                break;
            case R.id.iv_bar_character_title_close:
                finish();
                break;
            case R.id.iv_character_title_img1:
                // singleDetail is null until a detail has been passed in or loaded, so the tap is
                // ignored until then.
                if (singleDetail == null)
                    break;
                if ("1".equals(singleDetail.getWord().getFavFlag()))
                    cancelFavorite();
                else
                    addFavorite();
                break;
            case R.id.iv_character_title_img2:
                // The popup is given the current position before it drops down under the title
                // bar, shifted slightly upward.
                wordPopWindow.setIndex(wordIndex);
                wordPopWindow.showAsDropDown(titleLayout, 0, DensityUtils.dip2px(context, -6));
                break;
            default:
                break;
        }
    }

    private void finishWithResult() {
        // RESULT_OK reaches a caller only when the screen was opened through the
        // startActivityForResult variant.
        setResult(RESULT_OK);
        finish();
    }

    private void showNextWord() {
        // The caller checks first that wordIndex is below the last position, so wordIndex + 1
        // stays in range: with 5 words and wordIndex 3 this loads index 4, and at index 4 the
        // check fails instead. wordIndex itself is updated later, when updateView runs for the new
        // detail.
        lessonWordId = wordList.get(wordIndex + 1).getLessonWordId();
        loadWordData();
        currentStep = 0;
        studyViewPager.setCurrentItem(currentStep);
        updateBottomButtons(currentStep);
    }

    private void updateBottomButtons(int step) {
        // Audio from the read and remember pages is stopped on every step change before the new
        // page's labels and actions are set.
        readFragment.stopPlayer();
        rememberFragment.stopAudio();
        switch (step) {
            case STEP_FIRST:
                leftButtonLayout.setVisibility(View.GONE);
                rightButtonText.setText("写一写");
                rightButtonIcon.setVisibility(View.VISIBLE);
                rightButtonLayout.setBackgroundResource(R.drawable.bg_arg_character_yellow_solid);
                break;
            case STEP_SECOND:
                // Arriving on the write page toggles its playback.
                writeFragment.togglePlayback();
                leftButtonText.setText("读一读");
                rightButtonText.setText("记一记");
                rightButtonIcon.setVisibility(View.VISIBLE);
                leftButtonLayout.setBackgroundResource(R.drawable.bg_arg_character_yellow_stroke);
                rightButtonLayout.setBackgroundResource(R.drawable.bg_arg_character_yellow_solid);
                leftButtonLayout.setVisibility(View.VISIBLE);
                break;
            case STEP_THIRD:
                // Arriving on the remember page toggles its stroke animation and scrolls it to the
                // top.
                rememberFragment.toggleStrokeAnimation();
                rememberFragment.scrollToTop();
                leftButtonLayout.setVisibility(View.VISIBLE);
                rightButtonIcon.setVisibility(View.VISIBLE);
                leftButtonText.setText("写一写");
                leftButtonLayout.setBackgroundResource(R.drawable.bg_arg_character_yellow_stroke);
                // These branches mirror the right-button handling in onClick: type 3 shows a close
                // button, a remaining word shows a next-word button, and otherwise the label
                // depends on whether a homework id is set.
                if (characterType == 3) {
                    rightButtonText.setText("关闭");
                    rightButtonIcon.setVisibility(View.GONE);
                    rightButtonLayout.setBackgroundResource(R.drawable.bg_arg_character_red_solid);
                } else if (wordList != null && wordIndex < wordList.size() - 1) {
                    rightButtonText.setText("下一字");
                    rightButtonLayout.setBackgroundResource(R.drawable.bg_arg_character_yellow_solid);
                } else {
                    if (homeworkId > 0)
                        rightButtonText.setText("做练习");
                    else
                        rightButtonText.setText("再练练");
                    rightButtonLayout.setBackgroundResource(R.drawable.bg_arg_character_red_solid);
                }
                // Progress is submitted on every arrival at the third page, including a return to
                // it after stepping back.
                saveLearnProgress();
                break;
            default:
                break;
        }
    }

    /**
     * 保存 掌握情况
     */
    private void saveLearnProgress() {
        // Types 1 and 3 submit through the auto request with student and word id; other types
        // submit with the homework id, which is 0 when none was given.
        if (characterType != 1 &&
                characterType != 3) {
            presenter.submitSingleCharacterStudy(homeworkId, studentId, lessonWordId, 1);
        } else
            presenter.submitAutoSingleCharacterStudy(studentId, lessonWordId, 1L);
        // Marks the word learned in the local list as well, so the list handed to the picker in
        // updateView carries the new state.
        if (wordList != null && wordList.size() > 0) {
            wordList.get(CharacterUtils.getIndexFromBean(lessonWordId, wordList)).setLearned("1");
        }
    }

}
