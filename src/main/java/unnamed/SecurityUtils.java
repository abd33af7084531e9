/*
 * Builds the key once in the constructor and shares it across calls. Each call creates its own
 * Cipher, so encrypt and decrypt keep no state between calls.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES encryption of the parameters handed to the activity pages (the "up360" parameter) and
 * decryption of the live class's token: the key is the first eight bytes of the given key text, the
 * cipher text URL-safe Base64.
 */
public class SecurityUtils {
    private final SecretKeySpec key;

    public SecurityUtils(String key) {
        // A key text shorter than 8 bytes is padded with zero bytes and a longer one is cut: "abc"
        // gives three bytes followed by five zeros.
        this.key = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES");
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS5 padding rounds up to a multiple of 8 bytes, so a 5-byte text gives 8 bytes, which
        // encode as 12 characters. ECB mode means equal texts always give equal output.
        byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** The text encrypt made, back. */
    public String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] out = cipher.doFinal(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }
}
