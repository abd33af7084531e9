// Stand-in for the Umeng share SDK's (old controller API) error: why a sign-in failed.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
