// Stand-in for Agora's live-class SDK: how a class room launch went.
package io.agora.edu.launch;

public interface AgoraEduLaunchCallback {
    void onCallback(AgoraEduEvent event);
}
