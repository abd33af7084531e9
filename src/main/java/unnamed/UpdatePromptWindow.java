/*
 * Inflates its own layout in the constructor, sets the button to dismiss the window, and keeps the
 * anchor so that show can place the window later.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.up360.parents.android.activity.R;

/**
 * Tells the parent that this kind of homework needs a newer version of the app; shown in the
 * middle of the anchor's window and closed by its button.
 */
public class UpdatePromptWindow extends PopupWindow {
    public View anchor;

    public UpdatePromptWindow(Context context, View anchor) {
        // The last argument makes the window focusable, so it takes key input such as Back while
        // shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_update_prompt, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        // The background is fully transparent, so only the inflated layout is drawn.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        getContentView().findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        // showAtLocation uses the anchor only for its window; CENTER with offsets 0, 0 places the
        // popup in the middle of that window.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
