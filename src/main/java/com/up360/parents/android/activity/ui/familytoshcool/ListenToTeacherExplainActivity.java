/*
 * Shows a parent a teacher's explanation of one question: the question image, the teacher's
 * recorded audio, and a button for revising the question. The data arrives in the launching intent
 * as a StudyStateContentBean and a server domain. loadViewLayout asks HomeworkPresenterImpl for
 * the wrong-question state and starts loading the image. The presenter answers through
 * iHomeworkView, which sets up the button and starts playback. A tap on the button, once the state
 * reports the question as unrevised, opens the homework web view for a result; a RESULT_OK return
 * repeats the same state query so the button reflects the revision.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.homework.Homework;
import com.up360.parents.android.activity.view.AudioPlayBarView;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.StudyStateContentBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;

public class ListenToTeacherExplainActivity extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(R.id.btn)
    private TextView mBtn;

    @ViewInject(R.id.question_image)
    private ImageView questionImage;

    @ViewInject(R.id.audio_bar)
    private AudioPlayBarView audioPlayerBar;

    private HomeworkPresenterImpl homeworkPresenter;

    private StudyStateContentBean content;

    /**
     * Prefix joined to the relative paths in content, for both the image URL and the audio URL.
     */
    private String dataServerDomain = "";

    /**
     * Start layer of the fade-in in fadeInDisplay; it is static, so every load shares one
     * instance.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
            android.R.color.transparent);

    /**
     * Presenter callback; it runs after the first query in loadViewLayout and after each refresh
     * from onActivityResult.
     */
    private IHomeworkView iHomeworkView = new IHomeworkView() {
        @Override
        public void onGetWrongQuestionState(
                StudyStateContentBean wrongQuestionState) {

            // Comparing against the literal first keeps a null isRevised from throwing; any value
            // other than "0" or "1" leaves the button as it was.
            if ("0".equals(wrongQuestionState.getIsRevised())) {
                mBtn.setText("订正错题");
                mBtn.setBackgroundResource(R.drawable.round_corner_orange_solid);
                // This is the only place the click listener is attached, so the button does
                // nothing until the state reports the question as unrevised.
                mBtn.setOnClickListener(ListenToTeacherExplainActivity.this);
            } else if ("1".equals(wrongQuestionState.getIsRevised())) {
                mBtn.setText("已订正");
                mBtn.setBackgroundResource(R.drawable.round_corner_gray_solid);
            }

            AudioBean bean = new AudioBean();
            // The playable URL is built from content's audio path, while the extension and the
            // length come from the fetched state.
            bean.setAudioPath(dataServerDomain + content.getAudioPath());
            if (wrongQuestionState.getAudioPath() != null) {
                // The extension is everything from the last '.', e.g. ".mp3" for "x/y.mp3"; the
                // path must contain a '.', since lastIndexOf returns -1 otherwise and substring
                // then throws.
                String extension = wrongQuestionState.getAudioPath().substring(
                        wrongQuestionState.getAudioPath().lastIndexOf('.'));
                // The local cache name is the MD5 of the full URL plus that extension, so the same
                // URL always maps to the same file name.
                String name = MD5Util
                        .stringToMD5(bean.getAudioPath()) + extension;
                bean.setAudioMd5LocalName(name);
                bean.setTimeLength(wrongQuestionState.getAudioLength());
                // Playback is set up and started only when the state carries an audio path;
                // without one, the bar stays unconfigured.
                audioPlayerBar.setAudioFiles(null, bean);
                audioPlayerBar
                        .setTotalMillisecond(Integer
                                .valueOf(wrongQuestionState.getAudioLength()));
                audioPlayerBar.play();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_state_teacher_explain);

        // Both extras are read before init(); loadViewLayout and onClick dereference content
        // without null checks, and getExtras() must not return null.
        content = (StudyStateContentBean) getIntent().getExtras()
                .getSerializable("content");
        dataServerDomain = getIntent().getExtras().getString(
                "dataServerDomain");
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports every message as not handled here.
        return false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn:

                HomeworkBean homework = new HomeworkBean();
                // Only the subject and id are set; the id string is parsed with Integer.valueOf,
                // which throws on non-numeric input.
                homework.setSubject(content.getSubject());
                homework.setHomeworkId(Integer.valueOf(content.getHomeworkId()));

                // The target class depends on stored preferences; a null result makes the tap do
                // nothing.
                Class<?> intentClass = Homework.getHomeworkWebViewClass(
                        sharedPreferencesUtils, context);

                if (intentClass != null) {
                    Intent intent = new Intent(context, intentClass);
                    //作业
                    intent.putExtra("studentUserId",
                            Long.valueOf(content.getStudentUserId()));
                    intent.putExtra("homework", homework);
                    intent.putExtra("page_type", -1);
                    // Request code 1; onActivityResult ignores the code and refreshes on any
                    // RESULT_OK.
                    context.startActivityForResult(intent, 1);
                }
                break;

            default:

                break;
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadViewLayout() {

        homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);

        setTitleText(content.getTeacherRealName() + " 老师的讲解");

        // The IDs held as strings in content are parsed to long here, and each must be numeric;
        // teacherUserId is passed unchanged.
        homeworkPresenter.getWrongQuestionState(Long.valueOf(content
                        .getStudentUserId()), Long.valueOf(content.getHomeworkId()),
                Long.valueOf(content.getQuestionId()), Long.valueOf(content
                        .getQuestionSubId()), content.getTeacherUserId());

        display(questionImage, dataServerDomain + content.getQuestionImg());
    }

    @Override
    protected void initData() {
    }

    private void display(ImageView photoview, String url) {
        // On success the bitmap is shown at FIT_CENTER and faded in; on failure a network-error
        // image is shown centered without scaling.
        bitmapUtils.display(photoview, url,
                new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadCompleted(ImageView container,
                                                String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                                BitmapLoadFrom from) {
                        container.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        fadeInDisplay(container, bitmap);
                    }

                    @Override
                    public void onLoadFailed(ImageView container, String uri,
                                             Drawable drawable) {
                        container.setScaleType(ImageView.ScaleType.CENTER);
                        container.setImageResource(R.drawable.wifi_exception);
                    }
                });
    }

    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable = new TransitionDrawable(
                new Drawable[]{
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(), bitmap)});
        imageView.setImageDrawable(transitionDrawable);
        // A 500 ms cross-fade from the transparent layer to the loaded bitmap.
        transitionDrawable.startTransition(500);
    }

    @Override
    protected void onPause() {
        // Audio is stopped whenever the activity pauses, which includes the time the revision
        // screen opened from onClick is in front.
        audioPlayerBar.stop();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code keeps the current state and makes no new request.
        if (resultCode == RESULT_OK) {

            homeworkPresenter.getWrongQuestionState(Long.valueOf(content
                            .getStudentUserId()), Long.valueOf(content.getHomeworkId()),
                    Long.valueOf(content.getQuestionId()), Long.valueOf(content
                            .getQuestionSubId()), content.getTeacherUserId());
        }
    }
}
