// Stand-in for the Aliyun player UI kit's player view: the listener types the app's player view hands on.
package com.aliyun.player.alivcplayerexpand.widget;

public class AliyunVodPlayerView {
    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playState);
    }
}
