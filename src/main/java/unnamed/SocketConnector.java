/*
 * Opens the connection for an HttpClient: a socket to the proxy or straight to the route. It wraps
 * the socket in a SocketSession that shares the client's connection pool and route database, and
 * attaches that session to the HttpClient. Then it drives the session on the client's executor by
 * calling reopen until a call returns the same handle, and releases the session in a finally
 * block.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;

import javax.net.SocketFactory;

public class SocketConnector extends AbstractRequestLog implements ConnectionManager.ConnectionListener {
    public static final Log LOGGER = LogFactory.getLog(SocketConnector.class);
    public final ConnectionManager client;

    public SocketConnector(final ConnectionManager client) {
        this.client = client;
    }

    @Override
    public void onConnect(final HttpClient httpClient) throws IOException {
        Socket socket;
        if (httpClient.isProxied()) {
            socket = this.client.getProxyConfig().createSocket();
        } else {
            socket = SocketFactory.getDefault().createSocket();
        }
        // A timeout of 0 makes reads block with no limit. TCP_NODELAY turns off Nagle batching, so
        // small writes are sent at once.
        socket.setSoTimeout(0);
        socket.setTcpNoDelay(true);

        // Connect to server or proxy
        socket.connect((httpClient.isProxied() ? httpClient.getProxy() : httpClient.getRoute()).getAddress(), this.client.getConnectTimeout());
        SocketSink sink = new SocketSink(socket);

        final Session session = new SocketSession(this.client.getConnectionPool(), this.client.getRouteDatabase(), sink);
        session.attach(httpClient);
        httpClient.setSession(session);
        this.client.getExecutor().execute(new Runnable() {
            public void run() {
                try {
                    SessionHandle handle = session;
                    // reopen may return a new handle; the loop follows each one and stops when a
                    // call returns the handle it was called on.
                    while (true) {
                        SessionHandle result = handle.reopen();
                        if (result != handle) {
                            handle = result;
                        } else {
                            break;
                        }
                    }
                } catch (IOException e) {
                    // Interrupted I/O is only logged at debug. Any other IOException is logged as
                    // an error and failed on the client.
                    if (e instanceof InterruptedIOException) {
                        LOGGER.debug(e);
                    } else {
                        LOGGER.error(e);
                        httpClient.fail(e);
                    }
                } finally {
                    try {
                        // Release happens after success and after failure alike, and an error
                        // during release is only logged.
                        httpClient.release(session, true);
                    } catch (IOException e1) {
                        LOGGER.error(e1);
                    }
                }
            }
        });
    }
}
