// Stand-in for Agora's live-class SDK (io.agora.edu.launch.AgoraEduSDK). No class room can be
// joined here: launching reports that the class room was left at once.
package io.agora.edu.launch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AgoraEduSDK {
    private static AgoraEduSDKConfig config;

    public static void setConfig(AgoraEduSDKConfig sdkConfig) {
        config = sdkConfig;
    }

    /**
     * In this stub the context and launchConfig are ignored, and the callback only ever hears
     * AgoraEduEventDestroyed, posted to the main thread. Agora's SDK opens the class room and
     * reports AgoraEduEventReady once it is ready.
     */
    public static void launch(Context context, AgoraEduLaunchConfig launchConfig, final AgoraEduLaunchCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onCallback(AgoraEduEvent.AgoraEduEventDestroyed);
            }
        });
    }
}
