/*
 * Follows 301 and 302 redirects for a wrapped request, up to the manager's limit. onRedirect arms
 * a redirect and switches delegation off, and onHeader records the target. Once the request and
 * the response have both ended, followRedirect rewrites and resends the request, and its false
 * result keeps those end events from reaching super.
 */
package unnamed;

import java.io.IOException;

public class RedirectFollower extends RequestWrapper {
    public final JsonWriter request;
    public HttpClient client;
    public boolean responseEnded;
    public boolean requestEnded;
    public boolean redirecting;
    public int redirectCount;
    public String location;

    public RedirectFollower(HttpClient client, JsonWriter rq) {
        super(rq.getEventListener(), true);
        this.client = client;
        this.request = rq;
    }

    @Override
    public void reset() {
        redirecting = false;
        // The count goes up on each reset, so redirectCount grows across hops and is compared with
        // getMaxRedirects in onRedirect.
        ++this.redirectCount;
        this.setDelegatingRequests(true);
        this.setDelegatingResponses(true);
        this.requestEnded = false;
        this.responseEnded = false;
        super.reset();
    }

    @Override
    public void fail(Throwable error) {
        // Delegation is switched back on before the error is passed up, which undoes what
        // onRedirect switched off.
        setDelegatingRequests(true);
        setDelegatingResponses(true);
        super.fail(error);
    }

    @Override
    public void onRequestEnd() throws IOException {
        requestEnded = true;
        if (followRedirect()) {
            super.onRequestEnd();
        }
    }

    @Override
    public void onResponseEnd() throws IOException {
        responseEnded = true;
        if (followRedirect()) {
            super.onResponseEnd();
        }
    }

    public boolean followRedirect() throws IOException {
        if (redirecting && responseEnded && requestEnded) {
            // A redirect status arrived without a recorded Location value. The delegation result
            // is set to false, and returning true lets the end event go to super.
            if (location == null) {
                setDelegationResult(false);
                return true;
            }
            if (location.indexOf("://") > 0) {
                request.setUrl(location);
            } else {
                request.setRequestUri(location);
            }
            boolean isHttps = "https".equals(String.valueOf(request.getScheme()));
            HttpClient cli = client.getManager().getClientFor(request.getAddress(), isHttps);
            // When the manager returns this same client, resend reuses it, and the handler
            // unwrapping below is skipped.
            if (client == cli) {
                client.resend(request);
                return false;
            }
            // unwrap down to the innermost handler
            RequestHandler h = this;
            // Follows getWrappedHandler until it reaches a handler that is not a RequestWrapper.
            // That handler becomes the request's listener on the new client.
            for(; h instanceof RequestWrapper; h = ((RequestWrapper) h).getWrappedHandler()){
            }
            request.getEventListener().reset();
            request.resetState();
            request.setEventListener(h);
            HostPort hostport = request.getAddress();
            int port = hostport.getPort();
            StringBuilder h2 = new StringBuilder(64);
            h2.append(hostport.getHost());
            // Default ports are left out of the Host header. For example, port 80 over http gives
            // host, while port 8080 over http gives host:8080.
            if ((port == 80 && !isHttps || port == 443 && isHttps)) {
            } else {
                h2.append(':');
                h2.append(port);
            }
            request.setRequestHeader("Host", h2.toString());
            cli.send(request);
            return false;
        }
        return true;
    }

    @Override
    public void onRedirect(Buffer reason, int params, Buffer url) throws IOException {
        redirecting = false;
        if ((params == 301 || params == 302) && redirectCount < client.getManager().getMaxRedirects()) {
            redirecting = true;
        }
        if (redirecting) {
            setDelegatingRequests(false);
            setDelegatingResponses(false);
        }
        super.onRedirect(reason, params, url);
    }

    @Override
    public void onHeader(Buffer key, Buffer value) throws IOException {
        if (redirecting) {
            // 45 is the ordinal of the Location header
            if (HeaderNames.CACHE.getOrdinal(key) == 45) {
                location = value.toString();
            }
        }
        super.onHeader(key, value);
    }

    @Override
    public void onException(Throwable error) {
        setDelegatingRequests(true);
        setDelegatingResponses(true);
        super.onException(error);
    }
}
