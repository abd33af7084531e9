/*
 * Draws a view background made of a blurred drop shadow with a filled rounded rectangle or circle
 * on top. Each static helper fills a Builder, builds the drawable, switches the target view to a
 * software layer and sets the drawable as its background. setBounds turns the bounds, shadow
 * radius and offsets into two rects. draw then paints the shadow shape on outerRect with the
 * shadow paint and the fill on innerRect, using a solid color or a horizontal gradient.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

public class ViewBackgroundUtil extends Drawable {
    /**
     * Only SHAPE_RECTANGLE is tested in draw; any other shape value, SHAPE_OVAL included, draws
     * circles.
     */
    public static final int SHAPE_RECTANGLE = 1;
    public static final int SHAPE_OVAL      = 2;
    public              int shape;
    public Paint   shadowPaint;
    public Paint   fillPaint;
    public int     offsetX;
    public int     offsetY;
    /**
     * Both rects stay null until setBounds runs, so draw needs the bounds to have been set first.
     */
    public RectF   outerRect;
    public RectF   innerRect;
    public int     cornerRadius;
    public int     shadowRadius;
    /**
     * One entry gives a solid fill and two or more give a horizontal gradient; null leaves the
     * fill paint as it was constructed.
     */
    public int[]   colors;
    
    public ViewBackgroundUtil(
            int shape,
            int[] colors,
            int cornerRadius,
            int shadowColor,
            int shadowRadius,
            int offsetX,
            int offsetY
                              )
    {
        this.shape = shape;
        this.colors = colors;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        shadowPaint = new Paint();
        // The paint is fully transparent, so the shape drawn with it stays invisible and only its
        // shadow layer shows.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        // The shadow is cast offsetX and offsetY away from each shape drawn with this paint and
        // blurred by shadowRadius.
        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }
    
    public static void applyRectShadow(
            View target,
            int cornerRadius,
            int shadowColor,
            int shadowRadius,
            int offsetX,
            int offsetY
                                      )
    {
        ViewBackgroundUtil     drawable;
        // No color is set here, so the fill keeps the Builder's default single entry.
        ViewBackgroundUtil.Builder builder = new Builder();
        drawable = builder
                .setCornerRadius(cornerRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .build();
        target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(target, drawable);
    }
    
    public static void applySolidShadow(
            View target,
            int color,
            int cornerRadius,
            int shadowColor,
            int shadowRadius,
            int offsetX,
            int offsetY
                                       )
    {
        ViewBackgroundUtil     drawable;
        ViewBackgroundUtil.Builder builder = new Builder();
        // setSingleColor writes entry 0 of the builder's default one-entry array, which gives a
        // solid fill.
        drawable = builder
                .setSingleColor(color)
                .setCornerRadius(cornerRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .build();
        // 目标View 需要关闭硬件加速 shadow drawable 才能正确显示
        target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(target, drawable);
    }

    public static void applyShapedShadow(
            View target,
            int shape,
            int color,
            int cornerRadius,
            int shadowColor,
            int shadowRadius,
            int offsetX,
            int offsetY
    )
    {
        ViewBackgroundUtil     drawable;
        Builder builder = new Builder();
        // setShape picks the rectangle or the circle path in draw; the remaining steps match
        // applySolidShadow.
        drawable = builder
                .setShape(shape)
                .setSingleColor(color)
                .setCornerRadius(cornerRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .build();
        // 目标View 需要关闭硬件加速 shadow drawable 才能正确显示
        target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(target, drawable);
    }

    public static void applyDrawableBackground(
            View target,
            Drawable drawable
    )
    {
        // The supplied drawable is installed as it is; this helper only adds the switch to a
        // software layer.
        target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(target, drawable);
    }
    
    public static void applyGradientShadow(
            View target,
            int[] gradientColors,
            int cornerRadius,
            int shadowColor,
            int shadowRadius,
            int offsetX,
            int offsetY
                                          )
    {
        ViewBackgroundUtil     drawable;
        ViewBackgroundUtil.Builder builder =
                new ViewBackgroundUtil.Builder();
        // Several colors make draw build a horizontal LinearGradient; a single entry behaves like
        // applySolidShadow.
        drawable = builder
                .setColors(gradientColors)
                .setCornerRadius(cornerRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .build();
        target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(target, drawable);
    }
    
    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // Only the shadow paint takes the color filter; the fill paint is left as it is.
        shadowPaint.setColorFilter(colorFilter);
    }
    
    @Override
    public void setAlpha(int alpha) {
        // Alpha likewise changes the shadow paint only.
        shadowPaint.setAlpha(alpha);
    }
    
    @Override
    public int getOpacity() {
        // Always reports TRANSLUCENT, whatever the colors.
        return PixelFormat.TRANSLUCENT;
    }
    
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The fill is inset by shadowRadius on the left, right and bottom but not at the top.
        // Example: bounds (0, 0, 200, 100) with shadowRadius 18 give innerRect (18, 0, 182, 82).
        innerRect = new RectF(
                left + shadowRadius,
                top,
                right - shadowRadius,
                bottom - shadowRadius
        );
        // The shadow shape is inset on all four sides and shifted back by the offsets, so the cast
        // shadow lands on the inset rect. Example: the same bounds with offsets 4 and 6 give
        // outerRect (14, 12, 178, 76), whose shadow appears at (18, 18, 182, 82).
        outerRect = new RectF(
                left + shadowRadius - offsetX,
                top + shadowRadius - offsetY,
                right - shadowRadius - offsetX,
                bottom - shadowRadius - offsetY
        );
    }
    
    @Override
    public void draw(@NonNull Canvas canvas) {
        // Colors are applied again on every draw, so a gradient shader is rebuilt each time from
        // the current innerRect.
        if (colors != null) {
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                // The gradient runs from left to right across innerRect at a fixed y of half its
                // height, with the colors spread evenly because positions are null and the edge
                // colors clamped beyond the ends.
                fillPaint.setShader(
                        new LinearGradient(
                                innerRect.left,
                                innerRect.height() / 2,
                                innerRect.right,
                                innerRect.height() / 2,
                                colors,
                                null,
                                Shader.TileMode.CLAMP)
                                   );
            }
        }
        if (shape == SHAPE_RECTANGLE) {
            // The shadow pass comes first and the fill goes on top; both use the same corner
            // radius.
            canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, fillPaint);
        } else {
            // Each circle's radius is half the shorter side of its rect. Example: innerRect (18,
            // 0, 182, 82) is 164 by 82, which gives radius 41 centred at (100, 41).
            canvas
                    .drawCircle(outerRect.centerX(), outerRect.centerY(),
                                Math.min(outerRect.width(), outerRect.height()) / 2, shadowPaint);
            canvas
                    .drawCircle(innerRect.centerX(), innerRect.centerY(),
                                Math.min(innerRect.width(), innerRect.height()) / 2, fillPaint);
        }
    }
    
    /**
     * Collects settings with defaults and passes them to the constructor; every setter returns the
     * builder for chaining.
     */
    public static class Builder {
        public int   shape        = SHAPE_RECTANGLE;
        public int   offsetX      = 0;
        public int   offsetY      = 0;
        public int   cornerRadius = 12;
        public int   shadowColor  = Color.parseColor("#4d000000");
        public int   shadowRadius = 18;
        /**
         * The default is a one-entry array holding 0, so draw takes the solid-color branch; each
         * Builder gets its own array.
         */
        public int[] colors       = {0};
        
        public ViewBackgroundUtil build() {
            return new ViewBackgroundUtil(shape, colors, cornerRadius, shadowColor, shadowRadius,
                                          offsetX, offsetY);
        }
        
        public Builder setSingleColor(int singleColor) {
            // Overwrites only entry 0 of whatever array colors holds; after setColors it writes
            // into the caller's array and leaves the other entries as they were.
            this.colors[0] = singleColor;
            return this;
        }
        
        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setColors(int[] colors) {
            // Stored by reference, not copied.
            this.colors = colors;
            return this;
        }
        
        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }
        
        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }
        
        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }
        
        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }
        
        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }
    }
}
