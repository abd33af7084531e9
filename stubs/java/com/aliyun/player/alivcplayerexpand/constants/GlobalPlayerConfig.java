// Stand-in for the Aliyun player UI kit's shared player settings: the kind of source played and the cache settings.
package com.aliyun.player.alivcplayerexpand.constants;

public class GlobalPlayerConfig {
    public enum PLAYTYPE {
        URL, STS, MPS, AUTH, DEFAULT
    }

    public static PLAYTYPE mCurrentPlayType = PLAYTYPE.DEFAULT;

    public static class PlayCacheConfig {
        public static boolean mEnableCache;
        public static int mMaxDurationS;
        public static int mMaxSizeMB;
    }
}
