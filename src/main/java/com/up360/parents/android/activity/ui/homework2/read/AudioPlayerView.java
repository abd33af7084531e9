/*
 * A hidden player panel that plays a list of AudioBean clips one after another as a single track
 * with one seek bar. play() gives each clip a local path named by the MD5 of its URL. Uncached
 * URLs are queued in mWaitDownloads, and downloadAudio fetches them one at a time, calling playAll
 * when the queue ends; a list that is already cached plays at once. _play() rebuilds the playlist,
 * the per-file lengths and the seek bar maximum from mAudios, and _play(int) turns a seek bar
 * position into a clip index and offset. Player callbacks update the title and progress, hide the
 * panel when playback ends, and forward events to an AudioPlayerListener.
 */
package com.up360.parents.android.activity.ui.homework2.read;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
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
    public Context mContext;

    /**
     * True while the download queue runs, and play() and stop() refuse to act while it is set. It
     * is set in play() and onDownload, and cleared only by the player's onDownloadFinished
     * callback.
     */
    public boolean bDownloading = false;

    /**
     * Seek bar position picked by the user. updatePlayTime ignores reported positions below it, so
     * the bar does not jump back before playback reaches the target.
     */
    public int mSeek;

    /**
     * Records whether the last progress change came from touch. onStop reads it to tell a stop
     * caused by a user seek, where the panel stays, from the end of playback, where the panel is
     * hidden.
     */
    public boolean mFromUser;

    public View mParentView;

    public AudioPlayer mMediaPlayerManager;

    public TextView tvTitle;

    public SeekBar mSeekBar;

    /**
     * Sum of getLength over mAudios. It is the seek bar maximum and the upper bound for progress.
     */
    public int mTimeLength;

    public RelativeLayout mDotLayout;

    public RotateAnimation mAnimation;

    public static final int AUDIO_TYPE_RECORD = 1;

    public static final int AUDIO_TYPE_LESSON = 2;

    /**
     * Holds AUDIO_TYPE_RECORD, AUDIO_TYPE_LESSON or 0 before the first play. It is passed to every
     * listener callback and chooses the title.
     */
    public int mAudioType = 0;

    public String mTitle;

    /**
     * Maps a local path to that clip's length, stored as a string. _play(int) reads it to add up
     * lengths.
     */
    public Map<String, String> mAudioDuration = new HashMap<>();

    /**
     * URLs of uncached clips in download order. mDownloadIndex points at the one being fetched.
     */
    public ArrayList<String> mWaitDownloads = new ArrayList<>();

    public ArrayList<AudioBean> mAudios = new ArrayList<>();

    /**
     * When true, _play() returns without rebuilding the playlist. stop(boolean) sets it and play()
     * clears it.
     */
    public boolean bActivityOnPause = false;

    public int mDownloadFailedCount = 0;

    /**
     * Counts 404 failures within one play() request. If no clip survives, it picks which toast is
     * shown.
     */
    public int mDownloadFailed404Count = 0;

    /**
     * Index in mWaitDownloads of the current download. It is set to -1 once the queue is done.
     */
    public int mDownloadIndex = 0;

    public interface AudioPlayerListener {
        void onDownloadStart();

        void onDownloadFailed();

        void onAudioPrepared(int type);

        void onAudioStop(int type);

        /**
         * isManual carries mFromUser at the moment playback stopped.
         */
        void onPlayStop(int type, boolean isManual);
    }

    /**
     * Local file paths rebuilt by _play() and handed to the player.
     */
    public ArrayList<String> mPlayList = new ArrayList<>();

    public AudioPlayerListener mListener;

    public AudioPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        mParentView = LayoutInflater.from(context).inflate(R.layout.activity_ui_h2_read_audioplayer, null);
        tvTitle = (TextView) mParentView.findViewById(R.id.title);
        mSeekBar = (SeekBar) mParentView.findViewById(R.id.seek_bar);
        mDotLayout = (RelativeLayout) mParentView.findViewById(R.id.dot_layout);
        // The panel stays hidden until play() shows it.
        setVisibility(GONE);
        addView(mParentView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(layoutParams);
        mMediaPlayerManager = new AudioPlayer(context);
        loadViewLayout();
        setListener();
    }

    private void loadViewLayout() {
        // Spins around its own centre once per second and repeats almost endlessly, as the
        // download indicator on mDotLayout.
        mAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(1000);
        mAnimation.setRepeatCount(Integer.MAX_VALUE);
        mAnimation.setFillAfter(true);
    }

    private void setListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mFromUser = fromUser;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a drag by the user seeks. Programmatic setProgress calls never reach
                // _play(int).
                if (mFromUser) {
                    mSeek = seekBar.getProgress();
                    _play(mSeek);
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
                // When the player finishes downloading, this re-enables seeking, stops and hides
                // the spinner, and rebuilds the playlist.
                bDownloading = false;
                mSeekBar.setEnabled(true);
                mDotLayout.clearAnimation();
                mAnimation.cancel();
                mDotLayout.setVisibility(GONE);
                _play();
            }

            @Override
            public void onPrepared() {
                if (mListener != null) {
                    mListener.onAudioPrepared(mAudioType);
                }
            }

            @Override
            public void onStop() {
                if (mListener != null) {
                    mListener.onAudioStop(mAudioType);
                    mListener.onPlayStop(mAudioType, mFromUser);
                }
                // After a user seek, only the flag is cleared. After a natural stop, the seek
                // target and bar go back to 0 and the panel hides.
                if (mFromUser)
                    mFromUser = false;
                else {
                    mSeek = 0;
                    AudioPlayerView.this.setVisibility(View.GONE);
                    mSeekBar.setProgress(0);
                }
            }

            @Override
            public void updatePlayTime(PlayerInfo info) {
                mFromUser = false;
                // Skips position 0 and positions before the seek target. For example, after a seek
                // to 5000, a report of 3000 is ignored and a report of 5200 updates the bar.
                if (info.getCurrentPosition() != 0 && mSeek <= info.getCurrentPosition()) {
                    tvTitle.setText(mTitle + "（" + info.getTime(mTimeLength) + "）");
                    // Clamps progress to the seek bar maximum.
                    if (mTimeLength > info.getCurrentPosition()) {
                        mSeekBar.setProgress(info.getCurrentPosition());
                    } else {
                        mSeekBar.setProgress(mTimeLength);
                    }
                }
            }

            @Override
            public void updateSeekBarProgress(int currentPosition, int duration) {

            }

            @Override
            public void onPrepared(View v) {

            }

            @Override
            public void updateCurrentPosition(int currentPosition) {

            }

            @Override
            public void onStop(View v) {

            }
        });
    }

    /**
     * Starts no playback itself. It only installs mPlayList on the player; playAll or playFromList
     * does the playing.
     */
    private void _play() {
        if (bActivityOnPause) {
            return;
        }
        // Rebuilt from scratch each call. For example, clip lengths 3 and 5 give a seek bar
        // maximum of 8.
        mTimeLength = 0;
        mPlayList.clear();
        mAudioDuration.clear();
        for (int i = 0; i < mAudios.size(); i++) {
            mPlayList.add(mAudios.get(i).getFullUrlMd5Local());
            mTimeLength += mAudios.get(i).getLength();
            mAudioDuration.put(mAudios.get(i).getFullUrlMd5Local(), String.valueOf(mAudios.get(i).getLength()));
        }
        mSeekBar.setMax(mTimeLength);
        mMediaPlayerManager.playlist = mPlayList;
    }

    private void downloadAudio(final String url) {
        String suffix = "";
        if (url.length() > 4) {
            suffix = url.substring(url.length() - 4);
        }
        final String fileName = HashUtils.md5(url) + suffix;
        // Built the same way play() sets getFullUrlMd5Local, so the failure branch can match this
        // path against the beans.
        final String filePath = AppHelper.getFilesPath(mContext, fileName);
        FileDownloader fileDownloader = new FileDownloader();
        fileDownloader.download(url, filePath, new DownloadCallback<File>() {
            @Override
            public void onStart() {
                AppHelper.noOpLog("audiodev", "download start " + url);
            }
            @Override
            public void onSuccess(DownloadResponse<File> response) {
                AppHelper.noOpLog("audiodev", "download success " + url);
                // A success resets the failure count, so each file gets its own three attempts.
                mDownloadFailedCount = 0;
                AudioCache.getInstance5(mContext).addAudioFile(fileName);
                // Moves to the next queued URL. After the last one, it clears the queue and starts
                // playAll.
                mDownloadIndex++;
                if (mDownloadIndex < mWaitDownloads.size()) {
                    downloadAudio(mWaitDownloads.get(mDownloadIndex));
                } else {
                    mWaitDownloads.clear();
                    mDownloadIndex = -1;
                    mMediaPlayerManager.playAll(mPlayList);
                }
            }

            @Override
            public void onFailure(HttpError httpError, String s) {
                AppHelper.noOpLog("audiodev", "download failed " + httpError.getCode());
                // A 404 ends attempts on this file at once and is counted for the toast choice.
                if (httpError.getCode() == 404) {
                    mDownloadFailed404Count++;
                    mDownloadFailedCount = 3;
                } else {
                    mDownloadFailedCount++;
                }
                if (mDownloadFailedCount >= 3) {
                    mDownloadFailedCount = 0;
                    // Drops the bean whose local path is this file, so the failed clip is left out
                    // of later playlist rebuilds.
                    for (int i = 0; i < mAudios.size(); i++) {
                        if (filePath.equals(mAudios.get(i).getFullUrlMd5Local())) {
                            mAudios.remove(i);
                            break;
                        }
                    }
                    mDownloadIndex++;
                    if (mDownloadIndex < mWaitDownloads.size()) {
                        downloadAudio(mWaitDownloads.get(mDownloadIndex));
                    } else {
                        // If clips remain, playback starts. If none remain, the panel hides, the
                        // listener is told, and the toast names a missing file when any 404
                        // occurred, or the network otherwise.
                        if (mAudios.size() > 0) {
                            mWaitDownloads.clear();
                            mDownloadIndex = -1;
                            mMediaPlayerManager.playAll(mPlayList);
                        } else {
                            AudioPlayerView.this.setVisibility(View.GONE);
                            mMediaPlayerManager.playAll(mPlayList);
                            if (mListener != null) {
                                mListener.onDownloadFailed();
                            }
                            if (mDownloadFailed404Count > 0) {
                                ToastUtils.showToastWithDuration(mContext, "音频文件暂不存在", 3000);
                            } else {
                                ToastUtils.showToastWithDuration(mContext, "下载文件失败，请检查网络", 3000);
                            }
                        }
                    }
                } else {
                    // With fewer than three failures, the same queue entry is tried again.
                    downloadAudio(mWaitDownloads.get(mDownloadIndex));
                }
            }
        });
    }

    public boolean isPlaying() {
        return mMediaPlayerManager.isPlaying();
    }

    public boolean isUserRecord() {
        return mAudioType == AUDIO_TYPE_RECORD;
    }

    public boolean isSystemAudio() {
        return mAudioType == AUDIO_TYPE_LESSON;
    }

    /**
     * Synchronized so that two calls cannot interleave while rebuilding mAudios and the download
     * queue.
     */
    public synchronized void play(int type, Context context, ArrayList<AudioBean> audioBeen) {

        bActivityOnPause = false;

        // While a queue is downloading, a new request only shows the panel and a toast, and its
        // list is ignored.
        if (bDownloading) {
            ToastUtils.showToast(context, "正在下载...");
            setVisibility(VISIBLE);
            return;
        }

        // A null or empty list leaves the current clips and panel state untouched.
        if (audioBeen == null || audioBeen.size() == 0) {
            return;
        }

        mDownloadFailed404Count = 0;

        setVisibility(VISIBLE);

        mAudios.clear();

        mAudios.addAll(audioBeen);

        mAudioType = type;

        mContext = context;

        mWaitDownloads.clear();

        mSeek = 0;

        // URLs that are empty or four characters or fewer are skipped. They get no local path and
        // are never queued.
        for (int i = 0; i < mAudios.size(); i++) {
            String url = mAudios.get(i).getFullUrl();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            if (url.length() <= 4) {
                continue;
            }
            String suffix = url.substring(url.length() - 4);
            String fileName = HashUtils.md5(url) + suffix;

            mAudios.get(i).setFullUrlMd5Local(AppHelper.getFilesPath(context, fileName));

            if (!AudioCache.getInstance5(context).hasAudioFile(fileName)) {
                String t = "download " + (type == AUDIO_TYPE_RECORD ? "[user audio]" : "[sys audio]") + mAudios.get(i).getFullUrl();
                mWaitDownloads.add(mAudios.get(i).getFullUrl());
            }
        }
        // If any file is missing, it shows a spinner, disables the bar and downloads them in
        // order. Otherwise it plays at once.
        if (mWaitDownloads.size() > 0) {
            mDownloadIndex = 0;
            mDownloadFailedCount = 0;
            bDownloading = true;
            tvTitle.setText("下载中");
            mSeekBar.setProgress(0);
            mSeekBar.setEnabled(false);
            downloadAudio(mWaitDownloads.get(mDownloadIndex));
            mDotLayout.setVisibility(VISIBLE);
            mDotLayout.startAnimation(mAnimation);
            if (mListener != null) {
                mListener.onDownloadStart();
            }
        } else if (mAudios.size() > 0){
            _play();
            mMediaPlayerManager.playAll(mPlayList);
        }
        // Set after the download starts. updatePlayTime uses this as the prefix of the title.
        if (type == AUDIO_TYPE_RECORD)
            mTitle = "我的录音";
        else if (type == AUDIO_TYPE_LESSON)
            mTitle = "课文原音";
        else
            mTitle = "音频";
    }

    /**
     * Returns false while downloading to report that nothing was stopped.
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

    public void setListener(AudioPlayerListener listener) {
        mListener = listener;
    }

    /**
     * Hides the panel. Passing true also blocks _play() in onDownloadFinished until the next
     * play() call.
     */
    public void stop(boolean isActivityPause) {
        bActivityOnPause = isActivityPause;
        setVisibility(GONE);
        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.stop();
        }
    }

    // Finds the clip that contains the seek position and plays from the offset within it
    private void _play(int seek) {
        int temp = 0;
        int remain = 0;
        int index;
        for (index = 0; index < mPlayList.size(); index++) {
            String unit = mAudioDuration.get(mPlayList.get(index));
            // Clips without a recorded length are skipped and add nothing to the running total.
            if (TextUtils.isEmpty(unit))
                continue;
            temp += Integer.valueOf(unit);
            // For example, lengths 3 and 5 give running totals 3 and 8. A seek of 6 picks index 1
            // with offset 6 - 3 = 3. A seek past the total plays nothing.
            if (temp >= seek) {
                mMediaPlayerManager.playFromList(mPlayList, index, seek - remain, remain);
                break;
            }
            remain = temp;
        }
    }
}
