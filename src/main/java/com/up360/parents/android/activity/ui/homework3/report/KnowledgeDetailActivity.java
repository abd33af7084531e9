/*
 * Shows a student's practice record for one knowledge point of a term report, using the counts and
 * accuracy passed in the launch intent. When the student made no errors, initData shows a praise
 * banner and requests nothing; otherwise it asks the presenter for the questions. The callback
 * stores them, names a cache file for each question image and downloads those not yet cached,
 * refreshing the list after each download. A zoomable overlay shows an answer image on request and
 * is hidden by a tap or by back. The bottom button opens the corrector screen for the child whose
 * id matches studentUserId.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.corrector2.CorrectorIndexActivity;
import com.up360.parents.android.activity.ui.homework2.microlecture.VideoPlay;
import com.up360.parents.android.activity.ui.homework3.ExerciseAdapter;
import com.up360.parents.android.bean.ExerciseBean;
import com.up360.parents.android.bean.ExercisesBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppConfig;
import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import unnamed.DensityUtils;
import unnamed.DownloadCallback;
import unnamed.DownloadResponse;
import unnamed.FileDownloader;
import unnamed.HashUtils;
import unnamed.HttpError;
import unnamed.MediaUtils;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.lidroid.xutils.ViewUtils;

/**
 * 名 称: 知识点掌握详细
 */
public class KnowledgeDetailActivity extends BaseActivity{
    /**
     * Filled by ViewUtils.inject in onCreate and null before that call.
     */
    @ViewInject(R.id.questions)
    public ListView questionList;
    @ViewInject(R.id.note1)
    public TextView noteOne;
    @ViewInject(R.id.note2)
    public TextView noteTwo;
    @ViewInject(R.id.ll_exercise_with_answer)
    public View answerLayout;
    @ViewInject(R.id.iv_exercise_with_answer)
    public PhotoView answerImage;
    @ViewInject(R.id.bottom_btn)
    public TextView bottomButton;

    @ViewInject(R.id.ll_report_knowledge_wonderful)
    public View wonderfulLayout;
    @ViewInject(R.id.tv_report_knowledge_wonderful)
    public TextView wonderfulText;

    /**
     * Created in loadViewLayout and used by the presenter callback, so the callback needs
     * loadViewLayout to have run first.
     */
    public ExerciseAdapter exerciseAdapter;
    /**
     * Filled from the launch extras in initData and left at 0 or null when there are no extras.
     */
    public int questionNum;
    public int errorQuestionNum;
    public String accuracy;
    public long studentUserId;
    public long reportIdTerm;
    public long knowledgeId;

    public AnswerQuestionPresenter presenter;
    /**
     * Receives the questions from the last successful request; the same list is replaced on each
     * success.
     */
    public ArrayList<ExerciseBean> questions = new ArrayList<>();
    /**
     * A synchronized view over questions, not a copy, so it always sees the list that onSuccess
     * fills.
     */
    public List<ExerciseBean> syncQuestions = Collections.synchronizedList(questions);

    /**
     * Packs the arguments under string keys that initData reads back, so any key renamed here must
     * also be renamed there.
     */
    public static void start(Context context, String subject, String title, int questionNum, int errorQuestionNum, String accuracy, long studentUserId, long reportIdTerm, long knowledgeId) {
        Intent intent = new Intent(context, KnowledgeDetailActivity.class);
        intent.putExtra("subject", subject);
        intent.putExtra("title", title);
        intent.putExtra("questionNum", questionNum);
        intent.putExtra("errorQuestionNum", errorQuestionNum);
        intent.putExtra("accuracy", accuracy);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("reportIdTerm", reportIdTerm);
        intent.putExtra("knowledgeId", knowledgeId);
        context.startActivity(intent);
    }

