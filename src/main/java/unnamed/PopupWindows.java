/*
 * Static builders for PopupWindow instances that share one setup: fixed height and width, an
 * animation style, focusable and outside-touchable, with clipping disabled. The score variant adds
 * inflated content on top of the default setup.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.LFSlitherHintPopupWindow;

public class PopupWindows {

    public static PopupWindow createDefaultPopup() {
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setHeight(-1);
        popupWindow.setWidth(-1);
        // Same settings as createColoredPopup; only the background color is fixed here.
        popupWindow.setBackgroundDrawable(new ColorDrawable(-1308622848));
        popupWindow.setAnimationStyle(R.style.select_popup_animation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // With clipping off, the window may be placed partly outside the screen bounds.
        popupWindow.setClippingEnabled(false);
        return popupWindow;
    }

    public static PopupWindow createColoredPopup(int color) {
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setHeight(-1);
        popupWindow.setWidth(-1);
        popupWindow.setBackgroundDrawable(new ColorDrawable(color));
        popupWindow.setAnimationStyle(R.style.select_popup_animation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(false);
        return popupWindow;
    }

    public static PopupWindow createHintPopup(Context context) {
        return new LFSlitherHintPopupWindow(context);
    }

    public static PopupWindow createScorePopup(Context context, int score) {
        // Starts from the default popup, so the score view inherits its background, animation and
        // touch settings.
        PopupWindow popupWindow = createDefaultPopup();
        final View contentView = View.inflate(context, R.layout.popup_ui_rh_scoreactivity, null);
        ((TextView) contentView.findViewById(R.id.text)).setText("你好棒！奖励" + score + "积分");
        popupWindow.setContentView(contentView);
        return popupWindow;
    }
}
