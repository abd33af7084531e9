/*
 * Shows a micro-lecture's cover page: it reads the homework and student id from the launch extras,
 * fills in the cover, name and duration, and gates the do-homework button on whether the video has
 * been watched. Watching goes through VideoPlay under videoRequestCode, and a RESULT_OK from it
 * unlocks the button and reports the watch through the presenter. The button then takes one of two
 * paths. With no questions it saves through the presenter, and the callback opens the homework
 * detail. With questions it opens an answer screen whose RESULT_OK is passed back to this page's
 * caller.
 */
package com.up360.parents.android.activity.ui.homework2.microlecture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetail;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.activity.view.TwoSemiCircleView;
import com.up360.parents.android.bean.HomeworkBean;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DateUtil;
import unnamed.DensityUtils;
import unnamed.ListUtils;
import com.up360.parents.android.activity.ui.picturebook.PictureBookUtils;
import unnamed.PraxisHelper;
import com.lidroid.xutils.ViewUtils;

/**
 * 微课封面
 */

public class Homepage extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.cover)
    public RoundAngleImageView coverImage;

    @ViewInject(R.id.watch_video)
    public View watchVideoView;

    @ViewInject(R.id.do_homework)
    public TwoSemiCircleView doHomeworkView;

    @ViewInject(R.id.name)
    public TextView nameText;

    @ViewInject(R.id.tag_unwatch)
    public TextView tagUnwatchText;

    @ViewInject(R.id.duration)
    public TextView durationText;
    @ViewInject(R.id.ll_microlecture_status)
    public LinearLayout statusLayout;

    @ViewInject(R.id.rl_microlecture_img)
    public RelativeLayout imageLayout;

    /**
     * Both come from the launch extras and are passed on to every request and screen this page
     * starts.
     */
    public HomeworkBean homework;
    public long studentUserId;
    /**
     * Two distinct codes let onActivityResult tell the answer screen's result apart from the video
     * player's.
     */
    public final int homeworkRequestCode = 1;
    public final int videoRequestCode = 2;
    /**
     * Gates the do-homework path in onClick and is changed only through setWatchedState.
     */
    public boolean watched = false;

    public AnswerQuestionPresenter homeworkController;
    /**
     * Both branches keep the click listener attached, so an unwatched tap still reaches onClick,
     * which shows a prompt instead of starting homework; the label, colour and flag always change
     * together.
     */
    private void setWatchedState(boolean state){
        if(state) {
            tagUnwatchText.setText("已观看");
            doHomeworkView.setBackgroundColor(0xfffcb925);
            this.watched = true;
            doHomeworkView.setOnClickListener(this);
        } else {
            this.tagUnwatchText.setText("未观看");
            doHomeworkView.setBackgroundColor(0xff999999);
            doHomeworkView.setOnClickListener(this);
            this.watched = false;
        }
    }


    /**
     * Runs after saveMicrolectureNoExercise succeeds and re-checks that the question list is
     * empty. It then sets the homework status, opens the detail screen with type "8" and finishes,
     * so pressing back does not return to the cover.
     */
    public AnswerQuestionCallback homeworkListener = new AnswerQuestionCallback() {
        @Override
        public void onMicrolectureNoExerciseSaved(){
            super.onMicrolectureNoExerciseSaved();
            if(ListUtils.isEmpty(homework.getQuestionIds())) {
                homework.setStatus("t20");
                //直接进入作业详情界面
                Intent intent = new Intent(context, HomeworkDetail.class);
                // studentUserId goes in through a Bundle and the homework directly on the intent;
                // both land in the same extras the receiver reads.
                Bundle bundle = new Bundle();
                intent.putExtra("homework", homework);
                intent.putExtra("homeworkType","8");
                bundle.putLong("studentUserId",studentUserId);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the first layout already fills the whole screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_h2_microlecture_homepage);
        // Fills the @ViewInject fields, so it must come before init() and any use of those views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void loadViewLayout() {
        adjustLayoutSize();
        getLeftBtn().setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back, 0, 0, 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void setListener() {
        watchVideoView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter gets homeworkListener here, so save results come back to the callback
        // above.
        homeworkController = new AnswerQuestionPresenter(this.context,homeworkListener);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            this.homework = (HomeworkBean) bundle.getSerializable("homework");
            this.studentUserId = bundle.getLong("studentUserId");
        }

        // Without a micro-lecture none of the views below can be filled, so the page toasts,
        // finishes and returns at once.
        if(homework.getMicrolecture()==null){
            ToastUtils.showShort("课程加载失败");
            finish();
            return;
        }

        // The label mirrors the two paths in onClick: no questions means a direct submit,
        // otherwise answering starts.
        if(ListUtils.isEmpty(homework.getQuestionIds())) {
            doHomeworkView.setText("提交");
        } else {
            doHomeworkView.setText("开始答题");
        }

        this.bitmapUtils.display(coverImage,homework.getMicrolecture().getImage());
        nameText.setText(homework.getMicrolecture().getMicrolectureName());
        // Only the string "1" counts as watched; any other value, including null, leaves the
        // button locked.
        setWatchedState("1".equals(homework.getMicrolecture().getLearned()));
        durationText.setText(DateUtil.formatDuration((int)homework.getMicrolecture().getVideoDuration()));
    }

    /**
     * The caller chooses requestCode and gets RESULT_OK back only after the answer screen has
     * returned RESULT_OK here.
     */
    public static void start(Activity activity,HomeworkBean homework,long studentUserId,int requestCode){
        Intent intent = new Intent(activity,Homepage.class);
        intent.putExtra("homework",homework);
        intent.putExtra("studentUserId",studentUserId);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.watch_video: {
                // The player's result comes back through onActivityResult under videoRequestCode.
                VideoPlay.start(this, homework.getMicrolecture().getVideoUrl(), videoRequestCode);
                break;
            }
            case R.id.do_homework: {
                if(watched){
                    if(ListUtils.isEmpty(homework.getQuestionIds())){
                        // No questions: the save is sent and navigation happens later in
                        // onMicrolectureNoExerciseSaved, so this returns without opening an answer
                        // screen.
                        homeworkController.saveMicrolectureNoExercise(this.homework.getHomeworkId(),studentUserId,1,this.homework.getMicrolecture().getVideoDuration());
                        return;
                    }
                    // If no web-view class is returned, the tap does nothing.
                    Class<?> homeworkClass= PraxisHelper.getHomeworkWebViewClass(mSPU,context);
                    if(homeworkClass!=null){
                        Intent intent = new Intent(context,homeworkClass);
                        intent.putExtra("studentUserId", studentUserId);
                        intent.putExtra("homework", homework);
                        intent.putExtra("module","microlecture");
                        intent.putExtra("type","answer");
                        intent.putExtra("isQuestionBoard",true);
                        startActivityForResult(intent,homeworkRequestCode);
                    }
                } else {
                    unnamed.ToastUtils.showToast(context,"请先观看视频");
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from answering is passed up and this page closes; any other result keeps the
        // cover open.
        if(requestCode == homeworkRequestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if(videoRequestCode == requestCode) {
            if (resultCode == RESULT_OK) {
                // The flag is set locally before the report is sent, so the button unlocks without
                // waiting for the server.
                setWatchedState(true);
                homeworkController.submitFinishMicrolectureVideo(homework.getHomeworkId(),studentUserId,homework.getMicrolecture().getMicrolectureId());
            }
        }
    }


    /**
     * Scales the cover and status panels from their dp design sizes (375x200 and 405x265) by the
     * factor PictureBookUtils.getScaledSize computes against a 480x800 reference.
     */
    private void adjustLayoutSize() {
        int oldHeight = 200;
        int oldWidth = 375;
        oldHeight = DensityUtils.dpToPx(context,oldHeight);
        oldWidth = DensityUtils.dpToPx(context,oldWidth);
        int oldHeight2 = 265;
        int oldWidth2 = 405;
        oldHeight2 = DensityUtils.dpToPx(context,oldHeight2);
        oldWidth2 = DensityUtils.dpToPx(context,oldWidth2);

        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density = metrics.density;
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Uses the shorter screen side so the scale is the same in either orientation.
        if(screenHeight < screenWidth){
            screenWidth = screenHeight;
        }
        //获取缩放比例
        double scale = PictureBookUtils.getScaledSize(screenWidth, density, 480, 800);
        //适配屏幕尺寸小设备，防止显示不下
        if(scale-1.0d<0.0000001d){
            //按缩放比例调整控件尺寸
            ViewGroup.LayoutParams params2 = statusLayout.getLayoutParams();
            // The int casts truncate, so sizes round down to whole pixels.
            params2.height = (int) (oldHeight2 / scale);
            params2.width = (int) (oldWidth2 / scale);
            statusLayout.setLayoutParams(params2);

            ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
            params.height = (int) (oldHeight / scale);
            params.width = (int) (oldWidth / scale);
            imageLayout.setLayoutParams(params);
        }
    }
}
