/*
 * Defines common HTTP header value strings and a numeric id for each. It also holds a Buffer for
 * each, obtained by passing the string and its id to add on the single shared INSTANCE.
 * isConnectionControl classifies an id by comparing it against three of these ids.
 */
package unnamed;

/**
 * Common HTTP header field values, registered with their ids.
 */
public class HttpHeaderValues extends HttpMethodFactory
{
    public static final String
            CLOSE = "close",
            CHUNKED = "chunked",
            GZIP = "gzip",
            IDENTITY = "identity",
            KEEP_ALIVE = "keep-alive",
            CONTINUE_100 = "100-continue",
            PROCESSING_102 = "102-processing",
            TE_HEADER = "TE",
            BYTES = "bytes",
            NO_CACHE = "no-cache",
            UPGRADE = "Upgrade";

    public static final int
            ID_CLOSE = 1,
            ID_CHUNKED = 2,
            ID_GZIP = 3,
            ID_IDENTITY = 4,
            ID_KEEP_ALIVE = 5,
            ID_CONTINUE_100 = 6,
            ID_PROCESSING_102 = 7,
            ID_TE = 8,
            ID_BYTES = 9,
            ID_NO_CACHE = 10,
            ID_UPGRADE = 11;

    /**
     * Must stay above the Buffer constants: static fields initialize in textual order, so moving
     * it below them would leave INSTANCE null when add is called.
     */
    public static final HttpHeaderValues INSTANCE = new HttpHeaderValues();

    public static final Buffer 
            HEADER_CLOSE = INSTANCE.add(CLOSE, ID_CLOSE),
            HEADER_CHUNKED = INSTANCE.add(CHUNKED, ID_CHUNKED),
            HEADER_GZIP = INSTANCE.add(GZIP, ID_GZIP),
            HEADER_IDENTITY = INSTANCE.add(IDENTITY, ID_IDENTITY),
            HEADER_KEEP_ALIVE = INSTANCE.add(KEEP_ALIVE, ID_KEEP_ALIVE),
            HEADER_CONTINUE_100 = INSTANCE.add(CONTINUE_100, ID_CONTINUE_100),
            HEADER_PROCESSING_102 = INSTANCE.add(PROCESSING_102, ID_PROCESSING_102),
            HEADER_TE = INSTANCE.add(TE_HEADER,ID_TE),
            HEADER_BYTES = INSTANCE.add(BYTES,ID_BYTES),
            HEADER_NO_CACHE = INSTANCE.add(NO_CACHE,ID_NO_CACHE),
            HEADER_UPGRADE = INSTANCE.add(UPGRADE,ID_UPGRADE);

  public static boolean isConnectionControl(int id)
  {
  	// True for 1 (close), 5 (keep-alive) and 10 (no-cache); ID_GZIP (3), for example, gives false.
  	return id==HttpHeaderValues.ID_CLOSE || 
  	       id==HttpHeaderValues.ID_KEEP_ALIVE ||
  	       id==HttpHeaderValues.ID_NO_CACHE ;
  }

}
