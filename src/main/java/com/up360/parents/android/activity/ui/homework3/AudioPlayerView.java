/*
 * Audio player panel that plays a list of audio clips as one continuous track, with a single seek
 * bar and current and total time labels. setData stores the clips, gives each a local file path
 * and queues any that are not cached yet. play() then downloads the queue one file at a time while
 * a spinning dot layer is shown and the seek bar is disabled. When the player reports
 * onDownloadFinished, _play builds the playlist of local paths and sums the clip lengths into the
 * seek bar maximum. Dragging the seek bar maps the chosen position back to a clip index and an
 * offset. Shared flags coordinate the clicks, the player callbacks and the download callbacks.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.PlayerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppHelper;
import unnamed.AudioCache;
import unnamed.AudioPlayer;
import unnamed.DownloadCallback;
import unnamed.DownloadResponse;
import unnamed.FileDownloader;
import unnamed.HashUtils;
import unnamed.HttpError;
import unnamed.ToastUtils;

public class AudioPlayerView extends RelativeLayout {
    public interface PlayCallback {
        void onPlay();
    }

    public View mParentView;
    public RotateAnimation mAnimation;
    public RelativeLayout mDotLayout;
    public SeekBar mSeekBar;
    public TextView tvCurrent, tvTotal;
    public ImageView ivPlayBtn;

    /**
     * Set true by play() and onDownload, and cleared in onDownloadFinished. While it is true,
     * play(), setData(list) and stop() all return early.
     */
    public boolean bDownloading = false;
    //////// 播放相关数据 <<<
    public int mSeek;              // seek的位置
    public int mTimeLength;        // 音频播放时长
    /**
     * Holds the last fromUser value from the seek bar. onStopTrackingTouch seeks only when it is
     * true, and onStop reads it to keep the dragged position instead of resetting to zero.
     */
    public boolean mFromUser;
    public PlayCallback mCallback;
    //////// 播放相关数据 >>>

    public AudioPlayerView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_audio_player_h3, null);
        mSeekBar = (SeekBar) mParentView.findViewById(R.id.seek_bar);

        mDotLayout = (RelativeLayout) mParentView.findViewById(R.id.dot_layout);
        tvCurrent = (TextView) mParentView.findViewById(R.id.current);
        tvTotal = (TextView) mParentView.findViewById(R.id.total);
        ivPlayBtn = (ImageView) mParentView.findViewById(R.id.play_btn);
        addView(mParentView);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
        // These are the WRAP_CONTENT and MATCH_PARENT constants. The view was inflated without a
        // root, so it only gets RelativeLayout params once addView has run, which makes this cast
        // valid only after addView.
        layoutParams.height = -2;
        layoutParams.width = -1;
        mParentView.setLayoutParams(layoutParams);

        // The player must exist before setListener runs, because setListener registers its
        // listener on it.
        mMediaPlayerManager = new AudioPlayer(context);

        loadViewLayout();
        setListener();
    }

    // 动画
    private void loadViewLayout(){
        // 旋转动画变量
        mAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 动画时长 1 秒
        mAnimation.setDuration(1000);
        // 持续旋转
        mAnimation.setRepeatCount(Integer.MAX_VALUE);
        // The repeat count keeps the dots spinning until onDownloadFinished cancels the animation.
        mAnimation.setFillAfter(true);
    }

    // 事件监听
    private void setListener() {
        ivPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click acts as a three-way toggle: paused resumes, playing pauses, and anything
                // else goes through play(), which may download first.
                if (mMediaPlayerManager.isPaused()) {
                    mMediaPlayerManager.resume();
                    ivPlayBtn.setImageResource(R.drawable.pause_green_34);
                } else {
                    if (mMediaPlayerManager.isPlaying()) {
                        // 单一文件播放暂停
                        mMediaPlayerManager.pause();
                        ivPlayBtn.setImageResource(R.drawable.play_green_34);
                    } else {
                        play();
                    }
                }
            }
        });
        //设置拖动事件
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                AppHelper.noOpLog("audio_dev", "mSeekBar onProgressChanged " + fromUser);
                mFromUser = fromUser;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppHelper.noOpLog("audio_dev", "mSeekBar onStopTrackingTouch " + mFromUser);
                // Progress uses the same units as the clip lengths, because the maximum is
                // mTimeLength. While the player is active, the click jumps inside the list.
                // Otherwise play() starts from the beginning, because _play() does not read mSeek.
                if (mFromUser) {
                    mSeek = seekBar.getProgress();
                    if (mMediaPlayerManager.isPlaying()
                            || mMediaPlayerManager.isPaused()) {
                        _play(mSeek);
                    } else {
                        play();
                    }
                }
            }
        });

        mMediaPlayerManager.setPlayerListener(new AudioPlayer.PlayerListener() {
            @Override
            public void onDownload() {
                bDownloading = true;
            }

            @Override
            public void onDownloadFinished() {
                bDownloading = false;
                // 下载结束
                mSeekBar.setEnabled(true);
                mDotLayout.clearAnimation();
                mAnimation.cancel();
                mDotLayout.setVisibility(View.GONE);

                _play();
            }

            @Override
            public void onPrepared() {
                ivPlayBtn.setImageResource(R.drawable.pause_green_34);
            }

            @Override
            public void onStop() {
                // A stop caused by a user seek keeps the bar position and clears the flag. Any
                // other stop resets the position to zero.
                if (!mFromUser) {
                    mSeek = 0;
                    mSeekBar.setProgress(0);
                } else {
                    mFromUser = false;
                }
                ivPlayBtn.setImageResource(R.drawable.play_green_34);
                tvCurrent.setText("00:00");
            }

            @Override
            public void updateCurrentPosition(int currentPosition) {
            }

            @Override
            public void updateSeekBarProgress(int currentPosition, int totalTime) {
            }

            @Override
            public void updatePlayTime(PlayerInfo info) {
                // Clearing the flag here means a later stop counts as a normal stop. Position zero
                // is skipped. Progress is capped at the total, so with a total of 30000 a position
                // of 31000 shows as 30000.
                mFromUser = false;
                if (info.getCurrentPosition() != 0) {
                    tvCurrent.setText(info.getCurrent());
                    tvTotal.setText(PlayerInfo.getTotal(mTimeLength));

                    if (mTimeLength > info.getCurrentPosition()) {
                        mSeekBar.setProgress(info.getCurrentPosition());
                    } else {
                        mSeekBar.setProgress(mTimeLength);
                    }
                }
            }

            @Override
            public void onPrepared(View view) {
            }

            @Override
            public void onStop(View view) {
            }
        });
    }

    // 播放音频
    private void _play() {
        // The callback fires before the pause check, so it runs even when playback is then
        // skipped.
        if (mCallback != null) {
            mCallback.onPlay();
        }
        // Set by stop(true). It stops a download that finishes while the activity is paused from
        // starting playback.
        if (bActivityOnPause) {
            return;
        }
        // 将文件列表传入播放
        mTimeLength = 0;
        mPlayList.clear();
        mAudioDurationMap.clear();
        for (int i = 0; i < mAudios.size(); i++) {
            mPlayList.add(mAudios.get(i).getUrlMd5Local());
            mTimeLength += mAudios.get(i).getLength();
            mAudioDurationMap.put(mAudios.get(i).getUrlMd5Local(),
                    String.valueOf(mAudios.get(i).getLength()));
        }

        mSeekBar.setMax(mTimeLength);
        mMediaPlayerManager.playList(mPlayList);
    }

    // 从seek位置所在的音频开始播放
    private void _play(int seek) {
        if (mCallback != null) {
            mCallback.onPlay();
        }
        // tmp is the running end of clip i and start is where that clip begins. With lengths
        // 10000, 20000 and 5000 and a seek of 25000, clip 0 ends at 10000, so start becomes 10000.
        // Clip 1 ends at 30000, so playFrom gets index 1, offset 15000 and base 10000. A seek
        // beyond the total plays nothing.
        int tmp = 0;
        int start = 0;
        for (int i = 0; i < mPlayList.size(); i++) {
            String duration = mAudioDurationMap.get(mPlayList.get(i));
            // Clips with no stored length are skipped without moving start forward.
            if (TextUtils.isEmpty(duration)) {
                continue;
            }
            tmp += Integer.valueOf(duration);
            if (tmp >= seek) {
                mMediaPlayerManager.playFrom(mPlayList, i, seek - start, start);
                break;
            }
            start = tmp;
        }
    }

    /**
     * Sums the lengths of all current clips, including clips whose URL was too short to get a
     * local path.
     */
    public int getDuration() {
        int duration = 0;
        for (int i = 0; i < mAudios.size(); i++) {
            duration += mAudios.get(i).getLength();
        }
        return duration;
    }

    /************************** 播放相关的数据  **************************************/
    public Context mContext;
    public boolean bActivityOnPause = false;
    /**
     * The flag is recorded even when nothing is playing, so a download that ends later will not
     * start playback. A paused player is not stopped.
     */
    public void stop(boolean bActivityOnPause) {
        this.bActivityOnPause = bActivityOnPause;

        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.stop();
        }
    }

    /**
     * Returns false during a download so the caller knows nothing was stopped. Otherwise it
     * returns true, even if nothing was playing.
     */
    public boolean stop() {
        if (bDownloading) {
            return false;
        }

        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.stop();
        }

        return true;
    }

    public boolean isPlaying() {
        return mMediaPlayerManager.isPlaying();
    }

    public void setCallback(PlayCallback callback) {
        mCallback = callback;
    }

    public AudioPlayer mMediaPlayerManager;

    public int mDownloadFailedCount = 0;
    public int mDownloadIndex = 0;
    public ArrayList<String> mPlayList = new ArrayList<>();
    public Map<String, String> mAudioDurationMap = new HashMap<>();
    public ArrayList<String> mWaitDownloads = new ArrayList<>();
    public ArrayList<AudioBean> mAudios = new ArrayList<>();
    /**
     * play() clears the pause flag so playback can start again after stop(true). With queued URLs
     * it downloads them in order from index 0 and resets the failure count. Without any, it plays
     * at once if clips exist.
     */
    public synchronized void play() {
        bActivityOnPause = false;
        if (bDownloading) {
            return;
        }
        if (mWaitDownloads.size() > 0) {
            mDownloadIndex = 0;
            mDownloadFailedCount = 0;
            bDownloading = true;
            mSeekBar.setProgress(0);
            mSeekBar.setEnabled(false);
            downloadAudio(mWaitDownloads.get(mDownloadIndex));
            mDotLayout.setVisibility(View.VISIBLE);
            mDotLayout.startAnimation(mAnimation);
        } else {
            if (mAudios.size() > 0) {
                _play();
            }
        }
    }

    /**
     * description ：设置数据，界面展示音频播放时间(总时间)
     */
    public void setData(ArrayList<AudioBean> audios) {
        // Data is rejected with a toast while a download runs. A null or empty list is ignored and
        // the previous clips stay.
        if (bDownloading) {
            ToastUtils.showToast(mContext, "正在下载...");
            return;
        }

        if (audios == null
                || audios.size() == 0) {
            return;
        }
        mAudios.clear();
        mAudios.addAll(audios);
        mWaitDownloads.clear();
        mSeek = 0;
        mTimeLength = 0;
        for (int i = 0; i < mAudios.size(); i++) {
            String url = mAudios.get(i).getUrl();
            // The local name is the MD5 of the URL plus its last four characters, so a URL ending
            // in a.mp3 gets .mp3. Clips with an empty URL or one of four characters or fewer get
            // no path and add nothing to the total, but they stay in mAudios.
            if (!TextUtils.isEmpty(url) && url.length() > 4) {
                String suffix = url.substring(url.length() - 4);
                String name = HashUtils.md5(url) + suffix;
                mAudios.get(i).setUrlMd5Local(AppHelper.getFilesPath(mContext, name));
                mTimeLength +=  mAudios.get(i).getLength();
                // Only names missing from the cache are queued, so cached clips play without a
                // download.
                if (!AudioCache
                        .getInstance(mContext)
                        .isCached(name)) {
                    mWaitDownloads.add(mAudios.get(i).getUrl());
                }
            }
        }
        tvTotal.setText(PlayerInfo.getTotal(mTimeLength));
    }

    /**
     * This overload takes a ready local file and a length for a single clip and queues no
     * download. It neither checks bDownloading nor sets mTimeLength, which _play recomputes.
     */
    public void setData(String audioName,int timeLong) {
        AudioBean audioBean = new AudioBean();
        audioBean.setUrlMd5Local(audioName);
        audioBean.setLength(timeLong);
        mAudios.clear();
        mAudios.add(audioBean);
        mWaitDownloads.clear();
        mSeek = 0;
        tvTotal.setText(PlayerInfo.getTotal(timeLong));
    }

    private void downloadAudio(String urlAudio) {
        // The naming matches setData, so the marked cache name and the clip's local path line up.
        // A URL of four characters or fewer gets no suffix.
        String suffix = "";
        if (urlAudio.length() > 4) {
            suffix = urlAudio.substring(urlAudio.length() - 4);
        }
        final String nameMd5 = HashUtils.md5(urlAudio) + suffix;
        final String url = urlAudio;
        final String localPath = AppHelper.getFilesPath(mContext, nameMd5);
        new FileDownloader().download(urlAudio, localPath, new DownloadCallback<File>() {
            @Override
            public void onStart() {
                AppHelper.noOpLog("audio_dev", "download start " + url);
            }

            @Override
            public void onSuccess(DownloadResponse<File> response) {
                AppHelper.noOpLog("audio_dev", "download success " + url);
                // A success resets the failure count, marks the file as cached and moves to the
                // next URL. After the last one, the queue is cleared, the index is set to -1 and
                // the player is told that downloading is finished.
                mDownloadFailedCount = 0;
                AudioCache
                        .getInstance(mContext)
                        .markCached(nameMd5);
                mDownloadIndex ++;
                if (mDownloadIndex < mWaitDownloads.size()) {
                    downloadAudio(mWaitDownloads.get(mDownloadIndex));
                } else {
                    mWaitDownloads.clear();
                    mDownloadIndex = -1;
                    mMediaPlayerManager.finishDownload();
                }
            }

            @Override
            public void onFailure(HttpError err, String errMsg) {
                AppHelper.noOpLog("audio_dev", "download failed " + err.getCode());
                // A 404 jumps straight to the limit and is dropped. Other errors retry the same
                // file, so after three timeouts in a row the count reaches 3 and the file is given
                // up.
                if (err.getCode() == 404) { // not found
                    mDownloadFailedCount = 3;
                } else {
                    mDownloadFailedCount ++;
                }

                if (mDownloadFailedCount >= 3) {
                    mDownloadFailedCount = 0;
                    // 将出错位置的音频删除
                    for (int i = 0; i < mAudios.size(); i++) {
                        if (localPath.equals(mAudios.get(i).getUrlMd5Local())) {
                            mAudios.remove(i);
                            break;
                        }
                    }
                    mDownloadIndex ++;
                    if (mDownloadIndex < mWaitDownloads.size()) {
                        downloadAudio(mWaitDownloads.get(mDownloadIndex));
                    } else {
                        if (mAudios.size() > 0) {
                            mWaitDownloads.clear();
                            mDownloadIndex = -1;
                            mMediaPlayerManager.finishDownload();
                        } else {
                            // finishDownload is still called when every clip has failed, and a
                            // 3000 ms toast reports the failure.
                            mMediaPlayerManager.finishDownload();
                            ToastUtils.showToastWithDuration(mContext,"下载文件失败，请检查网络", 3000);
                        }
                    }
                } else {
                    // 重试当前文件
                    if (mWaitDownloads.size() > mDownloadIndex) {
                        downloadAudio(mWaitDownloads.get(mDownloadIndex));
                    }
                }
            }
        });
    }
}
