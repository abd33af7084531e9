/*
 * Plays one video full screen and reports RESULT_OK to its caller when playback completes or the
 * optional bottom-right button is tapped. initData reads the url and button text from the extras,
 * sets up the loading view and player listeners, and finally takes a wake lock. The wake lock is
 * released in onPause. Leaving by close or back destroys the player before the activity finishes,
 * and change(View) switches between portrait and landscape sizing.
 */
package com.up360.parents.android.activity.ui.homework2.microlecture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayerbase.util.NetWatchdog;
import com.aliyun.player.aliyunplayerbase.util.ScreenUtils;
import com.aliyun.player.common.view.videoplayer.tipsview.LoadingView;
import com.aliyun.player.common.widget.VideoPlayerView;
import com.aliyun.player.source.UrlSource;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

/**
 * 微课选读播放界面
 */

public class VideoPlay extends BaseActivity{
    @ViewInject(R.id.video_player_view)
    public VideoPlayerView playerView;

    @ViewInject(R.id.loading)
    public LoadingView loadingView;

    /**
     * Acquired at the end of initData and released in onPause.
     */
    public PowerManager.WakeLock wakeLock;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_h2_microlecture_videoplay);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void loadViewLayout() {


    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void setListener() {
        // A failed load hides the spinner so it does not keep spinning over the error.
        playerView.setLoadFailListener(new VideoPlayerView.LoadFailListener() {
            @Override
            public void onLoadFail() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // These defaults apply when there are no extras; a missing "url" key yields null, which
        // the isEmpty check below also catches.
        String uri ="";
        String txt="";
        if(bundle!=null) {
            uri = bundle.getString("url");
            txt = bundle.getString("btn_txt","");
        }

        // An empty or missing url falls back to a fixed video source.
        if (TextUtils.isEmpty(uri)) {
            uri = "https://video.example/sample-01.mp4";
        }
        loadingView.setOnlyLoading();
        // The spinner is hidden when NetWatchdog reports a 4G connection and shown otherwise. When
        // shown, it stays until the first frame renders or the load fails.
        if(NetWatchdog.is4GConnected(context)){
            loadingView.setVisibility(View.GONE);
        }else{
            if(loadingView.getVisibility()!=View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        UrlSource urlSource = new UrlSource();
        urlSource.setUri(uri);
        // With autoplay on, playback starts as soon as the source is set, without a tap.
        playerView.setAutoPlay(true);
        playerView.setLocalSource(urlSource);
        playerView.setBackBtnClickListener(new VideoPlayerView.OnBackBtnClickListener() {
            @Override
            public void toPortrait() {

            }

            @Override
            public void close() {
                // The player is destroyed before finish, as it is on back press.
                playerView.onDestroy();
                VideoPlay.this.finish();
            }
        });

        playerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                loadingView.setVisibility(View.GONE);
            }
        });

        // Both completion hooks only set RESULT_OK, which reaches the caller when the activity
        // finishes. If playback never completes, the caller gets the default cancelled result.
        playerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                setResult(RESULT_OK);
            }
        });

        // 监听视频播放结束
        playerView.setOnVideoWatchListener(new VideoPlayerView.OnVideoWatchListener() {

            @Override
            public void onCompletion() {// 播放结束
                setResult(RESULT_OK);
            }
        });

        // The button is added only when text was passed in; the two-argument start passes none, so
        // it shows no button.
        if(!TextUtils.isEmpty(txt)){
            playerView.setOnBRButtonClickListener(new VideoPlayerView.OnBRButtonClickListener() {
                @Override
                public void onClick() {
                    // 点击按钮后返回结果并关闭界面
                    setResult(RESULT_OK);
                    playerView.onDestroy();
                    finish();
                }
            },txt);
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while the video plays.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "microlecture:videoplay");
        wakeLock.acquire();
    }

    /**
     * Plain launch without a bottom-right button; the caller picks the request code it will
     * receive.
     */
    public static void start(Activity activity,String url, int requestCode){
        Intent intent = new Intent(activity,VideoPlay.class);
        intent.putExtra("url",url);
        activity.startActivityForResult(intent,requestCode);
    }

    public static void start(Activity activity,String url,String txt, int requestCode){
        Intent intent = new Intent(activity,VideoPlay.class);
        intent.putExtra("url",url);
        intent.putExtra("btn_txt",txt);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onBackPressed() {
        // Releases the player before the default back handling finishes the activity.
        playerView.onDestroy();
        super.onBackPressed();
    }
    @Override
    public void onPause() {
        if(playerView!=null){
            playerView.pause();
        }
        // The isHeld check means that when the lock is not held, such as on a second pause,
        // release is not called on it.
        if(wakeLock.isHeld()){
            wakeLock.release();
        }
        super.onPause();
    }

    /**
     * Switches orientation from the current configuration and resizes the player to match the new
     * one.
     */
    public void change(View view) {

        // 当前显示方向
        int configuration = getResources().getConfiguration().orientation;
        // 根据当前所显示的方向对应切换横竖展示
        if (configuration == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            // 设置竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 获取宽高
            ViewGroup.LayoutParams lp = playerView.getLayoutParams();
            // 当前屏幕宽度
            int width = ScreenUtils.getWidth(context);
            // 高设置为宽的 9/16
            lp.height = (int) (((float) 9 / (float) 16) * width);
            // Example: a width of 1080px gives a height of 9/16 × 1080 = 607.5, truncated to 607.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 设置给播放界面
            playerView.setLayoutParams(lp);

        } else if (configuration == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            // 设置横屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ViewGroup.LayoutParams lp = playerView.getLayoutParams();
            // In landscape the player fills the screen in both directions.
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 设置给播放界面
            playerView.setLayoutParams(lp);
        }

    }
}
