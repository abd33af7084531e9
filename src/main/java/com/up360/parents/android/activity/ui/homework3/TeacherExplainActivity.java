/*
 * Shows the wrong-question explanations for one homework and keeps their images cached on the
 * device. initData asks the presenter for the explanations by homework id. Its callback gives each
 * question local file names, built from an MD5 of each image URL plus the URL's last four
 * characters. It then fills the adapter and downloads any image not yet in the cache dir, and
 * repeats that check after the delay given by onRetryAfter. Each download result redraws the list.
 * The adapter's callback can show an answer image in a full-screen PhotoView overlay, which a tap
 * or the back key hides, or start video playback.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.homework2.microlecture.VideoPlay;
import com.up360.parents.android.bean.ExerciseBean;
import com.up360.parents.android.bean.ExercisesBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import unnamed.DownloadCallback;
import unnamed.DownloadResponse;
import unnamed.FileDownloader;
import unnamed.HashUtils;
import unnamed.HttpError;
import unnamed.LogUtil;
import unnamed.MediaUtils;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.lidroid.xutils.ViewUtils;

/**
 * @ClassName: TeacherExplainActivity
 * @Description: 老师讲解页面
 */
public class TeacherExplainActivity extends BaseActivity {

    @ViewInject(R.id.title)
    public TextView titleView;
    @ViewInject(R.id.questions)
    public ListView questionsList;
    @ViewInject(R.id.ll_exercise_with_answer)
    public View answerLayout;
    @ViewInject(R.id.pv_exercise_with_answer)
    public PhotoView answerPhotoView;

    public AnswerQuestionPresenter presenter;
    public ExerciseAdapter exerciseAdapter;
    public ArrayList<ExerciseBean> exerciseBeans = new ArrayList<>();
    /**
     * A synchronized view backed by exerciseBeans, not a copy, so the clear and addAll done on
     * exerciseBeans show up here; downloads read items from it by position.
     */
    public List<ExerciseBean> syncExerciseList = Collections.synchronizedList(exerciseBeans);

    /**
     * Starts this page for one homework; the id goes into the extra "homeworkId", which initData
     * reads back.
     */
    public static void start(Context context, long homeworkId) {
        Intent intent = new Intent(context, TeacherExplainActivity.class);
        intent.putExtra("homeworkId", homeworkId);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the request is still sent, with homework id 0.
        long homeworkId = 0;
        if (bundle != null) {
            homeworkId = bundle.getLong("homeworkId");
        }

        presenter = new AnswerQuestionPresenter(context, callback);
        presenter.getWrongQuestionExplains(homeworkId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void loadViewLayout() {
        exerciseAdapter = new ExerciseAdapter(context, questionsList);
        questionsList.setAdapter(exerciseAdapter);
        // The adapter calls back here for three actions: asking the presenter to generate a
        // question image, showing an answer image, or playing a video.
        exerciseAdapter.setCallback(new ExerciseAdapter.ExerciseCallback() {
            @Override
            public void generateQuestion(long questionId) {
                presenter.generateOnlineHomeworkImage(questionId);
            }

            @Override
            public void viewAnswerImage(String imgPath) {
                bitmapUtils.display(answerPhotoView, imgPath, new BitmapLoadCallBack<PhotoView>() {
                    @Override
                    public void onLoadCompleted(PhotoView container, String uri,
                                                Bitmap bitmap, BitmapDisplayConfig config,
                                                BitmapLoadFrom from) {
                        LogUtil.debug("devlog", "showAnswer "+bitmap.getWidth() + "/" + bitmap.getHeight());
                        container.setImageBitmap(bitmap);
                        // Caps the view height at the bitmap height times the largest zoom; for
                        // example, an 800 px tall image with max scale 3 gives 2400 px.
                        container.setMaxHeight((int) (bitmap.getHeight() * container.getMaxScale()));
                    }

                    @Override
                    public void onLoadFailed(PhotoView container, String uri, Drawable drawable) {

                    }
                });
                // The overlay becomes visible right away, before the image has finished loading.
                answerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void playVideo(String videoPath) {
                VideoPlay.start(TeacherExplainActivity.this,videoPath,-1);
            }

        });
        setTitleText("查看讲解");
    }

    @Override
    public void onBackPressed() {
        // While the answer overlay is open, back only closes it, and a second press leaves the
        // page.
        if (answerLayout.getVisibility() == View.VISIBLE) {
            answerLayout.setVisibility(View.GONE);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_homework3_teacher_explain);
        // The @ViewInject fields are bound only here, so injection has to come before init() and
        // any code that reads those views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause before the adapter has been created; otherwise the adapter
        // is told to stop each time the page is paused.
        if (exerciseAdapter != null) {
            exerciseAdapter.stop();
        }
    }

    @Override
    public void setListener() {
        /** 点击空白关闭大图 */
        answerPhotoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                answerLayout.setVisibility(View.GONE);
            }
        });
    }

