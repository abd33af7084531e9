// Stand-in for the player UI kit's tips layer: one tip at a time over the player (loading, mobile network, replay, retry) with its buttons.
package com.aliyun.player.common.view.videoplayer.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;

public class TipsView extends RelativeLayout {
    public interface OnTipClickListener {
        void onContinuePlay();

        void onStopPlay();

        void onReplay();

        void onRetryPlay();

        void onClose();
    }

    private enum Tip {
        NONE, NET_LOADING, BUFFER_LOADING, NET_CHANGE, REPLAY, RELOAD
    }

    private OnTipClickListener listener;
    private Tip tip = Tip.NONE;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private final LoadingView loadingView;
    private final LinearLayout box;
    private final TextView message;
    private final Button first;
    private final Button second;

    public TipsView(Context context) {
        super(context);
        loadingView = new LoadingView(context);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(loadingView, center);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(0xCC000000);
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        first = new Button(context);
        second = new Button(context);
        box.addView(message);
        box.addView(first);
        box.addView(second);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hideAll();
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        this.listener = listener;
    }

    public void setScreenModeStatus(AliyunScreenMode screenMode) {
        this.screenMode = screenMode;
    }

    public void showNetLoadingTipView() {
        showLoading(Tip.NET_LOADING);
    }

    public void hideNetLoadingTipView() {
        hide(Tip.NET_LOADING);
    }

    public void showBufferLoadingTipView() {
        showLoading(Tip.BUFFER_LOADING);
    }

    public void hideBufferLoadingTipView() {
        hide(Tip.BUFFER_LOADING);
    }

    public void updateLoadingPercent(int percent) {
        loadingView.updateLoadingPercent(percent);
    }

    /** The mobile-data tip: continue or stop playing. */
    public void showNetChangeTipView(boolean isMobileNetwork, AliyunScreenMode screenMode) {
        this.screenMode = screenMode;
        showBox(Tip.NET_CHANGE, isMobileNetwork ? "当前为移动网络，继续播放将消耗流量" : "网络已变化",
                "继续播放", new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onContinuePlay();
                        }
                    }
                }, "停止播放", new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStopPlay();
                        }
                    }
                });
    }

    public void showReplayTipView(AliyunScreenMode screenMode) {
        this.screenMode = screenMode;
        showBox(Tip.REPLAY, "播放完毕", "重播", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReplay();
                }
            }
        }, null, null);
    }

    public void showReloadTipView(AliyunScreenMode screenMode) {
        this.screenMode = screenMode;
        showBox(Tip.RELOAD, "视频加载失败", "重试", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRetryPlay();
                }
            }
        }, "关闭", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public boolean isReloadViewShow() {
        return tip == Tip.RELOAD;
    }

    /** No error tip of its own is shown here: load failures show the retry tip. */
    public boolean isErrorShow() {
        return false;
    }

    public void hideErrorTipView() {
        hide(Tip.RELOAD);
    }

    public void hideNetErrorTipView() {
        hide(Tip.NET_CHANGE);
    }

    public void hideAll() {
        tip = Tip.NONE;
        loadingView.setVisibility(GONE);
        box.setVisibility(GONE);
        setVisibility(GONE);
    }

    private void showLoading(Tip loading) {
        hideAll();
        tip = loading;
        loadingView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    private void hide(Tip shown) {
        if (tip == shown) {
            hideAll();
        }
    }

    private void showBox(Tip shown, String text, String firstText, final Runnable firstAction,
                         String secondText, final Runnable secondAction) {
        hideAll();
        tip = shown;
        message.setText(text);
        setButton(first, firstText, firstAction);
        setButton(second, secondText, secondAction);
        box.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    private static void setButton(Button button, String text, final Runnable action) {
        if (text == null) {
            button.setVisibility(GONE);
            button.setOnClickListener(null);
            return;
        }
        button.setText(text);
        button.setVisibility(VISIBLE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }
}
