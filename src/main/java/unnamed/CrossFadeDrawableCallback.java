package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * Fades from the target's current drawable (or a transparent one) to the new drawable.
 */
public class CrossFadeDrawableCallback implements DrawableCallback<Drawable> {
    public final int duration;
    public final boolean crossFade;

    /**
     * @param duration  The duration of the transition in ms.
     * @param crossFade {@code true} if cross fade should be enabled
     */
    public CrossFadeDrawableCallback(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    @Override
    public boolean handle(Drawable result, DrawableCallback.TargetView target) {
        Drawable current = target.getDrawable();
        if (current == null) {
            current = new ColorDrawable(Color.TRANSPARENT);
        }
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{current, result});

        // With cross-fade off, the new layer fades in over a fully opaque old one; with it on, the
        // old layer fades out at the same time.
        transitionDrawable.setCrossFadeEnabled(crossFade);
        transitionDrawable.startTransition(duration);
        target.setDrawable(transitionDrawable);
        // Returning true reports that the callback has already set the drawable on the target.
        return true;
    }
}
