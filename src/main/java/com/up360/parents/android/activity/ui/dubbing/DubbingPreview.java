/*
 * Plays a recorded English dubbing: the video runs muted in an Aliyun player view while an
 * AudioPlayer plays the dubbed audio, kept in step by the player's first-frame, start, pause and
 * seek callbacks. The "preview" extra picks one of two modes. Right after dubbing, it reads the
 * mixed audio and the video from a local folder under AppConfig.dubbingDir and offers Save, which
 * uploads the audio and then records the dubbing. Otherwise it asks AnswerQuestionPresenter for a
 * stored dubbing and fills the player, score and share panel from the callbacks. A score badge
 * slides in and slides partly away four seconds later, and back actions leave full screen before
 * the page finishes.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.aliyun.player.IPlayer;
import com.aliyun.player.common.view.videoplayer.subtitle.SubtitlesModel;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.source.UrlSource;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.homework3.HDScoreView;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.DubbingVideoInfo;
import com.up360.parents.android.bean.DubbingVideoShowResourceInfo;
import com.up360.parents.android.bean.ShareBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityBackEvent;
import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AudioPlayer;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DebouncedClickListener;
import unnamed.FlowerResult;
import unnamed.Logger;
import org.greenrobot.eventbus.Subscribe;
import com.lidroid.xutils.ViewUtils;

/**
 * 趣味配音预览
 */
public class DubbingPreview extends BaseActivity {

    /**
     * Request code checked in onActivityResult for a result that carries "video_info" and
     * "total_score" extras.
     */
    private final int REQUEST_CODE_VIDEO = 1;
    /**
     * Request code passed to DubbingContentActivity for re-dubbing; depending on hasRePreview,
     * that result may close this page, see onActivityResult.
     */
    private final int REQUEST_CODE = 110;

    private String videoId;
    private String studentName;
    private long studentUserId;
    private int totalScore = 0;
    private boolean preview = false;//预览模式 true预览模式 false视频分享
    private DubbingVideoInfo videoInfo;
    /**
     * Starts as the dubbing root folder, and preview mode appends "<videoId>/" once. For videoId
     * "v1" the mix is then read from dubbingDir + "v1/mix.mp3" and the video from dubbingDir +
     * "v1/v1.mp4".
     */
    private String mDubbingAudioUrl = AppConfig.dubbingDir;
    private AudioPlayer audioPlayer;
    /**
     * Used to load the show resource when studentUserId is 0, and passed alongside studentUserId
     * when adding a flower.
     */
    private long readStudentId;
    private String audioUrl = "";//用户跟读原声预览音频
    private String unitId;
    private int levelId;
    /**
     * Stays 0 in preview mode, because those start calls put no "dubbingId" extra; it goes into
     * the share link, the flower request and the behavior event.
     */
    private long dubbingId;
    public AnswerQuestionPresenter answerQuestionPresenter;

    @ViewInject(R.id.main_layout)
    RelativeLayout mainLayout;
    @ViewInject(R.id.video_player_view)
    AliyunVodPlayerView videoPlayerView;
    @ViewInject(R.id.score_view)
    HDScoreView scoreView;
    @ViewInject(R.id.save)
    TextView saveButton;
    @ViewInject(R.id.re_dubbing)
    TextView reDubbingButton;
    @ViewInject(R.id.share)
    TextView shareButton;
    @ViewInject(R.id.tv_name)
    TextView nameText;
    @ViewInject(R.id.tv_time)
    TextView timeText;
    @ViewInject(R.id.tv_flower_count)
    TextView flowerCountText;
    @ViewInject(R.id.tv_video_name)
    TextView videoNameText;
    @ViewInject(R.id.iv_score_status)
    ImageView scoreStatusImage;
    @ViewInject(R.id.iv_flower)
    ImageView flowerImage;
    @ViewInject(R.id.ll_preview_no_show)
    LinearLayout previewNoShowLayout;
    @ViewInject(R.id.iv_back)
    ImageView backImage;
    @ViewInject(R.id.ll_flower)
    LinearLayout flowerLayout;

