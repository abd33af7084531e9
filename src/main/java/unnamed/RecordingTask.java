/*
 * Runs the capture loop for an AIRecorder, sharing that recorder's fields: its inner recorder
 * object, buffer, lameThread and audioThread workers, running and isInterrupted flags and latch.
 * If the recorder is already interrupted, the task releases the inner recorder and deletes the
 * output file; otherwise it starts recording with up to three attempts, then reads chunks while
 * running is true, passing each to one worker by audio format and to the listener with a volume
 * value. The loop ends only when running is cleared outside this method, after which it stops,
 * notifies the worker and releases.
 */
package unnamed;

import android.os.Message;

import com.lanvatia.AIConfig;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.d;
import com.lanvatia.media.AIRecorder;
import com.lanvatia.media.OnRecordListener;

import java.io.File;

public class RecordingTask implements Runnable {
    public final AIRecorder recorder;
    public final String className;
    public final String methodName;
    public final String sourceFile;
    public final File outputFile;
    public final OnRecordListener listener;

    public RecordingTask(AIRecorder recorder, String className, String methodName, String sourceFile,
                         File outputFile, OnRecordListener listener) {
        this.recorder = recorder;
        this.className = className;
        this.methodName = methodName;
        this.sourceFile = sourceFile;
        this.outputFile = outputFile;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Each progress message is built from the given class and method names, the source file
        // and the line number of the stack frame at medStackIndex, giving text like
        // Foo.run(Foo.java:42); the same pattern repeats before each message below.
        int line = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
        String methodSignature = this.className + "." + this.methodName;
        String position = "(" + this.sourceFile + ":" + line + ")";
        com.lanvatia.cube.util.logger.b.b(null, methodSignature + position + " record thread works.");

        // Interrupted path: clears the position listener before release, sends message 1 to
        // lameThread if one exists, releases and nulls the inner recorder, then deletes the output
        // file.
        if (this.recorder.isInterrupted) {
            if (this.recorder.recorder != null) {
                this.recorder.recorder.setRecordPositionUpdateListener(null, null);

                if (this.recorder.lameThread != null) {
                    Message.obtain(this.recorder.lameThread.getHandler(), 1).sendToTarget();
                }

                this.recorder.recorder.release();
                this.recorder.recorder = null;
            }

            AIConfig.getInstance().isAndroidDebug();

            line = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
            methodSignature = this.className + "." + this.methodName;
            position = "(" + this.sourceFile + ":" + line + ")";
            com.lanvatia.cube.util.logger.b.c(null, methodSignature + position + " record thread works, but interruptted, maybe an error arrived!");
            this.outputFile.delete();
        } else {
            // Without an inner recorder, reports 923010 through the listener and returns without
            // touching running or the workers.
            if (this.recorder.recorder == null) {
                this.listener.onError(923010, ErrorCode.getErrorMsg(923010, 2));
                return;
            }

            android.os.Process.setThreadPriority(-19);

            try {
                // Set before starting so the loop below keeps running until something outside this
                // method clears it; nothing here sets it back to false.
                this.recorder.running = true;

                // up to three attempts to start recording
                for (int attemptsLeft = 3; this.recorder.recorder.getRecordingState() == 1; --attemptsLeft) {
                    // Each attempt calls startRecording(); an IllegalStateException is caught and
                    // passed on with a message, and the loop retries while the state is still 1.
                    try {
                        String stateMessage = "recorder startRecording-" + attemptsLeft + " before start=" + this.recorder.recorder.getRecordingState();
                        this.recorder.recorder.startRecording();
                        stateMessage = "recorder startRecording-" + attemptsLeft + " end start=" + this.recorder.recorder.getRecordingState();
                    } catch (IllegalStateException e) {
                        String line1 = "recorder startRecording-" + attemptsLeft + " start excpt";
                        int line2 = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
                        String methodSignature2 = this.className + "." + this.methodName;
                        String position2 = "(" + this.sourceFile + ":" + line2 + ")";
                        com.lanvatia.cube.util.logger.b.d(e, methodSignature2 + position2 + " recorder starts failed, recorder\'s state illegal.");
                    }

                    // With attemptsLeft counting 3, 2, 1, this break caps the loop at three
                    // attempts; it exits sooner once the state is no longer 1.
                    if (attemptsLeft == 1) {
                        break;
                    }
                }

                // Still 1 after the attempts: reports 923011 and returns, and the finally block
                // below still releases the inner recorder.
                if (this.recorder.recorder.getRecordingState() == 1) {
                    line = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
                    methodSignature = this.className + "." + this.methodName;
                    position = "(" + this.sourceFile + ":" + line + ")";
                    com.lanvatia.cube.util.logger.b.c(null, methodSignature + position + " recorder\'s state illegal, record cannot continue.");
                    this.listener.onError(923011, ErrorCode.getErrorMsg(923011, 2));
                    return;
                }

                line = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
                methodSignature = this.className + "." + this.methodName;
                position = "(" + this.sourceFile + ":" + line + ")";
                com.lanvatia.cube.util.logger.b.c(null, methodSignature + position + " recorder start.");
                String runningMessage = "recorder running " + this.recorder.running;

                int loopCount = 0;

                while (this.recorder.running) {
                    ++loopCount;
                    String loopMessage = "recorder running ===" + loopCount;
                    if (loopCount % 500 == 0) {
                        AIConfig.getInstance().isAndroidDebug();
                    }

                    // read() fills the shared buffer from its start; readCount says how many
                    // entries are valid, and zero or negative results skip the chunk.
                    int readCount = this.recorder.recorder.read(this.recorder.buffer, 0, this.recorder.buffer.length);
                    String readMessage = "recorder read " + readCount;

                    if (readCount > 0) {
                        // With MP3 format, lameThread gets the shared buffer and count; otherwise
                        // audioThread gets the bytes built below, so one of the two receives each
                        // chunk.
                        if (AIConfig.getInstance().isAudioFormatMp3()) {
                            this.recorder.lameThread.a(this.recorder.buffer, readCount);
                        }

                        // Copies only the valid entries so the conversion never sees leftover data
                        // from an earlier, longer read.
                        short[] samples = new short[readCount];
                        System.arraycopy(this.recorder.buffer, 0, samples, 0, readCount);
                        byte[] bytes = d.a(samples);
                        if (!AIConfig.getInstance().isAudioFormatMp3()) {
                            this.recorder.audioThread.a(bytes, bytes.length);
                        }

                        // The listener receives every chunk whatever the output format.
                        this.listener.callback(bytes, 0, bytes.length);
                        int sumOfSquares = 0;

                        for (int index = 0; index < bytes.length; ++index) {
                            // Volume is 10 times log10 of the sum of squared byte values: bytes
                            // {10, -10} give 200 and about 23.0, while an all-zero chunk gives
                            // log10(0), which is negative infinity.
                            sumOfSquares += bytes[index] * bytes[index];
                        }

                        double volume = 10.0D * Math.log10((double) sumOfSquares);
                        this.listener.onRealTimeVolume(volume);
                    }
                }

                // For a synchronized stop, counting the latch down lets the thread waiting on it
                // continue once the loop has ended.
                if (this.recorder.isSynchronizedStop() && this.recorder.countDownLatch != null) {
                    this.recorder.countDownLatch.countDown();
                }

                // stop() is called only when the state is not 1, and the position listener is
                // cleared before the worker is sent message 1.
                if (this.recorder.recorder != null && this.recorder.recorder.getRecordingState() != 1) {
                    this.recorder.recorder.stop();
                    line = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
                    methodSignature = this.className + "." + this.methodName;
                    position = "(" + this.sourceFile + ":" + line + ")";
                    com.lanvatia.cube.util.logger.b.c(null, methodSignature + position + " recorder stopped.");
                }

                if (this.recorder.recorder != null) {
                    this.recorder.recorder.setRecordPositionUpdateListener(null, null);
                }

                // Message 1 goes to whichever worker received the chunks, chosen by the same
                // format check as inside the loop.
                if (AIConfig.getInstance().isAudioFormatMp3()) {
                    Message.obtain(this.recorder.lameThread.getHandler(), 1).sendToTarget();
                } else {
                    Message.obtain(this.recorder.audioThread.getHandler(), 1).sendToTarget();
                }

            } catch (IllegalStateException e) {
                // An IllegalStateException from starting, reading or stopping lands here and is
                // printed; the finally block still runs.
                line = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
                methodSignature = this.className + "." + this.methodName;
                position = "(" + this.sourceFile + ":" + line + ")";
                com.lanvatia.cube.util.logger.b.c(null, methodSignature + position + " recorder stop failed, recorder state illegal.");
                e.printStackTrace();
            } finally {
                line = Thread.currentThread().getStackTrace()[this.recorder.medStackIndex].getLineNumber();
                methodSignature = this.className + "." + this.methodName;
                position = "(" + this.sourceFile + ":" + line + ")";
                com.lanvatia.cube.util.logger.b.c(null, methodSignature + position + " recorder release.");
                // Runs on every exit from the try, including the 923011 return, and nulls the
                // inner recorder after release so a later pass does not release it twice.
                if (this.recorder.recorder != null) {
                    this.recorder.recorder.release();
                    this.recorder.recorder = null;
                }
            }
        }
    }
}
