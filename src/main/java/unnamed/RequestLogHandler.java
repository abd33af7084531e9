/*
 * Wraps a handler chain so that each request passes through super.handle and is then written to a
 * RequestLog; an async request is written when its continuation completes. The log follows the
 * handler's lifecycle: doStart starts it and falls back to a no-op log, doStop stops it, and
 * setRequestLog swaps it with a stop and a start. The server's container is told of each change
 * under "logimpl".
 */
package unnamed;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestLogHandler extends HandlerWrapper {
    public static final Logger LOG = LogFactory.getLogger(RequestLogHandler.class);
    public RequestLog requestLog;

    /**
     * @return the current request log instance
     */
    public RequestLog getRequestLog() {
        return requestLog;
    }

    /**
     * @param requestLog the requestLog to set
     */
    public void setRequestLog(RequestLog requestLog) {
        // The old log is stopped first; a failure there is only logged, so the swap still goes
        // ahead.
        try {
            if (this.requestLog != null) {
                this.requestLog.stop();
            }
        } catch (Exception e) {
            LOG.error(e);
        }
        // Runs before the field is assigned, because the container update needs both the old and
        // the new log.
        if (getServer() != null) {
            getServer().getContainer().update(this, this.requestLog, requestLog, "logimpl", true);
        }
        this.requestLog = requestLog;
        try {
            // The new log starts here only if the handler is already running; otherwise doStart
            // starts it. A failure is wrapped because the setter can't throw checked exceptions.
            if (isStarted()) {
                if (this.requestLog != null) {
                    this.requestLog.start();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setServer(Server server) {
        // Moves the log's container registration from the old server to the new one; nothing
        // changes when the server stays the same.
        if (requestLog != null) {
            if (getServer() != null && getServer() != server) {
                getServer().getContainer().update(this, requestLog, null, "logimpl", true);
            }
        }

        super.setServer(server);

        if (requestLog != null) {
            if (server != null && server != getServer()) {
                server.getContainer().update(this, null, requestLog, "logimpl", true);
            }
        }
    }

    @Override
    public void doStart() throws Exception {
        // The fallback no-op log keeps handle from meeting a null log.
        if (requestLog == null) {
            LOG.warn("!RequestLog");
            requestLog = new DefaultRequestLog();
        }
        super.doStart();
        requestLog.start();
    }

    @Override
    public void doStop() throws Exception {
        super.doStop();
        // The log is stopped after the wrapped handlers. Only the default instance is dropped, so
        // a log set by the caller survives a restart.
        requestLog.stop();
        if (requestLog instanceof DefaultRequestLog) {
            requestLog = null;
        }
    }

    @Override
    public void handle(String target, final Target baseRequest, HttpServletRequest request,
                       HttpServletResponse response) throws IOException, ServletException {
        AsyncState state = baseRequest.getAsyncState();
        // Dispatches after the first one, such as resumed async requests, get a fresh timestamp.
        if (!state.isInitial()) {
            baseRequest.setTimeStamp(System.currentTimeMillis());
        }

        try {
            super.handle(target, baseRequest, request, response);
        } finally {
            // Runs in finally, so the entry is written even if a handler throws. A synchronous
            // request is logged now; an async one only adds a listener on its first dispatch, so
            // it is written once, on completion.
            if (!state.isAsync()) {
                requestLog.log(baseRequest, (Response) response);
            } else if (state.isInitial()) {
                // Async requests are logged once they complete
                state.addContinuationListener(new ContinuationListener() {
                    @Override
                    public void onComplete(Continuation continuation) {
                        requestLog.log(baseRequest, (Response) response);
                    }

                    // A timeout writes no entry.
                    @Override
                    public void onTimeout(Continuation continuation) {
                    }
                });
            }
        }
    }

    /**
     * Default No log implementation.
     */
    public static class DefaultRequestLog extends AbstractRequestLog implements RequestLog {

        @Override
        public void log(Target request, Response response) {
        }

    }
}
