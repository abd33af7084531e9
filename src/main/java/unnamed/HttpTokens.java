/*
 * Byte values for HTTP delimiters and the CRLF pair, plus small negative int markers, shared as
 * interface constants.
 */
package unnamed;

/** HTTP Tokens.
 */
public interface HttpTokens
{
    public final static byte
    COLON=':',
    SPACE=' ',
    CARRIAGE_RETURN=(byte)'\r',
    LINE_FEED=(byte)'\n',
    SEMICOLON=';', HORIZONTAL_TAB=(byte)'\t';
    public static final  int
    EOF=-4,
    SELECT=-3,
    EPSILON=-2,
    CHAR=-1,
    NONE=0;

    public final static byte[]
    CRLF={'\r','\n'};
}
