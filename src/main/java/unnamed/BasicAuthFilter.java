/*
 * Authenticates servlet requests with the HTTP Basic scheme. executeLogin reads the Authorization
 * header, Base64-decodes the part after "Basic " and splits it at the first colon into a user name
 * and password for createToken. If that yields no token it answers 401 with a WWW-Authenticate
 * challenge naming the realm, unless the response is already committed. isAccessAllowed returns
 * true, so only executeLogin denies access. IOException from sending the error comes out wrapped
 * in CryptoException.
 */
package unnamed;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BasicAuthFilter extends AuthFilterBase {

    public BasicAuthFilter() {
    }

    /**
     * When rememberMe is false it returns new AuthHelper(this) at once, before the header is
     * looked at.
     */
    @Override
    public AuthStatus executeLogin(ServletRequest req, ServletResponse res, boolean rememberMe) throws CryptoException {
        // Pull out the Authorization header and check if it is a BASIC Authorization Header...

        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;
        String authorizationHeader = request.getHeader("Authorization");

        try {
            if (!rememberMe)
                return new AuthHelper(this);

            if (authorizationHeader != null) {
                // idx > 0 requires a non-empty scheme word before the first space; the scheme
                // match ignores case, so "BASIC" and "basic" both pass.
                int idx = authorizationHeader.indexOf(' ');
                if (idx > 0) {
                    String authType = authorizationHeader.substring(0, idx);
                    if ("basic".equalsIgnoreCase(authType)) {
                        // found basic auth
                        String credentials = authorizationHeader.substring(idx + 1);
                        credentials = Base64Codec.decode(credentials, "ISO-8859-1");
                        // Splits at the first colon only, so a decoded "user:pa:ss" gives user
                        // name "user" and password "pa:ss"; a leading colon (empty user name) is
                        // rejected.
                        idx = credentials.indexOf(':');
                        if (idx > 0) {
                            String username = credentials.substring(0, idx);
                            String password = credentials.substring(idx + 1);
                            AuthToken token = createToken(username, password, request);
                            if (token != null)
                                return new UserAuthStatus(getScheme(), token);
                        }
                    }
                }
            }
            // A committed response can no longer take headers, so it is reported as HANDLED
            // without a challenge.
            if (AuthHelper.isResponseCommitted(response))
                return AuthStatus.HANDLED;
            // ask the client for credentials
            response.setHeader("WWW-Authenticate", "basic realm=\"" + this.realm.getName() + "\"");
            response.sendError(401);
            return AuthStatus.UNAUTHORIZED;
        } catch (java.io.IOException e) {
            throw new CryptoException(e);
        }
    }

    @Override
    public boolean isAccessAllowed(ServletRequest request, ServletResponse response, boolean allRequest, AuthStatus.MappedValue anyRole) throws CryptoException {
        return true; //in this filter, unauthorized status is only triggered by executeLogin();
    }

    @Override
    public String getScheme() {
        return "BASIC";
    }

}
