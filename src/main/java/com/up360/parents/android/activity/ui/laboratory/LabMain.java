/*
 * Test screen that plays a fixed lecture video and wires its buttons to audio experiments. The
 * buttons can mix two PCM files into mix.pcm, decode an MP3 into decode.pcm, play either PCM file
 * through an AudioTrack, and record with either a popup recorder or a PcmRecorder. All PCM helpers
 * read and write under the Record folder of AppConfig.externalFilesDir, so play_pcm_bg finds
 * nothing until decode.pcm exists there, and play_pcm finds nothing until mix.pcm does. Both
 * record buttons go through the microphone permission request, and onMicrophoneResult reads the
 * recordingPcm flag they set to decide which recorder to start.
 */
package com.up360.parents.android.activity.ui.laboratory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.aliyunplayerbase.util.ScreenUtils;
import com.aliyun.player.common.widget.VideoPlayerView;
import com.aliyun.player.source.UrlSource;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.ui.homework3.AudioPlayerView;
import com.up360.parents.android.activity.ui.homework3.AudioRecordPopupWindow;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AudioDecoder;
import unnamed.AudioMixer;
import unnamed.AudioPlayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DensityUtils;
import unnamed.NoOpLogger;
import unnamed.PcmRecorder;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class LabMain extends PermissionBaseActivity {
    /**
     * Created in setListener; onMicrophoneResult shows it and starts recording, and each saved
     * recording is handed on to recordPlayer.
     */
    public AudioRecordPopupWindow recordPopup;
    /**
     * Full URL of the lecture video that initData loads, built from AppConfig.dataBaseUrl plus a
     * fixed upload path.
     */
    public final String videoUrl = AppConfig
            .dataBaseUrl +
            "/upload/system/microlecture/2018/08/24/12_1535098443.mp4";
    /**
     * Stays null until the first record_pcm press, which is why record_pcm_stop checks it; each
     * press replaces it with a new instance.
     */
    public PcmRecorder pcmRecorder;
    /**
     * Picks the recorder once the permission result comes back: true after record_pcm, false after
     * record.
     */
    public boolean recordingPcm = false;
    @ViewInject(R.id.video_player_view)
    public VideoPlayerView videoPlayer;
    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;
    @ViewInject(R.id.my_record)
    public AudioPlayerView recordPlayer;

    /**
     * Launches this screen from any Context without extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LabMain.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Hides the status bar for this window before the content view is inflated.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_laboratory_main);
        // Binds the @ViewInject fields to views in the layout just set, so it must follow
        // setContentView; until it runs those fields are null.
        ViewUtils.inject(this);
        init();
    }

    /**
     * Button handler: the clicked view is cast to TextView to show what runs, then two fixed PCM
     * files from the Record folder are mixed into mix.pcm in the background.
     */
    public void mix_pcm(View view) {
        ((TextView)view).setText("mix 223529bg.pcm&10_52_05.pcm to mix.pcm");
        new MixTask(
                "223529bg.pcm",
                "record_tmp_20190129_10_52_05.pcm").execute();
    }
    /**
     * Runs AudioMixer over two files on a background thread and streams each mixed chunk straight
     * into mix.pcm; onPostExecute only calls super, so nothing on screen reacts when the mix ends.
     */
    public class MixTask extends AsyncTask<Void, Double, Boolean> {
        public String firstFileName;
        public String secondFileName;

        public MixTask(String firstFileNameParam, String secondFileNameParam) {
            firstFileName = firstFileNameParam;
            secondFileName = secondFileNameParam;
        }
        @Override
        public Boolean doInBackground(Void... params) {
            File[] files = new File[2];
            String dir = String.format(Locale.getDefault(), "%s/Record/",
                    AppConfig.externalFilesDir.getAbsolutePath());
            files[0] = new File(dir + firstFileName);
            files[1] = new File(dir + secondFileName);
            final String mixPath = dir + "mix.pcm";
            try {
                // The listener set on this shared mixer receives the output of the mix call below.
                AudioMixer audioMixer = AudioMixer.getInstance();
                audioMixer.setOnMixListener(new AudioMixer.MixCallback() {
                    // The output file is opened when the callback object is created, before mixing
                    // starts, so a missing Record folder throws FileNotFoundException and skips
                    // the mix; an existing mix.pcm is truncated.
                    FileOutputStream outputStream = new FileOutputStream(mixPath);
                    @Override
                    public void onMixing(byte[] bytes) throws IOException {
                        outputStream.write(bytes);
                    }
                    @Override
                    public void onMixComplete() {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onMixError(int i) {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                audioMixer.mix(files);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }

    /**
     * Decodes the fixed MP3 in the Record folder into decode.pcm, the file play_pcm_bg reads.
     */
    public void decode_to_pcm(View view) {
        ((TextView)view).setText("decode 223529_bg.mp3 to decode.pcm");
        new DecodeTask("223529_bg.mp3").execute();
    }
    public class DecodeTask extends AsyncTask<Void, Double, Boolean> {
        public String sourceName = "";
        public DecodeTask(String fileName) {
            sourceName = fileName;
        }
        @Override
        public Boolean doInBackground(Void... params) {
            String dir = String.format(Locale.getDefault(), "%s/Record/",
                    AppConfig.externalFilesDir.getAbsolutePath());
            String path = dir+"decode.pcm";
            File checkFile = new File(path);
            // An existing decode.pcm is reused: progress jumps straight to 1.0 and nothing is
            // decoded, so the file must be deleted to force a fresh decode.
            if (checkFile.exists()) {
                publishProgress(1.0);
                return true;
            }
            // The source path is the name relative to the Record folder, e.g.
            // Record/223529_bg.mp3.
            AudioDecoder audioDecoder = AudioDecoder.create(dir+sourceName);
            try {
                audioDecoder.setListener(new AudioDecoder.DecodeCallback() {
                    @Override
                    public void onDecode(byte[] data, double progress) throws IOException {
                        NoOpLogger.debug("lab_debug", "decode progress:"+progress);
                        publishProgress(progress);
                    }
                });
                audioDecoder.decode(path);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
        @Override
        public void onProgressUpdate(Double... values) {
            super.onProgressUpdate(values);
        }
    }

     /**
      * Streams decode.pcm to the speaker on a thread of its own, so the screen stays responsive while
      * the file plays.
      */
     public void play_pcm_bg(View view) {
        // Only opening the file is guarded: if decode.pcm is missing, the trace is printed and no
        // playback thread starts.
        try {
            String dir = String.format(Locale.getDefault(), "%s/Record/",
                    AppConfig.externalFilesDir.getAbsolutePath());
            TextView textView = (TextView)view;
            textView.setText("play decode.pcm");
            DataInputStream dataInputStream = new DataInputStream(
                    new BufferedInputStream(new FileInputStream(dir + "decode.pcm")));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Samples are played as 44100 Hz mono 16-bit PCM; a file in any other format
                    // plays at the wrong speed or pitch.
                    int bufferSize = AudioTrack.getMinBufferSize(44100,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            bufferSize,
                            AudioTrack.MODE_STREAM);
                    // The buffer is exactly one minimum AudioTrack buffer; with a minimum of, say,
                    // 3528 bytes, each pass reads up to 3528 bytes one at a time before writing
                    // them.
                    byte[] buffer = new byte[bufferSize];
                    int index;
                    audioTrack.play();
                    do {
                        index = 0;
                        try {
                            // available() dropping to zero stops the fill at end of file, leaving
                            // index below bufferSize.
                            while (dataInputStream.available() > 0 && index < buffer.length) {
                                buffer[index++] = dataInputStream.readByte();
                            }
                        } catch (IOException e) {
                            // a short buffer ends the loop below
                        }
                        audioTrack.write(buffer, 0, buffer.length);
                    } while (index == bufferSize);
                    // Stop and release run on the playback thread after the last write returns.
                    audioTrack.stop();
                    audioTrack.release();
                }
            }).start();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same playback as play_pcm_bg but reading mix.pcm; the stream is opened on the calling
     * thread, and if mix.pcm is missing the method returns without starting a thread.
     */
    public void play_pcm(View view) {
        DataInputStream dataInputStream = null;
        try {
            String dir = String.format(Locale.getDefault(), "%s/Record/",
                    AppConfig.externalFilesDir.getAbsolutePath());
            dataInputStream = new DataInputStream(
                    new BufferedInputStream(new FileInputStream(dir + "mix.pcm")));
            TextView textView = (TextView)view;
            textView.setText("play mix.pcm");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (dataInputStream == null) {
            return;
        }
        // Copied into a final local so the Runnable can capture it.
        final DataInputStream input = dataInputStream;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int bufferSize = AudioTrack.getMinBufferSize(44100,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize,
                        AudioTrack.MODE_STREAM);
                byte[] buffer = new byte[bufferSize];
                int index;
                audioTrack.play();
                do {
                    index = 0;
                    try {
                        while (input.available() > 0 && index < buffer.length) {
                            buffer[index++] = input.readByte();
                        }
                    } catch (IOException e) {
                        // a short buffer ends the loop below
                    }
                    audioTrack.write(buffer, 0, buffer.length);
                } while (index == bufferSize);
                audioTrack.stop();
                audioTrack.release();
            }
        }).start();
    }

    /**
     * Toggles orientation: going to portrait restores the 16:9 player height, going to landscape
     * makes the player fill the screen; any other orientation value changes nothing.
     */
    public void change(View view) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup.LayoutParams mParam = videoPlayer.getLayoutParams();
            // Height is nine sixteenths of the screen width, e.g. 9 * 1080 / 16 = 607.5, truncated
            // to 607 px on a 1080 px wide screen.
            mParam.height = (int) (9f * ScreenUtils.getWidth(context) / 16f);
            mParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoPlayer.setLayoutParams(mParam);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ViewGroup.LayoutParams mParam = videoPlayer.getLayoutParams();
            mParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoPlayer.setLayoutParams(mParam);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message, so none is treated as handled.
        return false;
    }

    @Override
    public void initData() {
        String url = videoUrl;
        // The fixed fallback URL is used only when videoUrl is empty.
        String playUrl = TextUtils.isEmpty(url) ?
                "https://video.example/3X0JH-01-KK01-FAN.mp4" : url;
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(playUrl);
        videoPlayer.setLocalSource(urlSource);
        // The player's back button tears the player down before finishing the activity; toPortrait
        // is empty, so only change rotates the screen.
        videoPlayer.setBackBtnClickListener(new VideoPlayerView.OnBackBtnClickListener() {
            @Override
            public void close() {
                videoPlayer.onDestroy();
                finish();
            }
            @Override
            public void toPortrait() {
            }
        });
        videoPlayer.setOnVideoWatchListener(new VideoPlayerView.OnVideoWatchListener() {
            @Override
            public void onCompletion() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The player is destroyed before super so playback ends before the activity finishes.
        videoPlayer.onDestroy();
        super.onBackPressed();
    }

    @Override
    public void loadViewLayout() {
        // Starts in portrait with the player at 16:9 of the screen width, matching the portrait
        // branch of change.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewGroup.LayoutParams mParam = videoPlayer.getLayoutParams();
        mParam.height = (int) (9f * ScreenUtils.getWidth(context) / 16f);
        mParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoPlayer.setLayoutParams(mParam);
    }

    @Override
    public void setListener() {
        recordPopup = new AudioRecordPopupWindow(context);
        // A saved recording's path and its duration from AudioPlayer are loaded into recordPlayer;
        // cancelling does nothing.
        recordPopup.setListener(new AudioRecordPopupWindow.RecordListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onRecordSaved(String path) {
                AppHelper.noOpLog("lab_debug", "record file: "+path);
                recordPlayer.setData(path, AudioPlayer.getDuration(context, path));
            }
        });
    }

    @Override
    public void onPause() {
        // Pauses the video whenever the activity leaves the foreground.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onMicrophoneResult(int result) {
        super.onMicrophoneResult(result);
        // A result of 1 means the permission was granted; any other value only shows a toast
        // saying the microphone permission is needed to record.
        if (result == 1) {
            if (recordingPcm) {
                try {
                    // This is the instance record_pcm created just before asking for the
                    // permission.
                    pcmRecorder.startRecording();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A second request while the popup is open is ignored, so a running recording is
                // not restarted.
                if (!recordPopup.isShowing()) {
                    // Shown at the bottom of mainLayout, raised by the navigation bar height so it
                    // sits above that bar.
                    recordPopup.showAtLocation(mainLayout, Gravity.BOTTOM, 0, DensityUtils.getNavigationBarHeight(context));
                    recordPopup.record();
                }
            }
        } else {
            ToastUtils.showToast(context, "需要使用麦克风权限才能使用录音功能");
        }
    }
    /**
     * recordingPcm must already be set when this runs, since onMicrophoneResult reads it to choose
     * the recorder.
     */
    private void startMicrophone() {
        microphoneTask();
    }

    public void record(View view) {
        recordingPcm = false;
        startMicrophone();
    }

    public void record_pcm(View view) {
        recordingPcm = true;
        // A fresh recorder is created on each press, before the permission request, so
        // onMicrophoneResult finds it ready.
        pcmRecorder = new PcmRecorder();
        startMicrophone();
    }

    /**
     * Does nothing if no PCM recording has been started yet.
     */
    public void record_pcm_stop(View view) {
        if (pcmRecorder != null) {
            pcmRecorder.stopRecording();
        }
    }
}
