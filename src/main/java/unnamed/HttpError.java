/*
 * An exception that carries an int code besides its message and cause; getCode and getStatusCode
 * both return that same code.
 */
package unnamed;

/**
 * A failed download: the HTTP status as its code (0 when no answer came).
 */
public class HttpError extends Exception {
    public final int code;

    public HttpError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        return code;
    }
}
