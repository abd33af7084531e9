// Stand-in server's reader of multipart/form-data uploads (fields and files).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    static void parse(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int at = text.indexOf(delim);
        while (at >= 0) {
            int start = at + delim.length();
            if (text.startsWith("--", start)) break;
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = text.substring(start, headEnd);
            Matcher m = NAME.matcher(head);
            String name = m.find() ? m.group(1) : "";
            String value = text.substring(headEnd + 4, next);
            if (head.contains("filename=")) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }
}
