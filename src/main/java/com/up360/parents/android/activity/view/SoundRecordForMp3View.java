/*
 * Shows a round record button with a progress ring and drives a SoundRecordForMp3 recorder that
 * writes into the app's private files directory. A click starts recording, and a Timer ticking
 * every 100 ms advances a millisecond counter and posts to a Handler. The Handler redraws the ring
 * as the share of totalDuration elapsed and stops the recording once that duration is passed.
 * Recorder callbacks either forward the finished file path to the outside listener or stop the
 * view, so setTotalDuration must be called before recording starts.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.utils.SoundRecordForMp3;
import com.up360.parents.android.utils.UPUtility;

import java.util.Timer;
import java.util.TimerTask;

public class SoundRecordForMp3View extends RelativeLayout implements View.OnClickListener,
        SoundRecordForMp3.SoundRecordMp3Listener {
    private Context context;
    private View parentView;
    private SoundRecordForMp3 soundRecordForMp3;

    @ViewInject(R.id.sound_record_round_for_mp3_start_btn)
    private ImageView startBtn;

    private int startBtnNormalBg = R.drawable.img_s_selected_read_recoder;// 开始录音的按钮背景
    private int startBtnPressBg = R.drawable.img_s_selected_read_recoder_press;// 开始录音的按钮按下背景

    @ViewInject(R.id.sound_record_round_for_mp3_seekbar)
    private RoundSeekBarView roundSeekBar;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Advanced by 100 on the timer thread and read by the handler; stop resets it to 0 so the next
     * recording starts its ring from empty.
     */
    private int second = 0;// 已录音毫秒数
    /**
     * Stays 0 until setTotalDuration is called; with 0 the first tick, at second 100, already
     * meets the stop condition.
     */
    private double totalDuration = 0;// 总录音时长（毫秒）

    private OnSoundRecordMp3Listenser soundRecordMp3Listenser;

    public interface OnSoundRecordMp3Listenser {
        void start();

        void soundRecordMp3Success(String filePath);
    }

    public SoundRecordForMp3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        parentView = LayoutInflater.from(context).inflate(
                R.layout.view_sound_record_for_mp3, null);
        addView(parentView);
        // Fills the @ViewInject fields from the inflated child, so it must run after addView and
        // before setListener touches startBtn.
        ViewUtils.inject(this);
        loadViewLayout();
        setListener();
    }

    private void loadViewLayout() {
        soundRecordForMp3 = new SoundRecordForMp3(context, context.getFilesDir().getAbsolutePath() + "/");
        soundRecordForMp3.setSoundRecordMp3Listener(this);
    }

    private void setListener() {
        startBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sound_record_round_for_mp3_start_btn:
                start();
                startBtn.setBackgroundResource(startBtnPressBg);
                break;
        }
    }

    public void start() {
        // Repeated clicks while a recording is running are ignored, so no second timer is started.
        if (soundRecordForMp3.isRecording()) {
            return;
        }
        if (soundRecordMp3Listenser != null) {
            soundRecordMp3Listenser.start();
        }
        soundRecordForMp3.startRecording("");
        timerTask = new TimerTask() {
            @Override
            public void run() {
                second += 100;
                handler.sendEmptyMessage(0);
            }
        };
        timer = new Timer();
        // Zero delay means the first tick fires at once, so the counter already reads 100 on the
        // first redraw.
        timer.schedule(timerTask, 0, 100);
    }

    /**
     * Reached from the handler, the fail callback and the exception callback as well as from
     * outside; the null checks cover a stop before any start.
     */
    public void stop() {
        soundRecordForMp3.stopRecord();
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        second = 0;
        roundSeekBar.setProgress(0);
        startBtn.setBackgroundResource(startBtnNormalBg);
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that built the view,
     * which lets the timer thread update the ring through it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Example: setTotalDuration(15) makes totalDuration 15000, so at second 3000 the ring
            // is set to a fifth of getTotalProgress().
            roundSeekBar.setProgress((int) (roundSeekBar.getTotalProgress() * (second / totalDuration)));
            // 超过总时长后结束录音
            if (second >= totalDuration + 100) {
                // The extra 100 lets the full ring show for one tick; with a totalDuration of
                // 15000 the recording stops at 15100.
                stop();
            }
        }

        ;
    };

    @Override
    public void soundRecordMp3Success(String filePath) {
        if (soundRecordMp3Listenser != null) {
            soundRecordMp3Listenser.soundRecordMp3Success(filePath);
        }
    }

    @Override
    public void soundRecordMp3Fail() {
        stop();
    }

    @Override
    public void exception() {
        stop();
        // Stops first so the timer, ring and button are reset before the permission dialog
        // appears.
        UPUtility.showRecordPermissionDialog(context);
    }

    public void setRecording(boolean is) {
        soundRecordForMp3.setRecording(is);
    }

    public boolean isRecording() {
        return soundRecordForMp3.isRecording();
    }

    /**
     * 设置总录音时长
     *
     * @param time 秒
     */
    public void setTotalDuration(double time) {
        // Seconds are turned into milliseconds to match the counter, so 15 becomes 15000.
        totalDuration = time * 1000;
    }

    public void setSoundRecordMp3Listenser(OnSoundRecordMp3Listenser soundRecordMp3Listenser) {
        this.soundRecordMp3Listenser = soundRecordMp3Listenser;
    }

    /**
     * The stored backgrounds are reused later by onClick and stop; the normal one is applied at
     * once.
     */
    public void setButtonResource(int startBtnNormalBg, int startBtnPressBg, int ringColor) {
        this.startBtnNormalBg = startBtnNormalBg;
        this.startBtnPressBg = startBtnPressBg;

        startBtn.setBackgroundResource(this.startBtnNormalBg);
        roundSeekBar.setRingColor(ringColor);
    }

}
