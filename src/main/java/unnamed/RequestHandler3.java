/*
 * Declares four callbacks for one exchange: on the request, on its response, after that response
 * is sent, and once the request is done; each may throw ProtocolException.
 */
package unnamed;

public interface RequestHandler3 {

    void onRequest(final Request request, final Context2 context)
            throws ProtocolException;

    void onResponse(final Response2 response,final Context2 context)
            throws ProtocolException;

    void onResponseSent(final Response2 response,final Context2 context)
            throws ProtocolException;

    void onRequestDone(final Request request,final Context2 context)
            throws ProtocolException;
}
