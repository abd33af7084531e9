/*
 * The "http" and "https" scheme names, as Strings and as Buffer forms built from them.
 */
package unnamed;

public class Schemes {
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";
    public static final Buffer HTTP_PROTOCOL = new ByteArrayBody(SCHEME_HTTP);
    public static final Buffer HTTPS_PROTOCOL = new ByteArrayBody(SCHEME_HTTPS);
}
