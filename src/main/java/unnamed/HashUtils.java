/*
 * md5 is the only method that does any work, passing the string to MD5Util.stringToMD5. The other
 * five return its result unchanged, so any of them can stand in for another.
 */
package unnamed;

import com.lidroid.xutils.util.MD5Util;

/**
 * Names a downloaded or cached file after its address: the MD5 of a string as 32 lower-case hex
 * digits (xUtils's MD5Util). All the methods are names of that one hash.
 */
public class HashUtils {
    public static String md5(String s) {
        return MD5Util.stringToMD5(s);
    }

    public static String hash(String s) {
        return md5(s);
    }

    public static String md5Of(String s) {
        return md5(s);
    }

    public static String digest(String s) {
        return md5(s);
    }

    public static String getStringMD5(String s) {
        return md5(s);
    }

    public static String getHash(String s) {
        return md5(s);
    }
}
