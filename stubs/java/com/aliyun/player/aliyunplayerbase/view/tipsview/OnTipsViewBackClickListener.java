// Stand-in for the Aliyun player UI kit's tips-view back listener.
package com.aliyun.player.aliyunplayerbase.view.tipsview;

public interface OnTipsViewBackClickListener {
    void onBackClick();
}
