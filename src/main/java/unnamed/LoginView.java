/*
 * An abstract class with no abstract methods, so an anonymous subclass may override any subset of
 * them. Sign-in results carry the platform's origin code and ids; success carries the signed-in
 * user.
 */
package unnamed;

import com.up360.parents.android.bean.UserInfoBean;

/**
 * What ThirdPartyLoginPresenter reports of a sign-in with another platform. Every hook is an
 * empty default, so a screen overrides only those it needs.
 */
public abstract class LoginView {
    /** WeChat authorized: the platform's origin code ("19"), the openId and the unionId. */
    public void onWeixinAuthorized(String dataOrigin, String openId, String unionId) {
    }

    public void onLoginSuccess(UserInfoBean user) {
    }

    /** No account is bound to the platform's ids yet. */
    public void onAccountUnbound(String dataOrigin, String openId, String unionId) {
    }

    /**
     * Only the origin code is reported, not the reason for the failure.
     */
    public void onLoginFailed(String dataOrigin) {
    }

    public void onOauthDeleted() {
    }
}
