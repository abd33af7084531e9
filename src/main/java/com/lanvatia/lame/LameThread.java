package com.lanvatia.lame;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 *
 * Transfers audio data, records it into a mp3 file.
 * Encoded in mp3 format through LameProxy.
 *
 * @see LameProxy
 */

public final class LameThread extends Thread implements AudioRecord.OnRecordPositionUpdateListener {

    static final String TAG = "LameThread";

    /**
     * OutputStream for the audio file
     */
    private FileOutputStream mFileOutputStream;

    /**
     * buffer for converted data containing the mp3 encoded audio.
     */
    private byte[] mMp3Buffer;

    /**
     * represent a block of audio data
     */
    private class Block {

        /**
         * The samples are copied, so the caller may reuse its recording buffer as soon as addTask
         * returns.
         */
        public Block(short[] data, int size) {
            buffer = data.clone();
            this.size = size;
        }

        public short[] getData() {
            return buffer;
        }

        public int getSize() {
            return size;
        }

        private short[] buffer;
        private int size;
    }

    public static final int PROCESS_STOP = 1;

    private LameHandler lameHandler;

    private CountDownLatch handlerLatch = new CountDownLatch(1);

    private List<Block> blocks = Collections.synchronizedList(new ArrayList<Block>());

    /**
     * With a null file, nothing is opened and the mp3 buffer stays null, so any later encode or
     * flush on this thread has no buffer to write into.
     */
    public LameThread(File file, int bufferSize) throws FileNotFoundException {
        if (file == null) {
            return;
        }
        /* Ensure that the directory exists. */
        File dir = file.getParentFile();
        // A file with no parent directory makes getParentFile return null and this line throw
        // NullPointerException.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new FileNotFoundException();
        }
        /* Try to create the file. */
        mFileOutputStream = new FileOutputStream(file);

        /*
         * mp3 output buffer: scaled input size plus a fixed margin of 7200 bytes
         */
        mMp3Buffer = new byte[(int) (7200 + (bufferSize * 2 * 1.25))];
    }

    /**
     * The thread is held only through a soft reference; if it has been cleared, get returns null
     * and the stop message fails with NullPointerException.
     */
    static class LameHandler extends Handler {
        SoftReference<LameThread> lameThread;

        public LameHandler(LameThread lameThread) {
            this.lameThread = new SoftReference<LameThread>(lameThread);
        }

        @Override
        public void handleMessage(Message msg) {
            // On stop, every queued block is encoded first, then the encoder is flushed and the
            // file closed, and finally the looper ends, which lets run() return.
            if (msg.what == PROCESS_STOP) {
                LameThread lameThread1 = this.lameThread.get();
                // Process all data in buffer
                while (lameThread1.encodeBlock() > 0) {
                }
                // Cancel any event left in the queue
                removeCallbacksAndMessages(null);
                lameThread1.flushAndRelease();
                getLooper().quit();
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Blocks until run() has created the handler; an interrupt returns early, possibly with null.
     */
    public Handler getHandler() {
        try {
            handlerLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return lameHandler;
    }

    @Override
    public void run() {
        // The handler must be built after Looper.prepare on this thread, or it would bind to no
        // looper.
        Looper.prepare();
        lameHandler = new LameHandler(this);
        handlerLatch.countDown();
        Looper.loop();
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Encodes at most one block per notification, so the queue may grow if recording outpaces
        // these calls; the stop message drains whatever remains.
        encodeBlock();
    }

    /**
     * encode block
     *
     * @return remain blocks count in the queue
     */
    private int encodeBlock() {

        int remain = 0;
        if (blocks.size() > 0) {
            Block block = blocks.remove(0);
            short[] data = block.getData();
            int size = block.getSize();
            try {
                /* Encode buffer to mp3 data. */
                int outputSize = LameProxy.encode(data, data, size, mMp3Buffer);
                if (outputSize > 0) {
                    try {
                        /* Write output to the file. */
                        mFileOutputStream.write(mMp3Buffer, 0, outputSize);
                    } catch (IOException e) {
                        // Handle IOException
                        e.printStackTrace();
                    }
                }
            } catch (UnsatisfiedLinkError e) {
                // Native library not available
                e.printStackTrace();
            }
            // Returns the count left after this block, so the drain loop stops once the queue is
            // empty.
            remain = blocks.size();

        }
        return remain;
    }

    private int flushAndRelease() {
        // The file and the encoder are closed only when flush yields bytes; a flush returning 0
        // leaves both open.
        int outputSize = LameProxy.flush(mMp3Buffer);
        if (outputSize > 0) {
            try {
                try {
                    mFileOutputStream.write(mMp3Buffer, 0, outputSize);
                } catch (IOException e) {
                    // Handle IOException
                    e.printStackTrace();
                }
            } finally {
                if (mFileOutputStream != null) {
                    try {
                        mFileOutputStream.close();
                    } catch (IOException e) {
                        // Handle IOException
                        e.printStackTrace();

                    }
                }
                LameProxy.close();
            }
        }
        return 0;
    }

    public void addTask(short[] rawData, int size) {
        // Only called from the producer side; the synchronized list keeps adds safe against
        // removal on the looper thread.
        blocks.add(new Block(rawData, size));
    }

    // Prevents cloning
    @Override
    protected final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
