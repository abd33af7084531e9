/*
 * Adapts a servlet request's asynchronous support to the Continuation interface. Attribute calls
 * go straight to the wrapped request. Suspend, resume, complete and timeout work through an
 * AsyncContext that exists only after reset or setServletResponse has called startAsync. Listeners
 * registered before that are queued and attached when the context starts, and a built-in listener
 * turns a timeout into a dispatch back to the servlet.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.AsyncContext;
import javax.servlet.AsyncEvent;
import javax.servlet.AsyncListener;
import javax.servlet.DispatcherType;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.ServletResponseWrapper;

public class AsyncRequest
    implements Continuation
{
    public final ServletRequest request;
    public ServletResponse response;
    public AsyncContext asyncContext;
    
    /**
     * Listeners waiting to be added once the async context has been started.
     */
    public List<AsyncListener> listeners = new ArrayList<AsyncListener>();
    
    /**
     * Cleared when the async request times out.
     */
    public volatile boolean allowDispatch = true;
    
    /**
     * Set when the async context is resumed by calling {@link AsyncContext#dispatch()}.
     */
    public volatile boolean resumed = false;
    
    /**
     * Set when the async request timed out.
     */
    public volatile boolean timedOut = false;
    
    
    /**
     * Set by setServletResponse when the response is a ServletResponseWrapper, or forced on by
     * markWrapped.
     */
    public volatile boolean wrapped = false;
    
    public AsyncRequest(final ServletRequest request){
        this.request = request;
        // Queued first, so this timeout handler is attached ahead of continuation listeners added
        // before the start. Its onStartAsync re-adds it because listeners do not carry over to a
        // fresh startAsync cycle.
        listeners.add(new AsyncListener(){
			@Override
			public void onTimeout(AsyncEvent event) throws IOException {
				// Clearing allowDispatch keeps isInitial false on the dispatch that follows, so
				// the timed-out request is not treated as a first pass.
				allowDispatch = false;
				event.getAsyncContext().dispatch();
			}
			@Override
			public void onStartAsync(AsyncEvent event) throws IOException {
				event.getAsyncContext().addListener(this);
			}
			@Override
			public void onError(AsyncEvent event) throws IOException {}
			@Override
			public void onComplete(AsyncEvent event) throws IOException {}
        });
    }
    
    /**
     * Timeout applied to the async context; -1 until set.
     */
    public long timeout = -1;

    /**
     * Shared exception thrown as the suspend signal.
     */
    public static final ContinuationException suspendSignal = new ContinuationException();

    @Override
    public Object getAttribute(String name)
    {
        return request.getAttribute(name);
    }

    @Override
    public void setAttribute(String name, Object attribute)
    {
        request.setAttribute(name,attribute);
    }

    @Override
    public void removeAttribute(String name)
    {
        request.removeAttribute(name);
    }

    @Override
    public boolean isResponseWrapped() {
    	return wrapped;
    }
    
    @Override
    public boolean isInitial()
    {
        // For example, the first REQUEST dispatch gives true, while the redispatch after resume
        // gives false because its type is ASYNC.
        return allowDispatch && request.getDispatcherType()!=DispatcherType.ASYNC;
    }

    @Override
    public boolean isSuspended()
    {
        return request.isAsyncStarted();
    }

    @Override
    public boolean isExpired()
    {
        return timedOut;
    }

    @Override
    public boolean isResumed()
    {
        return resumed;
    }

    /**
     * Must run where startAsync is legal. The stored timeout is applied here; a value of zero or
     * less, such as the initial -1, means no timeout. Queued listeners are flushed, so later ones
     * attach directly.
     */
    @Override
    public void reset()
    {
        resumed = false;
        timedOut = false;
        asyncContext = request.startAsync();
        asyncContext.setTimeout(timeout);
        for(AsyncListener listener: listeners){
            asyncContext.addListener(listener);
        }
        listeners.clear();
    }

    @Override
    public void resume()
    {
        // Before reset or setServletResponse there is no context to dispatch, so the call fails.
        if ( asyncContext==null )
        {
            throw new IllegalStateException();
        }
        // mark the async context is been resumed.
        resumed = true;
        asyncContext.dispatch();
    }

    @Override
    public void complete()
    {
        if (asyncContext==null)
        {
            throw new IllegalStateException();
        }
        asyncContext.complete();
    }

    @Override
    public void setTimeout(long timeout)
    {
        this.timeout = timeout;
        if (asyncContext!=null)
            asyncContext.setTimeout(timeout);
    }

    @Override
    public void suspend()
    {
        // Once async has started this always throws, which unwinds the caller's stack; callers
        // must catch ContinuationException.
        if(!isSuspended()) 
          throw new IllegalStateException("!suspended");
        if (AsyncFlags.throwNewException)
        {
            throw new ContinuationException();
        }
        else
        {
            throw suspendSignal;
        }
    }

    @Override
    public void addContinuationListener(final ContinuationListener listener)
    {
        // Errors reach the continuation listener as completion. Only this adapter sets timedOut,
        // so isExpired stays false unless a continuation listener was added.
        AsyncListener asyncListener = new AsyncListener(){
			@Override
			public void onStartAsync(AsyncEvent event) throws IOException {
				event.getAsyncContext().addListener(this);
			}

			@Override
			public void onTimeout(AsyncEvent event) throws IOException {
				timedOut = true;
				listener.onTimeout(AsyncRequest.this);
			}

			@Override
			public void onError(AsyncEvent event) throws IOException {
			    listener.onComplete(AsyncRequest.this);
			}

			@Override
			public void onComplete(AsyncEvent event) throws IOException {
			    listener.onComplete(AsyncRequest.this);
			}
        };
        
        if (asyncContext != null)
        {
            asyncContext.addListener(asyncListener);
        }
        else
        {
        	//pending
            listeners.add(asyncListener);
        }
    }

    /**
     * Same start sequence as reset, plus recording the response and whether it is wrapped.
     */
    @Override
    public void setServletResponse(ServletResponse response) {
        this.response = response;
        wrapped = response instanceof ServletResponseWrapper;
        resumed = false;
        timedOut = false;
        asyncContext = request.startAsync();
        asyncContext.setTimeout(timeout);
        for(AsyncListener listener: listeners){
            asyncContext.addListener(listener);
        }
        listeners.clear();
    }
    
    public void markWrapped() {
    	this.wrapped = true;
    }

    @Override
    public ServletResponse getServletResponse() {
        return response;
    }
}
