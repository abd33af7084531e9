// Stand-in for the Aliyun player UI kit's shared player settings: the kind of source played and the cache settings.
package com.aliyun.player.alivcplayerexpand.constants;

public class GlobalPlayerConfig {
    public enum PLAYTYPE {
        URL, STS, MPS, AUTH, DEFAULT
    }

    public static PLAYTYPE mCurrentPlayType = PLAYTYPE.DEFAULT;

    /** Whether a double tap on the player pauses or resumes it. */
    public static boolean IS_OPEN_DOUBLE_CLICK = true;

    public static class PlayConfig {
        /** Whether seeks land on the exact position rather than the nearest key frame. */
        public static boolean mEnableAccurateSeekModule;
    }

    public static class PlayCacheConfig {
        public static boolean mEnableCache;
        public static int mMaxDurationS;
        public static int mMaxSizeMB;
    }
}
