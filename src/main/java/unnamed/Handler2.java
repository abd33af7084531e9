/*
 * Contract for a destroyable request-handling component: callers pass the target, the base request
 * and the servlet request and response to handleRequest, and can set and read the Server it holds
 * as its session manager.
 */
package unnamed;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface Handler2 extends Component2, Destroyable
{
    public void handleRequest(String target, BaseRequest baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException,
                                                                                                         ServletException;

    @Override
    public void destroy();

    public void setSessionManager(Server manager);

    public Server getSessionManager();
}
