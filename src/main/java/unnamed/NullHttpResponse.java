/*
 * Wraps a ServletResponse so that the HTTP methods overridden here are swallowed: status, errors,
 * redirects, headers and cookies set through them go nowhere, and queries answer null, false or 0.
 * Methods inherited from ServletResponseWrapper, such as the body writer, still go to the wrapped
 * response.
 */
package unnamed;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletResponse;
import javax.servlet.ServletResponseWrapper;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

public class NullHttpResponse extends ServletResponseWrapper implements HttpServletResponse {
    public NullHttpResponse(ServletResponse response) {
        super(response);
    }


    @Override
    public void sendError(int i) throws IOException {

    }

    @Override
    public void setStatus(int i) {

    }

    @Override
    public void a(String s, long l) {

    }

    @Override
    public void addHeader(String s, String s1) {

    }

    @Override
    public Collection<String> getHeaderNames() {
        // Callers get null rather than an empty collection and must check for it.
        return null;
    }

    @Override
    public void sendError(int i, String s) throws IOException {

    }

    @Override
    public boolean containsHeader(String s) {
        // Always false, even after addHeader or setHeader, because nothing is stored.
        return false;
    }

    @Override
    public Collection<String> getHeaders(String s) {
        return null;
    }

    @Override
    public int getStatus() {
        // Reports 0 whatever status was set, since setStatus keeps nothing.
        return 0;
    }

    @Override
    public void j(String s, long l) {

    }

    @Override
    public String l(String s) {
        return null;
    }

    @Override
    public void setStatus(int i, String s) {

    }

    @Override
    public String n(String s) {
        return null;
    }

    @Override
    public String p(String s) {
        return null;
    }

    @Override
    public String q(String s) {
        return null;
    }

    @Override
    public String r(String s) {
        return null;
    }

    @Override
    public void addCookie(Cookie cookie) {

    }

    @Override
    public void setHeader(String s, String s1) {

    }

    @Override
    public void sendRedirect(String s) throws IOException {

    }

    @Override
    public void v(String s, int i) {

    }

    @Override
    public void w(String s, int i) {
    }
}
