/*
 * Runs one recording assignment against a CoreService. run() logs a caller-style location, passes
 * the engine, launch parameter, listener and extension to the service, then copies the
 * assignment's record file onto the service. poll() calls pollAssignment on the service and logs
 * the same location. Every collaborator is final and fixed at construction.
 */
package unnamed;

import android.content.Context;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreService;
import com.lanvatia.core.Engine;
import com.lanvatia.core.OnLaunchProcessListener;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.AssignmentRunnable;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.param.LaunchExtension;

public class RecordAssignmentRunnable extends AssignmentRunnable {
    public final CoreService coreService;
    public final String className, methodName, fileName;
    public final Context context;
    public final CoreLaunchParam launchParam;
    public final OnLaunchProcessListener launchListener;
    public final LaunchExtension launchExtension;

    public RecordAssignmentRunnable(CoreService coreService, Assignment assignment, Engine engine, String clsName, String method, String fileName, Context context, CoreLaunchParam launchParam, OnLaunchProcessListener listener, LaunchExtension launchExtension) {
        super(assignment, engine);
        this.coreService = coreService;
        this.className = clsName;
        this.methodName = method;
        this.fileName = fileName;
        this.context = context;
        this.launchParam = launchParam;
        this.launchListener = listener;
        this.launchExtension = launchExtension;
    }

    @Override
    public void poll() {
        if (AIConfig.getInstance().isAndroidDebug()) {
            String dbgMsg = "finish assignment " + coreService.peekAssignment();
        }
        // Removal happens before the log line, so the message reports the assignment this runnable
        // holds, not the service's new head.
        coreService.pollAssignment();
        // The line number comes from the current stack at coreService.medStackIndex and is joined
        // with the constructor's names into a form like Recorder.start(Recorder.java:42). An index
        // past the stack depth throws ArrayIndexOutOfBoundsException.
        int line = Thread.currentThread().getStackTrace()[coreService.medStackIndex].getLineNumber();
        String msg = className + "." + methodName + "(" + fileName + ":" + line + ")" + " record assignment polled, assignment is " + this.getAssignment();

        com.lanvatia.cube.util.logger.b.b(null, msg);
    }

    @Override
    public void run() {
        int line = Thread.currentThread().getStackTrace()[coreService.medStackIndex].getLineNumber();
        String msg = className + "." + methodName + "(" + fileName + ":" + line + ")" + " record assignment runnable runing, assignment is " + this.getAssignment();
        com.lanvatia.cube.util.logger.b.b(null, msg);

        coreService.X.e(context, this.getEngine(), launchParam, launchListener, coreService.O, launchExtension);

        // When the assignment or its record file is null, the service's stored value is left as it
        // was.
        if (this.getAssignment() != null) {
            RecordFile recordFile = this.getAssignment().getRecordFile();
            if (recordFile != null) {
                coreService.aa = recordFile.getRecordFile();
            }
        }
    }
}
