/*
 * Receives the outcome of an engine load through Core.a_2 and passes it to the listener of the
 * EngineLoadTask it was built with. A code of 0 is success, and any other code is an error. In
 * both cases it then builds a tag from the task's name, session id, token and a stack-frame line,
 * and passes that tag to logger.b.
 */
package unnamed;

import com.lanvatia.core.Engine;
import com.lanvatia.core.mini.Core;
import com.lanvatia.cube.util.constant.ErrorCode;

public class EngineLoadCallback implements Core.a_2 {
    public final EngineLoadTask loader;

    public EngineLoadCallback(EngineLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void a(int code, Object... result) {
        // On success result[0] must be an Engine, and on failure it must be an ErrorCode.ErrorMsg;
        // any other type fails with ClassCastException.
        if (code == 0) {
            loader.service.V.clear();
            Engine engine = (Engine) result[0];
            loader.listener.onCompletion(code, engine);
            // The listener is notified before the tag is built. For example, name "load",
            // sessionId 3 and token "t" give "load.3(t:N)", where N comes from the stack frame at
            // medStackIndex.
            String F = loader.name + "." + loader.sessionId + "(" + loader.token + ":" + Thread.currentThread().getStackTrace()[loader.service.medStackIndex].getLineNumber() + ")";
            com.lanvatia.cube.util.logger.b.b(null, F + " load engine successed, engine pointer is " + engine.getPointer());
        } else {
            loader.listener.onError(code, (ErrorCode.ErrorMsg) result[0]);
            String F = loader.name + "." + loader.sessionId + "(" + loader.token + ":" + Thread.currentThread().getStackTrace()[loader.service.medStackIndex].getLineNumber() + ")";
            com.lanvatia.cube.util.logger.b.d(null, F + " load engine failed");
        }
    }
}
