/*
 * Base for objects that measure and draw a TextSpan on a canvas, with an optional Listener told of
 * state changes and clicks. Subclasses supply measure, draw and release. drawContent is a shared
 * helper that paints the span's tiled bitmap when one can be reached.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

public abstract class TextSpanDrawer {

    public abstract void measure(TextSpan span, TextPaint paint,boolean isFirstPage);
    
    public abstract void draw(TextSpan span, Canvas canvas, float x, float y, boolean isFirstPage, SpanRenderer.DrawTask dynamicDrawTask);
    
    public void onAttached(TextSpan span) {
    }
    
    public abstract void release();

    /**
     * Returns false when the span has no tile reference, when get() yields null, or when
     * TiledBitmap.draw reports failure. The referent is cast to TiledBitmap.
     */
    public boolean drawContent(TextSpan textSpan, Canvas canvas, float x, float y, Paint paint, TextPaint textPaint) {
        TileReference tiledBitmapRef = textSpan.getTileReference();
        boolean drawSuccess = false;
        if (tiledBitmapRef != null) {
            TiledBitmap tiledBitmap = (TiledBitmap) tiledBitmapRef.get();
            if (tiledBitmap != null) {
                drawSuccess = tiledBitmap.draw(canvas, x, y, paint);
            }
        }
        return drawSuccess;
    }

    public static abstract class Listener {
        
        public abstract void onStateChanged(TextSpan textSpan, boolean success);
        
        public abstract void onClicked(TextSpan textSpan);
    }

    public Listener listener;

    /**
     * Both notify methods do nothing while no listener is set, so setListener(null) silences every
     * callback.
     */
    public void notifyStateChanged(TextSpan textSpan, boolean success) {
        if (listener != null) {
            listener.onStateChanged(textSpan,success);
        }
    }

    public void notifyClicked(TextSpan textSpan) {
        if (listener != null) {
            listener.onClicked(textSpan);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
