/*
 * Narrows the ActionCallback hook: onAgoraRtmTokenLoaded only forwards its argument, and
 * onEncryptRtmToken does nothing unless a subclass overrides it.
 */
package unnamed;

import com.up360.parents.android.bean.EncryptRtmTokenResult;

/**
 * An ActionCallback for the live class's token: the encrypted token ParentApiClient loads reaches
 * onEncryptRtmToken.
 */
public abstract class RtmTokenCallback extends ActionCallback {
    @Override
    public void onAgoraRtmTokenLoaded(EncryptRtmTokenResult data) {
        onEncryptRtmToken(data);
    }

    public void onEncryptRtmToken(EncryptRtmTokenResult result) {
    }
}
