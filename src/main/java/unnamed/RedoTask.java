/*
 * Assignment runnable whose run passes the context, the engine, the service's last token id and
 * the listener to service.X.g, and whose poll removes the current assignment from the service.
 */
package unnamed;

import android.content.Context;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreService;
import com.lanvatia.core.Engine;
import com.lanvatia.core.OnLaunchProcessListener;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.AssignmentRunnable;

public class RedoTask extends AssignmentRunnable {
    public final Context context;
    public final Engine engine;
    public final OnLaunchProcessListener listener;
    public final CoreService service;

    public RedoTask(CoreService service, Assignment assignment, Engine assignmentEngine,
            Context context, Engine engine,
            OnLaunchProcessListener listener) {
        // The assignment and its engine go to the base class; the separate engine field is the one
        // that run passes on.
        super(assignment, assignmentEngine);
        this.service = service;
        this.context = context;
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public void run() {
        service.X.g(context, engine, service.getLastTokenId(), listener);
    }

    @Override
    public void poll() {
        if (AIConfig.getInstance().isAndroidDebug()) {
            String message = "finish redo assignment " + service.peekAssignment();
        }
        service.pollAssignment();
    }
}
