// Stand-in for the Aliyun player SDK's factory: the player it makes hands on to android.media.MediaPlayer.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new MediaPlayerAliPlayer(context);
    }
}
