/*
 * One shared instance, created when the class loads, turns each operation result into a single log
 * line. All four callbacks share log() and differ only in the operation name they pass.
 */
package unnamed;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

/**
 * Takes the results of JPush's alias, tag, tag-check and mobile-number operations that
 * MyJPushMessageReceiver hands on, and logs each with its sequence and error code (0 is success).
 */
public class PushOperatorHandler {
    private static final String TAG = "JPushOperator";
    private static final PushOperatorHandler instance = new PushOperatorHandler();

    public static PushOperatorHandler getInstance() {
        return instance;
    }

    public void onAliasResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    public void onTagResult(Context context, JPushMessage message) {
        log("tag", message);
    }

    public void onTagCheckResult(Context context, JPushMessage message) {
        log("tag check", message);
    }

    public void onMobileNumberResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }

    private void log(String operation, JPushMessage message) {
        // For example, sequence 7 with code 0 logs "alias #7 succeeded" at debug level. Any other
        // code logs at warn level with the code appended.
        if (message.getErrorCode() == 0) {
            LogUtil.debug(TAG, operation + " #" + message.getSequence() + " succeeded");
        } else {
            LogUtil.warn(TAG, operation + " #" + message.getSequence() + " failed: " + message.getErrorCode());
        }
    }
}
