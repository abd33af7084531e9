// Stand-in for Umeng's WeChat callback screen (com.umeng.socialize.weixin.view): WeChat opens it
// with the result of a share or sign-in. No WeChat is here, so nothing comes back: it closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
