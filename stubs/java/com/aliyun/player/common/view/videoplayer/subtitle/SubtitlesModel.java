// Stand-in for the player UI kit's subtitle entry: shown from start to end (milliseconds), English line above Chinese line.
package com.aliyun.player.common.view.videoplayer.subtitle;

public class SubtitlesModel {
    public int start;
    public int end;
    public String contentEn = "";
    public String contentCn = "";
}
