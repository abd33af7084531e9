/*
 * Shows a full-screen popup that plays a list of local audio clips back to back and tracks them on
 * one progress bar. play() fills the path list, sums the clip durations into the bar's maximum,
 * starts the AudioPlayer and shows the window. From then on the player listener moves the bar and
 * marks the end. The play button steps through stop, playing and pause using mStatus. dismiss() is
 * routed through close(), so the player is stopped whenever the popup is dismissed that way.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.TwoBorderCircleImageView;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.OthersAudioBean;
import com.up360.parents.android.bean.PlayerInfo;

import java.util.ArrayList;

import unnamed.AudioPlayer;
import unnamed.ImageLoader;

public class AudioPlayerPopup extends PopupWindow
                                        implements View.OnClickListener,
                                                    Handler.Callback {
    public ImageView close;//关闭
    public Handler handler;
    public View mParentView;
    public View mBtnLayout;
    public ProgressBar mProgressBar;   //进度条

    public AudioPlayer mUPMediaPlayerManager;
    public final int STATUS_STOP = 1;//停止播放
    public final int STATUS_PLAYING = 2;//播放中
    public final int STATUS_PAUSE = 3;//暂停播放中

    /**
     * The state drives both the play button icon and what a press on btn_layout does. It starts at
     * STATUS_STOP, so the first press plays the list from the top.
     */
    public int mStatus = STATUS_STOP;//当前状态：默认为停止播放状态
    public ImageView ivPlay;//播放按钮
    public Context mContext;
    /**
     * mAudios keeps its own copy of the caller's list, and play() gives each entry its measured
     * length. mUrls holds the matching local paths in the same order, and this list is what the
     * player receives.
     */
    public ArrayList<AudioBean> mAudios = new ArrayList<AudioBean>();//音频数据
    public ArrayList<String> mUrls = new ArrayList<String>();//播放列表
    public TwoBorderCircleImageView tbcivHead; //听听他们的头像
    public ImageLoader bitmapUtils;//图片加载器

    /**
     * The player and the avatar loader are built before initView and setListener, because
     * setListener attaches to the player and to views that initView looks up. The same placeholder
     * image is used while an avatar loads and when it fails.
     */
    public AudioPlayerPopup(View parent, Context context) {
        super(context);
        mParentView = parent;
        this.mContext = context;
        this.mUPMediaPlayerManager = new AudioPlayer(this.mContext);
        bitmapUtils = new ImageLoader(mContext);
        bitmapUtils.setLoadingImage(R.drawable.rm_accomplishment_head_img);
        bitmapUtils.setErrorImage(R.drawable.rm_accomplishment_head_img);
        initView();
        setListener();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_ui_rm_audioplayer_popup, null);

        setContentView(view);
        setFocusable(true);
        // An empty background together with setFocusable lets the popup react to outside touches
        // and the back key. Those close it through the overridden dismiss(), which also stops
        // playback.
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        close = (ImageView) view.findViewById(R.id.close);
        mBtnLayout = view.findViewById(R.id.btn_layout);
        ivPlay = (ImageView) view.findViewById(R.id.play);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
        tbcivHead = (TwoBorderCircleImageView) view.findViewById(R.id.head);
    }

    private void setListener() {
        mUPMediaPlayerManager.setPlayerListener(new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onPrepared(View v) {

            }

            @Override
            public void updateCurrentPosition(int currentPosition) {
                // The player reports its position here. It is read against the bar maximum set in
                // play(), which is the summed length of all clips.
                mProgressBar.setProgress(currentPosition);
            }

            @Override
            public void updateSeekBarProgress(int currentPosition, int duration) {

            }

            @Override
            public void updatePlayTime(PlayerInfo info) {

            }

            @Override
            public void onStop() {
                // When playback ends, the bar is forced full whatever position was last reported.
                // The button returns to play, so the next press restarts the list from the
                // beginning.
                mProgressBar.setProgress(mProgressBar.getMax());
                setStatus(STATUS_STOP);
            }

            @Override
            public void onStop(View v) {

            }

            @Override
            public void onDownload() {

            }

            @Override
            public void onDownloadFinished() {

            }
        });

        close.setOnClickListener(this);
        mBtnLayout.setOnClickListener(this);
    }

    /**
     * Stores the state and swaps the button icon. Stop and pause both show the play icon, so only
     * mStatus tells them apart.
     */
    private void setStatus(int status) {
        mStatus = status;
        switch (status) {
            case STATUS_STOP:
            case STATUS_PAUSE:
                ivPlay.setImageResource(R.drawable.rm_play_popup);
                break;
            case STATUS_PLAYING:
                ivPlay.setImageResource(R.drawable.rm_pause_popup);
                break;
        }
    }
    /**
     * Resets the state and stops the player before the window goes away. It calls super.dismiss()
     * directly because dismiss() itself is redirected here.
     */
    public void close() {
        //停止播放
        setStatus(STATUS_STOP);
        mUPMediaPlayerManager.stop();
        super.dismiss();
    }
    @Override
    public void dismiss() {
        close();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.close:
                setStatus(STATUS_STOP);
                mUPMediaPlayerManager.stop();
                dismiss();
                break;

            // The same button plays, pauses or resumes depending on mStatus. From STATUS_STOP it
            // hands the whole mUrls list to the player again rather than resuming.
            case R.id.btn_layout:
                if (mStatus == (STATUS_STOP)) {//播放从头开始
                    setStatus(STATUS_PLAYING);
                    mUPMediaPlayerManager.play(mUrls);
                } else if (mStatus == (STATUS_PAUSE)) {//暂停播放状态，点击继续播放
                    setStatus(STATUS_PLAYING);
                    mUPMediaPlayerManager.resume();
                } else if (mStatus == (STATUS_PLAYING)) {//播放中状态，点击暂停播放
                    setStatus(STATUS_PAUSE);
                    mUPMediaPlayerManager.pause();
                }
                break;
        }
    }

    /**
     * 开始连续播放
     *
     * @param audios
     * @param bean 听听他们 的头像信息
     */
    public void play(ArrayList<AudioBean> audios, OthersAudioBean bean) {
        if (isShowing()) {
            //正在显示,直接返回不处理
            return;
        }
        // With a null or empty list nothing is played or shown, though the avatar below is still
        // set. Example: clips measuring 3000 and 5000 give a bar maximum of 8000, in whatever unit
        // getDurationFromUrl returns.
        if (audios != null && audios.size() > 0) {
            mAudios.clear();
            mAudios.addAll(audios);
            mUrls.clear();
            //获取音频长度总和
            int lengthTotal = 0;
            for (int i = 0; i < mAudios.size(); i++) {
                mUrls.add(mAudios.get(i).getUserAudioMd5LocalFull());
                int len = AudioPlayer.getDurationFromUrl(mContext, mAudios.get(i).getUserAudioMd5LocalFull());
                lengthTotal += len;
                mAudios.get(i).setLength(len);
            }
            //设置进度条
            mProgressBar.setMax(lengthTotal);
            //播放
            mUPMediaPlayerManager.play(mUrls);
            // Playback has already started at this point. If showing the window throws, the player
            // is stopped so sound does not run with no popup, but the status is still set to
            // playing afterwards.
            try {
                showAtLocation(mParentView, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                if (mUPMediaPlayerManager.isPlaying()) {
                    mUPMediaPlayerManager.stop();
                }
            }

            setStatus(STATUS_PLAYING);
        }
        // 设置头像
        if (bean != null) {
            bitmapUtils.display(tbcivHead, bean.getAvatar());
        }
    }

    /**
     * Returning false means this callback handles no message itself.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