    /**
     * Set while a save is in progress; hidePager leaves the badge alone while it is true, and
     * onSaveDubbing clears it.
     */
    private boolean isDubbing = false;
    private boolean hasRePreview = true;//重新配音返回后是否结束本页
    /**
     * Created only in viewing mode by initUPShareView, so the share-content builders check it for
     * null.
     */
    private UPShareView mUPShareView;//普通分享控件

    //初始化预览数据，观看某个用户的配音
    public static void start(Activity activity, String videoId, long readStudentId, long dubbingId, String userName, int requestCode) {
        // Puts no "studentUserId" extra, so initData reads 0 for it and loads the dubbing through
        // getDubbingVideoShowResource with dubbingId and readStudentId.
        Intent intent = new Intent(activity, DubbingPreview.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("readStudentId", readStudentId);
        intent.putExtra("userName", userName);
        intent.putExtra("dubbingId", dubbingId);
        activity.startActivityForResult(intent, requestCode);
    }

    //初始化预览数据，观看某个用户的配音
    public static void start(Fragment fragment, Context context, String videoId, long studentUserId, long dubbingId, String userName, int requestCode) {
        // Puts the same id into both studentUserId and readStudentId; a non-zero id makes initData
        // call getDubbingVideoInfo with videoId instead.
        Intent intent = new Intent(context, DubbingPreview.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("userName", userName);
        intent.putExtra("readStudentId", studentUserId);
        intent.putExtra("dubbingId", dubbingId);
        fragment.startActivityForResult(intent, requestCode);
    }

    //初始化预览数据，配音结束初始化预览数据
    public static void start(Activity activity, DubbingVideoInfo videoInfo, int totalScore, long studentUserId, String userName, int requestCode) {
        // Sets "preview" to true so initData takes the local-file branch, where videoInfo is read
        // back with getSerializable.
        Intent intent = new Intent(activity, DubbingPreview.class);
        intent.putExtra("videoInfo", videoInfo);
        intent.putExtra("totalScore", totalScore);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("preview", true);
        intent.putExtra("userName", userName);
        activity.startActivityForResult(intent, requestCode);
    }

    //初始化预览数据，配音结束初始化预览数据
    public static void start(Activity activity, DubbingVideoInfo videoInfo, int totalScore, long studentUserId, String userName, int requestCode, int levelId, String unitId) {
        // Same as the previous overload plus unitId and levelId, which are only handed on to
        // DubbingContentActivity when re-dubbing.
        Intent intent = new Intent(activity, DubbingPreview.class);
        intent.putExtra("videoInfo", videoInfo);
        intent.putExtra("totalScore", totalScore);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("preview", true);
        intent.putExtra("userName", userName);
        intent.putExtra("unitId", unitId);
        intent.putExtra("levelId", levelId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void loadViewLayout() {
    }


    @Override
    public void setListener() {

        // Created before any listener is registered, because every playback callback below drives
        // it.
        audioPlayer = new AudioPlayer(context);
        videoPlayerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                backImage.setVisibility(View.GONE);
                //通过系统回调的第一针显示事件和音乐开始同步播放，注意添加相关逻辑，防止多次播放
                videoPlayerView.setMute(true);
                // Preview mode plays the local mix file; viewing mode plays the user audio URL
                // from the server response, which stays "" until that response arrives.
                if (preview) {
                    audioPlayer.play(mDubbingAudioUrl + "mix.mp3");
                } else {
                    audioPlayer.play(audioUrl);
                }
            }
        });

        videoPlayerView.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {

            }
        });

        videoPlayerView.setOnSeekListener(new AliyunVodPlayerView.OnSeekListener() {
            @Override
            public void onSeekEnd(int position) {
                // The audio follows a seek only once it ends, using the same position value the
                // player reports.
                audioPlayer.seek(position);
            }

            @Override
            public void onSeekStart(int position) {
            }
        });

