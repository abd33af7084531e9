/*
 * Shows a preview of one Chinese character for a student: the stroke animation, pinyin, radical,
 * stroke count, structure, phrases, example sentences and two extra lists, plus a favorite toggle
 * and a button that leads to study. initData reads the student and lesson-word ids from the launch
 * intent and asks HomeworkRequests for the detail. presenterCallback receives the answer, and
 * bindDetail fills the views and stores detailBean, which the click handlers and VIP flows then
 * read. A successful favorite change reloads the detail. The study button either opens
 * CharacterStudyActivity in mode 3 or starts a VIP check whose callbacks open study or show
 * OpenVipPopWindow.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipMainActivity;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.view.RoundAngleTextView;
import com.up360.parents.android.bean.CharacterSingleBean;
import com.up360.parents.android.bean.CharacterSingleDetailBean;
import com.up360.parents.android.bean.ExperienceVipBean;
import com.up360.parents.android.bean.NVIPPayRemindBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

public class CharacterPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the student the preview is for; it stays 0 when the launch intent lacks the extra, and
     * initData then finishes the activity.
     */
    public long studentUserId;
    @ViewInject(R.id.iv_bar_character_title_close)
    public ImageView closeIcon;
    @ViewInject(R.id.iv_character_title_img1)
    public ImageView titleImage1;
    @ViewInject(R.id.tv_character_pinyin_text)
    public TextView pinyinText;
    @ViewInject(R.id.tv_character_detail_head)
    public TextView headText;
    @ViewInject(R.id.tv_character_detail_stroke)
    public TextView strokeText;
    @ViewInject(R.id.tv_character_detail_structure)
    public TextView structureText;
    @ViewInject(R.id.tv_character_detail_phrases)
    public TextView phrasesText;
    @ViewInject(R.id.tv_character_detail_sentence_lesson)
    public TextView sentenceLessonText;
    @ViewInject(R.id.tv_character_detail_sentence_outer)
    public TextView sentenceOuterText;
    @ViewInject(R.id.iv_character_title_img2)
    public ImageView titleImage2;
    @ViewInject(R.id.rv_character_detail_extra1)
    public RecyclerView extraRecycler1;
    @ViewInject(R.id.rv_character_detail_extra2)
    public RecyclerView extraRecycler2;
    /**
     * Adapters filled by bindDetail: the first gets the word's extList, the second its
     * extLessonList, and both get the detail's domain as the image base URL.
     */
    public CharacterExtraAdapter extraAdapter1;
    public CharacterExtraAdapter extraAdapter2;
    @ViewInject(R.id.linear_character_detail_sentence)
    public LinearLayout sentenceLayout;
    @ViewInject(R.id.linear_character_detail_phrases)
    public LinearLayout phrasesLayout;
    @ViewInject(R.id.linear_main)
    public LinearLayout mainLayout;
    @ViewInject(R.id.layout_linear_extra1)
    public LinearLayout extraLayout1;
    @ViewInject(R.id.layout_linear_extra2)
    public LinearLayout extraLayout2;
    @ViewInject(R.id.rtv_character_bottom_study)
    public RoundAngleTextView studyButton;
    @ViewInject(R.id.tv_character_bottom_vip_tips)
    public TextView vipTipsText;
    @ViewInject(R.id.rl_character_detail_root)
    public RelativeLayout rootLayout;

    public HomeworkRequests presenter;
    /**
     * Last loaded detail; it is null until onDetailLoaded succeeds, so the click handlers check it
     * before use.
     */
    public CharacterSingleDetailBean detailBean;
    public long lessonWordId;
    @ViewInject(R.id.characterwrite_drawfont)
    public DrawFontView drawFont;
    @ViewInject(R.id.img_lock)
    public ImageView lockImage;
    /**
     * Lesson id copied from the loaded word; it is sent as text with the experience check and the
     * trial report.
     */
    public long lessonId;
    public OpenVipPopWindow vipPopWindow;

    /**
     * Launches the preview; these extra keys must match the ones initData reads.
     */
    public static void start(Context context, long studentUserId, long lessonWordId) {
        Intent intent = new Intent(context, CharacterPreviewActivity.class);
        intent.putExtra("student_usr_id", studentUserId);
        intent.putExtra("lesson_word_id", lessonWordId);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_detail);
        // Injection binds the @ViewInject fields and must run before any code touches those views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void setListener() {
        closeIcon.setOnClickListener(this);
        titleImage1.setOnClickListener(this);
        studyButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // lessonWordId is read only when the student extra is present; without that extra both ids
        // keep their default 0.
        if (intent.hasExtra("student_usr_id")) {
            studentUserId = intent.getLongExtra("student_usr_id", -1);
            lessonWordId = intent.getLongExtra("lesson_word_id", -1);
        }
        // A missing or non-positive student id ends the screen; for example, an intent built
        // without extras leaves studentUserId at 0.
        if (studentUserId <= 0) {
            finish();
        }
        presenter = new HomeworkRequests(context, presenterCallback);
        vipPopWindow = new OpenVipPopWindow(context);
        // Pop-up actions: buy reports the choice and opens the purchase screen, trial submits the
        // experience count, and member-free opens the membership index for this student.
        vipPopWindow.setListener(new OpenVipPopWindow.PopClickListener() {
            @Override
            public void onBuyClick(String typeFlag) {
                buyEventReport(typeFlag);
                showVipPurchase();
            }

            @Override
            public void onTrialClick(String typeFlag) {
                reportStudyEvent(typeFlag);
            }

            @Override
            public void onMemberFreeClick(String typeFlag) {
                IndexActivity.start(CharacterPreviewActivity.this, studentUserId, false, 1);
            }
        });
        // First detail request; nothing is bound until onDetailLoaded receives the answer.
        loadWordStatus();
    }

    /**
     * 获取详情
     */
    private void loadWordStatus() {
        // The request is asynchronous: the result arrives in presenterCallback.onDetailLoaded,
        // which closes the screen on a null detail or word.
        presenter.getAutoSingleCharacterDetail(studentUserId, lessonWordId);
    }

    /**添加收藏
     *
     */
    private void removeFavorite() {
        // Sends the collect request for this student and word; a favorite callback that reports
        // success reloads the detail so the icon follows the server state.
        presenter.collectCharacter(studentUserId, lessonWordId);
    }

    /**
     * 取消收藏
     */
    private void addFavorite() {
        // Sends the cancel-collect request; onClick chooses this when the word's favFlag is "1".
        presenter.cancelCollectCharacter(studentUserId, lessonWordId);
    }


    @Override
    public void loadViewLayout() {
        // The pinyin view is left-aligned here, while the read fragment centers the same view id.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pinyinText.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pinyinText.setLayoutParams(params);
        extraAdapter1 = new CharacterExtraAdapter(context);
        extraAdapter2 = new CharacterExtraAdapter(context);
        // Both lists scroll vertically and animate item changes with the default animator.
        extraRecycler1.setLayoutManager(new LinearLayoutManager(context));
        extraRecycler1.setItemAnimator(new DefaultItemAnimator());
        extraRecycler1.setAdapter(extraAdapter1);
        extraRecycler2.setLayoutManager(new LinearLayoutManager(context));
        extraRecycler2.setItemAnimator(new DefaultItemAnimator());
        extraRecycler2.setAdapter(extraAdapter2);
        // Only the first title icon is used; bindDetail makes it visible once data exists.
        titleImage2.setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Receives the presenter's asynchronous results; each override calls super first, then acts on
     * this screen's state.
     */
    public HomeworkRequestsCallback presenterCallback = new HomeworkRequestsCallback() {

        @Override
        public void onDetailLoaded(CharacterSingleDetailBean characterSingleDetailBean) {
            super.onDetailLoaded(characterSingleDetailBean);
            // A detail without a word cannot be shown, so the screen closes instead of binding.
            if (characterSingleDetailBean == null || characterSingleDetailBean.getWord() == null) {
                finish();
                return;
            }
            bindDetail(characterSingleDetailBean);
        }

        @Override
        public void onFavoriteRemoved(boolean isSuccess) {
            super.onFavoriteRemoved(isSuccess);
            // Reloading, rather than flipping favFlag locally, keeps the icon tied to the server's
            // answer; a failure leaves the current state on screen.
            if (isSuccess) {
                loadWordStatus();
            }
        }

        @Override
        public void onFavoriteAdded(boolean isSuccess) {
            super.onFavoriteAdded(isSuccess);
            if (isSuccess) {
                loadWordStatus();
            }
        }

        @Override
        public void onExperienceVip(ExperienceVipBean experienceVipBean) {
            super.onExperienceVip(experienceVipBean);
            // Any non-negative remaining experience count, including 0, opens study in mode 3 with
            // the loaded detail.
            if (experienceVipBean != null && experienceVipBean.getLeftExperienceTimes() >= 0) {
                CharacterStudyActivity.start(context, studentUserId, 3, detailBean);
            }
        }

        @Override
        public void onPayRemind(NVIPPayRemindBean bean) {
            super.onPayRemind(bean);
            if (bean != null) {
                // A VIP student or an open module goes straight to study; otherwise the pop-up is
                // filled with the reminder data and anchored to the root layout.
                if (bean.getIsVip() == 1 || bean.getModuleFlag() == 1) {
                    CharacterStudyActivity.start(context, studentUserId, 3, detailBean);
                } else {
                    vipPopWindow.bindData(bean);
                    vipPopWindow.show(rootLayout);
                    String pageName = CharacterPreviewActivity.this.getClass().getName();
                    // The length guard protects substring(34), which strips the 34-character base
                    // package; for example,
                    // com.up360.parents.android.activity.ui.character.CharacterPreviewActivity
                    // becomes .ui.character.CharacterPreviewActivity.
                    if (pageName.length() > 34) {
                        BehaviorRecorder.record(CharacterPreviewActivity.this, pageName.substring(34), ".ui.character.open_vip_pop_window", "studentUserId="+studentUserId);
                    }
                }
            }

        }

    };



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bar_character_title_close:
                finish();
                break;
            case R.id.iv_character_title_img1:
                // detailBean is set only after the first successful load. A tap on the favorite or
                // study button before then is ignored.
                if (detailBean == null) {
                    break;
                }
                // favFlag "1" marks the word as collected, so the tap takes the cancel path; any
                // other value, including null, takes the collect path.
                if ("1".equals(detailBean.getWord().getFavFlag())) {
                    addFavorite();
                } else {
                    removeFavorite();
                }
                break;
            case R.id.rtv_character_bottom_study:
                if (detailBean == null) {
                    break;
                }
                // Non-VIP students go through the experience check instead of opening study
                // directly.
                if (!"1".equals(detailBean.getIsVip())) {
                    showVipDialog();
                } else {
                    CharacterStudyActivity.start(context, studentUserId, 3, detailBean);
                }
                break;
        }
    }

    /**
     * Stores the detail and fills every section; it runs on each successful load, including
     * reloads after favorite changes.
     */
    private void bindDetail(CharacterSingleDetailBean characterSingleDetailBean) {
        detailBean = characterSingleDetailBean;
        lessonId = detailBean.getWord().getLessonId();
        pinyinText.setTypeface(ChineseUtil.getPinYinFont(context));
        pinyinText.setText(detailBean.getWord().getPinyin());
        headText.setText(detailBean.getWord().getRadicals());
        strokeText.setText("" + detailBean.getWord().getStrokesNum());
        structureText.setText(detailBean.getWord().getStructureName());
        // The phrase block and its text hide together when the phrases are empty or null.
        if (TextUtils.isEmpty(detailBean.getWord().getPhrases())) {
            phrasesLayout.setVisibility(View.GONE);
            phrasesText.setVisibility(View.GONE);
        } else {
            phrasesLayout.setVisibility(View.VISIBLE);
            phrasesText.setVisibility(View.VISIBLE);
            phrasesText.setText(detailBean.getWord().getPhrases());
        }
        if (TextUtils.isEmpty(detailBean.getWord().getSentencesClass())) {
            sentenceLessonText.setVisibility(View.GONE);
        } else {
            sentenceLessonText.setText(detailBean.getWord().getSentencesClass());
        }
        if (TextUtils.isEmpty(detailBean.getWord().getSentencesExtra())) {
            sentenceOuterText.setVisibility(View.GONE);
        } else {
            sentenceOuterText.setText(detailBean.getWord().getSentencesExtra());
        }
        // The sentence block hides only when both sentence texts are empty; for example, a class
        // sentence with no extra sentence keeps the block visible with just the lesson line.
        if (TextUtils.isEmpty(detailBean.getWord().getSentencesExtra()) && TextUtils.isEmpty(detailBean.getWord().getSentencesClass())) {
            sentenceLayout.setVisibility(View.GONE);
        } else {
            sentenceLayout.setVisibility(View.VISIBLE);
        }
        // This runs after the phrase and sentence blocks are set, so their fresh visibilities
        // decide whether the whole main section shows.
        if (phrasesLayout.getVisibility() == View.GONE && sentenceLayout.getVisibility() == View.GONE) {
            mainLayout.setVisibility(View.GONE);
        } else {
            mainLayout.setVisibility(View.VISIBLE);
        }
        titleImage1.setVisibility(View.VISIBLE);
        if ("1".equals(detailBean.getWord().getFavFlag())) {
            titleImage1.setImageResource(R.drawable.icon_character_title_collectioned);
        } else {
            titleImage1.setImageResource(R.drawable.icon_character_title_uncollection);
        }
        CharacterSingleBean word = detailBean.getWord();
        // A null or empty extList hides the first extra block.
        if (word.getExtList() != null && word.getExtList().size() > 0) {
            extraAdapter1.replaceData(word.getExtList());
            extraLayout1.setVisibility(View.VISIBLE);
        } else {
            extraLayout1.setVisibility(View.GONE);
        }
        if (word.getExtLessonList() != null && word.getExtLessonList().size() > 0) {
            extraAdapter2.replaceData(word.getExtLessonList());

        }
        // Any isVip value other than "1" shows the VIP tip and the lock; for a VIP student the
        // study button's compound drawables are also removed.
        if (!"1".equals(detailBean.getIsVip())) {
            vipTipsText.setVisibility(View.VISIBLE);
            lockImage.setVisibility(View.VISIBLE);
        } else {
            vipTipsText.setVisibility(View.GONE);
            studyButton.setCompoundDrawables(null, null, null, null);
            lockImage.setVisibility(View.GONE);
        }
        // Draws the character from stroke and median data with touch disabled, so the view only
        // plays the strokes and never takes writing.
        drawFont.setFontData(detailBean.getWord().getStrokeData(), detailBean.getWord().getMedianData(), null, false, true,
                false, detailBean.getWord().getHandworkFlag().equals("1"));
        drawFont.setCanTouch(false);
        float strokeSpeed = detailBean.getWordRules().getStrokeSpeed();
        // Speed is 100 divided by the rule's stroke speed, so 50 gives 2.0; zero or negative
        // values skip the call and keep the view's default instead of an infinite or negative
        // speed.
        if (strokeSpeed > 0) {
            drawFont.setSpeed((float)100 / strokeSpeed);
        }
        extraAdapter1.setImageBaseUrl(detailBean.getDomain());
        extraAdapter2.setImageBaseUrl(detailBean.getDomain());
    }

    public void showVipDialog() {
        // Needs detailBean, which onClick checks before calling; it sends the service code, the
        // fixed module name "chinese_word" and the lesson id as text.
        presenter.getVipExperienceCheck(studentUserId, detailBean.getServiceCode(), "chinese_word", lessonId + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a screen started with this request code reloads the detail, so the
        // preview reflects any change made meanwhile.
        if (requestCode == this.requestCode) {
            loadWordStatus();
        }
    }

    private void showVipPurchase() {
        // Records the buy event before navigating.
        trackVipBuyView();
        // Without a service code, the generic VIP screen opens with the account's children list,
        // and only when that list is non-empty; otherwise the privilege screen opens for that
        // service, with -1 for the other two numeric arguments.
        if (TextUtils.isEmpty(detailBean.getServiceCode())) {
            ArrayList<UserInfoBean> userInfoBeen = AppHelper.getChildrenList(context);
            if (userInfoBeen.size() > 0) {
                VipMainActivity.start(this, userInfoBeen, studentUserId);
            }
        } else {
            VipOpenPrivilegeActivity.start(this, studentUserId, -1, detailBean.getServiceCode(), -1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the stroke animation's auto-play when the screen is destroyed.
        if (drawFont.isAutoPlay()) {
            drawFont.setAutoPlay(false);
        }
    }

    /**
     * Request code that onActivityResult compares against.
     */
    public final int requestCode = 1;

    /**
     * 试用代码上报
     **/
    private void reportStudyEvent(String typeFlag) {
        // Reports a trial use with the pop-up's type flag, the module name and the lesson id.
        presenter.submitVipExperienceCount(studentUserId, typeFlag, "chinese_word", lessonId + "");
    }

    public void buyEventReport(String typeFlag) {
        // Sends the chosen buy type for this student.
        presenter.buyVipService(studentUserId, typeFlag);
    }

    private void trackVipBuyView() {
        // page name relative to the app's base package
        String pageName = CharacterPreviewActivity.class.getName();
        // Same 34-character prefix strip as in onPayRemind, with the service code and student id
        // as the event parameters.
        if (pageName.length() > 34) {
            BehaviorRecorder.record(this, pageName.substring(34), ".ui.character.vip_pop_buy", "serviceCode="+detailBean.getServiceCode()+"&studentUserId="+studentUserId);
        }
    }
}
