/*
 * Animates two outlined waves that scroll rightward across the view. On its first measure the view
 * builds a row of points spaced a quarter wavelength apart. onDraw joins these points with
 * quadratic curves into a front path, plus a copy shifted 100 px left, and closes each path down
 * to the bottom edge. After start, waveHandler posts message 12306 to itself every 2 ms, moving
 * each point and offsetX right by STEP and reapplying waveHeight, until stop clears isRunning.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class WaveView extends View {

    /**
     * Pixels that every point and offsetX move on each handler tick.
     */
    public static final float STEP = 68;

    public float waveHeight = 5;
    public float baseY;

    public float waveLength = 200;
    public float shift;
    public int viewWidth;
    public int viewHeight;
    public Path backPath, frontPath;
    public Paint backPaint, frontPaint;
    /**
     * X where the closing edge of the front path returns along the bottom; it starts at the first
     * point's x and moves with it, so the outline meets the wave's left end.
     */
    public float offsetX;
    public List<WavePoint> points;

    /**
     * isInit makes onMeasure build the points only once; isRunning gates every handler tick.
     */
    public boolean isInit = false, isRunning = false;

    public Context mContext;

    public void start() {
        isRunning = true;
        waveHandler.sendEmptyMessage(12306);
    }

    /**
     * Only a what of 12306 advances the animation; any other value only sets isRunning and the
     * handler ignores the message.
     */
    public void startWithMessage(int message) {
        isRunning = true;
        waveHandler.sendEmptyMessage(message);
    }

    public WaveView(Context context) {
        super(context);
        mContext = context;
        initPaints();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initPaints();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initPaints();
    }

    private void initPaints() {
        points = new ArrayList<WavePoint>();
        frontPaint = new Paint();
        frontPaint.setAntiAlias(true);
        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStrokeWidth(4);
        frontPaint.setColor(Color.parseColor("#6647cf5b"));
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(4);
        backPaint.setColor(0xff47cf5b);
        frontPath = new Path();
        backPath = new Path();
    }

    /**
     * 初始化偏移量和各个点坐标
     */
    private void initPoints() {
        // Restores each x to its position from onMeasure, undoing the accumulated STEP moves; y
        // values are left for the next tick to reapply.
        offsetX = -1 * waveLength;
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setX(i * waveLength / 4 - waveLength);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // draw front
        frontPath.reset();
        frontPath.moveTo(points.get(0).getX(), points.get(0).getY());
        int i;
        // Odd points are control points and even points are curve ends; with 13 points the loop
        // runs i = 0..10 and leaves i at 12, the last point, which the following lineTo uses.
        for (i = 0; i < points.size() - 2; i = i + 2) {
            frontPath.quadTo(
                    points.get(i + 1).getX(), points.get(i + 1).getY(),
                    points.get(i + 2).getX(), points.get(i + 2).getY()
            );
        }

        frontPath.lineTo(points.get(i).getX(), viewHeight);
        frontPath.lineTo(offsetX, viewHeight);
        frontPath.close();
        canvas.drawPath(frontPath, frontPaint);

        // draw back
        backPath.reset();
        backPath.moveTo(points.get(0).getX(), points.get(0).getY());
        for (i = 0; i < points.size() - 2; i = i + 2) {
            backPath.quadTo(
                    points.get(i + 1).getX() - 100, points.get(i + 1).getY(),
                    points.get(i + 2).getX() - 100, points.get(i + 2).getY()
            );
        }
        // The back wave reuses the same points 100 px further left, including its closing edge.
        backPath.lineTo(points.get(i).getX() - 100, viewHeight);
        backPath.lineTo(offsetX - 100, viewHeight);
        backPath.close();
        canvas.drawPath(backPath, backPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取宽高
        if (!isInit) {
            isInit = true;
            viewHeight = getMeasuredHeight();
            viewWidth = getMeasuredWidth();
            // Wave centre line, 120 dp below the top (180 dp minus 60 dp).
            baseY = DensityUtils.dpToPx(mContext, 180) - DensityUtils.dpToPx(mContext, 60);
            // Waves start flat; the handler applies waveHeight later, and setWaveHeight keeps that
            // at 5 or more.
            waveHeight = 0;
            waveLength = viewWidth * 1.0f;
            offsetX = waveLength * -1;
            // Since waveLength equals viewWidth, n is round(1.5) = 2, giving 13 points; for a 1080
            // px width they run from x = -1080 to 2160 in 270 px steps, leaving a wavelength of
            // margin left of the view.
            int n = (int) Math.round(viewWidth / waveLength + 0.5);
            for (int i = 0; i < n * 4 + 5; i++) {
                float _x = i * waveLength / 4 - waveLength;
                float _y = 0;
                // Quarter-wave pattern: indices 0 and 2 sit on the centre line, 1 lies waveHeight
                // lower on screen and 3 lies waveHeight higher.
                switch (i % 4) {
                    case 0:
                    case 2:
                        _y = baseY;
                        break;
                    case 1:
                        _y = baseY + waveHeight;
                        break;
                    case 3:
                        _y = baseY - waveHeight;
                        break;
                }

                WavePoint p = new WavePoint(_x, _y);
                points.add(p);
            }
        }
    }

    /**
     * 波浪运动handler
     */
    public Handler waveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isRunning) {
                if (msg != null) {
                    if (msg.what == 12306) {
                        shift += STEP;
                        // Clamp keeps the centre line from going above the top edge.
                        if (baseY < 0) {
                            baseY = 0;
                        }
                        offsetX += STEP;

                        // 重新计算各个点坐标
                        for (int i = 0; i < points.size(); i++) {
                            points.get(i).setX(points.get(i).getX() + STEP);
                            // Same quarter-wave pattern as onMeasure, using the current waveHeight
                            // so a height change shows on the next tick.
                            switch (i % 4) {
                                case 0:
                                case 2:
                                    points.get(i).setY(baseY);
                                    break;
                                case 1:
                                    points.get(i).setY(baseY + waveHeight);
                                    break;
                                case 3:
                                    points.get(i).setY(baseY - waveHeight);
                                    break;
                            }
                        }

                        // 如果已经移动了一个波长的距离则整体向左移回屏幕
                        if (shift >= waveLength) {
                            shift = 0;
                            initPoints();
                        }

                        invalidate();
                        // Reschedules itself; the chain ends when a message arrives after stop has
                        // cleared isRunning.
                        waveHandler.sendEmptyMessageDelayed(12306, 2);
                    }
                }
            }
        }
    };

    public void stop() {
        isRunning = false;
    }

    public void setWaveHeight(float height) {
        // Heights below 5 become 5, so a height set here never flattens the wave.
        if (height < 5) {
            waveHeight = 5;
        } else {
            waveHeight = height;
        }
    }

    /**
     * Mutable x/y pair; the handler and initPoints update points in place rather than replacing
     * them.
     */
    public class WavePoint {
        public float x, y;

        public WavePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {

            this.y = y;
        }
    }
}
