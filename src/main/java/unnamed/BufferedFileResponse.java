/*
 * Keeps an HTTP exchange's response body in memory and can stream a file as the request content.
 * Request headers set the buffer's starting capacity and the charset used to decode the body.
 * writeBody appends each chunk to a single buffer that it creates on first use. A new response
 * status clears that buffer, so only the latest response's body remains. Every method synchronizes
 * on the instance.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/* ------------------------------------------------------------ */
/** Buffers the response body in memory and can send a file as the request content.
 */
public class BufferedFileResponse extends ResponseCapture

{
    private File file;
    private ByteArrayOutputStream buffer;
    private int bufferSize = 4096;
    private String charsetName = "utf-8";

    public BufferedFileResponse()
    {
        super(false);
    }

    public BufferedFileResponse(boolean persistent)
    {
        super(persistent);
    }

    private synchronized InputStream openFileStream() throws IOException
    {
        return new FileInputStream(file);
    }

    @Override
    public synchronized void writeBody(Buffer bodyChunk) throws IOException
    {
        super.writeBody(bodyChunk);
        if (buffer == null)
            buffer = new ByteArrayOutputStream(bufferSize);
        bodyChunk.writeTo(buffer);
    }

    @Override
    public synchronized void onRequestHeaders(Buffer name, Buffer value) throws IOException
    {
        super.onRequestHeaders(name, value);
        // 12: content length, 16: content type
        switch (HttpHeaders.CACHE.getOrdinal(name))
        {
            case 12:
                bufferSize = BufferUtil.toInt(value);
                break;
            case 16:
                String mime = StringUtil.asciiToLowerCase(value.toString());
                int i1 = -1;
                // Example: "text/html; charset=iso-8859-1; x" yields "iso-8859-1", taken from 8
                // characters past the match up to the next ';'.
                i1 = mime.indexOf("charset=");
                if (i1 > 0)
                {
                    charsetName = mime.substring(i1 + 8);

                    int i2 = charsetName.indexOf(';');
                    if (i2 > 0) charsetName = charsetName.substring(0, i2);
                }
        }
    }

    @Override
    public synchronized void onResponseStatus(Buffer version, int status, Buffer reason) throws IOException
    {
        // Drops body bytes kept from an earlier response, so the buffer holds only the body that
        // follows this status.
        if (buffer != null)
        {
            buffer.reset();
        }
        super.onResponseStatus(version, status, reason);
    }

    @Override
    public synchronized void reset() throws IOException
    {
        if (file != null)
        {
            // Clears any in-memory content and opens a new stream on the file, so the content is
            // read again from its first byte.
            setRequestContent(null);
            setRequestContentSource(openFileStream());
        }
        else
            super.reset();
    }

    public synchronized File getFile()
    {
        return file;
    }

    public synchronized String getBodyAsString() throws UnsupportedEncodingException
    {
        // Returns null until writeBody has received a chunk, and decodes with the last charset
        // seen in a content-type header, or utf-8.
        if (buffer != null) return buffer.toString(charsetName);
        return null;
    }

    public synchronized byte[] getBodyBytes()
    {
        if (buffer != null) return buffer.toByteArray();
        return null;
    }

    public synchronized void setFile(File file) throws IOException
    {
        this.file = file;
        setRequestContentSource(openFileStream());
    }
}
