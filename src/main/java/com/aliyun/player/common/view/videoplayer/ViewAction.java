/*
 * Contract that player overlay views implement so a container can show, hide, reset and adapt them
 * to screen mode uniformly.
 */
package com.aliyun.player.common.view.videoplayer;

import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;

public interface ViewAction {
    /**
     * 隐藏的类型分为一直隐藏(stop、invisible等)、不显示此View的隐藏(end 或子View显示关闭)
     */
    public static enum HideType {
        Normal,//正常
        End//结束
    }

    /**
     * The type tells the view whether a later show() may bring it back.
     */
    public void hide(HideType type);

    public void reset();

    /**
     * 设置屏幕显示的模式（全屏、小屏）
     */
    public void setScreenModeStatus(AliyunScreenMode aliyunScreenMode);

    public void show();
}
