/*
 * Plays one audio item through an AudioPlayer, first downloading the file into the app's files
 * directory when the local audio database has no record of it. The play button pauses, resumes, or
 * calls play(), which builds a one-entry play list from mAudioFile. play() queues the URL in
 * mWaitDownloads when the database has no record, and downloadAudio walks that queue through
 * mDownloadIndex, handing mPlayList to the player once the queue is done. The inner PlayerListener
 * takes the player's callbacks and updates the button image, seek bar, time text and loading
 * spinner. setAudioFiles must be called before play(); only the two-argument constructor inflates
 * the layout and creates the player.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.PlayerInfo;
import com.up360.parents.android.dbcache.AudioFileDbHelper;

import java.io.File;
import java.util.ArrayList;

import unnamed.AudioPlayer;
import unnamed.DownloadCallback;
import unnamed.DownloadResponse;
import unnamed.FileDownloader;
import unnamed.HashUtils;
import unnamed.HttpError;

/**
 * 音频播放,与播放器控件紧密关联
 */
public class AudioPlayBarView extends RelativeLayout implements View.OnClickListener {
    //播放器
    public AudioPlayer mPlayerManager;
    //视图
    public View mParentView;
    //播放按钮
    public ImageView mPlayBtn;
    //加载按钮
    public ImageView mLoadingImage;
    //播放时间控件
    public TextView mPlayTimeText;
    //音频时间总长度控件
    public TextView mAudioDurationText;
    //播放进度控件
    public SeekBar mSeekBar;
    //上下文
    public Context mContext;
    //待播放的音频文件路径
    public ArrayList<String> mPlayList = new ArrayList<String>();
    //音频文件总时间,用于计算播放进度
    public int mTotalMillisecond = 0;
    //音频文件列表
    public ArrayList<AudioBean> mAudioFiles;
    /**
     * Single item played when mAudioFiles is null or empty; its MD5 local name locates the cached
     * file and its audio path is the download URL.
     */
    public AudioBean mAudioFile;
    //正在下载中的文件索引
    public int mDownloadIndex = -1;
    //等待下载的音频文件列表
    public ArrayList<String> mWaitDownloads = new ArrayList<String>();

    /**
     * Stores the context only; no layout is inflated and no player is created, so the view and
     * player fields stay null.
     */
    public AudioPlayBarView(Context context) {
        super(context);
        mContext = context;
    }

