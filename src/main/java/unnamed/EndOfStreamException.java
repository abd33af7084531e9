/*
 * EOFException type for an input that ends early, built with a message or a cause.
 */
package unnamed;

import java.io.EOFException;

public class EndOfStreamException extends EOFException
{
    public EndOfStreamException()
    {
        super();
    }
    
    public EndOfStreamException(String message)
    {
        super(message);
    }
    
    public EndOfStreamException(Throwable throwable)
    {
        // A cause is recorded only when it is non-null, and the message stays null in both cases.
        if (throwable != null)
            initCause(throwable);
    }
}
