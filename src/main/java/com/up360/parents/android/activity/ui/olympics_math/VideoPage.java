/*
 * Plays one Olympiad math video and gates it behind VIP access. start() puts the student id,
 * content id and video type into the intent. initData reads them back, takes a screen wake lock
 * and wires the player callbacks. onCreate then asks for the video detail. The replies arrive in
 * vipCallback, which either plays the video or keeps the cover up and offers purchase or trial
 * paths. The activity's result code changes as the video is finished or VIP is bought, and it is
 * returned when the page closes by back or by the player's close callback.
 */
package com.up360.parents.android.activity.ui.olympics_math;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.util.ScreenUtils;
import com.aliyun.player.source.UrlSource;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.bean.ExperienceVipBean;
import com.up360.parents.android.bean.MathOlympiadVideoDetailBean;
import com.up360.parents.android.bean.NVIPPayRemindBean;
import com.up360.parents.android.bean.ShareBean;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

/**
 * @desc 视频详情页
 */
public class VideoPage extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the intent extras in initData; without an extras bundle they keep their defaults
     * (0 and null) and are still sent in every request.
     */
    private long studentUserId;
    private String contentId, videoType;
    // 播放器
    @ViewInject(R.id.up_video_player_view)
    AliyunVodPlayerView videoPlayerView;
    private PowerManager.WakeLock wakeLock;
    // vip和视频简要布局
    @ViewInject(R.id.vip_cover)
    RelativeLayout vipCover;
    @ViewInject(R.id.back)
    View backButton;
    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.tv_description)
    TextView descriptionView;
    @ViewInject(R.id.tv_study_num)
    TextView studyNumView;
    @ViewInject(R.id.img_share)
    ImageView shareImage;
    @ViewInject(R.id.tv_buyvip)
    TextView buyVipView;

    // 主布局
    @ViewInject(R.id.main_layout)
    RelativeLayout mainLayout;

    // 分享
    private UPShareView shareView;

    private HomeworkRequests videoRequester;
    /**
     * onActivityResult refetches the video detail only when a RESULT_OK result arrives with this
     * request code.
     */
    private final int vipRequestCode = 1;
    /**
     * Starts at 0. It becomes RESULT_OK when playback completes and 2 after a successful return
     * with vipRequestCode; the later event overwrites the earlier one. It is passed to setResult
     * whenever the page closes.
     */
    private int resultCode = 0;
    /**
     * Stays null until the first detail reply, so share clicks before then do nothing.
     */
    private MathOlympiadVideoDetailBean videoDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_olympics_math_videopage);
        // Injection must come before init() and before any callback, because all the @ViewInject
        // fields are null until then.
        ViewUtils.inject(this);
        init();
        // The requester is created after init(). Code set up there that uses it, such as the
        // completion callback, only runs later.
        videoRequester = new HomeworkRequests(context, vipCallback);
        videoRequester.getMathOlympiadVideoDetail(studentUserId, contentId, videoType, "0", "0");
        openVipPopWindow = new OpenVipPopWindow(context);
        // Buy opens the VIP purchase page, member-free opens the membership index, and trial
        // submits an experience use for the popup's type.
        openVipPopWindow.setListener(new OpenVipPopWindow.PopClickListener() {
            @Override
            public void onBuyClick(String type) {
                buyVip();
            }

            @Override
            public void onMemberFreeClick(String type) {
                IndexActivity.start(VideoPage.this, studentUserId, false, -1);
            }

            @Override
            public void onTrialClick(String type) {
                requestPayment(type);
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vipCover.getLayoutParams();
        // Keeps the cover at a 16:9 ratio of the screen width. For example, a width of 1080 gives
        // 607.5, which is cast down to 607.
        lp.height = (int) (ScreenUtils.getWidth(context) * 9.0f / 16.0f);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        vipCover.setLayoutParams(lp);
        addShareView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After VIP is bought, a refetch lets onVideoDetailLoaded see the new permission flag,
        // hide the cover and turn on autoplay.
        if (resultCode == RESULT_OK && requestCode == vipRequestCode) {
            videoRequester.getMathOlympiadVideoDetail(studentUserId, contentId, videoType, "0", "0");
            this.resultCode = 2;
        }
    }

    @Override
    public void backBtnOnclick(View v) {
        handleBackPressed();
    }

    @Override
    public void onStop() {
        if (videoPlayerView != null) {
            videoPlayerView.onStop();
        }
        super.onStop();
    }

    private HomeworkRequestsCallback vipCallback = new HomeworkRequestsCallback() {
        @Override
        public void onVipPayRemind(NVIPPayRemindBean bean) {
            super.onVipPayRemind(bean);
            if (bean != null) {
                // Either flag equal to 1 is enough to play. Otherwise the popup is filled from the
                // same bean and anchored to the window's decor view. A null bean does nothing.
                if (bean.getIsVip() == 1 || bean.getModuleFlag() == 1) {
                    videoPlayerView.start();
                    vipCover.setVisibility(View.GONE);
                } else {
                    openVipPopWindow.bindData(bean);
                    openVipPopWindow.show(getWindow().getDecorView());
                }
            }
        }

        @Override
        public void onVideoDetailLoaded(MathOlympiadVideoDetailBean bean) {
            super.onVideoDetailLoaded(bean);
            if (bean != null) {
                videoDetail = bean;
                titleView.setText(bean.getVideoName());
                descriptionView.setText(bean.getVideoIntro());
                // A learning count of 25, for example, shows as "25人已学".
                studyNumView.setText(bean.getLearningCount()+"人已学");
                UrlSource urlSource = new UrlSource();
                urlSource.setUri(bean.getVideoUrl());
                // The source is set even when permission is lacking, so a later start() from the
                // pay-remind or experience reply can play without loading it again.
                videoPlayerView.setLocalSource(urlSource);
                // Any flag other than 1 keeps the cover visible and stops autoplay.
                if (bean.getPermissionFlag() != 1) {
                    vipCover.setVisibility(View.VISIBLE);
                    videoPlayerView.setAutoPlay(false);
                } else {
                    videoPlayerView.setAutoPlay(true);
                    vipCover.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onVipExperienceLoaded(ExperienceVipBean bean) {
            super.onVipExperienceLoaded(bean);
            // A result of 0 remaining uses still counts as allowed; only a negative value or a
            // null bean leaves the cover in place.
            if (bean != null && bean.getLeftExperienceTimes() >= 0) {
                videoPlayerView.start();
                vipCover.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            studentUserId = bundle.getLong("studentUserId");
            contentId = bundle.getString("contentId");
            videoType = bundle.getString("videoType");
        }
        // 应用运行时，保持屏幕高亮，不锁屏
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Held while the page is in the foreground so the screen stays bright; released in
        // onPause and taken again in onResume. onDestroy checks isHeld before release so a lock
        // that was never acquired is not released.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "up360:video_page");
        wakeLock.acquire();
        videoPlayerView.setCallback(new AliyunVodPlayerView.Callback() {
            @Override
            public void onCompletion() {
                // Marks the page's result as completed and reports the finished video to the
                // server. The separate completion listener below handles showing the replay icon.
                resultCode = RESULT_OK;
                videoRequester.submitMathOlympiadVideoFinish(studentUserId, contentId, videoType);
            }

            @Override
            public void changeScreenMode(AliyunScreenMode mode) {
                // Only Full sets the window fullscreen flag; every other mode clears it.
                if (mode == AliyunScreenMode.Full) {
                    applyFullScreenFlag(false);
                } else {
                    applyFullScreenFlag(true);
                }
            }

            @Override
            public void close() {
                setResult(resultCode);
                finish();
            }
        });
        // 播放完成回调，显示重播icon
        videoPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (videoPlayerView != null) {
                    videoPlayerView.showReplay();
                }
            }
        });
        videoPlayerView.needOnlyFullScreenPlay(false);
        videoPlayerView.hideDanmakuAndMarquee();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * 处理activity回退键
     */
    private void handleBackPressed() {
        // From full screen, the first back press only returns to the small player, so leaving the
        // page takes a second press.
        if (videoPlayerView.getScreenMode().equals(AliyunScreenMode.Small)) {
            setResult(resultCode);
            finish();
        } else {
            videoPlayerView.changeScreenMode(AliyunScreenMode.Small, false);
        }
    }

    /**
     * vip开通体验卡权限
     */
    private void requestVipExperience() {
        // The reply arrives in vipCallback.onVipExperienceLoaded, which decides whether to start
        // playback.
        videoRequester.getVipExperienceCheck(studentUserId, "olympic_math", "olympic_math", contentId);
    }

    @Override
    public void onDestroy() {
        // Releasing a lock that is not held throws, so the lock is released only when held, since
        // onPause may already have released it.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (videoPlayerView != null) {
            videoPlayerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Takes the lock again after onPause released it; the check avoids stacking acquisitions
        // when it is still held.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        if (videoPlayerView != null) {
            videoPlayerView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        videoPlayerView.pause();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }

    @Override
    public void setListener() {
        shareImage.setOnClickListener(this);
        buyVipView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here; returning false leaves them unconsumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_share:
                if (videoDetail != null) {
                    showShareContent(videoDetail.getVideoName(), videoDetail.getVideoIntro(), videoDetail.getShareUrl());
                }
                break;
            case R.id.tv_buyvip:
                requestVipExperience();
                break;
            case R.id.back:
                handleBackPressed();
                break;
        }
    }

    private void applyFullScreenFlag(boolean quitFull) {
        // The mask limits the change to FLAG_FULLSCREEN, so a value of 0 clears only that flag and
        // leaves the other window flags as they were.
        int flag = quitFull ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void addShareView() {
        // The share view is added once, hidden, and covers the whole main layout; showShareContent
        // fills it and makes it visible.
        shareView = new UPShareView(context, null);
        shareView.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(shareView, params);
    }

    private void showShareContent(String title, String description, String videoUrl) {
        ShareBean shareBean = new ShareBean();
        // A null or empty video name falls back to "分享" so the share card always has a title.
        if (TextUtils.isEmpty(title)) {
            title = "分享";
        }
        shareBean.setTitle(title);
        shareBean.setContent(description);
        shareBean.setUrl(videoUrl);
        shareView.setShareContent(shareBean);
        shareView.setVisibility(View.VISIBLE);
    }

    private OpenVipPopWindow openVipPopWindow;

    public void buyVip() {
        // Opens the VIP purchase page for the olympic_math module for this student.
        VipOpenPrivilegeActivity.start(VideoPage.this, studentUserId, 0L, "olympic_math", 1);
    }

    /**
     * 体验会员练练练请求
     */
    private void requestPayment(String subject) {
        // The subject is the type string passed by the popup's trial click.
        videoRequester.submitVipExperienceCount(studentUserId, subject, "olympic_math", contentId);
    }

    /**
     * The extra keys here must match the keys initData reads; the caller gets this page's
     * resultCode back through its own requestCode.
     */
    public static void start(Activity activity, long studentUserId, String contentId, String videoType, int requestCode) {
        Intent intent = new Intent(activity, VideoPage.class);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("contentId", contentId);
        intent.putExtra("videoType", videoType);
        activity.startActivityForResult(intent, requestCode);
    }

}
