// Stand-in for the Aliyun player UI kit's screen mode (small or full screen).
package com.aliyun.player.aliyunplayerbase.util;

public enum AliyunScreenMode {
    Small, Full
}
