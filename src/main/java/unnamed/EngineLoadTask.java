/*
 * Holds a core service, an Android context, creation parameters, a listener and three strings, and
 * when run starts a load on the service's R field with the context and parameters.
 */
package unnamed;

import android.content.Context;

import com.lanvatia.core.CoreService;
import com.lanvatia.core.OnCreateProcessListener;
import com.lanvatia.cube.param.CoreCreateParam;

public class EngineLoadTask implements Runnable {

    public final CoreService service;
    public final Context context;
    public final CoreCreateParam param;
    public final OnCreateProcessListener listener;
    public final String name;
    public final String sessionId;
    public final String token;

    public EngineLoadTask(CoreService coreService, Context context, CoreCreateParam coreCreateParam, OnCreateProcessListener onCreateProcessListener, String name, String sessionId, String token) {
        this.service = coreService;
        this.context = context;
        this.param = coreCreateParam;
        this.listener = onCreateProcessListener;
        this.name = name;
        this.sessionId = sessionId;
        this.token = token;
    }

    @Override
    public void run() {
        // The callback is built from this task, so listener, name, sessionId and token, which run
        // never reads, stay reachable through the task's public fields.
        this.service.R.load(this.context, this.param, new EngineLoadCallback(this));
    }
}
