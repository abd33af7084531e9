/*
 * Encrypts text with DES under a key padded or cut to 8 bytes, and writes the cipher bytes as
 * lowercase hex. The cipher is set up once in the keyed constructor and used for every encrypt
 * call. dip2px has nothing to do with the cipher and only forwards to DensityUtils.
 */
package com.up360.parents.android.utils;

import android.content.Context;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import unnamed.DensityUtils;

/**
 * DES (ECB, PKCS5 padding) with the given key, the result in hex: how a student id is handed to
 * the homework pages. Also converts dp to px.
 */
public class DesUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private Cipher encryptCipher;

    /**
     * This form prepares no cipher; only the keyed constructor sets up encrypt.
     */
    public DesUtils() {
    }

    public DesUtils(String key) throws Exception {
        // DES needs exactly 8 key bytes: a shorter key is filled out with zero bytes, and only the
        // first 8 bytes of a longer one are used.
        byte[] keyBytes = new byte[8];
        byte[] given = key.getBytes(UTF8);
        System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, keyBytes.length));
        encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
    }

    public String encrypt(String text) throws Exception {
        // PKCS5 padding rounds the output up to the next multiple of 8 bytes, so 5 bytes of text
        // give 8 cipher bytes and 16 hex characters.
        byte[] bytes = encryptCipher.doFinal(text.getBytes(UTF8));
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking each half with 0xf keeps the sign of a negative byte out of the digit, so
            // every byte becomes exactly two digits.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }
}
