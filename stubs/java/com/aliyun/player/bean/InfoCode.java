// Stand-in for the Aliyun player SDK's kinds of player information.
package com.aliyun.player.bean;

/**
 * The SDK's InfoCode has more kinds, such as LoopingStart.
 */
public enum InfoCode {
    AutoPlayStart, BufferedPosition, CurrentPosition
}
