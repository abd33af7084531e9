/*
 * Stream helpers: closes that accept null and swallow IOException, and whole-stream reads into
 * bytes or a String that return null on an IOException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {

            }
        }
    }

    public static void closeQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {

            }
        }
    }

    public static byte[] readBytes(InputStream inputStream) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads in 8 KiB chunks until read returns -1, copying only the count actually read
            // each time. For example, a 20,000-byte stream is read as 8192, 8192 and 3616 bytes.
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            inputStream.close();
            return baos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static String readString(InputStream inputStream) {
        byte[] result = readBytes(inputStream);
        // Bytes are decoded with the platform default charset, and a null from readBytes passes
        // through as null.
        return result == null ? null : new String(result);
    }
}
