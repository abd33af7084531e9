/*
 * A Principal holding a name and a value given as either text or bytes; the missing form is made
 * through TextCodec on first request and kept in its field.
 */
package unnamed;

import java.security.Principal;

public class UserPrincipal implements Principal {
    public final String name;
    public String text;
    public byte[] bytes;

    public UserPrincipal(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public UserPrincipal(String name, byte[] bytes) {
        this.name = name;
        this.bytes = bytes;
    }

    public String getText() {
        if (text == null) {
            text = new String(TextCodec.encode(bytes, true));
        }
        return text;
    }

    public byte[] getBytes() {
        if (bytes == null) {
            bytes = TextCodec.decode(text);
        }
        return bytes;
    }

    @Override
    public String getName() {
        return name;
    }
}
