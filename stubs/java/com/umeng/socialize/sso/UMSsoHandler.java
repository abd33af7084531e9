// Stand-in for the Umeng share SDK's (old controller API) platform sign-in handler.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
    /** A platform's sign-in result: no platform signs in here, so nothing follows. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
