// Stand-in for Agora's live-class launch settings: who joins which class room with which token.
package io.agora.edu.launch;

public class AgoraEduLaunchConfig {
    private final String userName;
    private final String userUuid;
    private final String roomName;
    private final String roomUuid;
    private final int roleType;
    private final int roomType;
    private final String rtmToken;

    public AgoraEduLaunchConfig(String userName, String userUuid, String roomName, String roomUuid,
                                int roleType, int roomType, String rtmToken) {
        this.userName = userName;
        this.userUuid = userUuid;
        this.roomName = roomName;
        this.roomUuid = roomUuid;
        this.roleType = roleType;
        this.roomType = roomType;
        this.rtmToken = rtmToken;
    }

    public String getRoomUuid() {
        return roomUuid;
    }
}
