/*
 * A compound view that plays one audio clip from a URL and caches it locally under the MD5 of the
 * URL plus the URL's last four characters. A tap on a clip that is not cached downloads it,
 * retrying up to three times, and plays it on success. A tap on a cached clip toggles between play
 * and stop. mStatus is the shared state: switchButton draws the label from it, and the player's
 * callbacks set it back to stopped and count down the remaining seconds. setData must supply a URL
 * first, or taps do nothing.
 */
package com.up360.parents.android.activity.ui.homework2.read;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.PlayerInfo;

import java.io.File;

import unnamed.AppHelper;
import unnamed.AudioCache;
import unnamed.AudioPlayer;
import unnamed.DateUtil;
import unnamed.DownloadCallback;
import unnamed.DownloadResponse;
import unnamed.FileDownloader;
import unnamed.HashUtils;
import unnamed.HttpError;
import unnamed.ToastUtils;

public class AudioPlayerButton extends RelativeLayout {

    public Context mContext;

    public View mParentView;

    public final int STATUS_STOP = 1;

    public final int STATUS_PLAY = 2;

    /**
     * Set to STATUS_PLAY by a tap on a cached clip or by a finished download. Set back to
     * STATUS_STOP by a tap during playback or by either player onStop callback.
     */
    public int mStatus = STATUS_STOP;

    public AudioPlayer mMediaPlayerManager;

    public String mUrl;

    public TextView tvListenRecord;

    public ImageView ivIcon;

    /**
     * Counts consecutive failures of the current download. Reaching 3 stops the retries and resets
     * the count to 0.
     */
    public int mDownloadFailedCount = 0;

    /**
     * Length of the clip in whole seconds, used as the start of the countdown. For example, 65400
     * ms from getDurationFromUrl divided by 1000 gives 65.
     */
    public int mDuration;

    public AudioPlayerButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        // Inflated without a parent, so addView creates RelativeLayout default params for it,
        // which makes the cast two lines down valid.
        mParentView = LayoutInflater.from(context).inflate(R.layout.activity_ui_h2_read_audioplayer_button, null);
        addView(mParentView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(layoutParams);
        // The player must exist before setListener runs, because setListener attaches its
        // callbacks to this instance.
        mMediaPlayerManager = new AudioPlayer(context);
        loadViewLayout();
        setListener();
    }

    public void setData(String url) {
        mUrl = url;
    }

    private void loadViewLayout() {
        tvListenRecord = (TextView) mParentView.findViewById(R.id.listen_record);
        mParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mUrl)) {
                    return;
                }
                String suffix = "";
                if (mUrl.length() > 4) {
                    suffix = mUrl.substring(mUrl.length() - 4);
                }
                String fileName = HashUtils.md5(mUrl) + suffix;
                if (!AudioCache.getInstance5(mContext).hasAudioFile(fileName)) {
                    // The cache miss path plays only from the download's onSuccess.
                    downloadAudio(mUrl);
                } else {
                    if (STATUS_STOP == mStatus) {
                        // The duration is read before play so that switchButton shows the full
                        // length at once.
                        mDuration = AudioPlayer.getDurationFromUrl(mContext, AppHelper.getFilesDirPath(mContext) + fileName) / 1000;
                        mMediaPlayerManager.play(AppHelper.getFilesDirPath(mContext) + fileName);
                        mStatus = STATUS_PLAY;
                        switchButton();
                    } else if (STATUS_PLAY == mStatus) {
                        // Only the state changes here; the label is reset when the player's onStop
                        // callback calls switchButton.
                        mStatus = STATUS_STOP;
                        if (mMediaPlayerManager != null && mMediaPlayerManager.isPlaying()) {
                            mMediaPlayerManager.stop();
                        }
                    }
                }
            }
        });
        ivIcon = (ImageView) mParentView.findViewById(R.id.icon);
    }

    private void downloadAudio(final String url) {
        AppHelper.noOpLog("audiodev", "download url " + url);
        String suffix = "";
        if (url.length() > 4) {
            suffix = url.substring(url.length() - 4);
        }
        final String fileName = HashUtils.md5(url) + suffix;
        // Saves under getFilesDir, the same directory the playback paths read through
        // getFilesDirPath.
        String filePath = mContext.getFilesDir().getAbsolutePath() + "/" + fileName;
        FileDownloader fileDownloader = new FileDownloader();
        fileDownloader.download(url, filePath, new DownloadCallback<File>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(DownloadResponse<File> response) {
                // Registers the file so the next tap finds it cached and plays it without
                // downloading.
                AudioCache.getInstance5(mContext).addAudioFile(fileName);
                mDuration = AudioPlayer.getDurationFromUrl(mContext, AppHelper.getFilesDirPath(mContext) + fileName) / 1000;
                mStatus = STATUS_PLAY;
                switchButton();
                mMediaPlayerManager.play(AppHelper.getFilesDirPath(mContext) + fileName);
            }

            @Override
            public void onFailure(HttpError httpError, String s) {
                AppHelper.noOpLog("audiodev", "download failed " + httpError.getCode());
                // Treats 404 and 424 as final: the count jumps to 3, so the toast shows with no
                // retry.
                if (httpError.getCode() == 404 || httpError.getCode() == 424) {
                    mDownloadFailedCount = 3;
                } else {
                    mDownloadFailedCount++;
                }
                // For example, two timeouts leave the count at 2. A third failure makes it 3,
                // which shows the toast and resets the count to 0.
                if (mDownloadFailedCount >= 3) {
                    mDownloadFailedCount = 0;
                    ToastUtils.showToastWithDuration(mContext, "下载文件失败，请检查网络", 3000);
                } else {
                    // The retry uses the current mUrl field, not the url argument.
                    downloadAudio(mUrl);
                }
            }
        });
    }

    private void setListener() {
        mMediaPlayerManager.setPlayerListener(new AudioPlayer.PlayerListener() {

            @Override
            public void onPrepared() {
                if (mMediaPlayerManager != null && mMediaPlayerManager.isPlaying()) {
                    mMediaPlayerManager.stop();
                }
            }

            @Override
            public void onDownload() {

            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void onPrepared(View v) {

            }

            @Override
            public void onStop() {
                // Both onStop variants reset the state and label, so a clip that ends on its own
                // returns the button to stopped.
                mStatus = STATUS_STOP;
                switchButton();
            }

            @Override
            public void updatePlayTime(PlayerInfo info) {

            }

            @Override
            public void updateSeekBarProgress(int currentPosition, int duration) {

            }

            @Override
            public void updateCurrentPosition(int currentPosition) {
                // Shows the remaining time. For example, a mDuration of 65 and a currentPosition
                // of 12000 ms give 65 - 12 = 53 seconds.
                tvListenRecord.setText(DateUtil.formatSeconds(mDuration - (currentPosition / 1000)));
            }

            @Override
            public void onStop(View v) {
                mStatus = STATUS_STOP;
                switchButton();
            }
        });
    }

    private void switchButton() {
        // The play state shows the icon and the full duration. The stop state hides the icon and
        // restores the prompt text.
        if (mStatus == STATUS_PLAY) {
            ivIcon.setVisibility(View.VISIBLE);
            tvListenRecord.setText(DateUtil.formatSeconds(mDuration));
        } else if (mStatus == STATUS_STOP) {
            tvListenRecord.setText("听录音");
            ivIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Stops playback only if the player is playing. The state and label are reset through the
     * player's onStop callback.
     */
    public void stop() {
        if (mMediaPlayerManager != null && mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.stop();
        }
    }
}
