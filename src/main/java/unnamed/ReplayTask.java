/*
 * Wraps a replay request as an assignment runnable for the core service. poll logs the assignment
 * under a caller-location prefix of the form Class.method(file:line), then calls the service's
 * pollAssignment. run logs the same way and passes the context, file and listener to the service's
 * X.x. The class name, method name and file name fields only feed that prefix.
 */
package unnamed;

import android.content.Context;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreService;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.AssignmentRunnable;
import com.lanvatia.media.OnReplayListener;

import java.io.File;

public class ReplayTask extends AssignmentRunnable
{
    public final CoreService service;

    public final String className;
    public final String methodName;
    public final String fileName;
    public final Context context;
    public final File file;
    public final OnReplayListener listener;

    public ReplayTask(CoreService coreService, Assignment assignment, String className, String methodName, String fileName, Context context, File file, OnReplayListener listener)
    {
        super(assignment);

        this.service = coreService;

        this.className = className;
        this.methodName = methodName;
        this.fileName = fileName;
        this.context = context;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void poll()
    {
        if (AIConfig.getInstance().isAndroidDebug())
        {
            String debugMessage = "replay assignment runnable poll " + service.peekAssignment();
        }

        // line number of the calling frame, used in the log prefix
        int lineNum = Thread.currentThread().getStackTrace()[service.medStackIndex].getLineNumber();
        // The prefix is shaped like a stack-trace frame, so the log names the caller location
        // supplied at construction.
        com.lanvatia.cube.util.logger.b.c(null, className + "." + methodName + "(" + fileName + ":" + lineNum + ")" + " replay assignment polled, assignment is " + getAssignment());

        this.service.pollAssignment();
    }

    @Override
    public void run()
    {
        AIConfig.getInstance().isAndroidDebug();

        // Same stack depth from the service as in poll.
        int lineNum = Thread.currentThread().getStackTrace()[service.medStackIndex].getLineNumber();
        com.lanvatia.cube.util.logger.b.b(null, className + "." + methodName + "(" + fileName + ":" + lineNum + ")" + " replay assignment runnable runing, assignment is " + getAssignment());

        ReplayTask.this.service.X.x(this.context, this.file, this.listener);
    }
}
