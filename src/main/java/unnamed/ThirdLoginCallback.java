/*
 * Declares three sign-in steps, each taking the target platform, with no default behaviour.
 */
package unnamed;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The sign-in actions with another platform that ThirdPartyLoginPresenter offers.
 */
public interface ThirdLoginCallback {
    void deleteOauth2(SHARE_MEDIA platform);

    void authorize(SHARE_MEDIA platform);

    void doOauthVerify2(SHARE_MEDIA platform);
}
