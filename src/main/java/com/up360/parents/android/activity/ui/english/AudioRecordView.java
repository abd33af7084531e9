/*
 * Lets one item on the reading score page be recorded again. A click builds the recorder for the
 * English channel once, checks that the item can be recorded, and starts it. The recorder's
 * listener then opens the take and starts a main-thread timer sized to the item's word count. A
 * second click, the timer or interrupt() ends the take. The take counts as running until the
 * recorder reports marking start or an error, and every recorder event is passed on to the
 * RecordCallback, which may be null.
 */
package com.up360.parents.android.activity.ui.english;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.LanvatiaResultBean;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.utils.EnglishUtil;

import unnamed.AppHelper;
import unnamed.EvaluatorChannel2;
import unnamed.EvaluatorChannel4;
import unnamed.ParsedResult;
import unnamed.WordRecorder;
import unnamed.WordRecorderListener;
import unnamed.SingSoundRecorder;

/**
 * The record button of one item on the reading score page: records the item again with the
 * English channel's recorder, stops after the item's reading time, and reports the take and its
 * score to the RecordCallback.
 */
public class AudioRecordView extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives a take's events on the host page; every call is skipped while no callback is set.
     */
    public interface RecordCallback {
        void onSingSoundResult(SingSoundResultBean result, WordBean wordBean, long duration);

        void onMarkResult(ParsedResult result, WordBean wordBean, long duration);

        void onRecordStart();

        void onRecordSaved(String fileName, WordBean wordBean);

        void onLanvatiaResult(LanvatiaResultBean result, WordBean wordBean);

        void onMarkError(String errorMessage, WordBean wordBean);

        void onMarkingStart();
    }

    public final ImageView recordButton;
    /**
     * Main-looper handler, so stopRunnable runs on the UI thread whatever thread posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Made on the first click and kept for later takes, so the English channel is read only once
     * per view.
     */
    public WordRecorder recorder;
    public RecordCallback callback;
    public WordBean word;
    public String type;
    public long studentUserId;
    /**
     * Fixed part of a take's length in ms; wordTimeMs is added once per word of the item's text,
     * see onRecordEnd.
     */
    public int baseTimeMs;
    public int wordTimeMs;
    /**
     * True from the recorder's onRecordEnd until marking starts, an error arrives or interrupt()
     * runs; setRecording keeps the button image in step with it.
     */
    public boolean recording;

    public final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            // The guard skips a timer that fires after the take has already ended or before any
            // recorder exists.
            if (recording && recorder != null) {
                recorder.stop();
            }
        }
    };

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_english_audio_record, this);
        recordButton = (ImageView) findViewById(R.id.english_record_button);
        recordButton.setOnClickListener(this);
    }

    /**
     * Must run before the first click: onClick ignores taps while word is null, and createRecorder
     * reads studentUserId when it builds the recorder.
     */
    public void setData(WordBean word, int baseTimeMs, int scoreAdjustment, int wordTimeMs, String type, long studentUserId) {
        this.word = word;
        this.baseTimeMs = baseTimeMs;
        this.wordTimeMs = wordTimeMs;
        this.type = type;
        this.studentUserId = studentUserId;
    }

    public void setListener(RecordCallback callback) {
        this.callback = callback;
    }

    /** The recorder of the English channel, as the follow-read screen picks it. */
    public WordRecorder createRecorder() {
        // Channels "2" and "4" pick their own evaluator; any other value, null included, falls to
        // SingSoundRecorder built with the student's id.
        String channel = AppHelper.getEnChannel();
        if ("2".equals(channel)) {
            return new EvaluatorChannel2(getContext());
        } else if ("4".equals(channel)) {
            return new EvaluatorChannel4(getContext());
        }
        return new SingSoundRecorder(getContext(), studentUserId);
    }

    @Override
    public void onClick(View v) {
        if (word == null) {
            return;
        }
        // A second tap ends the take at once. The pending timer is dropped so it cannot call stop
        // again, and recording stays true until the listener reports marking start or an error.
        if (recording) {
            handler.removeCallbacks(stopRunnable);
            recorder.stop();
            return;
        }
        if (recorder == null) {
            recorder = createRecorder();
        }
        // Nothing happens when the recorder refuses the item for this type; the listener is set
        // again before each start so the recorder reports to this view.
        if (recorder.canRecord(word, type)) {
            recorder.setSingResultListener(resultListener);
            recorder.start();
        }
    }

    /** Drops a take in progress. */
    public void interrupt() {
        // Unlike the second tap, this cancels instead of stopping and resets the button itself,
        // without waiting for a listener event.
        handler.removeCallbacks(stopRunnable);
        if (recording && recorder != null) {
            recorder.cancel();
        }
        setRecording(false);
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        recordButton.setImageResource(recording ? R.drawable.english_record_recording : R.drawable.english_record_normal);
    }

    public final WordRecorderListener resultListener = new WordRecorderListener() {
        @Override
        public void onRecordEnd(String channel) {
            // This event opens the timed take. Example: baseTimeMs 3000, wordTimeMs 500 and a text
            // counted as 4 words give a stop after 3000 + 500 × 4 = 5000 ms. The long cast keeps
            // the product from overflowing int.
            setRecording(true);
            if (callback != null) callback.onRecordStart();
            handler.postDelayed(stopRunnable, baseTimeMs + (long) wordTimeMs * EnglishUtil.countWordAmount(word.getText()));
        }

        @Override
        public void onMarkingStart() {
            // Marking means recording is over, so the timer is dropped and the button returns to
            // normal before the host hears of it.
            handler.removeCallbacks(stopRunnable);
            setRecording(false);
            if (callback != null) callback.onMarkingStart();
        }

        @Override
        public void onSingResult(SingSoundResultBean result, WordBean wordBean, long time) {
            if (callback != null) callback.onSingSoundResult(result, wordBean, time);
        }

        @Override
        public void onSingError(ParsedResult result, WordBean wordBean, long time) {
            // A ParsedResult take reaches the host through onMarkResult.
            if (callback != null) callback.onMarkResult(result, wordBean, time);
        }

        @Override
        public void onLanvatiaResult(LanvatiaResultBean result, WordBean wordBean) {
            if (callback != null) callback.onLanvatiaResult(result, wordBean);
        }

        @Override
        public void onAudioSaved(String fileName, WordBean wordBean) {
            if (callback != null) callback.onRecordSaved(fileName, wordBean);
        }

        @Override
        public void onRecordError(String errorCode, WordBean wordBean) {
            // An error ends the take the same way marking start does, then hands the error code to
            // onMarkError as its message.
            handler.removeCallbacks(stopRunnable);
            setRecording(false);
            if (callback != null) callback.onMarkError(errorCode, wordBean);
        }
    };
}
