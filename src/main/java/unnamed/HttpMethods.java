/*
 * Defines the HTTP method names with matching numeric codes and registers each name and code pair
 * with one shared HttpMethodFactory, keeping the Buffer each registration returns as a constant.
 */
package unnamed;

public class HttpMethods {
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_HEAD = "HEAD";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_OPTIONS = "OPTIONS";
    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_TRACE = "TRACE";
    public static final String METHOD_CONNECT = "CONNECT";
    public static final String METHOD_MOVE = "MOVE";
    public static final int CODE_GET = 1;
    public static final int CODE_POST = 2;
    public static final int CODE_HEAD = 3;
    public static final int CODE_PUT = 4;
    public static final int CODE_OPTIONS = 5;
    public static final int CODE_DELETE = 6;
    public static final int CODE_TRACE = 7;
    public static final int CODE_CONNECT = 8;
    public static final int CODE_MOVE = 9;
    /**
     * Static initializers run in textual order, so FACTORY exists before the static block below
     * calls add on it.
     */
    public static final HttpMethodFactory FACTORY = new HttpMethodFactory();
    public static final Buffer GET_TYPE;
    public static final Buffer POST_TYPE;
    public static final Buffer HEAD_TYPE;
    public static final Buffer PUT_TYPE;
    public static final Buffer OPTIONS_TYPE;
    public static final Buffer DELETE_TYPE;
    public static final Buffer TRACE_TYPE;
    public static final Buffer CONNECT_TYPE;
    public static final Buffer MOVE_TYPE;

    static {
        // The literals repeat the METHOD_ and CODE_ values instead of referencing them, so
        // changing a constant above does not change what is registered here; both must be edited
        // together.
        GET_TYPE = FACTORY.add("GET", 1);
        POST_TYPE = FACTORY.add("POST", 2);
        HEAD_TYPE = FACTORY.add("HEAD", 3);
        PUT_TYPE = FACTORY.add("PUT", 4);
        OPTIONS_TYPE = FACTORY.add("OPTIONS", 5);
        DELETE_TYPE = FACTORY.add("DELETE", 6);
        TRACE_TYPE = FACTORY.add("TRACE", 7);
        CONNECT_TYPE = FACTORY.add("CONNECT", 8);
        MOVE_TYPE = FACTORY.add("MOVE", 9);
    }
}