    public AnswerQuestionCallback callback = new AnswerQuestionCallback() {
        @Override
        public void onGetExercises(ExercisesBean exercisesBean) {
            // Each image URL needs at least four characters, and the last four become the file
            // suffix, so "…/q1.png" is stored as md5(url) + ".png".
            for (int i = 0; i < exercisesBean.getQuestions().size(); i++) {
                String questionImgNoAnswer = exercisesBean.getQuestions().get(i).getQuestionImgNoAnswer();
                String postfix = questionImgNoAnswer.substring(questionImgNoAnswer.length() -
                        4);
                exercisesBean.getQuestions().get(i).setQuestionImgNoAnswerLocalMd5(HashUtils.md5
                        (questionImgNoAnswer) +
                        postfix);

                String questionImg = exercisesBean.getQuestions().get(i).getQuestionImg();
                postfix = questionImg.substring(questionImg.length() -
                        4);
                exercisesBean.getQuestions().get(i).setQuestionImgLocalMd5(HashUtils.md5
                        (questionImg) +
                        postfix);
            }
            // The list is replaced rather than appended to, so a repeated response does not
            // duplicate questions.
            exerciseBeans.clear();
            exerciseBeans.addAll(exercisesBean.getQuestions());
            exerciseAdapter.clearTo(exerciseBeans);
            // The index i goes with each download so that a failure can mark the matching item in
            // syncExerciseList.
            for (int i = 0; i < syncExerciseList.size(); i++) {
                String path = AppConfig.cacheDir + syncExerciseList.get(i)
                        .getQuestionImgNoAnswerLocalMd5();
                if (!MediaUtils.fileExists(path)) {
                    downloadImage(i, syncExerciseList.get(i).getQuestionImgNoAnswer(),
                            path);
                }

                path = AppConfig.cacheDir + syncExerciseList.get(i)
                        .getQuestionImgLocalMd5();
                if (!MediaUtils.fileExists(path)) {
                    downloadImage(i, syncExerciseList.get(i).getQuestionImg(),
                            path);
                }
            }

            // The title shows how many questions the teacher explained.
            titleView.setText("老师讲解了" + exercisesBean.getQuestions().size() + "题");
        }

        @Override
        public void onRetryAfter(int ttl) {
            // Runs the same cache check again after ttl seconds (ttl 5 gives 5000 ms), so only
            // images that are still missing get fetched again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < syncExerciseList.size(); i++) {
                        String path = AppConfig.cacheDir + syncExerciseList.get(i)
                                .getQuestionImgNoAnswerLocalMd5();
                        if (!MediaUtils.fileExists(path)) {
                            downloadImage(i, syncExerciseList.get(i).getQuestionImgNoAnswer(),
                                    path);
                        }

                        path = AppConfig.cacheDir + syncExerciseList.get(i)
                                .getQuestionImgLocalMd5();
                        if (!MediaUtils.fileExists(path)) {
                            downloadImage(i, syncExerciseList.get(i).getQuestionImg(),
                                    path);

                        }
                    }
                }
            }, ttl * 1000);

        }
    };

    private void downloadImage(final int index, String url, String path) {
        // Removes any file already at the target path, so the download writes a fresh file.
        if (MediaUtils.fileExists(path)) {
            MediaUtils.deleteFile(path);
        }
        FileDownloader downloader = new FileDownloader();
        downloader.download(url, path, new DownloadCallback<File>() {
            @Override
            public void onFailure(HttpError error, String msg) {
                LogUtil.debug("devlog", "[" + index + "]onFailure");
                // Only a 404 changes data: it sets the no-answer image 404 flag on the item at
                // index and redraws. Other failures are only logged, and the file stays absent, so
                // a later onRetryAfter pass will try it again.
                if (error.getStatusCode() == 404) {
                    syncExerciseList.get(index).setQuestionImgNoAnswer404(true);
                    exerciseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoading(long count, long current, boolean done) {

            }

            @Override
            public void onSuccess(DownloadResponse<File> response) {
                // Redraws the whole list after any image arrives, whichever of the item's two
                // images it was.
                exerciseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {

            }
        });
    }

}
