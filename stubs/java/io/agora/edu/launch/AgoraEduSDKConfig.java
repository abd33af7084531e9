// Stand-in for Agora's live-class SDK settings: the app id and the eye-care mode.
package io.agora.edu.launch;

public class AgoraEduSDKConfig {
    private final String appId;
    private final int eyeCare;

    public AgoraEduSDKConfig(String appId, int eyeCare) {
        this.appId = appId;
        this.eyeCare = eyeCare;
    }

    public String getAppId() {
        return appId;
    }
}
