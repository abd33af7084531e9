/*
 * Draws an animated wave on a SurfaceView from a background thread. Creating the surface starts a
 * thread that runs run(), which calls drawFrame every 40 ms while running is true. The loop ends
 * at once if running is still false, so startWave has to be called before the surface is created.
 * The wave is a list of WavePoint control points built in the first onMeasure. Each frame shifts
 * them right by WAVE_STEP, resets their heights around baseY and strokes two quadratic-curve
 * paths, the second 100 px to the left. After one wavelength of drift the points return to their
 * start positions, so the motion repeats.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

/**
 * 波浪动画
 *
 */
public class UPWaveSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Pixels the wave moves right each frame, about 1700 px per second at the 40 ms frame
     * interval.
     */
    public static final float WAVE_STEP = 68f;
    /**
     * Peak distance above and below baseY; onMeasure sets it to 0, and setWaveHeight raises it to
     * at least 5.
     */
    public float waveAmplitude = 5f;
    /**
     * X of the left end of the points, used to close the shape at the bottom left.
     */
    public float leftEdge;
    public float scrollOffset;// 累计的偏移量
    public float density;
    /**
     * 基准线 在这条线上下波动
     */
    public float baseY;
    /**
     * 波长
     */
    public float waveLength = 200f;
    public int viewWidth;
    public int viewHeight;
    public Paint backPaint, frontPaint;
    public Path backPath, frontPath;
    /**
     * Loop condition for run(); clearing it ends the drawing thread after its current frame.
     */
    public boolean running = false;
    public SurfaceHolder holder;
    public List<WavePoint> points;
    public Canvas canvas;
    public Context context;
    /**
     * Makes sure the points are built only on the first measure pass; later passes keep the first
     * width and wavelength.
     */
    public boolean measured = false;

    public UPWaveSurfaceView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UPWaveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UPWaveSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void drawFrame() {
        scrollOffset += WAVE_STEP;
        // Clamps baseY so the rest line is never above the top of the view.
        if (baseY < 0f) {
            baseY = 0;
        }
        leftEdge += WAVE_STEP;
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setX(points.get(i).getX() + WAVE_STEP);
            // Heights repeat every four points: rest, below by the amplitude, rest, above by the
            // amplitude (screen y grows downward), so four points span one wavelength.
            switch (i % 4) {
                case 0:
                    points.get(i).setY(baseY);
                    break;
                case 1:
                    points.get(i).setY(baseY + waveAmplitude);
                    break;
                case 2:
                    points.get(i).setY(baseY);
                    break;
                case 3:
                    points.get(i).setY(baseY - waveAmplitude);
                    break;

                default:
                    break;
            }
        }
        // 当偏移量达到一个波长时，重新生成波点
        if (scrollOffset >= waveLength) {
            // Resetting the drift and the x positions each wavelength keeps the coordinates from
            // growing without bound.
            scrollOffset = 0;
            resetPoints();
        }
        try {
            if (holder != null) {
                // lockCanvas can return null when the surface is not ready, and then nothing is
                // drawn this frame.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    // Clears the previous frame with a solid background.
                    canvas.drawColor(0xFFF6F9F6);
                    frontPath.reset();
                    frontPath.moveTo(points.get(0).getX(), points.get(0).getY());
                    int i = 0;
                    // Each quadTo takes an odd point as the control and the next even point as the
                    // end, using points in pairs. With an odd count such as 13, i stops at 12, the
                    // last point.
                    for (i = 0; i < points.size() - 2; i += 2) {
                        frontPath.quadTo(points.get(i + 1).getX(), points.get(i + 1).getY(), points
                                .get(i + 2).getX(), points.get(i + 2).getY());
                    }
                    // 填充
                    frontPath.lineTo(points.get(i).getX(), viewHeight);
                    frontPath.lineTo(leftEdge, viewHeight);
                    frontPath.close();
                    backPath.reset();
                    backPath.moveTo(points.get(0).getX(), points.get(0).getY());
                    for (i = 0; i < points.size() - 2; i += 2) {
                        // The back wave is the same curve shifted 100 px left, in raw pixels
                        // rather than density-scaled ones.
                        backPath.quadTo(points.get(i + 1).getX() - 100f, points.get(i + 1).getY(),
                                points.get(i + 2).getX() - 100f, points.get(i + 2).getY());
                    }
                    backPath.lineTo(points.get(i).getX() - 100f, viewHeight);
                    backPath.lineTo(leftEdge - 100f, viewHeight);
                    backPath.close();
                    canvas.drawPath(frontPath, frontPaint);
                    canvas.drawPath(backPath, backPaint);
                }
            }
        } catch (Exception e) {
            // Errors are swallowed so that one failed frame does not end the drawing thread.
            log("exception " + e.toString());
        } finally {
            if (canvas != null) {
                // Posts the frame so it appears and releases the lock for the next frame.
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private void initView() {
        this.density = context.getResources().getDisplayMetrics().density;
        this.holder = this.getHolder();
        // Registers this view for surface callbacks, which start and stop the drawing thread.
        holder.addCallback(this);
        log(String.valueOf(density));
        // 将点的容器置空
        points = new ArrayList<>();
        frontPaint = new Paint();
        frontPaint.setAntiAlias(true);
        // Both paints stroke a line one density-scaled pixel wide; the front paint is translucent
        // and the back paint opaque.
        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStrokeWidth(density);
        frontPaint.setColor(Color.parseColor("#6647CF5B"));
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(density);
        backPaint.setColor(0xFF47CF5B);

        frontPath = new Path();
        backPath = new Path();
    }

    private void log(String s) {

    }

    /**
     * 重新生成波点
     */
    private void resetPoints() {
        leftEdge = -waveLength;
        for (int i = 0; i < points.size(); i++) {
            // Puts point i at i quarter-wavelengths right of -waveLength, matching the positions
            // built in onMeasure: with waveLength 1080, point 0 is at -1080 and point 4 at 0.
            // Heights are reset on every frame.
            points.get(i).setX(i * waveLength / 4 - waveLength);
        }
    }

    public void startWave() {
        log("start()");
        // 在窗口的顶层显示
        this.setZOrderOnTop(true);
        // Only sets the flag; the drawing thread is started by surfaceCreated.
        running = true;
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!measured) {
            measured = true;
            viewHeight = this.getMeasuredHeight();
            viewWidth = this.getMeasuredWidth();
            baseY = DensityUtils.dipToPx(context, 100f) - DensityUtils.dipToPx(context, 50f);
            // The amplitude starts at 0, so the wave is a flat line until setWaveHeight is called.
            waveAmplitude = 0;
            // 波的长度为控件宽度 从左到右
            waveLength = 1.0f * viewWidth;
            leftEdge = -waveLength;// 最左边相对于view的0点的位移
            double width = viewWidth / waveLength;
            // viewWidth / waveLength is 1 here, so Math.round(1.5) gives 2 wavelengths and 2 * 4 +
            // 5 = 13 points, spanning from -waveLength to 2 * waveLength.
            int phases = (int) Math.round(width + 0.5);
            int count;
            count = phases * 4 + 5;// m个波长（用贝兹曲线绘制）需要4m+5个点
            float x, y;
            for (int i = 0; i < count; i++) {
                // 生成波点
                x = i * waveLength / 4 - waveLength;
                switch (i % 4) {
                    case 0:
                        y = baseY;
                        break;
                    case 1:
                        y = baseY + waveAmplitude;
                        break;
                    case 2:
                        y = baseY;
                        break;
                    case 3:
                        y = baseY - waveAmplitude;
                        break;

                    default:
                        y = 0;
                        break;
                }
                points.add(new WavePoint(x, y));
            }
        }
    }

    @Override
    public void run() {
        log("run " + running);
        // Frames are about 40 ms apart plus drawing time; interruptions are ignored, and the loop
        // goes on until running is false.
        while (running) {
            drawFrame();
            try {
                Thread.sleep(40);
            } catch (Exception e) {
            }
        }
    }

    public void setWaveHeight(float waveHeight) {
        // Heights under 5 are raised to 5; the new value is used from the next frame.
        if (waveHeight < 5f) {
            waveAmplitude = 5f;
        } else {
            waveAmplitude = waveHeight;
        }
    }

    public void stop() {
        log("stop()");
        running = false;
        // The thread exits after finishing its current frame and sleep.
        this.setVisibility(View.GONE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {
        log("surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        log("surfaceCreated");
        // Starts a new thread for each surface creation; each one exits once running is false.
        new Thread(this).start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Ends the drawing loop when the surface goes away; startWave must be called again before
        // a new surface is created for drawing to resume.
        running = false;
        log("surfaceDestroyed");
    }

    /**
     * 波点
     *
     */
    public class WavePoint {

        public float x;
        public float y;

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
