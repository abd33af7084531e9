// Stand-in for the MP3Recorder library's encoder thread (com.czt.mp3recorder.DataEncodeThread): collects the
// 16-bit PCM chunks handed to addTask and, on message 1 to its handler, encodes them to the MP3 file with
// FLameUtils (the settings given to LameUtil.init), then reports the file name to its listener.
package com.czt.mp3recorder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.czt.mp3recorder.util.LameUtil;
import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DataEncodeThread extends HandlerThread {
    public interface Listener {
        void onDataEncodeFinished(String fileName, boolean failed);
    }

    private static final int MSG_STOP = 1;
    private final File mp3File;
    private final File rawFile;
    private final OutputStream raw;
    private Handler handler;
    private Listener listener;
    private boolean failed;

    public DataEncodeThread(File file, int bufferSize) throws FileNotFoundException {
        super("DataEncodeThread");
        this.mp3File = file;
        this.rawFile = new File(file.getPath() + ".pcm");
        this.raw = new BufferedOutputStream(new FileOutputStream(rawFile), Math.max(bufferSize * 2, 1024));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_STOP) {
                        finish();
                    }
                }
            };
        }
        return handler;
    }

    public synchronized void addTask(short[] data, int size) {
        byte[] bytes = new byte[size * 2];
        for (int i = 0; i < size; i++) {
            bytes[i * 2] = (byte) data[i];
            bytes[i * 2 + 1] = (byte) (data[i] >> 8);
        }
        write(bytes, bytes.length);
    }

    public synchronized void addTask(byte[] data, int size) {
        write(data, size);
    }

    /**
     * The library's thread LAME-encodes each chunk into the MP3 as it arrives; this one only
     * appends raw PCM to the side file, and encoding waits for the stop message.
     */
    private void write(byte[] data, int size) {
        try {
            raw.write(data, 0, size);
        } catch (IOException e) {
            failed = true;
        }
    }

    private void finish() {
        synchronized (this) {
            try {
                raw.close();
            } catch (IOException e) {
                failed = true;
            }
        }
        boolean ok = !failed && new FLameUtils(LameUtil.getChannels(), LameUtil.getSampleRate(), LameUtil.getBitRate())
                .raw2mp3(rawFile.getPath(), mp3File.getPath());
        rawFile.delete();
        if (listener != null) {
            listener.onDataEncodeFinished(mp3File.getName(), !ok);
        }
        quit();
    }
}
