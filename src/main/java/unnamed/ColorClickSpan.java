/*
 * The colour is resolved once, in the constructor, so the span keeps that value for its whole
 * life.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A clickable span drawn in the given colour (a colour resource), without underline, that hands the
 * click on to a View.OnClickListener.
 */
public class ColorClickSpan extends ClickableSpan {
    public View.OnClickListener listener;
    public int color;

    public ColorClickSpan(Context context, View.OnClickListener listener, int colorRes) {
        this.listener = listener;
        this.color = ContextCompat.getColor(context, colorRes);
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the default link colour and underline never apply. Paint
        // settings other than colour and underline stay as the text view set them.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
