/*
 * A list-row audio control that receives AudioPlayer callbacks but holds no player itself: clicks
 * on play or delete go to an activity listener with the row position, and the receiver is expected
 * to send player callbacks back to this view. A styled boolean read at construction picks one of
 * two layouts: a seek bar with time text, or a compact form with left-side times and a round
 * progress bar. mPlayBtnNormalImage chooses between the default drawables and spinner and a custom
 * idle image with a rotating drawable for downloads. An IPlayListener can be registered instead;
 * it is wrapped as a PlayerItemActivityListener.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.PlayerInfo;

import unnamed.AudioPlayer;

public class AudioPlayerItemView extends RelativeLayout implements View.OnClickListener, AudioPlayer.PlayerListener {
    public View mParentView;
    public TextView mAudioDurationText;
    public TextView mPlayTimeText;
    public ImageView mPlayBtn;
    public ImageView mLoadingImage;
    public RelativeLayout mSeekBarLayout;
    public SeekBar mSeekBar;
    public PlayerItemActivityListener mActivityListener;
    /**
     * Row index handed back on play and delete clicks.
     */
    public int mPosition;

    /**
     * Passed along with onPlay only; delete sends the position alone.
     */
    public int mExtra = 0;

    public Context mContext;
    /**
     * Decided once in the constructor; changing it later does not redo the visibility chosen in
     * loadViewLayout.
     */
    public boolean mIsShowSeekbar = false;
    public int mTotalMillisecond = 0;

    public TextView mAudioDurationLeftText;
    public TextView mPlayTimeLeftText;
    public ImageView mDeleteBtn;
    public RoundSeekBarView mRoundSeekBar;
    public LinearLayout mLeftTimeLayout;
    /**
     * When false, the duration is not written and the play-time text is not shown when playback is
     * prepared.
     */
    public boolean mIsShowTime = true;
    /**
     * 0 means default drawables and the loading spinner; any other value is a drawable used as the
     * idle button image.
     */
    public int mPlayBtnNormalImage = 0;

    public AudioPlayerItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        mParentView = LayoutInflater.from(mContext).inflate(R.layout.view_audio_player, null);
        this.addView(mParentView);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.VoicePalyerStyle);
        // Attribute index 6 of VoicePalyerStyle is the show-seek-bar flag; it must be read before
        // loadViewLayout, which uses it to pick the layout.
        mIsShowSeekbar = ta.getBoolean(6, false);

        loadViewLayout();
        setListener();
    }

    public AudioPlayerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void loadViewLayout() {
        mPlayBtn = (ImageView) mParentView.findViewById(R.id.play_btn);
        mDeleteBtn = (ImageView) mParentView.findViewById(R.id.delete_btn);
        mLoadingImage = (ImageView) mParentView.findViewById(R.id.loading);
        mSeekBarLayout = (RelativeLayout) mParentView.findViewById(R.id.seekbar_layout);
        View lineSpace = mParentView.findViewById(R.id.linespace);
        mPlayTimeText = (TextView) mParentView.findViewById(R.id.time);
        mAudioDurationText = (TextView) mParentView.findViewById(R.id.duration);

        mSeekBar = (SeekBar) mParentView.findViewById(R.id.seekbar);
        mLeftTimeLayout = (LinearLayout) mParentView.findViewById(R.id.time_left_layout);
        mPlayTimeLeftText = (TextView) mParentView.findViewById(R.id.time_left);
        mAudioDurationLeftText = (TextView) mParentView.findViewById(R.id.duration_left);
        mRoundSeekBar = (RoundSeekBarView) mParentView.findViewById(R.id.round_seekbar);

        // Seek-bar mode shows the bar and spacer; compact mode shows the left time layout and
        // hides both instead.
        if (mIsShowSeekbar) {
            mSeekBarLayout.setVisibility(View.VISIBLE);
            lineSpace.setVisibility(View.VISIBLE);
        } else {
            mLeftTimeLayout.setVisibility(View.VISIBLE);
            mSeekBarLayout.setVisibility(View.GONE);
            lineSpace.setVisibility(View.GONE);
        }
    }

    private void setAudioDuration(int minutes, int seconds) {
        if (mIsShowSeekbar) {
            mPlayTimeText.setText("00'00''");
            mAudioDurationText.setText(String.format("%02d'%02d''", minutes, seconds));
        } else if (minutes == 0) {
            mAudioDurationLeftText.setText(String.format("%02d''", seconds));
        } else {
            mAudioDurationLeftText.setText(String.format("%02d'%02d''", minutes, seconds));
        }
    }

    private void setListener() {
        mPlayBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
    }

    public void setPlayBtnState(boolean isPlayBtnVisible) {
        if (isPlayBtnVisible) {
            mPlayBtn.setImageResource(R.drawable.audio_player_stop);
        } else {
            mPlayBtn.setImageResource(R.drawable.voice_palyer_img);
        }
    }

    /**
     * Same toggle with caller-chosen drawables instead of the defaults.
     */
    public void setPlayBtnState(boolean isPlayBtnVisible, int playerImgResId, int stopImgResId) {
        if (isPlayBtnVisible) {
            mPlayBtn.setImageResource(playerImgResId);
        } else {
            mPlayBtn.setImageResource(stopImgResId);
        }
    }

    private void log(String string) {
    }

    @Override
    public void onPrepared() {
        setPlayBtnState(true);
        // Stop hides this text again in compact mode.
        if (mIsShowTime) {
            mPlayTimeLeftText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        // Resets button, progress and time through the private stop().
        stop();
    }

    @Override
    public void onPrepared(View mView) {
    }

    @Override
    public void onStop(View mView) {
    }

    @Override
    public void updateCurrentPosition(int progress) {
        if (mTotalMillisecond > 0) {
            if (mIsShowSeekbar) {
                updateSeekBarProgress(progress, mTotalMillisecond);
            } else {
                // Scales to the round bar's own total, e.g. total 360, progress 30000 of 120000
                // gives 90.
                mRoundSeekBar.setProgress(mRoundSeekBar.getTotalProgress() * progress / mTotalMillisecond);
            }
        }
    }

    @Override
    public void updateSeekBarProgress(int progress, int totalMillisecond) {
        if (totalMillisecond == 0) {
            mSeekBar.setProgress(0);
        } else {
            mSeekBar.setProgress(mSeekBar.getMax() * progress / totalMillisecond);
        }
    }

    /*
     *   更新时间
     */
    @Override
    public void updatePlayTime(PlayerInfo info) {
        // A null info is treated as a reset: both time texts are cleared and the button returns to
        // idle.
        if (info == null) {
            mPlayTimeText.setText("");
            mPlayTimeLeftText.setText("");
            setPlayBtnState(false);
            return;
        }
        // Each non-null tick sets the playing image.
        setPlayBtnState(true);
        if (mIsShowSeekbar) {
            mPlayTimeText.setText(String.format("%02d'%02d''", info.getMinute(), info.getSecond()));
        } else if (info.getMinute() == 0) {
            // The trailing "/" makes the time read before the duration, e.g. "12''/45''".
            mPlayTimeLeftText.setText(String.format("%02d''", info.getSecond()) + "/");
        } else {
            mPlayTimeLeftText.setText(String.format("%02d'%02d''/", info.getMinute(), info.getSecond()));
        }
    }

    @Override
    public void onDownload() {
        // Custom-image mode swaps the button to a rotating drawable instead; onDownloadFinished
        // does not undo it, so it stays until onPrepared or stop sets the image.
        if (mPlayBtnNormalImage == 0) {
            mLoadingImage.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
            mLoadingImage.startAnimation(animation);
        } else {
            mPlayBtn.setImageResource(R.drawable.progress_bar_rotate_bg);
        }
    }

    @Override
    public void onDownloadFinished() {
        if (mPlayBtnNormalImage == 0) {
            mLoadingImage.setVisibility(View.GONE);
            mLoadingImage.clearAnimation();
        }
    }

    private void stop() {
        // Restores the custom idle image if one was given, else the default play image.
        if (mPlayBtnNormalImage != 0) {
            mPlayBtn.setImageResource(mPlayBtnNormalImage);
        } else {
            setPlayBtnState(false);
        }
        if (mIsShowSeekbar) {
            mSeekBar.setProgress(0);
            mPlayTimeText.setText("00'00''");
        } else {
            mPlayTimeLeftText.setVisibility(View.GONE);
            mPlayTimeLeftText.setText("");
        }
        // The round bar is reset in both modes.
        mRoundSeekBar.setProgress(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_btn:
                play();
                break;
            case R.id.delete_btn:
                delete();
                break;
            default:
                break;
        }
    }

    public void play() {
        System.out.println("mPosition=" + mPosition + "mExtra=" + mExtra);
        // mActivityListener is used without a null check, so a listener must be set before the
        // button is clicked.
        mActivityListener.onPlay(mPosition, mExtra);
    }

    public void delete() {
        mActivityListener.onDelete(mPosition);
    }

    public void setTotalMillisecond(int totalMillisecond, boolean isShowTime) {
        mTotalMillisecond = totalMillisecond;
        // With isShowTime false the total is still stored, so progress keeps updating, but no
        // duration is written.
        mIsShowTime = isShowTime;
        if (mIsShowTime) {
            setAudioDuration(totalMillisecond / 1000 / 60, totalMillisecond / 1000 % 60);
        }
    }

    public void setActivityListener(PlayerItemActivityListener activityListener) {
        this.mActivityListener = activityListener;
    }

    public void setExtraInfo(int position, int extra) {
        mPosition = position;
        mExtra = extra;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPlayButtonNormalImage(int resId) {
        // Applied right away so the button shows the chosen idle image before any playback.
        mPlayBtnNormalImage = resId;
        if (mPlayBtnNormalImage != 0) {
            mPlayBtn.setImageResource(mPlayBtnNormalImage);
        } else {
            setPlayBtnState(false);
        }
    }

    public void setDeleteBtnVisible(boolean isShow) {
        if (isShow) {
            mDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            mDeleteBtn.setVisibility(View.GONE);
        }
    }

    /** PlayerItemActivityListener under the names StudyStateListAdapter implements. */
    public interface IPlayListener {
        void play(int position, int extra);

        void delete(int position);
    }

    /**
     * Wraps the listener so onPlay calls play and onDelete calls delete with the same arguments.
     */
    public void setActivityListener(final IPlayListener listener) {
        setActivityListener(new PlayerItemActivityListener() {
            @Override
            public void onPlay(int position, int extra) {
                listener.play(position, extra);
            }

            @Override
            public void onDelete(int position) {
                listener.delete(position);
            }
        });
    }

    public interface PlayerItemActivityListener {
        void onPlay(int position, int extra);

        void onDelete(int position);
    }
}