    /**
     * Returning false means no message is consumed here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject so the annotated views can be looked up.
        setContentView(R.layout.activity_ui_homework3_report_knowledge_detail);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void initData() {
        // Without extras, subject and title stay empty and errorQuestionNum stays 0, so the praise
        // banner is shown.
        String subject = "";
        String title = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subject = bundle.getString("subject");
            title = bundle.getString("title");
            questionNum = bundle.getInt("questionNum");
            errorQuestionNum = bundle.getInt("errorQuestionNum");
            accuracy = bundle.getString("accuracy");
            studentUserId = bundle.getLong("studentUserId");
            reportIdTerm = bundle.getLong("reportIdTerm");
            knowledgeId = bundle.getLong("knowledgeId");
        }
        noteOne.setText("该知识点已练" + questionNum + "题，错" +errorQuestionNum + "题");
        noteTwo.setText("正确率" + accuracy);
        // The callback field is initialised with the instance, so it already exists when the
        // presenter is built.
        presenter = new AnswerQuestionPresenter(context, callback);
        setTitleText(title);
        // Example: 10 questions, 0 errors and accuracy "100%" give the banner text
        // 该知识点已练10题，正确率100%, with the accuracy in #fc6156. In that case no question request is
        // sent.
        if (errorQuestionNum == 0) {
            wonderfulLayout.setVisibility(View.VISIBLE);
            wonderfulText.setText(Html.fromHtml("该知识点已练" + questionNum + "题，正确率<font color=\"#fc6156\">" + accuracy + "</font>"));
        } else {
            wonderfulLayout.setVisibility(View.GONE);
            presenter.getReportTermKnowledgeQuestions(studentUserId, reportIdTerm, knowledgeId, subject);
        }
    }

    @Override
    public void loadViewLayout() {
        // The adapter is bound to the list, and a blank footer 54 dp high and full width (-1) is
        // added below the last row.
        exerciseAdapter = new ExerciseAdapter(context, questionList);
        View footer = new View(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtils.dip2px(context, 54.0F)));
        questionList.addFooterView(footer);
        questionList.setAdapter(exerciseAdapter);
        exerciseAdapter.setCallback(new ExerciseAdapter.ExerciseCallback() {
            @Override
            public void generateQuestion(long questionIdNoAnswer) {
                // Forwards the question id to the presenter. Nothing in this class handles the
                // result.
                presenter.generateOnlineHomeworkImage(questionIdNoAnswer);
            }

            @Override
            public void viewAnswerImage(String url) {
                // Loads the image into the overlay. On success the maximum height is set to the
                // bitmap height times the view's maximum zoom, e.g. 800 px at a maximum scale of 3
                // gives 2400. A failed load changes nothing.
                bitmapUtils.display(answerImage, url, new BitmapLoadCallBack<PhotoView>() {
                    @Override
                    public void onLoadCompleted(PhotoView view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        AppHelper.noOpLog("jimwind", "showAnswer " + bitmap.getWidth() + "/" + bitmap.getHeight());
                        view.setImageBitmap(bitmap);
                        view.setMaxHeight((int) (bitmap.getHeight() * view.getMaxScale()));
                    }

                    @Override
                    public void onLoadFailed(PhotoView view, String s, Drawable drawable) {

                    }
                });
                // The overlay is shown at once, before the image has finished loading.
                answerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void playVideo(String url) {
                VideoPlay.start(KnowledgeDetailActivity.this, url, -1);
            }
        });
    }

    @Override
    public void setListener() {
        // A tap anywhere on the zoomable image closes the overlay.
        answerImage.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                answerLayout.setVisibility(View.GONE);
            }
        });
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Linear search through the children for the one matching studentUserId. If none
                // matches, userInfoBean stays null and is passed on as null.
                ArrayList<UserInfoBean> childList = AppHelper.getChildrenList(context);
                UserInfoBean userInfoBean = null;
                for (int i = 0; i < childList.size(); i++) {
                    if (childList.get(i).getUserId() == studentUserId) {
                        userInfoBean = childList.get(i);
                        break;
                    }
                }
                CorrectorIndexActivity.start(KnowledgeDetailActivity.this, userInfoBean);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open answer overlay first and leaves the screen only when the overlay is
        // hidden.
        if (answerLayout.getVisibility() == View.VISIBLE) {
            answerLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    public AnswerQuestionCallback callback = new AnswerQuestionCallback() {
        @Override
        public void onSuccess(ExercisesBean exercisesBean) {
            // Each question gets two cache names: the MD5 of its image URL plus the URL's last
            // four characters. For example, a URL ending in ".png" gives "<md5>.png". A URL
            // shorter than four characters makes substring throw.
            for (int i = 0; i < exercisesBean.getQuestions().size(); i++) {
                String urlNoAnswer = exercisesBean.getQuestions().get(i).getQuestionImgNoAnswer();
                String fileTypeNoAnswer = urlNoAnswer.substring(urlNoAnswer.length() - 4);
                String fileNameNoAnswer = HashUtils.md5(urlNoAnswer) + fileTypeNoAnswer;
                exercisesBean.getQuestions().get(i).setQuestionImgNoAnswerLocalMd5(fileNameNoAnswer);

                String url = exercisesBean.getQuestions().get(i).getQuestionImg();
                String fileType = url.substring(url.length() - 4);
                String fileName = HashUtils.md5(url) + fileType;
                exercisesBean.getQuestions().get(i).setQuestionImgLocalMd5(fileName);
            }
            // The old questions are dropped, so the list mirrors only the latest response.
            questions.clear();
            questions.addAll(exercisesBean.getQuestions());
            exerciseAdapter.clearTo(questions);
            // For each position, the answer-less image and the full image are checked separately
            // in AppConfig.cacheDir. Only missing files are downloaded.
            for (int i = 0; i < syncQuestions.size(); i++) {
                String fileLocalPathNoAnswer = AppConfig.cacheDir + syncQuestions.get(i).getQuestionImgNoAnswerLocalMd5();
                if (!MediaUtils.fileExists(fileLocalPathNoAnswer)) {
                    downloadImage(i, syncQuestions.get(i).getQuestionImgNoAnswer(), fileLocalPathNoAnswer);
                }
                String fileLocalPath = AppConfig.cacheDir + syncQuestions.get(i).getQuestionImgLocalMd5();
                if (!MediaUtils.fileExists(fileLocalPath)) {
                    downloadImage(i, syncQuestions.get(i).getQuestionImg(), fileLocalPath);
                }
            }
        }

        @Override
        public void onRetry(int retrySecond) {
            // Runs the same missing-file pass after retrySecond seconds, e.g. 5 gives 5000 ms. It
            // does not request the questions again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < syncQuestions.size(); i++) {
                        String fileLocalPathNoAnswer = AppConfig.cacheDir + syncQuestions.get(i).getQuestionImgNoAnswerLocalMd5();
                        if (!MediaUtils.fileExists(fileLocalPathNoAnswer)) {
                            downloadImage(i, syncQuestions.get(i).getQuestionImgNoAnswer(), fileLocalPathNoAnswer);
                        }
                        String fileLocalPath = AppConfig.cacheDir + syncQuestions.get(i).getQuestionImgLocalMd5();
                        if (!MediaUtils.fileExists(fileLocalPath)) {
                            downloadImage(i, syncQuestions.get(i).getQuestionImg(), fileLocalPath);
                        }
                    }
                }
            }, retrySecond * 1000);
        }
    };

    /**
     * Downloads one image to fileLocalPath. The position identifies the question that a failure is
     * reported against.
     */
    private void downloadImage(final int position, String url, String fileLocalPath) {
        // Any existing file at the target path is deleted, so the download always writes a fresh
        // file.
        if (MediaUtils.fileExists(fileLocalPath)) {
            MediaUtils.deleteFile(fileLocalPath);
        }
        FileDownloader fileDownloader = new FileDownloader();
        fileDownloader.download(url, fileLocalPath, new DownloadCallback<File>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(DownloadResponse<File> downloadResponse) {
                // Redraws the list so its rows can pick up the newly cached file.
                exerciseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpError httpError, String s) {
                AppHelper.noOpLog("jimwind", "[" + position + "]onFailure");
                // A 404 sets the question's answer-less-image 404 flag and redraws the list. Other
                // failures are only logged.
                if (httpError.getStatusCode() == 404) {
                    syncQuestions.get(position).setQuestionImgNoAnswer404(true);
                    exerciseAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
