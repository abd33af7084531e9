/*
 * Exception that only carries a message, passed unchanged to BaseException.
 */
package unnamed;

public class FormatException extends BaseException {
    public FormatException(String msg) {
        super(msg);
    }
}
