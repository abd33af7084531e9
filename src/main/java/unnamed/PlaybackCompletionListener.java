/*
 * When playback ends, builds a message from the stored tag, class name and method name plus a line
 * number from the current thread's stack, passes it to b.b, then calls finish2 on the held
 * assignment.
 */
package unnamed;

import android.media.MediaPlayer;

import com.lanvatia.cube.Assignment;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final CoreExecutor host;
    public final String tag;
    public final String clsName;
    public final String methodName;
    public final Assignment assignment;

    public PlaybackCompletionListener(CoreExecutor host, String tag, String clsName, String methodName, Assignment assignment) {
        this.host = host;
        this.tag = tag;
        this.clsName = clsName;
        this.methodName = methodName;
        this.assignment = assignment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        int stackIndex = CoreExecutor.getStackIndex(host);
        // The array index comes from CoreExecutor.getStackIndex(host), so it must fall within the
        // stack trace length.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[stackIndex];
        String className = tag + "." + clsName;
        String location = "(" + methodName + ":" + ste.getLineNumber() + ")";
        com.lanvatia.cube.util.logger.b.b(null, className + location + " media player complete.");

        assignment.finish2();
    }
}
