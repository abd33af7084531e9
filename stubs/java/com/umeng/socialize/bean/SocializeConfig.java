// Stand-in for the Umeng share SDK's (old controller API) settings: the sign-in handler to share through.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private UMSsoHandler ssoHandler;
    private boolean toasts = true;

    /** The SDK shows no toasts of its own. */
    public void closeToast() {
        toasts = false;
    }

    public void setSsoHandler(UMSsoHandler ssoHandler) {
        this.ssoHandler = ssoHandler;
    }

    /** The sign-in handler that answers a platform's activity result (the one set, whatever the code). */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandler;
    }
}
