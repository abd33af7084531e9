/*
 * Holds one child handler and passes lifecycle, server assignment, destruction and requests
 * through to it. The child is started before this wrapper's own start and stopped before its own
 * stop. setHandler and setServer throw while the wrapper is started. The server's container is
 * told whenever the child or the server changes. getChildHandlerByClass follows nested wrappers
 * down the chain.
 */
package unnamed;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HandlerWrapper extends HandlerContainer {
    public Handler2 handler;

    @Override
    public Object resolveValue(Object value, Class type) {
        return resolveFromHandler(handler, value, type);
    }

    @Override
    public Handler2[] getHandlers() {
        // A new array is built on each call, holding either nothing or the single child.
        return (handler == null) ? (new Handler2[0]) : (new Handler2[]{handler});
    }

    /**
     * @return Returns the handler.
     */
    public Handler2 getHandler() {
        return handler;
    }

    /**
     * Get the first HandlerChild matching an instance of the passed class
     *
     * @param byclass the class to match
     * @return The first matching HandlerChild or null
     */
    public <H extends Handler2> H getChildHandlerByClass(Class<H> byclass) {
        // The walk tests this wrapper first, then each nested child. For example, wrapper A holds
        // wrapper B, which holds a plain handler; asking for B's class returns B. The walk stops
        // at the first child that is not a HandlerWrapper and then returns null.
        HandlerWrapper wrapper = this;
        Handler2 handler;
        while (wrapper != null) {
            if (byclass.isInstance(wrapper))
                return (H) wrapper;
            handler = wrapper.getHandler();
            wrapper = !(handler instanceof HandlerWrapper) ? null : (HandlerWrapper) handler;
        }
        return null;
    }


    public void setHandler(Handler2 handler) {
        if (isStarted())
            throw new IllegalStateException("STARTED");

        Handler2 old = this.handler;
        this.handler = handler;

        // The new child takes this wrapper's server, which may be null.
        if (handler != null)
            handler.setServer(getServer());
        // The container gets both the old and the new child so it can handle the swap.
        if (getServer() != null)
            getServer().getContainer().update(this, old, handler, "handler");
    }

    @Override
    public void destroy() {
        if (!isStopped())
            throw new IllegalStateException("!STOPPED");
        // The child is detached through setHandler before it is destroyed, so the container is
        // told it was removed.
        Handler2 child = getHandler();
        if (child != null) {
            setHandler(null);
            child.destroy();
        }
        super.destroy();
    }

    @Override
    public void setServer(Server server) {
        Server old = getServer();
        // Setting the same server again returns early, so no check or container update runs.
        if (server == old)
            return;

        if (isStarted())
            throw new IllegalStateException("STARTED");


        super.setServer(server);

        // the child handler gets the same server
        Handler2 h = getHandler();
        if (h != null)
            h.setServer(server);

        // The new server's container records the current child, with null as the old value.
        if (server != null && server != old)
            server.getContainer().update(this, null, handler, "handler");
    }

    @Override
    public void doStart() throws Exception {
        // The child starts before super.doStart, and it stops in the same order in doStop.
        if (handler != null)
            handler.start();

        super.doStart();
    }

    @Override
    public void doStop() throws Exception {
        if (handler != null)
            handler.stop();

        super.doStop();
    }

    @Override
    public void handle(String path, Target target, HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        // A request is dropped quietly when there is no child or this wrapper is not started.
        if (handler != null && isStarted())
            handler.handle(path, target, request, response);
    }
}