    public AudioPlayBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        // Inflated with no parent, so the layout root's own layout params are not applied; the
        // result is added as this view's child.
        mParentView = LayoutInflater.from(mContext).inflate(R.layout.view_audio_play_bar, null);
        this.addView(mParentView);
        mPlayerManager = new AudioPlayer(context);
        // mPlayerListener is a field initializer, so it already exists when the constructor body
        // registers it here.
        mPlayerManager.setPlayerListener(mPlayerListener);
        loadViewLayout();
        setListener();
    }

    public AudioPlayBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 下载音频文件
     *
     * @param url
     */
    private void downloadAudio(String url) {
        String fileExt = url.substring(url.lastIndexOf("."), url.length());
        // Hashing the URL gives the same URL the same cache file name each time; this name is what
        // gets recorded in the database on success.
        final String fileName = HashUtils.hash(url) + fileExt;
        String fileDir = mContext.getFilesDir().getAbsolutePath() + "/" + fileName;
        FileDownloader downloader = new FileDownloader();
        downloader.download(url, fileDir, new DownloadCallback<File>() {
            @Override
            public void onFailure(HttpError error, String msg) {
                // Only codes 404 and 424 show the expired-file toast; other failures reset
                // silently.
                if (error.getCode() == 404 || error.getCode() == 424) {
                    Toast.makeText(mContext, "此音频文件已经失效", Toast.LENGTH_LONG).show();
                }
                // A failed download ends the chain: the download state and the play list are reset,
                // and play is not called.
                mPlayerManager.notifyDownloadEnd();
                mWaitDownloads.clear();
                mDownloadIndex = -1;
                mPlayList.clear();
            }

            @Override
            public void onSuccess(DownloadResponse<File> rsp) {
                // Records the file so a later play() sees it as present and skips the download.
                AudioFileDbHelper.getInstance(mContext).addAudioFile(fileName);
                // Downloads run one after another: each success starts the next queued URL from
                // inside this callback.
                mDownloadIndex++;
                if (mDownloadIndex < mWaitDownloads.size()) {
                    downloadAudio(mWaitDownloads.get(mDownloadIndex));
                } else {
                    // Queue finished: the index goes back to -1 so play() is no longer blocked,
                    // then the list filled in play() before the download began is played.
                    mPlayerManager.notifyDownloadEnd();
                    mWaitDownloads.clear();
                    mDownloadIndex = -1;
                    mPlayerManager.play(mPlayList);
                }
            }

            @Override
            public void onStart() {
                mPlayerManager.notifyDownloadStart();
            }
        });
    }

    //初始化视图
    private void loadViewLayout() {
        mPlayBtn = (ImageView) mParentView.findViewById(R.id.play_btn);
        mLoadingImage = (ImageView) mParentView.findViewById(R.id.loading);
        mPlayTimeText = (TextView) mParentView.findViewById(R.id.time);
        mAudioDurationText = (TextView) mParentView.findViewById(R.id.duration);

        mSeekBar = (SeekBar) mParentView.findViewById(R.id.seekbar);
    }

    //绑定事件
    private void setListener() {
        mPlayBtn.setOnClickListener(this);
    }

    /**
     * 播放按钮被点击
     */
    private void playBtnClick() {
        if (mPlayerManager.isPlaying()) {
            //正在播放,请求暂停
            mPlayerManager.pause();
            setPlayBtnState(false);
        } else if (mPlayerManager.isPaused()) {
            //已经暂停,请求继续播放
            mPlayerManager.resume();
            setPlayBtnState(true);
        } else {
            //其他状态,请求播放
            play();
        }
    }

    //设置播放按钮的状态
    public void setPlayBtnState(boolean isPlayBtnVisible) {
        // true means audio is playing, so the button shows the stop image; false restores the play
        // image.
        if (isPlayBtnVisible) {
            mPlayBtn.setImageResource(R.drawable.audio_player_stop);
        } else {
            mPlayBtn.setImageResource(R.drawable.voice_palyer_img);
        }
    }

    /**
     * E.g. 125000 ms gives 125 s, so 2 minutes and 5 seconds, "/02'05''". Until this is set above
     * zero, progress callbacks leave the seek bar alone.
     */
    public void setTotalMillisecond(int totalMillisecond) {
        mTotalMillisecond = totalMillisecond;
        setAudioDuration(totalMillisecond / 1000 / 60, totalMillisecond / 1000 % 60);
    }

    /**
     * 设置音频文件总时长
     *
     * @param minates
     * @param seconds
     */
    private void setAudioDuration(int minates, int seconds) {
        mPlayTimeText.setText("00'00''");
        // The leading slash lets the duration read after the play time, as "00'00''/02'05''".
        mAudioDurationText.setText(String.format("/%02d'%02d''", minates, seconds));
    }


    /**
     * 播放监听类
     */
    public class PlayerListener implements AudioPlayer.PlayerListener {
        //音频准备完毕,设置播放按钮为暂停
        @Override
        public void onPrepared() {
            setPlayBtnState(true);
        }

        //停止播放,恢复播放按钮
        @Override
        public void onStop() {
            setPlayBtnState(false);
        }

        /**
         * The View-taking overloads do nothing; this bar reacts only to the no-argument callbacks.
         */
        @Override
        public void onPrepared(View mParent) {
        }

        @Override
        public void onStop(View mParent) {
        }

        //更新当前播放进度条
        @Override
        public void updateCurrentPosition(int progress) {
            // A zero total would make the progress division fail, so no update is made.
            if (mTotalMillisecond > 0) {
                updateSeekBarProgress(progress, mTotalMillisecond);
            }
        }

        //更新进度条的进度
        @Override
        public void updateSeekBarProgress(int progress, int totalMillisecond) {
            if (totalMillisecond == 0) {
                mSeekBar.setProgress(0);
            } else {
                // Multiplies before dividing so integer division does not truncate to 0, e.g. max
                // 100, progress 30000, total 120000 gives 3000000/120000 = 25.
                mSeekBar.setProgress(mSeekBar.getMax() * progress / totalMillisecond);
            }
        }

        //更新播放时间
        @Override
        public void updatePlayTime(PlayerInfo info) {
            mPlayTimeText.setText(String.format("%02d'%02d''", info.getMinute(), info.getSecond()));
        }

        //下载开始
        @Override
        public void onDownload() {
            // The spinner shows from the download start until onDownloadFinished hides it and
            // clears the animation.
            mLoadingImage.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
            mLoadingImage.startAnimation(animation);
        }

        //下载完成
        @Override
        public void onDownloadFinished() {
            mLoadingImage.setVisibility(View.GONE);
            mLoadingImage.clearAnimation();
        }
    }

    public PlayerListener mPlayerListener = new PlayerListener();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_btn:
                playBtnClick();
                break;
            default:
                break;
        }
    }


    /**
     * 初始化要播放的音频
     */
    public void play() {
        // Once a play list exists it is reused until setAudioFiles sets new audio. While a
        // download is running, playback starts when it finishes.
        if (mDownloadIndex != -1) {
            return;
        } else if (mPlayList.size() != 0) {
            // The list is used again as it is, without checking the database again.
            mPlayerManager.play(mPlayList);
        } else if (mAudioFiles != null && mAudioFiles.size() > 0) {

        } else if (mAudioFile != null) {
            //单个音频文件播放
            String fileNmae = mAudioFile.getAudioMd5LocalName();
            // Same directory that downloadAudio writes into.
            String fileDir = mContext.getFilesDir().getAbsolutePath() + "/" + fileNmae;
            mPlayList.clear();
            mPlayList.add(fileDir);
            //先判断本地文件是否存在
            if (!AudioFileDbHelper.getInstance(mContext).isAudioFileExist(mAudioFile.getAudioMd5LocalName())) {
                mWaitDownloads.add(mAudioFile.getAudioPath());
            }
            //如果有需要下载的文件,那就下载
            if (mWaitDownloads.size() > 0) {
                // Setting the index before the download starts makes play() calls made during the
                // download return early.
                mDownloadIndex = 0;
                downloadAudio(mWaitDownloads.get(0));
            } else {
                // File already cached, so playback starts with no download.
                mPlayerManager.play(mPlayList);
            }
        } else {
            Toast.makeText(mContext, "请先使用setAudioFiles设置要播放的音频文件, audios或audio", Toast.LENGTH_LONG).show();
        }
    }

    public void stop() {
        // Only the two-argument constructor creates the player.
        if (mPlayerManager != null) {
            mPlayerManager.stop();
        }
    }

    /**
     * Clearing the play list makes the next play() rebuild it from the new audio instead of
     * replaying the old list; the download queue and index are not touched.
     */
    public void setAudioFiles(ArrayList<AudioBean> audios, AudioBean audio) {
        mAudioFiles = audios;
        mAudioFile = audio;
        mPlayList.clear();
    }
}
