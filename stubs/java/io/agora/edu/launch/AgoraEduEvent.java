// Stand-in for Agora's live-class SDK: the class room's states.
package io.agora.edu.launch;

public enum AgoraEduEvent {
    AgoraEduEventFailed, AgoraEduEventReady, AgoraEduEventDestroyed
}
