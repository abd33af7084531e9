/*
 * Writes raw audio bytes to a file through a dedicated Looper thread. The constructor opens the
 * file and, in WAV mode, writes a 44-byte header whose two size fields are zero. After the thread
 * starts, getHandler waits until run has created the handler. addTask queues copies of the
 * caller's buffers, each periodic AudioRecord notification writes one queued block, and a
 * PROCESS_STOP message writes every remaining block, fills in the header sizes and closes the
 * file.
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

public final class AudioThread extends Thread implements AudioRecord.OnRecordPositionUpdateListener {

    /**
     * The Message.what value that makes WavHandler drain the queue and finish the file. Other
     * values only reach super.handleMessage.
     */
    public static final int PROCESS_STOP = 1;

    /**
     * Written sequentially from just after the header, or from offset 0 when the format is not
     * WAV, because save never seeks.
     */
    private RandomAccessFile randomAccessFile;

    private class Block {
        private byte[] buffer;
        private int size;

        public Block(byte[] data, int size) {
            // The copy lets the caller reuse its read buffer for the next recording read without
            // changing blocks that are still queued. size counts the leading bytes that are valid.
            buffer = data.clone();
            this.size = size;
        }

        public byte[] getData() {
            return buffer;
        }

        public int getSize() {
            return size;
        }
    }

    private WavHandler wavHandler;

    /**
     * Released once in run, after wavHandler exists, so getHandler never returns before the
     * handler is created unless the wait is interrupted.
     */
    private CountDownLatch handlerLatch = new CountDownLatch(1);

    /**
     * addTask runs on the caller's thread while save runs on the notification or handler thread,
     * so the list is wrapped for synchronized access.
     */
    private List<Block> blocks = Collections.synchronizedList(new ArrayList<Block>());

    public AudioThread(File file, int numChannels, int bitsPerSample, int sampleRate)
            throws FileNotFoundException {
        // With a null file the constructor returns without opening anything, and randomAccessFile
        // stays null.
        if (file == null) {
            return;
        }
        /* Ensure that the directory exists. */
        File dir = file.getParentFile();
        // The exception is thrown only if the directory is missing and mkdirs also fails to create
        // it.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new FileNotFoundException();
        }
        /* Try to create the file. */
        try {
            // An open failure is reported to the caller as a FileNotFoundException.
            randomAccessFile = fopen(file, numChannels, bitsPerSample, sampleRate);
        } catch (IOException e) {
            // Keeps the original message and cause while matching the constructor's declared
            // exception type.
            throw (FileNotFoundException) new FileNotFoundException(e.getMessage()).initCause(e);
        }
    }

    private RandomAccessFile fopen(File file, int numChannels, int bitsPerSample, int sampleRate)
            throws IOException {
        RandomAccessFile tmpFile = new RandomAccessFile(file, "rw");
        if (AIConfig.getInstance().isAudioFormatWav()) {
            /* RIFF header */
            tmpFile.writeBytes("RIFF"); // ChunkID
            // A placeholder that fclose later overwrites at offset 4.
            tmpFile.writeInt(0); // ChunkSize
            tmpFile.writeBytes("WAVE"); // Format
            /* fmt subchunk */
            tmpFile.writeBytes("fmt "); // Subchunk1ID
            // RandomAccessFile writes integers big-endian, but WAV fields are little-endian, so
            // each value has its bytes reversed first; 16 is stored as the bytes 10 00 00 00.
            tmpFile.writeInt(Integer.reverseBytes(16)); // Subchunk1Size
            tmpFile.writeShort(Short.reverseBytes((short) 1)); // AudioFormat
            tmpFile.writeShort(Short.reverseBytes((short) numChannels)); // NumChannels
            tmpFile.writeInt(Integer.reverseBytes(sampleRate)); // SampleRate
            // For example, 16000 Hz, one channel and 16 bits per sample give 16000*1*16/8 = 32000
            // bytes per second, and the next line gives a BlockAlign of 2.
            tmpFile.writeInt(Integer.reverseBytes(sampleRate * numChannels * bitsPerSample / 8)); // ByteRate
            tmpFile.writeShort(Short.reverseBytes((short) (numChannels * bitsPerSample / 8))); // BlockAlign
            // This writes the bits of one sample of one channel, whatever the channel count.
            tmpFile.writeShort(Short.reverseBytes((short) bitsPerSample)); // BitsPerSample
            /* data subchunk */
            tmpFile.writeBytes("data"); // Subchunk2ID
            // The header ends at byte 44, which is where the audio data starts and what fclose
            // assumes.
            tmpFile.writeInt(0);// Subchunk2Size
        }
        return tmpFile;
    }

    private void fclose(RandomAccessFile tmpFile) throws IOException {
        long size;
        try {
            /* Fill in missing ChunkSize field in RIFF header. */
            tmpFile.seek(4);
            // ChunkSize counts everything after the "RIFF" tag and this field. A 44-byte header
            // plus 32000 data bytes gives a length of 32044, so the value written is 32036.
            size = tmpFile.length() - 8;
            tmpFile.writeInt(Integer.reverseBytes((int) size));
            /* Fill in missing Subchunk2Size field in data subchunk. */
            tmpFile.seek(40);
            // Subchunk2Size sits at offset 40 and counts only the audio bytes: 32044 - 44 = 32000
            // in the example above.
            size = tmpFile.length() - 44;
            tmpFile.writeInt(Integer.reverseBytes((int) size));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the file even if patching the header fails.
            tmpFile.close();
        }
    }

    static class WavHandler extends Handler {
        SoftReference<AudioThread> audioThread;

        public WavHandler(AudioThread audioThread) {
            this.audioThread = new SoftReference<AudioThread>(audioThread);
        }

        @Override
        public void handleMessage(Message msg) {
            // save returns the number of blocks left after removing one, or 0 when the queue is
            // empty, so the loop ends once the queue is empty.
            if (msg.what == PROCESS_STOP) {
                AudioThread audioThread = this.audioThread.get();
                // Process all data in queue
                while (audioThread.save() > 0) {
                }
                // Cancel any event left in the queue
                removeCallbacksAndMessages(null);
                // Finalizing only after the drain makes the header sizes cover every queued block.
                // Quitting the looper then ends run, and the thread exits.
                audioThread.flushAndRelease();
                getLooper().quit();
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Blocks until run has created the handler. If the wait is interrupted, it can return null.
     */
    public Handler getHandler() {
        try {
            handlerLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return wavHandler;
    }

    @Override
    public void run() {
        // The Looper must be prepared before the Handler is created so that the handler is bound
        // to this thread's message queue.
        Looper.prepare();
        wavHandler = new WavHandler(this);
        handlerLatch.countDown();
        Looper.loop();
    }

    /**
     * Only enqueues a copy. No file I/O happens on the caller's thread.
     */
    public void addTask(byte[] data, int size) {
        blocks.add(new Block(data, size));
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Each notification writes at most one block, so a backlog can build up until the stop
        // message drains it.
        save();
    }

    /**
     * save data to file
     * 
     * @return remain blocks count in the queue
     */
    private int save() {

        int remain = 0;
        if (blocks.size() > 0) {
            // Removing index 0 writes blocks in the order addTask queued them.
            Block block = blocks.remove(0);
            byte[] data = block.getData();
            int size = block.getSize();
            try {
                // An I/O error drops this block, but the method still returns the remaining count,
                // so a drain keeps going.
                randomAccessFile.write(data, 0, size);
            } catch (IOException e) {
                e.printStackTrace();
            }
            remain = blocks.size();
        }
        return remain;
    }

    private void flushAndRelease() {
        // The size fields are filled in only in WAV mode. Otherwise the file holds the raw bytes
        // with no header.
        if (AIConfig.getInstance().isAudioFormatWav()) {
            try {
                fclose(randomAccessFile);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        try {
            // In WAV mode fclose has already closed the file, and calling close again on a closed
            // RandomAccessFile has no effect.
            randomAccessFile.close();
            randomAccessFile = null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The field is still non-null only if the first close threw, so that is the only case
            // in which a second close is attempted.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                    randomAccessFile = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
