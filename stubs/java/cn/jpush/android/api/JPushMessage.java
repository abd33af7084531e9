// Stand-in for the JPush SDK's JPushMessage: the result of an alias, tag or mobile-number
// operation, as a plain holder.
package cn.jpush.android.api;

/**
 * Holds only a sequence and an error code, while the SDK's JPushMessage also reports the alias and
 * tags an operation concerned.
 */
public class JPushMessage {
    private int sequence;
    private int errorCode;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
