// Stand-in for the iFlytek speech evaluation engine (com.iflytek.cloud.SpeechEvaluator): records the take from the
// microphone (16 kHz mono PCM) and marks it from its sound against the text, both through the SingSound stand-in's
// engine (com.xs.BaseSingEngine, the same rule: silence scores 0); the mark comes back as iFlytek's result XML.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.xs.BaseSingEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpeechEvaluator {
    /** iFlytek's error code of a take the microphone could not record. */
    public static final int ERROR_AUDIO_RECORD = 20006;

    private static SpeechEvaluator evaluator;
    private final Context context;
    private final HashMap<String, String> parameters = new HashMap<>();
    private Take take;

    private SpeechEvaluator(Context context) {
        this.context = context;
    }

    /**
     * The initListener is never called in this stub, while iFlytek reports to its InitListener
     * once the engine is ready.
     */
    public static synchronized SpeechEvaluator createEvaluator(Context context, Object initListener) {
        if (evaluator == null) {
            evaluator = new SpeechEvaluator(context.getApplicationContext());
        }
        return evaluator;
    }

    public static SpeechEvaluator getEvaluator() {
        return evaluator;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    /**
     * Starts recording a take of the text (lines are its sentences; "[word]"-like markers are no words). The
     * listener hears onBeginOfSpeech, onVolumeChanged with each PCM buffer, and after stopEvaluating (or once
     * speech_timeout ms are recorded, after onEndOfSpeech) onResult; ise_audio_path gets the take (a wav when
     * audio_format is "wav", else raw PCM).
     */
    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        cancel();
        take = new Take(text == null ? "" : text.replaceAll("\\[\\w+\\]", " "), listener);
        take.begin();
        return 0;
    }

    public void stopEvaluating() {
        if (take != null) {
            take.stop();
        }
    }

    public void cancel() {
        if (take != null) {
            Take t = take;
            take = null;
            t.cancel();
        }
    }

    public boolean isEvaluating() {
        return take != null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    /** One take: the SingSound stand-in's engine records and marks it; its JSON mark becomes iFlytek's XML. */
    private final class Take extends BaseSingEngine {
        private final String text;
        private final EvaluatorListener listener;
        private final boolean chinese = "zh_cn".equals(parameters.get("language"));
        private final String category = parameters.containsKey("category") ? parameters.get("category") : "read_sentence";
        private final String audioPath = parameters.get("ise_audio_path");
        private final boolean wav = "wav".equals(parameters.get("audio_format"));
        private final long timeoutBytes = parseLong(parameters.get("speech_timeout")) * 32;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        private byte[] lastBuffer = new byte[0];
        private boolean timedOut;

        Take(String text, EvaluatorListener listener) {
            super(context);
            this.text = text;
            this.listener = listener;
        }

        void begin() {
            setListener(new ResultListener() {
                public void onBegin() {
                    post(new Runnable() {
                        public void run() {
                            listener.onBeginOfSpeech();
                        }
                    });
                }

                public void onRecordingBuffer(byte[] buffer, int size) {
                    synchronized (pcm) {
                        pcm.write(buffer, 0, size);
                    }
                    lastBuffer = buffer;
                }

                /** Follows each buffer: hands the buffer on with its volume, then ends a take past speech_timeout. */
                public void onUpdateVolume(int volume) {
                    final byte[] data = lastBuffer;
                    final int level = volume * 3; // iFlytek's volume runs 0..30
                    post(new Runnable() {
                        public void run() {
                            listener.onVolumeChanged(level, data);
                        }
                    });
                    if (timeoutBytes > 0 && pcm.size() >= timeoutBytes && !timedOut) {
                        timedOut = true;
                        post(new Runnable() {
                            public void run() {
                                stop();
                                listener.onEndOfSpeech(); // the engine ended the take by itself
                            }
                        });
                    }
                }

                public void onResult(JSONObject result) {
                }

                public void onEnd(int code, String message) {
                }

                public void onFrontVadTimeOut() {
                }

                public void onBackVadTimeOut() {
                }

                public void onRecordLengthOut() {
                }

                public void onRecordStop() {
                }

                public void onPlayCompeleted() {
                }

                public void onReady() {
                }
            });
            try {
                setStartCfg(new JSONObject().put("request", new JSONObject().put("refText", text)
                        .put("coreType", chinese ? "cn.sent.raw" : "en.sent.score")));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            start();
        }

        /** Runs the callback on the main thread unless this take was cancelled or has ended. */
        private void post(final Runnable callback) {
            handler.post(new Runnable() {
                public void run() {
                    if (take == Take.this && listener != null) {
                        callback.run();
                    }
                }
            });
        }

        @Override
        public void ssoundCallBack(final String result) {
            post(new Runnable() {
                public void run() {
                    take = null;
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.has("errId")) {
                            // Every failure here, including an unreadable mark or a take that
                            // could not be written, reports ERROR_AUDIO_RECORD, where iFlytek
                            // gives each kind of failure its own code.
                            listener.onError(new SpeechError(ERROR_AUDIO_RECORD, json.optString("error")));
                            return;
                        }
                        writeAudio();
                        listener.onResult(new EvaluatorResult(toXml(json.getJSONObject("result"))), true);
                    } catch (JSONException | IOException e) {
                        listener.onError(new SpeechError(ERROR_AUDIO_RECORD, String.valueOf(e)));
                    }
                }
            });
        }

        private void writeAudio() throws IOException {
            if (audioPath == null) {
                return;
            }
            byte[] data;
            synchronized (pcm) {
                data = pcm.toByteArray();
            }
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(audioPath))) {
                if (wav) {
                    out.writeBytes("RIFF");
                    out.writeInt(Integer.reverseBytes(36 + data.length));
                    out.writeBytes("WAVEfmt ");
                    out.writeInt(Integer.reverseBytes(16));
                    out.writeShort(Short.reverseBytes((short) 1)); // PCM
                    out.writeShort(Short.reverseBytes((short) 1)); // mono
                    out.writeInt(Integer.reverseBytes(16000));
                    out.writeInt(Integer.reverseBytes(32000));
                    out.writeShort(Short.reverseBytes((short) 2));
                    out.writeShort(Short.reverseBytes((short) 16));
                    out.writeBytes("data");
                    out.writeInt(Integer.reverseBytes(data.length));
                }
                out.write(data);
            }
        }

        /**
         * The mark as iFlytek's XML, only what unnamed.ResultParser reads: the language, the text with its total
         * score and length, each line as a sentence (the mean of its words) with its words. English scores run
         * 0..5, Chinese ones 0..100; the words' scores are the SingSound mark's details, in order.
         */
        private String toXml(JSONObject mark) throws IOException {
            JSONArray details = mark.optJSONArray("details");
            XmlSerializer xml = Xml.newSerializer();
            StringWriter out = new StringWriter();
            xml.setOutput(out);
            xml.startTag(null, category).attribute(null, "lan", chinese ? "cn" : "en");
            xml.startTag(null, "rec_paper");
            xml.startTag(null, category).attribute(null, "content", text.trim())
                    .attribute(null, "total_score", score(mark.optInt("overall")))
                    .attribute(null, "time_len", String.valueOf(mark.optInt("wavetime") / 10)); // 10 ms frames
            int next = 0;
            for (String line : text.split("\n")) {
                List<String> units = units(line);
                if (units.isEmpty()) {
                    continue;
                }
                int sum = 0;
                for (int u = 0; u < units.size(); u++) {
                    sum += details == null ? 0 : details.optJSONObject(next + u).optInt("score");
                }
                xml.startTag(null, "sentence").attribute(null, "content", line.trim())
                        .attribute(null, "total_score", score(sum / units.size()));
                for (String unit : units) {
                    int score = details == null ? 0 : details.optJSONObject(next++).optInt("score");
                    xml.startTag(null, "word").attribute(null, "content", unit)
                            .attribute(null, "total_score", score(score))
                            .attribute(null, "dp_message", "0").endTag(null, "word");
                }
                xml.endTag(null, "sentence");
            }
            xml.endTag(null, category).endTag(null, "rec_paper").endTag(null, category);
            xml.endDocument();
            return out.toString();
        }

        private String score(int percent) {
            return chinese ? String.valueOf(percent) : String.valueOf(percent / 20f);
        }

        /** The line's words, or for Chinese its characters, as the SingSound engine counts them. */
        private List<String> units(String line) {
            List<String> units = new ArrayList<>();
            if (chinese) {
                for (int i = 0; i < line.length(); i++) {
                    if (Character.isLetterOrDigit(line.charAt(i))) {
                        units.add(String.valueOf(line.charAt(i)));
                    }
                }
            } else {
                for (String word : line.trim().split("\\s+")) {
                    if (!word.isEmpty()) {
                        units.add(word);
                    }
                }
            }
            return units;
        }
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
