/*
 * Writes recorded PCM audio to a file on its own Looper thread, adding a 44-byte WAV header when
 * AIConfig selects WAV. Callers queue copies of byte chunks with enqueue(); each AudioRecord
 * periodic notification, delivered on this thread's handler, writes the oldest queued chunk.
 * Message code 1 sent to the handler drains every remaining chunk, patches the WAV sizes, closes
 * the file and quits the looper, which ends the thread. The thread must be started before
 * getHandler() is used, because getHandler() waits until run() has created the handler.
 */
package com.lanvatia.media;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvatia.AIConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class AudioWriteThread extends Thread implements AudioRecord.OnRecordPositionUpdateListener {

    public WriterHandler handler;
    /**
     * Counted down by run() once the handler exists; getHandler() blocks on it.
     */
    public CountDownLatch handlerReady = new CountDownLatch(1);
    public RandomAccessFile file;
    /**
     * Synchronized FIFO of chunks, oldest at index 0.
     */
    public List<AudioChunk> chunks = Collections.synchronizedList(new ArrayList<AudioChunk>());
    public static final int FORMAT_PCM = 1;

    public AudioWriteThread(File outfile, int channel, int bitsPerSample, int samplerate) throws
            FileNotFoundException {
        File file = outfile;
        // With a null output file the constructor returns early and file stays null.
        if (file == null) return;
        File dir = outfile.getParentFile();
        // Missing parent directories are created; failing to create them, like any IOException
        // while opening, surfaces as FileNotFoundException.
        if(!dir.exists()){
            if(!dir.mkdirs()) throw new FileNotFoundException();
        }

        try {
            this.file = openFile(file, channel, bitsPerSample, samplerate);
        } catch (IOException e) {
            e.printStackTrace();
            throw new FileNotFoundException(e.getMessage());
        }
    }

    private RandomAccessFile openFile(File file, int channel, int bitsPerSample, int samplerate) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        // Multi-byte fields are byte-reversed because RandomAccessFile writes big-endian while WAV
        // is little-endian; for mono 16-bit at 16000 Hz the byte rate is 32000 and block align 2.
        // The zero placeholders need no reversal.
        if (AIConfig.getInstance().isAudioFormatWav()) {
            raf.writeBytes("RIFF");
            raf.writeInt(0); // Final file size not known yet, write 0
            raf.writeBytes("WAVE");
            raf.writeBytes("fmt ");
            raf.writeInt(Integer.reverseBytes(16)); // Sub-chunk size, 16 for PCM
            raf.writeShort(Short.reverseBytes((short) 1)); // AudioFormat, 1 for PCM
            raf.writeShort(Short.reverseBytes((short) channel));// Number of channels, 1 for mono, 2 for stereo
            raf.writeInt(Integer.reverseBytes(samplerate)); // Sample rate
            raf.writeInt(Integer.reverseBytes(samplerate * channel * bitsPerSample / 8)); // Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8
            int frameBits = channel * bitsPerSample;
            raf.writeShort(Short.reverseBytes((short) (frameBits / 8))); // Block align, NumberOfChannels*BitsPerSample/8
            raf.writeShort(Short.reverseBytes((short) bitsPerSample)); // Bits per sample
            raf.writeBytes("data");
            raf.writeInt(0); // Data chunk size not known yet, write 0
        }
        return raf;
    }

    // This must be called when done writing WAV otherwise the file will be
    // corrupted.
    private void finalizeWavHeader(RandomAccessFile file) throws IOException {
        try {
            // Offset 4 holds the RIFF size (file length minus 8) and offset 40 the data size
            // (length minus the 44-byte header): a 32044-byte file gets 32036 and 32000.
            file.seek(4); // Write size to RIFF header
            file.writeInt(Integer.reverseBytes((int) (file.length() - 8)));

            file.seek(40); // Write size to Subchunk2Size field
            file.writeInt(Integer.reverseBytes((int) (file.length() - 44)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The file is closed even if patching fails, so closeFile's next close meets an
            // already closed file, which has no effect.
            file.close();
        }
    }

    public void enqueue(byte[] buffer, int bytes) {
        // AudioChunk clones the array, so the caller may reuse buffer as soon as this returns.
        this.chunks.add(new AudioChunk(buffer, bytes));
    }

    public static int saveOne(AudioWriteThread writer) {
        return writer.save();
    }

    public static void closeWriter(AudioWriteThread writer) {
        writer.closeFile();
    }

    /**
     * Writes the oldest chunk and returns how many remain, so 0 means the queue is now empty; a
     * failed write is printed and that chunk is lost.
     */
    private int save() {
        if (this.chunks.size() > 0) {
            AudioChunk chunk = this.chunks.remove(0);
            byte[] chunkData = chunk.getData();
            int chunkLen = chunk.getLength();
            try {
                this.file.write(chunkData, 0, chunkLen);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return this.chunks.size();
        }
        return 0;
    }

    public Handler getHandler() {
        try {
            this.handlerReady.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return this.handler;
    }

    private void closeFile() {
        // Only WAV output gets its sizes patched; raw PCM is just closed.
        if (AIConfig.getInstance().isAudioFormatWav()) {
            try {
                finalizeWavHeader(this.file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            try {
                this.file.close();
                this.file = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            // Still non-null only when the first close threw, giving it one more try.
            if (this.file != null) {
                try {
                    this.file.close();
                    this.file = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class AudioChunk {
        public byte[] data;
        public int length;

        public AudioChunk(byte[] data, int length) {
            this.data = data.clone();
            this.length = length;
        }

        public byte[] getData() {
            return this.data;
        }

        public int getLength() {
            return this.length;
        }
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Each notification writes a single chunk, so chunks queued faster than notifications
        // arrive wait for the code 1 drain.
        AudioWriteThread.saveOne(this);
    }

    public static class WriterHandler extends Handler {
        public SoftReference<AudioWriteThread> writer;

        public WriterHandler(AudioWriteThread writer) {
            this.writer = new SoftReference<AudioWriteThread>(writer);
        }

        @Override
        public void handleMessage(Message msg) {
            // Code 1 is the end signal: write every chunk, drop pending messages, close the file
            // and quit the looper so run() returns.
            if (msg.what == 1) {
                AudioWriteThread writer = this.writer.get();
                while (AudioWriteThread.saveOne(writer) > 0) {
                }
                this.removeCallbacksAndMessages(null);
                AudioWriteThread.closeWriter(writer);
                this.getLooper().quit();
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare() so the handler binds to this thread's looper.
        this.handler = new WriterHandler(this);
        this.handlerReady.countDown();
        Looper.loop();
    }

}
