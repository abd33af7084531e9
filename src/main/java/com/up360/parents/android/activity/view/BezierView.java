/*
 * Draws a smooth wave across the view. startDrawing(height) records the screen width and the given
 * height, builds fourteen zigzag data points, and derives midpoints, second-order midpoints and
 * control points from them. It then marks the curve ready, and onDraw strokes a light curve
 * through the data points using those control points. startDrawing does not request a redraw
 * itself, so the curve appears on the next draw pass.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

/**
 * Description: 贝塞尔曲线View
 */
public class BezierView extends View {

    public static final String TAG = "BIZIER";

    public static final int DEFAULT_STROKE_WIDTH = 5;

    public static final int DEFAULT_POINT_SIZE = 10;

    /** 奇数数据点的纵向偏移量(dp) **/
    public int offsetDp = 8;

    public Paint paint;
    public Context context;

    /** 数据点 **/
    public List<Point> dataPoints = new ArrayList<Point>();

    /** 一阶中点 **/
    public List<Point> midPoints = new ArrayList<Point>();

    /** 二阶中点 **/
    public List<Point> secondMidPoints = new ArrayList<Point>();

    /** 控制点 **/
    public List<Point> controlPoints = new ArrayList<Point>();

    /** 使用path来绘制贝塞尔曲线 **/
    public Path curvePath;
    /**
     * Guards onDraw, because paint and curvePath stay null until startDrawing runs initCurve.
     */
    public boolean curveReady;
    public int viewHeight;
    public int screenWidth;

    public BezierView(Context context) {
        this(context, null);
    }

    public BezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    public void startDrawing(int height) {
        curveReady = true;
        // The sizes must be set before initCurve, because the data point positions depend on
        // screenWidth and viewHeight.
        initSize(height);
        initCurve();
    }

    private void drawCurve(Canvas canvas) {
        // 重置画笔
        paint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        paint.setColor(Color.parseColor("#FDFDFD"));
        curvePath.reset();

        // 绘制曲线
        for (int i = 0; i < dataPoints.size(); i++) {

            // 第一条曲线（起始点到第二个数据点）
            if (i == 0) {
                // The first segment is quadratic because data point 0 has no control points of its
                // own. It uses control point 0, which is the incoming control point of data point
                // 1.
                curvePath.moveTo(dataPoints.get(i).x, dataPoints.get(i).y);
                curvePath.quadTo(controlPoints.get(i).x, controlPoints.get(i).y, dataPoints.get(i + 1).x, dataPoints.get(i + 1).y);
                // 中间的曲线
            } else if (i < dataPoints.size() - 2) {
                // For the segment from point i to i+1, index 2i-1 is the outgoing control point of
                // data point i and 2i is the incoming one of data point i+1. For example, i = 1
                // uses control points 1 and 2.
                curvePath.cubicTo(controlPoints.get(2 * i - 1).x, controlPoints
                                .get(2 * i - 1).y, controlPoints.get(2 * i).x,
                        controlPoints.get(2 * i).y, dataPoints.get(i + 1).x, dataPoints.get(i + 1).y);
                // 最后一条曲线（就是倒数第二个数据点到倒数第一个数据点）
            } else if (i == dataPoints.size() - 2) {
                // The last segment is quadratic again. It runs from the second-to-last data point
                // to the last one through the final control point, which is the outgoing one of
                // that second-to-last point. moveTo starts a new subpath at the same spot.
                curvePath.moveTo(dataPoints.get(i).x, dataPoints.get(i).y);
                curvePath.quadTo(controlPoints.get(controlPoints.size() - 1).x, controlPoints.get(controlPoints.size() - 1).y, dataPoints.get(i + 1).x, dataPoints.get(i + 1).y);
            }
        }
        canvas.drawPath(curvePath, paint);
    }

    private void drawControlPoints(Canvas canvas) {
        paint.setColor(Color.GRAY);
        for (int i = 0; i < controlPoints.size(); i++) {
            canvas.drawPoint(controlPoints.get(i).x, controlPoints.get(i).y, paint);
        }
    }

    private void drawPolyline(Canvas canvas) {
        paint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        paint.setColor(Color.RED);
        curvePath.reset();
        curvePath.moveTo(dataPoints.get(0).x, dataPoints.get(0).y);
        for (int i = 0; i < dataPoints.size(); i++) {
            curvePath.lineTo(dataPoints.get(i).x, dataPoints.get(i).y);
        }
        canvas.drawPath(curvePath, paint);
    }

