// Stand-in for the Aliyun player SDK's stream track (quality) description; the MediaPlayer-backed player has one track.
package com.aliyun.player.nativeclass;

/**
 * Has no members here, unlike the Aliyun TrackInfo, which describes the track.
 */
public class TrackInfo {
}
