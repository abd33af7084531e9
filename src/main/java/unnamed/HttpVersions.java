/*
 * Defines HTTP version texts and numeric codes and registers each pair with one shared factory,
 * keeping the Buffer it returns per version; HTTP 0.9 is registered with the empty text.
 */
package unnamed;

/**
 * HTTP version texts, codes and buffers.
 */
public class HttpVersions {
    public final static String EMPTY_VERSION_TEXT = "";
    public final static String HTTP_1_0_TEXT = "HTTP/1.0";
    public final static String HTTP_1_1_TEXT = "HTTP/1.1";

    public final static int CODE_0_9 = 9;
    public final static int CODE_1_0 = 10;
    public final static int CODE_1_1 = 11;

    /**
     * Must stay above the three buffers: static fields initialise in textual order, so moving it
     * below them would leave it null when add() runs.
     */
    public final static HttpMethodFactory VERSION_FACTORY = new HttpMethodFactory();
    public final static Buffer HTTP_0_9=VERSION_FACTORY.add(EMPTY_VERSION_TEXT,CODE_0_9);
    public final static Buffer HTTP_1_0=VERSION_FACTORY.add(HTTP_1_0_TEXT,CODE_1_0);
    public final static Buffer HTTP_1_1=VERSION_FACTORY.add(HTTP_1_1_TEXT,CODE_1_1);


}