    private void drawSecondMidPoints(Canvas canvas) {
        paint.setColor(Color.YELLOW);
        for (int i = 0; i < secondMidPoints.size(); i++) {
            canvas.drawPoint(secondMidPoints.get(i).x, secondMidPoints.get(i).y, paint);
        }
    }

    private void drawMidPoints(Canvas canvas) {
        paint.setStrokeWidth(DEFAULT_POINT_SIZE);
        paint.setColor(Color.BLUE);
        for (int i = 0; i < midPoints.size(); i++) {
            canvas.drawPoint(midPoints.get(i).x, midPoints.get(i).y, paint);
        }
    }

    private void drawDataPoints(Canvas canvas) {
        paint.setStrokeWidth(DEFAULT_POINT_SIZE);
        for (int i = 0; i < dataPoints.size(); i++) {
            canvas.drawPoint(dataPoints.get(i).x, dataPoints.get(i).y, paint);
        }
    }

    private void initSize(int viewHeight) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Uses the full display width rather than this view's width, so the spacing of the points
        // follows the screen.
        this.screenWidth = windowManager.getDefaultDisplay().getWidth();
        this.viewHeight = viewHeight;
    }

    private void initCurve() {
        paint = new Paint();
        curvePath = new Path();
        paint.setAntiAlias(true);
        paint.setDither(true);
        computeDataPoints();
        computeMidPoints(dataPoints);
        computeSecondMidPoints(midPoints);
        // The order matters because each step reads the list filled by the step before. With 14
        // data points this gives 13 midpoints, 12 second midpoints and 24 control points.
        computeControlPoints(dataPoints, midPoints, secondMidPoints);
    }

    private void computeControlPoints(List<Point> datas, List<Point> points, List<Point> points2) {
        // 计算控制点
        for (int i = 0; i < datas.size(); i++) {
            // Endpoints get no control points, so each of the 12 interior points adds two, stored
            // at indexes 2(i-1) and 2i-1.
            if (i == 0 || i == datas.size() - 1) {
                continue;
            }
            Point p1 = new Point();
            Point p2 = new Point();
            // Shifts the segment between the two midpoints next to data point i so that its second
            // midpoint lands on that point. p1 is the shifted midpoint before i and p2 the one
            // after, which keeps the curve smooth through i.
            p1.x = datas.get(i).x - points2.get(i - 1).x + points.get(i - 1).x;
            p1.y = datas.get(i).y - points2.get(i - 1).y + points.get(i - 1).y;
            p2.x = datas.get(i).x - points2.get(i - 1).x + points.get(i).x;
            p2.y = datas.get(i).y - points2.get(i - 1).y + points.get(i).y;
            controlPoints.add(p1);
            controlPoints.add(p2);
        }
    }

    // 计算二阶中点
    private void computeSecondMidPoints(List<Point> midPoints) {
        for (int i = 0; i < midPoints.size(); i++) {
            if (i == midPoints.size() - 1) {
                break;
            }
            // Integer halving truncates toward zero, so positions can be off by one pixel.
            Point p = new Point((midPoints.get(i).x + midPoints.get(i + 1).x) / 2, (midPoints.get(i).y + midPoints.get(i + 1).y) / 2);
            secondMidPoints.add(p);
        }

    }

    // 计算一阶中点
    private void computeMidPoints(List<Point> dataPoints) {
        // 以相邻两点为端点求中点
        for (int i = 0; i < dataPoints.size(); i++) {
            if (i == dataPoints.size() - 1) {
                break;
            }
            Point p = new Point((dataPoints.get(i).x + dataPoints.get(i + 1).x) / 2, (dataPoints.get(i).y + dataPoints.get(i + 1).y) / 2);
            midPoints.add(p);
        }
    }

    // 计算数据点
    private void computeDataPoints() {
        // 设定每点间距离
        int offsetX = screenWidth / 6;
        int offset_dp2px = DensityUtils.dp2px(context, offsetDp);
        for (int i = 0; i < 14; i++) {
            Point p;
            if (i % 2 != 0) {
                // x = offsetX * (i - 2.5). On a 1080px screen offsetX is 180, so the points run
                // from -450 to 1890, starting off the left edge and reaching past the right. Odd
                // points sit offsetDp, converted by DensityUtils.dp2px, above the centre line, and
                // even points sit on it.
                p = new Point((int) (offsetX * (i + 0.5 - 3)), viewHeight / 2 - offset_dp2px);
            } else {
                p = new Point((int) (offsetX * (i + 0.5 - 3)), viewHeight / 2);
            }
            dataPoints.add(p);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (curveReady) {
            drawCurve(canvas);
        }
    }
}
