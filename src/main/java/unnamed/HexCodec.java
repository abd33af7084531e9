/*
 * Converts between bytes and hex text using two lookup tables built once in the static block.
 * Encoding splits each byte into its high and low nibble and maps each to an uppercase digit, so
 * the output is always twice the input length. Decoding reads pairs of characters, accepts either
 * letter case, and returns null for an odd length or any non-hex character. The string helpers
 * wrap these byte methods, and the separator and ignoring variants add or strip delimiters around
 * them.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class HexCodec {
    public static final int DECODE_TABLE_SIZE = 255;
    public static final int ENCODE_TABLE_SIZE = 16;
    public static byte[] DECODE_TABLE = new byte[DECODE_TABLE_SIZE];
    public static byte[] ENCODE_TABLE = new byte[ENCODE_TABLE_SIZE];

    static {
        int i2;
        for (i2 = 0; i2 < DECODE_TABLE_SIZE; i2++) {
            // Every slot starts at -1, which isHexChar reads as not a hex digit; only the digit
            // and letter slots set below get nibble values.
            DECODE_TABLE[i2] = (byte) -1;
        }
        for (i2 = 57; i2 >= 48; i2--) {
            DECODE_TABLE[i2] = (byte) (i2 - 48);
        }
        for (i2 = 70; i2 >= 65; i2--) {
            DECODE_TABLE[i2] = (byte) ((i2 - 65) + 10);
        }
        for (i2 = 102; i2 >= 97; i2--) {
            DECODE_TABLE[i2] = (byte) ((i2 - 97) + 10);
        }
        for (i2 = 0; i2 < 10; i2++) {
            ENCODE_TABLE[i2] = (byte) (i2 + 48);
        }
        for (i2 = 10; i2 <= 15; i2++) {
            ENCODE_TABLE[i2] = (byte) ((i2 + 65) - 10);
        }
    }

    public static String hexEncodeToString(byte[] data) {
        if (data == null) {
            return null;
        }
        return new String(hexEncode(data));
    }

    /**
     * Adds the separator after every byte's pair of digits, then drops the trailing separator.
     * Example: {0x0A, 0xFF} with ":" gives "0A:FF". Empty data gives an empty string.
     */
    public static String hexEncodeWithSeparator(byte[] data, String separator) {
        if (data == null) {
            return null;
        }
        String hex = new String(hexEncode(data));
        StringBuilder builder = new StringBuilder();
        char[] chars = hex.toCharArray();
        int count = 1;
        for (char c : chars) {
            builder.append(c);
            // 每两个十六进制字符后追加分隔符
            if (count == 2) {
                builder.append(separator);
                count = 1;
            } else {
                count++;
            }
        }
        builder.setLength(Math.max(0, builder.length() - separator.length()));
        return builder.toString();
    }

    public static byte[] hexEncode(byte[] data) {
        if (data == null) {
            return null;
        }
        int dataLen = data.length;
        byte[] encodedData = new byte[(dataLen * 2)];
        for (int i = 0; i < dataLen; i++) {
            // The mask keeps the right nibble even for negative bytes: -1 (0xFF) shifts to -1, and
            // -1 & 15 is 15, giving "FF".
            encodedData[i * 2] = ENCODE_TABLE[(data[i] >> 4) & 15];
            encodedData[(i * 2) + 1] = ENCODE_TABLE[data[i] & 15];
        }
        return encodedData;
    }

    public static String hexEncodeUtf8(String s) {
        if (s == null) {
            return null;
        }
        byte[] data = null;
        try {
            data = hexEncode(s.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
        }
        return data != null ? new String(data) : null;
    }

    public static String hexDecodeUtf8(String s) {
        if (s == null) {
            return null;
        }
        byte[] data = null;
        try {
            data = hexDecode(s.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
        }
        return data != null ? new String(data) : null;
    }

    public static byte[] hexDecode(byte[] data) {
        if (data == null) {
            return null;
        }
        int dataLen = data.length;
        // An odd count cannot form whole pairs, so the whole input is rejected rather than decoded
        // partially.
        if (dataLen % 2 != 0) {
            return null;
        }
        byte[] decodedData = new byte[(dataLen / 2)];
        for (int i = 0; i < decodedData.length; i++) {
            if (isHexChar(data[(i * 2) + 0]) && isHexChar(data[(i * 2) + 1])) {
                // Two digits combine as high nibble then low: "0A" gives 0 << 4 | 10 = 10.
                decodedData[i] = (byte) ((DECODE_TABLE[data[(i * 2) + 0]] << 4) | DECODE_TABLE[data[(i * 2) + 1]]);
            } else {
                return null;
            }
        }
        return decodedData;
    }

    public static boolean isHexChar(byte b) {
        // The sign check keeps negative bytes, which include every non-ASCII UTF-8 byte, from
        // indexing the table.
        if (b >= 0 && DECODE_TABLE[b] != (byte) -1) {
            return true;
        }
        return false;
    }

    public static byte[] hexDecodeText(String s) {
        // Uses the platform default charset; a null string throws NullPointerException here
        // instead of returning null.
        return hexDecode(s.getBytes());
    }

    public static byte[] hexDecodeIgnoring(String s, String ignoringRegex) {
        // Every match of the regex is removed before decoding, so "0A:FF" with ":" becomes "0AFF"
        // and decodes to {10, -1}.
        return hexDecode(s.replaceAll(ignoringRegex, "").getBytes());
    }
}
