/*
 * Plays one or more word audio clips, fetching any that are not yet cached before playback starts.
 * Both play() overloads turn each URL into a local file path, build mPlayList from those paths,
 * and queue the URLs missing from AudioCache in mWaitDownloads. downloadAudio() fetches that queue
 * one entry at a time, chaining to the next from its callbacks, and records each saved file in the
 * cache. When the queue is done it calls notifyDownloadEnd(). The player callback then clears
 * isDownloading and starts _play() unless stop(true) was called in the meantime.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.PlayerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AudioCache;
import unnamed.AudioPlayer;
import unnamed.DownloadCallback;
import unnamed.DownloadResponse;
import unnamed.FileDownloader;
import unnamed.HashUtils;
import unnamed.HttpError;
import unnamed.Logger;
import unnamed.ToastUtils;

public class NewwordVoicePlayerView extends RelativeLayout {
    public Context mContext;
    public View mParentView;
    public ImageView ivStart;
    public AudioPlayer mMediaPlayerManager;
    public AnimationDrawable animationDrawable;
    /**
     * Set when a download run begins and cleared only in onDownloadFinished; while set, both
     * play() overloads return at once and stop() does not pause.
     */
    public boolean isDownloading = false;
    /**
     * Set through stop(isPause) and reset by each play(); a download that finishes after
     * stop(true) then does not start playback.
     */
    public boolean isActivityOnPause = false;
    public TextView tvNewWord;
    /**
     * Maps each local path in mPlayList to its duration as a string; rebuilt by _play(int) before
     * it searches for a start position.
     */
    public Map<String, String> mAduioDuration = new HashMap<>();

    /**
     * Remote URLs whose files were not in the cache, in play-list order; mDownloadIndex is the
     * position of the URL now being fetched, or -1 once the queue has finished.
     */
    public ArrayList<String> mWaitDownloads = new ArrayList<>();
    /**
     * Consecutive failures of the current URL; reaching 3 makes downloadAudio give up on that URL
     * and move on.
     */
    public int mDownloadFailedCount = 0;
    /**
     * Counts URLs given up on after a 404 or 424 response; it chooses which toast is shown when no
     * file is left to play.
     */
    public int mException404Count = 0;
    public int mDownloadIndex = 0;
    /**
     * Local absolute paths for every requested URL, cached or not; paths whose download is
     * abandoned are removed, so playback only covers files that exist.
     */
    public ArrayList<String> mPlayList = new ArrayList<>();
    /**
     * Sum of the durations that AudioPlayer.getDurationFromUrl reports for every entry in
     * mPlayList; recomputed on each playback start.
     */
    public int mTimeLength;
    public int mSeek;
    public PlaybackListener mListener;

    /**
     * Set only by code outside this class; onStop uses it to keep mSeek, and updatePlayTime clears
     * it.
     */
    public boolean mFromUser;

    public NewwordVoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_ui_list_grid_audioplayer4picturebook, null);
        ivStart = mParentView.findViewById(R.id.iv_voice_start);
        addView(mParentView);
        mMediaPlayerManager = new AudioPlayer(context);
        loadViewLayout();
        setListener();
    }

    private void loadViewLayout() {

    }

    public ImageView getImageView() {
        return ivStart;
    }

    private void setListener() {
        mMediaPlayerManager.setPlayerCallback(new AudioPlayer.PlayerCallback() {
            @Override
            public void onPrepared(View mView) {
            }

            @Override
            public void onStop(View mView) {
            }

            @Override
            public void onDownload() {
                isDownloading = true;
            }

            @Override
            public void onDownloadFinished() {
                ivStart.clearAnimation();
                isDownloading = false;
                // stop(true) during a download only records the pause, so this check is what keeps
                // a late download from starting audio.
                if (isActivityOnPause) {
                    return;
                }
                _play();
            }

            @Override
            public void onPrepared() {
                if (mListener != null) mListener.onStart();
            }

            @Override
            public void onStop() {
                if (mListener != null) {
                    mListener.onStop();
                    mListener.onPlayStopped(mFromUser);
                }
                // A stop that did not come from the user resets the saved offset; a user stop
                // keeps mSeek and consumes the flag so the next stop resets normally.
                if (!mFromUser) {
                    mSeek = 0;
                } else {
                    mFromUser = false;
                }
                System.out.println("mSeek ==== " + mSeek);
            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {
                mFromUser = false;
                if (playerInfo.getCurrentPosition() != 0) {
                    int position = mSeek + playerInfo.getCurrentPosition();
                }
            }

            @Override
            public void updateCurrentPosition(int time) {

            }

            @Override
            public void updateSeekBarProgress(int currentTime, int totalTime) {
            }

        });

    }

    public boolean isPlaying() {
        return mMediaPlayerManager.isPlaying();
    }

    /***
     * 确定要播放最先要播放的音频
     */
    public synchronized void play(Context context, ArrayList<String> paths) {
        // A second call during a download is ignored rather than restarting the queue, because the
        // running callbacks still read mWaitDownloads and mDownloadIndex.
        if (isDownloading) {
            return;
        }
        isActivityOnPause = false;
        mException404Count = 0;
        this.mContext = context;
        mWaitDownloads.clear();
        mPlayList.clear();
        mSeek = 0;

        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            // Keeps the last four characters as an extension, e.g. ".../a.mp3" gives hash +
            // ".mp3"; a path of four characters or fewer gets no extension.
            String ext = path.length() > 4 ? path.substring(path.length() - 4) : "";
            String fileId = HashUtils.hash(path) + ext;
            mPlayList.add(context.getFilesDir().getAbsolutePath() + "/" + fileId);
            // Only missing files are queued, but every file is added to mPlayList so the play
            // order matches paths.
            if (!AudioCache.getInstance5(mContext).hasAudioFile(fileId)) {
                mWaitDownloads.add(paths.get(i));
            }
        }
        setVisibility(View.VISIBLE);
        // With nothing missing, playback starts at once; an empty paths list does neither.
        if (mWaitDownloads.size() > 0) {
            mDownloadIndex = 0;
            mDownloadFailedCount = 0;
            isDownloading = true;
            downloadAudio(mWaitDownloads.get(0));
        } else if (mPlayList.size() > 0) {
            _play();
        }
    }

    /***
     * 确定要播放最先要播放的音频
     */
    public synchronized void play(Context context, String path) {
        if (isDownloading) {
            return;
        }
        isActivityOnPause = false;
        mException404Count = 0;
        this.mContext = context;
        mWaitDownloads.clear();
        mPlayList.clear();
        mSeek = 0;
        String ext = path.length() > 4 ? path.substring(path.length() - 4) : "";
        String fileId = HashUtils.hash(path) + ext;
        mPlayList.add(context.getFilesDir().getAbsolutePath() + "/" + fileId);

        if (!AudioCache.getInstance5(mContext).hasAudioFile(fileId)) {
            mWaitDownloads.add(path);
        }
        setVisibility(View.VISIBLE);
        if (mWaitDownloads.size() > 0) {
            mDownloadIndex = 0;
            mDownloadFailedCount = 0;
            isDownloading = true;
            downloadAudio(mWaitDownloads.get(0));
            // Unlike the list overload, this one also shows the start icon while the single file
            // downloads.
            ivStart.setVisibility(View.VISIBLE);
        } else if (mPlayList.size() > 0) {
            _play();

        }
    }

    private void _play() {
        if (mPlayList.size() == 0) {
            return;
        }
        // Resets the total before summing, so repeated calls do not add up durations.
        mTimeLength = 0;
        for (int i = 0; i < mPlayList.size(); i++) {
            int ta = AudioPlayer.getDurationFromUrl(mContext, mPlayList.get(i));
            mTimeLength += ta;
        }

        mMediaPlayerManager.play(mPlayList);
    }

    private void downloadAudio(String path) {
        String ext = path.length() > 4 ? path.substring(path.length() - 4) : "";
        String fileId = HashUtils.hash(path) + ext;
        FileDownloader d = new FileDownloader();
        // Must produce the same path as play() built for mPlayList, because onFailure finds the
        // entry to drop with indexOf(filePath).
        String filePath = mContext.getFilesDir().getAbsolutePath() + "/" + fileId;
        d.download(path, filePath, new DownloadCallback<File>() {
            @Override
            public void onStart() {
                if (downloadListener != null)
                    downloadListener.onStart();
            }

            @Override
            public void onSuccess(DownloadResponse<File> response) {
                if (downloadListener != null)
                    downloadListener.onStop();
                mDownloadFailedCount = 0;
                // The cache entry is recorded after a successful write, so play() finds the file
                // and does not fetch it again.
                AudioCache.getInstance5(mContext).addAudioFile(fileId);
                // A success resets the failure count and advances to the next queued URL; after
                // the last one the player is told the downloads have ended.
                mDownloadIndex++;
                if (mDownloadIndex < mWaitDownloads.size()) {
                    downloadAudio(mWaitDownloads.get(mDownloadIndex));
                } else {
                    mWaitDownloads.clear();
                    mDownloadIndex = -1;
                    mMediaPlayerManager.notifyDownloadEnd();
                }
            }

            @Override
            public void onFailure(final HttpError error, String msg) {
                if (downloadListener != null)
                    downloadListener.onStop();
                Logger.log("voiceplayer", "download failed " + error.getCode());
                // A 404 or 424 jumps straight to the give-up count of 3, so a missing file is
                // skipped without retries; any other error retries the same URL.
                if (error.getCode() == 404 || error.getCode() == 424) {
                    mDownloadFailedCount = 3;
                    mException404Count++;
                } else {
                    mDownloadFailedCount++;
                }
                if (mDownloadFailedCount >= 3) {
                    mDownloadFailedCount = 0;
                    // Drops the abandoned file from playback so the player is not handed a path
                    // that was never written.
                    int fi = mPlayList.indexOf(filePath);
                    if (fi >= 0 && fi < mPlayList.size()) {
                        mPlayList.remove(fi);
                    } else {
                        Logger.log("voiceplayer", "download failed: " + path);
                    }
                    mDownloadIndex++;
                    if (mDownloadIndex < mWaitDownloads.size()) {
                        downloadAudio(mWaitDownloads.get(mDownloadIndex));
                    } else {
                        // Some files remain, so playback proceeds; otherwise the player is still
                        // notified and a toast reports either a missing file or a network failure.
                        if (mPlayList.size() > 0) {
                            mWaitDownloads.clear();
                            mDownloadIndex = -1;
                            mMediaPlayerManager.notifyDownloadEnd();
                        } else {
                            mMediaPlayerManager.notifyDownloadEnd();
                            if (mException404Count > 0) {
                                ToastUtils.showToastWithDuration(mContext, "找不到该音频", 3000);
                            } else {
                                ToastUtils.showToastWithDuration(mContext, "下载文件失败，请检查网络", 3000);
                            }
                        }
                    }
                } else {
                    // Retry path: mDownloadIndex is unchanged, so the same URL is requested again.
                    downloadAudio(mWaitDownloads.get(mDownloadIndex));
                }
            }
        });
    }

    /**
     * 从指定进度开始播放
     */
    private void _play(int progress) {
        // Pauses current playback first; stop(false) also clears isActivityOnPause.
        stop(false);
        mTimeLength = 0;
        mAduioDuration.clear();
        for (int i = 0; i < mPlayList.size(); i++) {
            int ta = AudioPlayer.getDurationFromUrl(mContext, mPlayList.get(i));
            mTimeLength += ta;
            mAduioDuration.put(mPlayList.get(i), String.valueOf(ta));
        }
        int timeCount = 0;
        int mLastProgress = 0;
        // Finds the clip containing progress. With durations 3000, 5000, 2000 and progress 6000:
        // clip 0 ends at 3000 < 6000, so mLastProgress = 3000; clip 1 ends at 8000 ≥ 6000, so
        // playback starts at index 1, offset 3000. A progress beyond the total plays nothing.
        for (int i = 0; i < mPlayList.size(); i++) {
            String time = mAduioDuration.get(mPlayList.get(i));
            if (!TextUtils.isEmpty(time)) {
                timeCount = timeCount + Integer.valueOf(time);
                if (timeCount >= progress) { //找到当前应该播放的是哪个item

                    mMediaPlayerManager.playFromIndex(mPlayList, i, progress - mLastProgress, mLastProgress);
                    break;
                } else {
                    mLastProgress = timeCount;
                }
            }
        }


    }

    /**
     * @return 结束播放的状态（true:已结束  false:未结束）
     */
    public boolean stop(boolean isPause) {
        isActivityOnPause = isPause;

        // Returns false without pausing while a download is running; the flag set above then stops
        // the download from auto-playing.
        if (isDownloading) {
            return false;
        }
        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.pause();
        }
        return true;
    }

    public void setCompleteListener(AudioPlayer.PlayCompleteListener listener) {
        mMediaPlayerManager.setPlayCompleteListener(listener);
    }

    public DownloadListener2 downloadListener;

    public void setDownloadListener(DownloadListener2 listener) {
        downloadListener = listener;
    }

    public void setImgResource(@DrawableRes int id) {
        ivStart.setImageResource(id);
    }

    public void setTvNewWord(TextView tvNewWord) {
        this.tvNewWord = tvNewWord;
    }

    public void setListener(PlaybackListener listener) {
        mListener = listener;

    }

    public interface PlaybackListener {

        void onStop();

        void onStart();

        void onPlayStopped(boolean hasUserMove);
    }

    public interface DownloadListener2 {
        void onStart();

        void onStop();
    }

}
