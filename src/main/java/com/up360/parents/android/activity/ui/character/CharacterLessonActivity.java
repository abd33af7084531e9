/*
 * Shows one textbook lesson's new characters or pinyin and routes the parent to study or practice
 * screens for it. Each resume asks HomeworkRequests for the lesson detail, and onLessonDetail
 * fills the header, score, reward icon and word grid from the reply. A tap on a word, the pinyin
 * icon or the practice area stores an action code in pendingAction and then asks the server for
 * VIP access. The access callbacks in presenterListener either run dispatchPendingAction, which
 * launches the screen for that code, or show the VIP popup. pendingAction, selectedWordId and
 * lessonDetail are the state shared between the tap handlers and those asynchronous callbacks.
 */
package com.up360.parents.android.activity.ui.character;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.view.FlowLayoutManager;
import com.up360.parents.android.activity.view.SpaceItemDecoration;
import com.up360.parents.android.bean.CharacterLessonDetailBean;
import com.up360.parents.android.bean.ExperienceVipBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.NVIPPayRemindBean;

import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import unnamed.PraxisHelper;
import com.lidroid.xutils.ViewUtils;

public class CharacterLessonActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.linear_title_close)
    public LinearLayout closeLayout;
    @ViewInject(R.id.iv_bar_character_title_close)
    public ImageView closeImageView;
    @ViewInject(R.id.title_bar_text)
    public TextView titleTextView;
    @ViewInject(R.id.tv_character_lesson_book)
    public TextView bookTextView;
    @ViewInject(R.id.tv_character_lesson_name)
    public TextView lessonNameTextView;
    @ViewInject(R.id.tv_character_lesson_count)
    public TextView countTextView;
    @ViewInject(R.id.iv_character_lesson_pinyin)
    public ImageView pinyinImaegView;
    @ViewInject(R.id.tv_character_lesson_tips)
    public TextView lessonTipsTextView;
    @ViewInject(R.id.tv_character_lesson_score)
    public TextView scoreTextView;
    @ViewInject(R.id.iv_character_lesson_status)
    public ImageView statusImageView;
    @ViewInject(R.id.ll_character_lesson_action)
    public LinearLayout actionLayout;
    @ViewInject(R.id.tv_character_lesson_click_tips)
    public TextView clickTipsTextView;

    @ViewInject(R.id.ll_character_lesson_practice)
    public LinearLayout practiceLayout;
    @ViewInject(R.id.rv_character_lesson)
    public RecyclerView recyclerView;

    /**
     * The adapter fills the flow-laid-out grid, and presenter sends every network request, with
     * replies arriving in presenterListener.
     */
    public Character4LessonAdapter characterAdapter;
    public HomeworkRequests presenter;

    /**
     * Stays 0 when the launching intent has no "student_usr_id" extra, because initData only reads
     * extras when that key exists.
     */
    public long studentUserId;
    //课程信息
    public long bookId;
    public long unitId;
    public long lessonId;
    /**
     * Null until the first onLessonDetail reply, then replaced on every refresh;
     * dispatchPendingAction reads its word type and word list.
     */
    public CharacterLessonDetailBean lessonDetail;
    //延迟函数
    public int pendingAction;
    /**
     * Only read for actionStudyWords.
     */
    public long selectedWordId;

    public NVIPPayRemindBean payRemind;
    public OpenVipPopWindow vipPopWindow;
    /**
     * onActivityResult restarts practice when either of the first two codes returns RESULT_OK.
     */
    public final int reqStudyWords=1;
    public final int reqPractice=2;
    public final int reqHomework=3;

    /**
     * These are final fields with constant initializers, so they count as compile-time constants
     * and can serve as case labels in dispatchPendingAction.
     */
    public final int actionStudyWords=881;
    public final int actionPinyin=882;
    public final int actionPractice=883;

    /**
     * The extra keys here must match the ones initData reads, or the activity loads with default
     * ids.
     */
    public static void start(Context context, long studentUsrId,long bookId,long unitId,long lessonId){
        Intent intent=new Intent(context,CharacterLessonActivity.class);
        intent.putExtra("student_usr_id",studentUsrId);
        intent.putExtra("book_id",bookId);
        intent.putExtra("unit_id",unitId);
        intent.putExtra("lesson_id",lessonId);
        context.startActivity(intent);
    }

    public void showVipDialog() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void initData() {
        Intent intent=getIntent();
        if(intent.hasExtra("student_usr_id")){
            // A missing individual extra falls back to -1; a negative student id then makes
            // initData finish the screen before a presenter is created.
            studentUserId=intent.getLongExtra("student_usr_id",-1);
            bookId=intent.getLongExtra("book_id",-1);
            lessonId=intent.getLongExtra("lesson_id",-1);
            unitId=intent.getLongExtra("unit_id",-1);
        }
        if(studentUserId<0){
            finish();
            return;
        }
        // presenterListener is a field initializer, so it already exists when this runs.
        presenter=new HomeworkRequests(context,presenterListener);
    }

    @Override
    public void loadViewLayout() {
        closeImageView.setImageResource(R.drawable.rm_left_arrow_white);
        FlowLayoutManager layoutManager=new FlowLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        // The 15 dp gap is converted to pixels for the current screen density before it is handed
        // to the decoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(context,15.0F)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        characterAdapter=new Character4LessonAdapter(context);
        recyclerView.setAdapter(characterAdapter);
        characterAdapter.setOnItemClickListener(new Character4LessonAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(long wordId) {
                // The word id is saved with the action so that dispatchPendingAction can open that
                // word after the access reply arrives.
                pendingAction=actionStudyWords;
                selectedWordId=wordId;
                reportWordSelected();
            }
        });
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText("课文生字");
        // The cast relies on the layout giving this ImageView an animation-list drawable; the
        // frames loop while the icon is visible.
        AnimationDrawable animationDrawable=(AnimationDrawable)pinyinImaegView.getDrawable();
        animationDrawable.start();
        vipPopWindow=new OpenVipPopWindow(context);
        // Buy logs an event and opens the privilege page, trial reports a trial use to the server,
        // and member-free opens the membership index page.
        vipPopWindow.setListener(new OpenVipPopWindow.PopClickListener() {
            @Override
            public void onBuyClick(String flag) {
                startVipPrivilege(flag);
            }

            @Override
            public void onTrialClick(String flag) {
                recordVipClick(flag);
            }

            @Override
            public void onMemberFreeClick(String flag) {
                IndexActivity.start(CharacterLessonActivity.this,studentUserId,false,-1);
            }
        });
    }

    private void startVipPrivilege(String flag){
        trackVipEvent(flag);
        VipOpenPrivilegeActivity.start(CharacterLessonActivity.this,studentUserId,-1L,flag,1112);
    }

    private void recordVipClick(String flag){
        // The lesson id is sent as a string, together with the "chinese_word" module name.
        presenter.submitVipExperienceCount(studentUserId,flag,"chinese_word",lessonId+"");
    }

    @Override
    public void setListener() {
        actionLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        pinyinImaegView.setOnClickListener(this);
        practiceLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on views with other ids, such as actionLayout, fall through the switch and do
        // nothing.
        switch (v.getId()){
            case R.id.ll_character_lesson_practice:
                pendingAction=actionPractice;
                reportWordSelected();
                break;
            case R.id.iv_character_lesson_pinyin:
                pendingAction=actionPinyin;
                reportWordSelected();
                break;
            case R.id.linear_title_close:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_lesson);
        // Injection must run before init so that the @ViewInject fields are populated before any
        // setup code touches them.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets score and reward status change after returning from a
        // study or practice screen.
        refreshView();
    }

    // Checks VIP access; the callback then runs the pending action or shows the VIP popup
    private void reportWordSelected(){
        // The same "chinese_word" value is sent as both the second and the third argument.
        presenter.checkVipExperience(studentUserId,"chinese_word","chinese_word",lessonId+"");
    }

    private boolean hasLongWord(CharacterLessonDetailBean lessonDetailBean){
        if(lessonDetailBean.getWordType()==1||lessonDetailBean.getWords().size()==0){
            return false;
        }
        final int count=lessonDetailBean.getWords().size();
        for(int i=0;i<count;i++){
            if(lessonDetailBean.getWords().get(i).getWordName().length()>2){
                return true;
            }
        }
        return false;
    }

    private void dispatchPendingAction(){
        switch (pendingAction){
            // For word type 1, the character study screen receives the whole word list and the
            // tapped id; any other type opens the pinyin study screen on the tapped word.
            case actionStudyWords:
                if(lessonDetail.getWordType()==1){
                    CharacterStudyActivity.start(this,studentUserId,selectedWordId,1,-1L,lessonDetail.getWords(),2);
                }else{
                    CharacterPinyinStudyActivity.start(context,studentUserId,lessonId,1,274,selectedWordId);
                }
                break;
            case actionPinyin:
                // The pinyin icon opens pinyin study with a different mode number and -1 in place
                // of a word id.
                CharacterPinyinStudyActivity.start(context,studentUserId,lessonId,1,273,-1L);
                break;
            case actionPractice:
                startHomeworkPractice();
                break;
        }
    }

    private void startHomeworkPractice(){
        // If the helper returns no class, the method returns without starting anything.
        Class homeworkCls=PraxisHelper.getHomeworkWebViewClass(mSPU,context);
        if(homeworkCls!=null){
            HomeworkBean homeworkBean=new HomeworkBean();
            // Subject is "1" and the homework id field carries the lesson id, so the practice page
            // works on this lesson.
            homeworkBean.setSubject("1");
            homeworkBean.setHomeworkId(lessonId);
            Intent intent=new Intent(context,homeworkCls);
            intent.putExtra("studentUserId",studentUserId);
            intent.putExtra("homework",homeworkBean);
            intent.putExtra("module","chinese-word");
            intent.putExtra("type","practice-auto");
            intent.putExtra("isQuestionBoard",true);
            // onActivityResult does not handle reqHomework.
            startActivityForResult(intent,reqHomework);
        }
    }

    private int calculateColumnCount(Context context){
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        width = width < height ? width : height;
        int itemWidth= lessonDetail.getWordType()==1?DensityUtils.dpToPx(context,72.0F):DensityUtils.dpToPx(context,75.0F);
        int columnCount=(width/itemWidth)-1;
        return columnCount;
    }

    private void refreshView(){
        // No result is returned here; the reply arrives later in presenterListener.onLessonDetail.
        presenter.getAutoCharacterLessonDetail(studentUserId,bookId,unitId,lessonId);
    }

    private void bindAdapterData(CharacterLessonDetailBean lessonDetailBean){
        // The words are replaced first, then the display mode is set from the word type.
        characterAdapter.replaceData(lessonDetailBean.getWords());
        characterAdapter.setDisplayMode(lessonDetailBean.getWordType());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK from these two request codes are ignored.
        if(requestCode==reqStudyWords){
            if(resultCode== Activity.RESULT_OK){
                startHomeworkPractice();
            }
        }else if(requestCode==reqPractice){
            if(resultCode== Activity.RESULT_OK){
                startHomeworkPractice();
            }
        }
    }

    private void trackVipEvent(String flag){
        // The VIP flag from the popup is recorded as "serviceCode=<flag>".
        BehaviorRecorder.record(context,"生字_首页_头部","event_character_vip","serviceCode="+flag);
    }

    public HomeworkRequestsCallback presenterListener=new HomeworkRequestsCallback(){

        @Override
        public void onPayRemind(NVIPPayRemindBean payRemindBean) {
            super.onPayRemind(payRemindBean);
            if(payRemindBean==null){return;}
            // Access is granted when the user is a VIP or the module flag is 1; otherwise the
            // popup is anchored to the window's decor view and no action runs.
            if(payRemindBean.getIsVip() == 1 || payRemindBean.getModuleFlag() == 1){
                dispatchPendingAction();
            }else{
                vipPopWindow.bindData(payRemindBean);
                vipPopWindow.show(getWindow().getDecorView());
            }
        }

        @Override
        public void onExperienceVip(ExperienceVipBean experienceVipBean) {
            super.onExperienceVip(experienceVipBean);
            if(experienceVipBean==null){return;}
            // Zero remaining trial uses still passes the check, so only a negative count or a null
            // reply stops the action.
            if(experienceVipBean.getLeftExperienceTimes()>=0){
                dispatchPendingAction();
            }
        }

        @Override
        public void onLessonDetail(CharacterLessonDetailBean lessonDetailBean) {
            super.onLessonDetail(lessonDetailBean);
            if(lessonDetailBean==null){return;}
            // Stored before any view is touched, so a tap made after this point dispatches against
            // the newest detail.
            lessonDetail=lessonDetailBean;
            bookTextView.setText(lessonDetailBean.getBookName()+" "+lessonDetailBean.getGradeTermStr());
            lessonNameTextView.setText(lessonDetailBean.getLessonName());
            // With an empty or null word list the count and title are left as before; for example
            // 8 words of type 1 show "8个生字" and the title "课文生字".
            if(lessonDetailBean.getWords()!=null&&lessonDetailBean.getWords().size()>0){
                if(lessonDetailBean.getWordType()==1){
                    countTextView.setText(lessonDetailBean.getWords().size()+"个生字");
                    titleTextView.setText("课文生字");
                }
                else {
                    countTextView.setText(lessonDetailBean.getWords().size()+"个拼音");
                    titleTextView.setText("课文拼音");
                }
            }
            // The pinyin icon appears only for word type 2; every other type hides it.
            if(lessonDetailBean.getWordType()==2){
                pinyinImaegView.setVisibility(View.VISIBLE);
            }else{
                pinyinImaegView.setVisibility(View.GONE);
            }

            // A reward flag of "1" shows the arrow, and any other value shows the gift icon.
            if(lessonDetailBean.getRewardFlag().equals("1")){//已领奖
                statusImageView.setImageResource(R.drawable.rm_right_arrow_white);
            }else{//未领奖
                statusImageView.setImageResource(R.drawable.icon_character_lesson_gift);
            }

            // A score of 0 is still shown as "0"; only a negative score hides it and shows the
            // full-marks reward hint instead.
            if(lessonDetailBean.getScore()>=0){
                scoreTextView.setText(""+lessonDetailBean.getScore());
                scoreTextView.setVisibility(View.VISIBLE);
                lessonTipsTextView.setText("成绩：");
            }else{
                lessonTipsTextView.setText("满分可获得学习奖励");
                scoreTextView.setVisibility(View.GONE);
            }

            bindAdapterData(lessonDetailBean);
        }
    };
}
