/*
 * Unchecked exception carrying a message, a cause, or both; each constructor passes its arguments
 * straight to RuntimeException.
 */
package unnamed;

public class WrappedRuntimeException extends RuntimeException
{
    public static final long serialVersionUID = -2912559384646531479L;

    public WrappedRuntimeException(String msg)
    {
        super(msg);
    }

    public WrappedRuntimeException(Throwable t)
    {
        super(t);
    }

    public WrappedRuntimeException(String msg, Throwable t)
    {
        super(msg, t);
    }

}
