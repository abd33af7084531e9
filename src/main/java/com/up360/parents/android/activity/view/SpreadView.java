/*
 * Draws a pulsing ripple: rings that grow outward from the view centre and fade, under a filled
 * disc of radius minRadius. radii and alphas are parallel lists, where index i describes one ring.
 * Each onDraw both paints the rings and advances them one step, then schedules the next frame, so
 * the animation runs as long as the view keeps being drawn.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.List;

public class SpreadView extends View {
    public int minRadius = 40;
    public int maxRadius = 80;
    public int step = 5;
    public int delayMillis = 33;
    public List<Integer> radii = new ArrayList<>();
    public List<Integer> alphas = new ArrayList<>();
    public int alphaStep = 0;
    public int stepCount = 0;
    public float centerX;
    public float centerY;

    public Paint centerPaint;

    public Paint ringPaint;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SpreadView, defStyleAttr, 0);

        // Attribute indices within R.styleable.SpreadView
        int centerColor = typedArray.getColor(0,
                ContextCompat.getColor(context, R.color.colorAccent));

        minRadius = typedArray.getDimensionPixelSize(4, minRadius);

        maxRadius = typedArray.getDimensionPixelSize(3, maxRadius);

        int ringColor = typedArray.getColor(5,
                ContextCompat.getColor(context, R.color.colorAccent));

        step = typedArray.getDimensionPixelSize(2, step);

        delayMillis = typedArray.getInt(1, delayMillis);

        typedArray.recycle();

        centerPaint = new Paint();
        centerPaint.setColor(centerColor);
        centerPaint.setAntiAlias(true);

        alphas.add(255);

        radii.add(minRadius);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setAlpha(255);
        ringPaint.setColor(ringColor);

        // stepCount is the number of frames a ring takes to grow from minRadius to maxRadius.
        // alphaStep spreads 255 over those frames. With the defaults 40, 80 and 5 this gives
        // stepCount = 8 and alphaStep = 255/8 = 31. A step of zero or less leaves both values at
        // 0.
        if (step > 0){
            stepCount = (maxRadius - minRadius)/step;
        }

        if (stepCount > 0){
            alphaStep = 255/stepCount;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        for (int i = 0; i < radii.size(); i++) {
            int alpha = alphas.get(i);
            ringPaint.setAlpha(alpha);
            int radius = radii.get(i);

            canvas.drawCircle(centerX, centerY, radius, ringPaint);

            // A ring stops changing once its radius exceeds maxRadius, but it is still drawn. With
            // the defaults, a ring goes 40/255, 45/224 and so on up to 80/7, then to 85 with alpha
            // clamped to 1, and it then stays at 85.
            if (alpha <= 0 || radius > maxRadius) {
                continue;
            }

            if (alpha - alphaStep > 0) {
                alphas.set(i, alpha - alphaStep);
            } else {
                alphas.set(i, 1);
            }

            radii.set(i, radius + step);
        }

        // A new ring starts once the newest ring reaches the midpoint of the range, which is 60
        // with the defaults, or after 4 frames.
        if (radii.get(radii.size() - 1) >= maxRadius - (maxRadius - minRadius) / 2) {
            radii.add(minRadius);
            alphas.add(255);
        }

        // Dropping the oldest ring once the list reaches 6 keeps at most five rings after each
        // frame.
        if (radii.size() >= 6) {
            alphas.remove(0);
            radii.remove(0);
        }

        canvas.drawCircle(centerX, centerY, minRadius, centerPaint);

        // Schedules the next frame, so onDraw keeps looping every delayMillis (33 ms by default).
        postInvalidateDelayed(delayMillis);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w/2;
        centerY = h/2;
    }
}
