/*
 * Image view that clips its drawing to a rounded rectangle the size of the whole view, using one
 * radius in pixels for every corner.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.up360.parents.android.activity.R;

public class RoundImageView extends AppCompatImageView {

    public int radius = 20;


    public RoundImageView(Context context) {
        this(context, null);
    }

    /**
     * With XML attributes, the radius comes from the first RoundImageView styleable attribute and
     * falls back to the unscaled 20 px default. Without attributes, the 20 is multiplied by screen
     * density, so density 3.0 gives 60 px.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            radius = typeArray.getDimensionPixelSize(0, radius);
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            radius *= density;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());

        // Clipping before super.onDraw makes the image content itself follow the rounded corners.
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);

        super.onDraw(canvas);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
}
