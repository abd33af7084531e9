// Stand-in for the Aliyun player UI kit's brightness and volume pop-ups: a percent shown over the player while a drag lasts.
package com.aliyun.player.alivcplayerexpand.view.gesture;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GestureDialogManager {
    private final Activity activity;
    private PopupWindow brightnessDialog;
    private PopupWindow volumeDialog;
    private int initialBrightness;
    private float initialVolume;

    public GestureDialogManager(Activity activity) {
        this.activity = activity;
    }

    /** Shows the pop-up with the brightness (0-100) a drag starts from; a pop-up already showing keeps its start. */
    public void showBrightnessDialog(View parent, int brightness) {
        if (brightnessDialog == null || !brightnessDialog.isShowing()) {
            initialBrightness = brightness;
            brightnessDialog = show(parent, "亮度 " + brightness + "%");
        }
    }

    /** Brightness after a drag of the given percent of the view's height, held in 0-100. */
    public int updateBrightnessDialog(int changePercent) {
        int brightness = Math.max(0, Math.min(100, initialBrightness + changePercent));
        setText(brightnessDialog, "亮度 " + brightness + "%");
        return brightness;
    }

    public void dismissBrightnessDialog() {
        dismiss(brightnessDialog);
        brightnessDialog = null;
    }

    public void showVolumeDialog(View parent, float volume) {
        if (volumeDialog == null || !volumeDialog.isShowing()) {
            initialVolume = volume;
            volumeDialog = show(parent, "音量 " + (int) volume + "%");
        }
    }

    /** Volume (0-100) after a drag of the given percent of the view's height. */
    public float updateVolumeDialog(int changePercent) {
        float volume = Math.max(0f, Math.min(100f, initialVolume + changePercent));
        setText(volumeDialog, "音量 " + (int) volume + "%");
        return volume;
    }

    public void dismissVolumeDialog() {
        dismiss(volumeDialog);
        volumeDialog = null;
    }

    private PopupWindow show(View parent, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xAA000000);
        view.setPadding(24, 24, 24, 24);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (parent.getWindowToken() != null) {
            window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
        return window;
    }

    private static void setText(PopupWindow window, String text) {
        if (window != null) {
            ((TextView) window.getContentView()).setText(text);
        }
    }

    private static void dismiss(PopupWindow window) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
