// Stand-in for Umeng's DingTalk callback screen (com.umeng.socialize.media): DingTalk opens it
// with a share's result. No DingTalk is here, so nothing comes back: it closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