        /**
          * 监听视频播放完成
         */
        videoPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // onDestroy sets videoPlayerView to null, so this callback checks before touching
                // it.
                if (videoPlayerView != null) {
                    videoPlayerView.showReplay();
                }
            }
        });

        /**
         * 是否只能全屏播放视频
         * 场景：部分用户开发可能针对接入播放，只需要支持沉浸式播放的场景
         * 需求：即点击播放，就进入全屏模式。视频播放完成退出全屏模式。界面不支持竖屏模式展示视频
         * 使用方式：设置该值为true。默认为false；
         */
        videoPlayerView.needOnlyFullScreenPlay(false);

        //关闭弹幕和跑马灯显示,默认显示
        videoPlayerView.hideDanmakuAndMarquee();

        // A static listener holding a weak reference, so the player view does not keep the
        // activity reachable through it.
        videoPlayerView.setOnTipsViewBackClickListener(new TipsBackListener(this));

        videoPlayerView.setOnControlViewBackClickListener(new AliyunVodPlayerView.OnControlViewBackClickListener() {
            @Override
            public void onControlViewBackClick() {
                Logger.log("--------------onControlViewBackClick----1-------");
                // Goes through animBack, so from full screen this only returns to small mode.
                animBack();
            }
        });


        videoPlayerView.setPlayStateCallback(new AliyunVodPlayerView.PlayStateCallback() {
            @Override
            public void onPause() {
                audioPlayer.pause();
            }

            @Override
            public void onStart() {
                // A paused audio resumes where it stopped; otherwise the audio file is played from
                // its start.
                if (audioPlayer.isPaused()) {
                    audioPlayer.resume();
                } else {
                    if (preview) {
                        audioPlayer.play(mDubbingAudioUrl + "mix.mp3");
                    } else {
                        audioPlayer.play(audioUrl);
                    }
                }
            }

            @Override
            public void onSeekTo(int sec) {
                // Seek targets from the control bar are passed to the audio unchanged, so both
                // tracks share one time base.
                audioPlayer.seek(sec);
            }
        });

        videoPlayerView.setOrientationChangeListener(new AliyunVodPlayerView.OnOrientationChangeListener() {
            @Override
            public void orientationChange(boolean from, AliyunScreenMode currentMode) {
                // Full mode sets FLAG_FULLSCREEN through setScreenOrientation(false); any other
                // mode clears it.
                if (currentMode == AliyunScreenMode.Full) {
                    //从竖屏切换到横屏
                    setScreenOrientation(false);

                } else {
                    //从横屏切换到竖屏
                    setScreenOrientation(true);
                }
            }
        });
        scoreView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // All six clickable views share one debounced listener that dispatches by view id.
        saveButton.setOnClickListener(onClickListener);
        shareButton.setOnClickListener(onClickListener);
        reDubbingButton.setOnClickListener(onClickListener);
        scoreStatusImage.setOnClickListener(onClickListener);
        flowerLayout.setOnClickListener(onClickListener);
        backImage.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        flowerImage.setColorFilter(ContextCompat.getColor(DubbingPreview.this, R.color.reading_machine_main_color));
        answerQuestionPresenter = new AnswerQuestionPresenter(context, answerQuestionCallback);
        // With autoplay off, playback waits for the user, and audio only starts through the render
        // and start callbacks.
        videoPlayerView.setAutoPlay(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            studentName = bundle.getString("userName");
            studentUserId = bundle.getLong("studentUserId");
            readStudentId = bundle.getLong("readStudentId");
            preview = bundle.getBoolean("preview");
            dubbingId = bundle.getLong("dubbingId");
            unitId = bundle.getString("unitId");
            levelId = bundle.getInt("levelId", 0);
            // The video stays muted in both modes because the sound comes from audioPlayer.
            videoPlayerView.setMute(true);
            nameText.setText(studentName);
            if (!preview) {
                Logger.log(studentUserId + "-----mStudentUserId-------" + readStudentId);
                videoId = bundle.getString("videoId");
                // A zero id means the caller only supplied readStudentId, so the dubbing is
                // fetched by dubbingId; otherwise it is fetched by videoId and student.
                if (studentUserId == 0) {
                    answerQuestionPresenter.getDubbingVideoShowResource(dubbingId + "", readStudentId);
                } else {
                    answerQuestionPresenter.getDubbingVideoInfo(videoId + "", studentUserId);
                }
                previewNoShowLayout.setVisibility(View.VISIBLE);
                // Re-dubbing is offered only when the viewed student is among
                // AppHelper.getChildrenList. With children 11 and 12 and studentUserId 12, both
                // buttons show; with 13, share shows alone on the other background.
                boolean isChild = false;
                ArrayList<UserInfoBean> mUserInfoBeans = AppHelper.getChildrenList(context);
                for (int i = 0; i < mUserInfoBeans.size(); i++) {
                    if (mUserInfoBeans.get(i).getUserId() == studentUserId) {
                        isChild = true;
                        break;
                    }
                }
                if (isChild) {
                    reDubbingButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                    shareButton.setBackgroundResource(R.drawable.btn_320_78);
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                    shareButton.setBackgroundResource(R.drawable.btn_440_78);
                }
                // The share panel exists only in this mode; its content is filled later by the
                // presenter callbacks.
                initUPShareView();
            } else {
                // The "videoInfo" extra is required in preview mode; it is dereferenced straight
                // away.
                videoInfo = (DubbingVideoInfo) bundle.getSerializable("videoInfo");
                Logger.log(videoInfo.toString());
                videoId = videoInfo.getVideo().getVideoId();
                // Appended once on entry, so the folder path is dubbingDir + videoId + "/".
                mDubbingAudioUrl = mDubbingAudioUrl + videoInfo.getVideo().getVideoId() + "/";
                totalScore = bundle.getInt("totalScore");

                ArrayList<DubbingVideoInfo.VideoBean.SentencesBean> srts =
                        (ArrayList<DubbingVideoInfo.VideoBean.SentencesBean>) videoInfo.getVideo().getSentences();
                ArrayList<SubtitlesModel> subtitleList = new ArrayList<>();
                // Each sentence becomes one subtitle line carrying its start and end times, the
                // explanation as the Chinese text and the sentence text as the English one.
                for (int i = 0; i < srts.size(); i++) {
                    SubtitlesModel srtModel = new SubtitlesModel();
                    srtModel.start = srts.get(i).getStartTime();
                    srtModel.end = srts.get(i).getEndTime();
                    srtModel.contentCn = srts.get(i).getExplanation();
                    srtModel.contentEn = srts.get(i).getText();
                    subtitleList.add(srtModel);
                }

                videoPlayerView.setSubtitle(subtitleList);
                UrlSource urlSource = new UrlSource();
                urlSource.setUri(mDubbingAudioUrl + videoInfo.getVideo().getVideoId() + ".mp4");
                videoPlayerView.setLocalSource(urlSource);
                videoPlayerView.setCoverUri(videoInfo.getVideo().getImage());
                // Score shown out of 100, using the total passed in by the dubbing screen.
                scoreView.setScore(100, totalScore);
                saveButton.setVisibility(View.VISIBLE);
                // true labels the badge as the user's own result instead of naming the video.
                updateScoreStatus(videoInfo.getVideo(), true);
                previewNoShowLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Presenter callbacks: the upload and save callbacks chain the Save flow, and the two fetch
     * callbacks fill viewing mode.
     */
    private AnswerQuestionCallback answerQuestionCallback = new AnswerQuestionCallback() {
        // Second step of Save: the uploaded file URL, the local total score and the student id go
        // to saveDubbingVideoDubbing, whose outcome comes back in onSaveDubbing.
        @Override
        public void onUploadFile(AudioBean audioBean) {
            //完成配音之后上传配音
            answerQuestionPresenter.saveDubbingVideoDubbing(videoInfo.getVideo().getVideoId(), totalScore + "", audioBean.getUrl(), studentUserId);
        }

        @Override
        public void onSendFlower(FlowerResult result) {
            // The count shown comes from the server result, not from a local increment.
            flowerCountText.setText(result.getFlowerCount() + "");
        }

        @Override
        public void onGetDubbingVideoInfo(DubbingVideoInfo dubbingVideoInfo) {
            videoInfo = dubbingVideoInfo;
            AppHelper.setEnChannel(dubbingVideoInfo.getChannel(), dubbingVideoInfo.getConf(), "DubbingPreview");
            ArrayList<DubbingVideoInfo.VideoBean.SentencesBean> srts = (ArrayList<DubbingVideoInfo.VideoBean.SentencesBean>) dubbingVideoInfo.getVideo().getSentences();
            ArrayList<SubtitlesModel> subtitleList = new ArrayList<>();
            for (int i = 0; i < srts.size(); i++) {
                SubtitlesModel srtModel = new SubtitlesModel();
                srtModel.start = srts.get(i).getStartTime();
                srtModel.end = srts.get(i).getEndTime();
                srtModel.contentCn = srts.get(i).getExplanation();
                srtModel.contentEn = srts.get(i).getText();
                subtitleList.add(srtModel);
            }

            videoPlayerView.setSubtitle(subtitleList);
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(dubbingVideoInfo.getVideo().getVideoUrl());
            videoPlayerView.setLocalSource(urlSource);
            videoPlayerView.setCoverUri(dubbingVideoInfo.getVideo().getImage());
            // This URL is what the render and start callbacks play in viewing mode.
            audioUrl = dubbingVideoInfo.getVideo().getUserAudioUrl();


            try {
                // totalScore is kept for the share text that updateScoreStatusShare builds
                // afterwards.
                totalScore = Integer.valueOf(dubbingVideoInfo.getVideo().getScore());
                scoreView.setScore(100, Integer.valueOf(dubbingVideoInfo.getVideo().getScore()));
            } catch (NumberFormatException exception) {
                scoreView.setScore(100, 0);
            }

            updateScoreStatus(dubbingVideoInfo.getVideo(), false);
            // Runs after videoInfo and totalScore are set, since both go into the share content.
            updateScoreStatusShare();
        }

        @Override
        public void onGetDubbingShowResource(DubbingVideoShowResourceInfo dubbingVideoInfo) {
            super.onGetDubbingShowResource(dubbingVideoInfo);

            ArrayList<DubbingVideoShowResourceInfo.VideoBean.SentencesBean> srts = (ArrayList<DubbingVideoShowResourceInfo.VideoBean.SentencesBean>) dubbingVideoInfo.getVideo().getSentences();
            ArrayList<SubtitlesModel> subtitleList = new ArrayList<>();
            for (int i = 0; i < srts.size(); i++) {
                SubtitlesModel srtModel = new SubtitlesModel();
                srtModel.start = srts.get(i).getStartTime();
                srtModel.end = srts.get(i).getEndTime();
                srtModel.contentCn = srts.get(i).getExplanation();
                srtModel.contentEn = srts.get(i).getText();
                subtitleList.add(srtModel);
            }

            UrlSource urlSource = new UrlSource();
            urlSource.setUri(dubbingVideoInfo.getVideo().getVideoUrl());
            videoPlayerView.setLocalSource(urlSource);
            videoPlayerView.setCoverUri(dubbingVideoInfo.getVideo().getImage());
            audioUrl = dubbingVideoInfo.getVideo().getUserAudioUrl();

            // The name from the response replaces the "userName" extra, so the share title uses
            // it.
            studentName = dubbingVideoInfo.getUserInfo().getRealName();

            try {
                totalScore = Integer.valueOf(dubbingVideoInfo.getVideo().getScore());
                scoreView.setScore(100, Integer.valueOf(dubbingVideoInfo.getVideo().getScore()));
            } catch (NumberFormatException exception) {
                scoreView.setScore(100, 0);
            }

            // Share data uses the response's user id rather than the studentUserId field, which is
            // 0 on this path.
            updateScoreStatus(dubbingVideoInfo.getVideo());
            //内置分享数据
            shareOther(studentName, dubbingVideoInfo.getVideo().getVideoName(), dubbingVideoInfo.getUserInfo().getUserId());
        }

        @Override
        public void onSaveDubbing(boolean isFinishing) {
            isDubbing = false;
            // Only a save that asks to finish closes the page, and only if it is not already
            // finishing; RESULT_OK is returned to the caller.
            if (isFinishing && !isFinishing()) {
                if (videoPlayerView != null) {
                    // The player is muted and destroyed before the page finishes.
                    videoPlayerView.setMute(true);
                    videoPlayerView.onDestroy();
                }
                setResult(RESULT_OK);
                animFinish();
            }
        }
    };

    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.save:
                    // Marks the save in progress so hidePager leaves the badge in place until
                    // onSaveDubbing runs.
                    isDubbing = true;
                    // First step of Save: uploads the local mix file, and onUploadFile continues
                    // with the returned URL.
                    answerQuestionPresenter.uploadAudioFile(14, studentUserId, "", "", mDubbingAudioUrl + "mix.mp3", true);
                    break;
                case R.id.share:
                    mUPShareView.setVisibility(View.VISIBLE);
                    BehaviorRecorder.onEvent(context, "趣味配音_完成配音分享", "event_share_dubbing", "studentUserId=" + studentUserId + "&dubbingId=" + dubbingId);
                    break;
                case R.id.re_dubbing:
                    // Opens re-dubbing with REQUEST_CODE, whose result is handled in
                    // onActivityResult.
                    DubbingContentActivity.start(DubbingPreview.this, videoId, studentUserId, REQUEST_CODE, levelId, unitId, studentName);
                    break;
                case R.id.iv_score_status:
                    // Replays the badge slide-in with the size chosen by the last score.
                    updateScoreStatus();
                    break;
                case R.id.iv_back:
                    // Goes through onBackPressed, so full screen is left before the page closes.
                    onBackPressed();
                    break;
                case R.id.ll_flower:
                    // The new count arrives in onSendFlower.
                    answerQuestionPresenter.dubbingAddFlower(studentUserId, readStudentId, dubbingId + "");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Lays the share panel over the whole main layout, hidden until Share is pressed.
     */
    private void initUPShareView() {
        mUPShareView = new UPShareView(context, null);
        mUPShareView.setVisibility(View.GONE);
        mainLayout.addView(mUPShareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the share payload from the given name, video name and the current totalScore. A video
     * named "Park" with a score of 92 gives the content "《Park》配音得分92", and the link carries
     * dubbingId and the given user id.
     */
    private void shareOther(String studentName, String videoName, long studentUserId) {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle("听听" + studentName + "的配音作品，和TA比比谁更棒！");
        shareBean.setContent("《" + videoName + "》配音得分" + totalScore);
        shareBean.setUrl(AppConfig.h5BaseUrl + "/common-activity/InterestingDubbingShare?dubbingId=" + dubbingId + "&studentUserId=" + studentUserId);
        if (mUPShareView != null) {
            mUPShareView.setShareContent(shareBean, 5);
        }
    }

    /**
     * Same payload as shareOther, but built from videoInfo and the studentUserId field, for the
     * getDubbingVideoInfo path.
     */
    private void updateScoreStatusShare() {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle("听听" + studentName + "的配音作品，和TA比比谁更棒！");
        shareBean.setContent("《" + videoInfo.getVideo().getVideoName() + "》配音得分" + totalScore);
        shareBean.setUrl(AppConfig.h5BaseUrl + "/common-activity/InterestingDubbingShare?dubbingId=" + dubbingId + "&studentUserId=" + studentUserId);
        if (mUPShareView != null) {
            mUPShareView.setShareContent(shareBean, 5);
        }
    }

    /**
     * Fills the badge texts, then picks an image and offsets by score band: 100, 85 to 99, 70 to
     * 84, 60 to 69, and anything else. For example, 92 picks the excellent image with width 351
     * and height 372, then starts the slide-in.
     */
    private void updateScoreStatus(DubbingVideoInfo.VideoBean videoBean, boolean my) {
        flowerCountText.setText(videoBean.getFlowers() + "");
        timeText.setText(videoBean.getCreateTime());
        if (my) {
            videoNameText.setText("我的成绩");
        } else {
            videoNameText.setText("《" + videoBean.getVideoName() + "》配音得分");
        }
        int score = videoBean.getScore();
        if (score == 100) {
            scoreStatusImage.setImageResource(R.drawable.icon_dubbing_prefect);
            scoreStatusWidth = 344f;
            scoreStatusHeight = 325f;
        } else if (score >= 85 && score <= 99) {
            scoreStatusImage.setImageResource(R.drawable.icon_dubbing_excellent);
            scoreStatusWidth = 351f;
            scoreStatusHeight = 372f;
        } else if (score >= 70 && score <= 84) {
            scoreStatusImage.setImageResource(R.drawable.icon_dubbing_great);
            scoreStatusWidth = 268f;
            scoreStatusHeight = 266f;
        } else if (score >= 60 && score <= 69) {
            scoreStatusImage.setImageResource(R.drawable.icon_dubbing_good);
            scoreStatusWidth = 268f;
            scoreStatusHeight = 266f;
        } else {
            scoreStatusImage.setImageResource(R.drawable.icon_dubbing_not_good);
            scoreStatusWidth = 400f;
            scoreStatusHeight = 450f;
        }
        updateScoreStatus();
    }

    /**
     * Uses the same bands as the other overload, for the show-resource response, and always labels
     * the badge with the video name.
     */
    private void updateScoreStatus(DubbingVideoShowResourceInfo.VideoBean videoBean) {
        flowerCountText.setText(videoBean.getFlowers() + "");
        timeText.setText(videoBean.getCreateTime());
        videoNameText.setText("《" + videoBean.getVideoName() + "》配音得分");
        int score = videoBean.getScore();
        if (score == 100) {
            scoreStatusImage.setImageResource(R.drawable.icon_dubbing_prefect);
            scoreStatusWidth = 344f;
            scoreStatusHeight = 325f;
        } else if (score >= 85 && score <= 99) {
            scoreStatusImage.setImageResource(R.drawable.icon_dubbing_excellent);
            scoreStatusWidth = 351f;
            scoreStatusHeight = 372f;
        } else if (score >= 70 && score <= 84) {
            scoreStatusImage.setImageResource(R.drawable.icon_dubbing_great);
            scoreStatusWidth = 268f;
            scoreStatusHeight = 266f;
        } else if (score >= 60 && score <= 69) {
            scoreStatusImage.setImageResource(R.drawable.icon_dubbing_good);
            scoreStatusWidth = 268f;
            scoreStatusHeight = 266f;
        } else {
            scoreStatusImage.setImageResource(R.drawable.icon_dubbing_not_good);
            scoreStatusWidth = 400f;
            scoreStatusHeight = 450f;
        }
        updateScoreStatus();
    }

    /**
     * Both are animation offsets in pixels: the slide-in uses width + 50 when hidden and height
     * when already visible, and hidePager uses height.
     */
    private float scoreStatusHeight = 0; //显示边的高度
    private float scoreStatusWidth = 344f; //显示边的宽度

    /**
     * From hidden, a width of 351 starts the badge at x = -401; if it is already visible it starts
     * at -height, such as -372. It ends at 0 over 600 ms and stays there, and clicks stay off
     * until hidePager runs 4000 ms later.
     */
    private void updateScoreStatus() {
        scoreStatusImage.setClickable(false);
        TranslateAnimation translateAnimation = new TranslateAnimation(-(scoreStatusWidth + 50), 0, 0, 0);
        if (scoreStatusImage.getVisibility() == View.VISIBLE) {
            translateAnimation = new TranslateAnimation(-scoreStatusHeight, 0, 0, 0);
        }
        scoreStatusImage.setVisibility(View.VISIBLE);
        translateAnimation.setDuration(600);
        translateAnimation.setFillAfter(true);
        // The delayed run is posted to the Looper of the thread that calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hidePager();
            }
        }, 4000);
        scoreStatusImage.startAnimation(translateAnimation);
    }

    private void hidePager() {
        // Skipped while saving or finishing; the badge then stays in place and unclickable.
        if (!isFinishing() && !isDubbing) {
            scoreStatusImage.setClickable(true);
            // Slides left by a third of the height times density, so height 372 at density 2 moves
            // it 248 pixels. The badge is clickable again here, so a tap slides it back in.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, -(scoreStatusHeight / 3 * density), 0, 0);
            translateAnimation.setDuration(600);
            translateAnimation.setFillAfter(true);
            scoreStatusImage.startAnimation(translateAnimation);
        }
    }

    public static class TipsBackListener implements OnTipsViewBackClickListener {

        private WeakReference<DubbingPreview> activityRef;

        public TipsBackListener(DubbingPreview activity) {
            activityRef = new WeakReference<DubbingPreview>(activity);
        }

        @Override
        public void onBackClick() {
            // Does nothing once the activity has been garbage collected.
            DubbingPreview activity = activityRef.get();
            if (activity != null) {
                activity.onTipsViewBack();
            }
        }

    }

    private void onTipsViewBack() {
        animBack();
    }

    private void animBack() {
        // Only small mode closes the page; from full screen the first back returns to small mode.
        if (videoPlayerView.getScreenMode().equals(AliyunScreenMode.Small)) {
            animFinish();
        } else {
            videoPlayerView.changeScreenMode(AliyunScreenMode.Small, false);
        }
    }

    private void animFinish() {
        finish();
    }

    private void setScreenOrientation(boolean isshow) {
        // true clears FLAG_FULLSCREEN (value 0 under the mask), and false sets it.
        int show = isshow ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(show, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_dubbing_preview);
        // Injection fills the @ViewInject fields from the layout just set, so it must follow
        // setContentView and precede any code that uses them.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onPause() {
        // Video and audio pause together before the superclass call.
        if (videoPlayerView != null) {
            videoPlayerView.pause();
        }
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoPlayerView != null) {
            videoPlayerView.setAutoPlay(false);
            videoPlayerView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (videoPlayerView != null) {
            videoPlayerView.onDestroy();
            // Cleared so the callbacks that null-check videoPlayerView skip it after destruction.
            videoPlayerView = null;
        }
        if (audioPlayer != null) {
            // Releases the audio player created in setListener.
            audioPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through animBack instead of the default finish, so full screen is left
        // first.
        animBack();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player view sees the key first; when it returns false, this returns false and the
        // default handling is skipped.
        if (videoPlayerView != null) {
            if (!videoPlayerView.onKeyDown(keyCode, event)) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(requestCode + "-------------onActivityResult--------------" + resultCode);
        // Result of a fresh dubbing: moves the page into local-preview state with the returned
        // video and score.
        if (requestCode == REQUEST_CODE_VIDEO) {
            if (resultCode == RESULT_OK && data != null) {
                videoInfo = (DubbingVideoInfo) data.getSerializableExtra("video_info");
                videoId = videoInfo.getVideo().getVideoId();
                // Reset to the root before appending, so a second result still gives dubbingDir +
                // id + "/" rather than a doubled path.
                mDubbingAudioUrl = AppConfig.dubbingDir;
                mDubbingAudioUrl = mDubbingAudioUrl + videoInfo.getVideo().getVideoId() + "/";
                totalScore = data.getIntExtra("total_score", 0);
                ArrayList<DubbingVideoInfo.VideoBean.SentencesBean> srts = (ArrayList<DubbingVideoInfo.VideoBean.SentencesBean>) videoInfo.getVideo().getSentences();
                ArrayList<SubtitlesModel> subtitleList = new ArrayList<>();
                for (int i = 0; i < srts.size(); i++) {
                    SubtitlesModel srtModel = new SubtitlesModel();
                    srtModel.start = srts.get(i).getStartTime();
                    srtModel.end = srts.get(i).getEndTime();
                    srtModel.contentCn = srts.get(i).getExplanation();
                    srtModel.contentEn = srts.get(i).getText();
                    subtitleList.add(srtModel);
                }

                UrlSource mURLSource = new UrlSource();
                mURLSource.setUri(mDubbingAudioUrl + videoInfo.getVideo().getVideoId() + ".mp4");
                videoPlayerView.setLocalSource(mURLSource);
                scoreView.setScore(100, totalScore);
                // Shows Save and hides re-dub and share for the freshly recorded dubbing.
                saveButton.setVisibility(View.VISIBLE);
                reDubbingButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
            }
        } else if (REQUEST_CODE == requestCode) {
            Logger.log("-------------onActivityResult---------");
            // When an ActivityBackEvent has set hasRePreview to false, the page stays open after
            // re-dubbing.
            if (!hasRePreview || isFinishing()) return;
            if (videoPlayerView != null) {
                videoPlayerView.setMute(true);
                videoPlayerView.onDestroy();
            }
            // Otherwise the page closes with RESULT_OK after the player is muted and destroyed.
            setResult(RESULT_OK);
            animFinish();
        }
    }

    /**
     * Delivered on the main thread; the event's isFinish value decides whether a re-dubbing result
     * closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventNoFinishPreview(ActivityBackEvent event) {
        hasRePreview = event.isFinish();
    }


}
