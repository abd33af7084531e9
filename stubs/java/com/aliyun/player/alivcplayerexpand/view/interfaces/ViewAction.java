// Stand-in for the Aliyun player UI kit's show/hide contract of the views laid over the player.
package com.aliyun.player.alivcplayerexpand.view.interfaces;

public interface ViewAction {
    enum HideType {
        Normal, End
    }

    void hide(HideType type);

    void reset();

    void show();
}
