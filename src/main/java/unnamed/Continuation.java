/*
 * Declares a contract for suspending a servlet request and later resuming or completing it, with
 * attributes, a timeout, listeners and the response it holds; the interface has no behaviour of
 * its own, so each implementation defines how these calls interact.
 */
package unnamed;

import javax.servlet.ServletResponse;

/**
 * Continuation of a servlet request.
 */
public interface Continuation 
{
    
    final static String CONTINUATION_ATTRIBUTE = "org.eclipse.jetty.continuation";
    
    
    boolean isSuspended();

    boolean isResumed();

    boolean isResponseWrapped();

    boolean isExpired();

    boolean isInitial();

    void setAttribute(String name, Object o);

    Object getAttribute(String name);

    void removeAttribute(String name);

    void suspend() throws ContinuationException;

    void cancel();

    void resume();

    void complete();
    
    void setTimeout(long timeoutMs);
    
    void addContinuationListener(ContinuationListener listener);
    
    void setServletResponse(ServletResponse response);

    ServletResponse getServletResponse();
}
