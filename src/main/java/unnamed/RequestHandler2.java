/*
 * Callbacks for handling a request message and its response, each able to throw ProtocolException.
 */
package unnamed;

public interface RequestHandler2
{
    void handleRequest(final RequestMessage request) throws ProtocolException;
    
    void handleResponse(final ResponseMessage response) throws ProtocolException;
}
