/*
 * Hosts a two-page pager with swiping turned off, for studying a lesson's pinyin: a reading page
 * at index 0 and a study page at index 1. initData reads the launch extras, builds both fragments,
 * requests the lesson detail and restores the click-area toggle. The request uses the homework
 * endpoint when homeworkId is positive and the self-study endpoint otherwise. Both detail
 * callbacks feed bindDetail, which merges the caller's learned-status map into the detail, hands
 * it to both fragments and may submit the first word as studied. Submit callbacks refresh the
 * study page's right button.
 */
package com.up360.parents.android.activity.ui.character;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.NoScrollViewPager;
import com.up360.parents.android.bean.CharacterPinyinDetailBean;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import unnamed.NoOpLogger;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class CharacterPinyinStudyActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Extra key for a HashMap from lesson word id to learned flag, supplied by the caller and
     * merged into the loaded detail by applyLearnedStatus.
     */
    public static final String STUDY_STATUS_EXTRA = "character_pinyin_study_status";
    public CharacterPinyinReadFragment readFragment;
    public CharacterPinyinStudyFragment studyFragment;
    public ArrayList<Fragment> fragments;
    public long studentUserId;
    public long lessonId;
    public long homeworkId;
    /**
     * Word the activity was opened on, or -1 when the extra is absent; bindDetail and toWrite fall
     * back to the first pinyin's id when it is negative.
     */
    public long lessonWordId;

    public boolean isPending=false;
    public boolean showClickArea =true;
    /**
     * Starts empty, so applyLearnedStatus returns at once when no extra is given; bindDetail
     * treats a flag of "1" as learned.
     */
    public HashMap<Long,String> learnedStatus =new HashMap<>();
    public CharacterPinyinDetailBean detailBean;
    public HomeworkRequests presenter;
    public int characterType;

    @ViewInject(R.id.iv_character_title_img1)
    public ImageView eyeIcon;
    @ViewInject(R.id.title_bar_text)
    public TextView titleText;
    @ViewInject(R.id.iv_bar_character_title_close)
    public ImageView closeIcon;
    @ViewInject(R.id.vp_character_pinyin_study)
    public NoScrollViewPager viewPager;

    /**
     * Both detail responses take the same path, and a null response leaves the pages without data.
     * Both submit responses refresh the study page's right button whatever the success flag.
     */
    public HomeworkRequestsCallback callback=new HomeworkRequestsCallback(){
        @Override
        public void onCharacterPinyinDetail(CharacterPinyinDetailBean characterPinyinDetailBean) {
            super.onCharacterPinyinDetail(characterPinyinDetailBean);

            if (characterPinyinDetailBean == null) {
                return;
            }

            bindDetail(characterPinyinDetailBean);
        }

        @Override
        public void onAutoCharacterPinyinDetail(CharacterPinyinDetailBean characterPinyinDetailBean) {
            super.onAutoCharacterPinyinDetail(characterPinyinDetailBean);

            if (characterPinyinDetailBean == null) {
                return;
            }

            bindDetail(characterPinyinDetailBean);
        }

        @Override
        public void onSubmitCharacterStudyed4Auto(boolean success) {
            super.onSubmitCharacterStudyed4Auto(success);

            studyFragment.updateRightButtonEnabled();
            NoOpLogger.debug("liangpingyy","onSubmitCharacterStudyed4Auto success is "+success);
        }

        @Override
        public void onSubmitCharacterStudyed(boolean z) {
            super.onSubmitCharacterStudyed(z);

            studyFragment.updateRightButtonEnabled();
        }

    };


    /**
     * homeworkId stays 0 unless a positive homework_id extra was passed, so a launch through the
     * short start overload always takes the self-study branch.
     */
    private void loadProgress() {
        if (homeworkId > 0L){
            presenter.getCharacterAllPinyinDetail(lessonId);
        }else {
            presenter.getAutoAllPinyinCharacter(studentUserId, lessonId);
        }
    }

    private void initFragments() {
        fragments = new ArrayList();
        readFragment = new CharacterPinyinReadFragment();
        studyFragment = new CharacterPinyinStudyFragment();
        fragments.add(readFragment);
        fragments.add(studyFragment);
        // Index 0 is the read page and index 1 the study page, matching toRead and toWrite. Any
        // other characterType value calls neither of them.
        new TabBarFragmentAdapter(getSupportFragmentManager(), viewPager, fragments);
        // 273 打开读一读，274 打开学一学
        if (characterType == 273) {
            toRead();
        }else if (characterType == 274) {
            toWrite();
        }
    }


    private void initEyeToggle() {
        titleText.setVisibility(View.VISIBLE);
        // The preference is keyed per student, e.g. student 42 reads "42_isShowClickArea", and it
        // defaults to showing the areas; onClick writes the same key and passes the same -1 to
        // updateBubbleHighlight.
        showClickArea = mSPU.getBoolean(studentUserId + "_isShowClickArea", true);
        if (showClickArea){
            eyeIcon.setImageResource(R.drawable.icon_eye_open);
        }else {
            eyeIcon.setImageResource(R.drawable.icon_eye_close);
        }
        eyeIcon.setOnClickListener(this);
        readFragment.updateBubbleHighlight(showClickArea,-1);
    }

    /**
     * Requires a non-empty pinyin list, since index 0 is read without a size check.
     */
    private void bindDetail(CharacterPinyinDetailBean detail) {
        this.detailBean = detail;
        applyLearnedStatus();

        // 初始化学习界面数据
        studyFragment.showDetail(detailBean,0);
        // This local shadows the field. The field, the word the activity was opened on, is what
        // goes to setInitialWordId and is compared below.
        long lessonWordId= detail.getPinYins().get(0).getLessonWordId();
        studyFragment.setInitialWordId(this.lessonWordId);

        // 初始化认读界面数据
        readFragment.setupData(detail.getPinYinPages(), studentUserId, detail.getDomain(),widthScreen);

        //默认学第一个
        if (detailBean != null && !"1".equals(detailBean.getPinYins().get(0).getLearned())){
            // Auto-submits the first word only when it is not yet learned and the activity was
            // opened with no word (-1) or on that first word. E.g. field -1 and first id 57
            // unlearned: the field becomes 57, status 2 is submitted for 57 and the study page
            // marks it learned. With field 80, nothing is submitted.
            if (this.lessonWordId < 0 ||(this.lessonWordId ==lessonWordId)){
                this.lessonWordId=detail.getPinYins().get(0).getLessonWordId();
                setLesson_word_id(this.lessonWordId);
                studyFragment.markFirstLearned();
            }
        }

    }

    /**
     * Overwrites each pinyin's learned flag with the caller's value for its lesson word id; ids
     * missing from the map keep the server value. It runs before either fragment gets the detail,
     * so both see the merged flags.
     */
    private void applyLearnedStatus(){
        if (learnedStatus == null || learnedStatus.size() == 0 ){
            return;
        }

        int length = detailBean.getPinYins().size();
        for (int i = 0; i < length; i++) {
            CharacterPinyinDetailBean.PinYinsBean pinYinItem = detailBean.getPinYins().get(i);
            if (learnedStatus.containsKey(pinYinItem.getLessonWordId())){
                detailBean.getPinYins().get(i).setLearned(learnedStatus.get(pinYinItem.getLessonWordId()));
            }
        }
    }



    /**
     * Submits status 2 for one word, through the homework endpoint when homeworkId is positive and
     * the self-study endpoint otherwise; the reply arrives in the callback's submit handlers.
     */
    private void submitLessonWord(long lesson_word_id){
        if (homeworkId>0){
            presenter.submitSingleCharacterStudy(homeworkId, studentUserId,lesson_word_id, 2);
        }else {
            presenter.submitAutoSingleCharacterStudy(studentUserId,lesson_word_id,2L);
        }
    }
    public void setLesson_word_id(long lesson_word_id) {
        submitLessonWord(lesson_word_id);
    }

    public void finishSelf() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Self-study launch: passes -1 as homeworkId, which the other overload does not put in the
     * intent, and no learned-status map.
     */
    public static void start(Context context, long studentId,
                             long lessonId, int requestCode, int characterType, long lesson_word_id) {
            start(context, studentId, lessonId, -1L, requestCode, characterType, lesson_word_id, null);
    }

    /**
     * context must be an Activity because it is cast to start for a result. homework_id is added
     * only when positive, so otherwise initData leaves homeworkId at 0.
     */
    public static void start(Context context, long studentId,
                             long lessonId, long homeworkId, int requestCode, int characterType, long lesson_word_id, HashMap<Long, String> learnedWordList) {
        Intent intent = new Intent(context, CharacterPinyinStudyActivity.class);
        if (learnedWordList != null) {
            intent.putExtra(STUDY_STATUS_EXTRA, learnedWordList);
        }
        intent.putExtra("student_usr_id", studentId);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("character_type", characterType);
        intent.putExtra("lesson_word_id", lesson_word_id);
        if(homeworkId > 0){
            intent.putExtra("homework_id", homeworkId);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("student_usr_id")){
            studentUserId = intent.getLongExtra("student_usr_id", -1);
            lessonId = intent.getLongExtra("lesson_id",-1);
            if (intent.hasExtra("homework_id")) {
                homeworkId = intent.getLongExtra("homework_id", -1);
            }
            characterType = intent.getIntExtra("character_type",-1);
            lessonWordId=intent.getLongExtra("lesson_word_id",-1);
        }
        // Finishes when the student id extra is missing or not positive, before any fragment or
        // request is created.
        if (studentUserId <= 0) {
            finish();
            return;
        }

        if (intent.hasExtra(STUDY_STATUS_EXTRA)) {
            learnedStatus = (HashMap<Long,String>) intent.getSerializableExtra(STUDY_STATUS_EXTRA);
        }
        // presenter must exist before loadProgress, and initFragments must run before
        // initEyeToggle and before any response arrives, since both use readFragment and
        // studyFragment.
        presenter = new HomeworkRequests(context,callback);

        initFragments();
        loadProgress();
        initEyeToggle();
    }


    @Override
    public void loadViewLayout() {
        viewPager.setNoScroll(true);
        // With only two pages, a limit of 2 keeps both fragments attached while switching between
        // them.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bar_character_title_close:
                finish();
                break;
            case R.id.iv_character_title_img1:
                // Flips the flag, swaps the icon and shows a toast for the new state, then stores
                // it under the per-student key that initEyeToggle reads, so the choice carries
                // over to later launches.
                if (showClickArea) {
                    eyeIcon.setImageResource(R.drawable.icon_eye_close);
                    ToastUtils.showToast(context,"可点区域已隐藏");
                    showClickArea = false;
                }
                else{
                    eyeIcon.setImageResource(R.drawable.icon_eye_open);
                    ToastUtils.showToast(context,"可点区域已显示");
                    showClickArea = true;
                }
                //保持设置
                mSPU.putBoolean(studentUserId + "_isShowClickArea", showClickArea);
                readFragment.updateBubbleHighlight(showClickArea,-1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_pinyin_study);
        ViewUtils.inject(this);
        init();
    }


    @Override
    public void setListener() {
        closeIcon.setOnClickListener(this);
    }

    /**
     * Stops the study page's audio on leaving it; the null check covers a call before
     * initFragments has created it.
     */
    public void toRead(){
        viewPager.setCurrentItem(0);
        titleText.setText("读一读");
        eyeIcon.setVisibility(View.VISIBLE);
        if (studyFragment != null) {
            studyFragment.stopSound();
        }
    }


    /**
     * Gives the ids to the study page each time it is shown, and stops read-page playback if it is
     * running.
     */
    public void toWrite(){
        viewPager.setCurrentItem(1);
        titleText.setText("学一学");
        eyeIcon.setVisibility(View.INVISIBLE);
        studyFragment.setHomeworkId(homeworkId);
        studyFragment.setStudentUserId(studentUserId);
        if (readFragment.isPlayingNow()) {
            readFragment.resetPlayback();
        }
        // Defaults the current word to the first pinyin once the detail has loaded, when no word
        // was passed at launch.
        if (lessonWordId < 0 && detailBean != null) {
            lessonWordId = detailBean.getPinYins().get(0).getLessonWordId();
        }
    }
}
