/*
 * An IOException that carries an HTTP status and an optional reason, both changeable after
 * construction through setters. The third constructor also records a cause through initCause,
 * which can then be set only once.
 */
package unnamed;

import java.io.IOException;

/**
 * An I/O exception type that carries the HTTP error code.
 */
public class HttpException extends IOException
{
    public int _status;
    public String _reason;

    public HttpException(int status)
    {
        _status = status;
        _reason = null;
    }

    public HttpException(int status, String reason)
    {
        _status = status;
        _reason = reason;
    }

    public HttpException(int status, String reason, Throwable throwable)
    {
        _status = status;
        _reason = reason;
        initCause(throwable);
    }

    public String getReason()
    {
        return _reason;
    }

    public int getStatus()
    {
        return _status;
    }

    public void setReason(String reason)
    {
        _reason = reason;
    }

    public void setStatus(int status)
    {
        _status = status;
    }

    @Override
    public String toString()
    {
        // A missing reason or cause prints as null, e.g. HttpException(404,null,null).
        return "HttpException(" + _status + "," + _reason + "," + super.getCause() + ")";
    }
}
