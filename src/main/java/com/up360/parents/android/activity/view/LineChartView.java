/*
 * Draws a horizontally scrollable line chart of two integer series, a score and a class average,
 * over horizontal grid lines labelled from yValues. Both series are keyed by the x labels in
 * xValues. onLayout works out the left label gutter, the x axis position and the scroll bounds.
 * onDraw then paints the background and the axes, then the lines, the points and a tooltip for the
 * selected point inside an offscreen layer. onTouchEvent drags offsetX between minOffsetX and
 * maxOffsetX, selects the point under the finger on lift, and starts a decelerating fling when
 * flingEnabled is set. Every x label needs an entry in both maps before any draw or tap.
 */
package com.up360.parents.android.activity.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtils;

/**
 * Each point's x is offsetX + pointSpacing * index, and its y is baselineY - valueScale * value /
 * 20 in integer arithmetic, so one grid step of valueScale pixels stands for 20 units. For
 * example, with valueScale 35 a value of 80 lies 35 * 80 / 20 = 140 px above the x axis.
 */
public class LineChartView extends View {

    /**
     * Distance passed to DensityUtils.dipToPx in drawPoints. When that distance added to the
     * selected point's y goes past baselineY, the tooltip is drawn above the point instead of
     * below it.
     */
    public static int TOOLTIP_OFFSET = 55;

    /**
     * Values for showType. SHOW_NONE, and any value not listed here, draws no lines, no points and
     * no tooltip, because drawSeries and drawPoints only act on the other three.
     */
    public static final int SHOW_BOTH = 0;
    public static final int SHOW_SCORE = 1;
    public static final int SHOW_CLASS = 2;
    public static final int SHOW_NONE = 3;

    public static final int DEFAULT_LABEL_SIZE = 69;
    public static final int ATTR_1 = 1;
    public static final int ATTR_2 = 2;
    public static final int ATTR_3 = 3;
    public static final int ATTR_4 = 4;
    public static final int ATTR_5 = 5;
    public static final int ATTR_6 = 6;

    public static int DEFAULT_CHART_HEIGHT = 110;

    /**
     * Color used to draw the axes
     */
    public int axisColor = 0xfff0f1f2;
    /**
     * Grid line width
     */
    public int lineWidth = toPixels(1);
    /**
     * Color used to draw text
     */
    public int textColor = 0xff999999;
    /**
     * Text size
     */
    public int textSize = toScaledPixels(12);
    /**
     * Score line color
     */
    public int scoreColor = 0xfffc6156;
    /**
     * Class line color
     */
    public int classColor = 0xff37bb52;
    /**
     * Spacing between x points
     */
    public int pointSpacing = toPixels(60);
    /**
     * Spacing between y grid lines
     */
    public int valueScale = toPixels(35);

    /**
     * Distance from the leftmost side
     * It is set to be wider than the y labels
     */
    public int leftPadding;
    /**
     * Y coordinate of the x axis
     */
    public int baselineY;
    /**
     * View width and height
     */
    public int viewWidth;
    /**
     * Both are read from getWidth and getHeight only when onLayout runs with changed set. Grid
     * lines run out to viewWidth, and the offscreen layer covers viewWidth by viewHeight.
     */
    public int viewHeight;
    /**
     * Bounds of the widest x label
     */
    public Rect labelBounds;

    /**
     * Used to draw Paint axis
     */
    public Paint axisPaint;
    /**
     * Draws the axis labels. Its text size drives the label measurements that onLayout uses for
     * leftPadding and baselineY.
     */
    public Paint textPaint;
    /**
     * Score Paint
     */
    public Paint scorePaint;
    /**
     * Class Paint
     */
    public Paint classPaint;

    /**
     * Real-time offset of the X-Axis
     */
    public float offsetX;
    /**
     * Maximum Offset of the X-Axis
     */
    public float maxOffsetX;
    /**
     * Minimum Offset of the X-Axis
     */
    public float minOffsetX;
    /**
     * Initial maximum Offset of the X-Axis
     */
    public float startMaxOffsetX;
    /**
     * Initial Offset of the X-Axis
     */
    public float startOffsetX;
    /**
     * Initial minimum Offset of the X-Axis
     */
    public float startMinOffsetX;
    /**
     * Background color
     */
    public int backgroundColor = Color.WHITE;

    /**
     * Whether to fling after the finger lifts
     * Default: false
     */
    public boolean flingEnabled = false;

    /**
     * X-Axis coordinates
     */
    public List<String> xValues = new ArrayList<>();
    /**
     * Y-Axis coordinates
     */
    public List<Integer> yValues = new ArrayList<>();
    /**
     * Score per x label
     */
    public Map<String, Integer> scoreMap = new HashMap<>();
    /**
     * Class average per x label
     */
    public Map<String, Integer> classMap = new HashMap<>();

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Java runs all the field initializers, including the toPixels and toScaledPixels defaults,
     * after super returns and before readAttributes, so XML attributes override those defaults.
     * initPaints then copies the final widths and colors into the paints. Later changes to
     * lineWidth or axisColor do not reach the paints, while scoreColor, classColor and textColor
     * are applied again on each draw.
     */
    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Last touch point x
     */
    public float lastTouchX;

    public float pendingOffset;

    /**
     * Selected point index, 1-based
     */
    public int selectIndex = -1;

    /**
     * Highlighted point index
     */
    public int highlightIndex = -1;

    /**
     * Display content classification
     */
    public int showType = SHOW_BOTH;

    /**
     * Lock touch control flag
     */
    public boolean touchLocked = false;

    /**
     * Speed recorder
     */
    public VelocityTracker velocityTracker;

    /**
     * Recycling speed recorder
     */
    private void recycleVelocityTracker() {
        // Runs on finger lift and on cancel, after any fling has read the velocity. Clearing the
        // field makes trackVelocity obtain a fresh tracker for the next gesture.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Start the animation of the translation (Scroll)
     */
    private void startFlingAnimation() {
        if (!flingEnabled) {
            return;
        }
        // Read while the tracker still holds the gesture. The sign gives the direction: positive,
        // a rightward swipe, raises offsetX toward maxOffsetX.
        final float velocity = getVelocity();
        float animatedMaxValue = maxOffsetX - minOffsetX;
        // Speeds of 10000 px/s or more animate across the whole scroll range in one second; slower
        // speeds scale both the distance and the time. For example, with a range of 600 px and a
        // velocity of -2500, the animator runs from 0 to 150 over 150 / 600 * 1000 = 250 ms,
        // moving left.
        if (Math.abs(velocity) < 10000) {
            animatedMaxValue = (maxOffsetX - minOffsetX) * Math.abs(velocity) / 10000;
        }
        ValueAnimator valueFlingAnimator = ValueAnimator.ofFloat(0, animatedMaxValue);
        valueFlingAnimator.setDuration((long) ((animatedMaxValue / (maxOffsetX - minOffsetX)) * 1000));
        valueFlingAnimator.setInterpolator(new DecelerateInterpolator());
        valueFlingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // On each frame offsetX moves by the animator's current value in the direction of
                // the velocity and stops at the bound it would cross. Once offsetX rests on that
                // bound, later frames leave it unchanged.
                float currentValue = (Float) animation.getAnimatedValue();
                if (velocity < 0 && offsetX > minOffsetX) {
                    if (offsetX - currentValue <= minOffsetX) {
                        offsetX = minOffsetX;
                    } else {
                        offsetX = offsetX - currentValue;
                    }
                } else if (velocity > 0 && offsetX < maxOffsetX) {
                    if (offsetX + currentValue >= maxOffsetX) {
                        offsetX = maxOffsetX;
                    } else {
                        offsetX = offsetX + currentValue;
                    }
                }
                invalidate();
            }
        });
        // While touchLocked is set, onTouchEvent hands events to View's default handling, so a
        // drag cannot run during the fling. The flag is cleared on both end and cancel.
        valueFlingAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                touchLocked = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                touchLocked = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                touchLocked = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueFlingAnimator.start();
    }

    /**
     * Draw Data line
     *
     * @param canvas canvas
     */
    private void drawSeries(Canvas canvas) {
        // SHOW_NONE and unknown values fall through to the empty default and draw no line.
        switch (showType) {
            case SHOW_BOTH:
                drawScoreLine(canvas);
                drawClassLine(canvas);
                break;
            case SHOW_SCORE:
                drawScoreLine(canvas);
                break;
            case SHOW_CLASS:
                drawClassLine(canvas);
                break;
            default:
        }
    }

    /**
     * sp conversion px
     *
     * @param sp sp value
     * @return sp value converted to px value
     */
    private int toScaledPixels(int sp) {
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Adding or subtracting one half before the int cast truncates toward zero rounds to the
        // nearest pixel, with halves going away from zero. With a scaledDensity of 2.75, 12 sp
        // gives 33.0 + 0.5 = 33.5, cast to 33.
        return (int) (scale * sp + (sp >= 0 ? 1 : -1) * .5f);
    }

    /**
     * Reset selected point coordinates
     */
    private void resetSelection() {
        // drawPoints treats a negative selectIndex as no selection and draws no tooltip, so this
        // also hides the tooltip on the next draw.
        this.selectIndex = -1;
        this.highlightIndex = -1;
        invalidate();
    }

    /**
     * Select a specific location point
     */
    private void selectPointAt(MotionEvent event) {
        // The hit box reaches tolerance pixels on each side of a point. It is tested against both
        // the score point and the class point, whichever one showType hides.
        int circleRadius = toPixels(8);
        int tolerance = toPixels(12);
        float currentX = event.getX();
        float currentY = event.getY();
        for (int i = 0; i < xValues.size(); i++) {
            float pointX = offsetX + pointSpacing * i;
            // Uses the same integer mapping as drawing. A label missing from either map gives
            // null, and unboxing it here throws.
            float pointScoreY = baselineY - valueScale * scoreMap.get(xValues.get(i)) / 20;
            float pointClassY = baselineY - valueScale * classMap.get(xValues.get(i)) / 20;
            if (currentX >= pointX - tolerance && currentX <= pointX + tolerance
                    && ((currentY >= pointScoreY - tolerance && currentY <= pointScoreY + tolerance)
                    || (currentY >= pointClassY - tolerance && currentY <= pointClassY + tolerance))
                    && selectIndex != i + 1) {
                selectIndex = i + 1;
                invalidate();
                return;
            }
            // Runs for each point that fails the test before the loop moves on, so a tap that
            // misses every point ends with no selection. An empty xValues skips the loop and
            // leaves the selection as it was.
            resetSelection();
        }
    }

    /**
     * Get the current horizontal speed
     */
    private float getVelocity() {
        if (velocityTracker != null) {
            // 1000 asks for pixels per second, the unit startFlingAnimation compares against
            // 10000. With no tracker, as when flingEnabled is false, the speed is 0.
            velocityTracker.computeCurrentVelocity(1000);
            return velocityTracker.getXVelocity();
        }
        return 0;
    }

    /**
     * dp conversion px
     *
     * @param dp dp value
     * @return dp value converted to px value
     */
    private int toPixels(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Same rounding as toScaledPixels, using density. At density 1.5, 3 dp gives 4.5 + 0.5 =
        // 5.0, cast to 5, and -3 dp gives -4.5 - 0.5 = -5.0, cast to -5.
        return (int) (density * dp + (dp >= 0 ? 1 : -1) * .5f);
    }

    /**
     * Draw the label content
     *
     * @param canvas draw the object canvas
     */
    private void drawChartContent(Canvas canvas) {
        drawSeries(canvas);
    }

    private void drawSelectionOverlay(Canvas canvas) {
        // Returning early on empty data also covers drawScoreLine and drawClassLine, which read
        // element 0 of xValues without checking.
        if (xValues.size() <= 0) {
            return;
        }
        // The lines and points go into an offscreen layer so that the CLEAR rectangle below erases
        // only them. Without the layer it would also wipe the background and the y labels already
        // drawn in the left gutter.
        int saveCount = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        drawChartContent(canvas);
        drawPoints(canvas);
        scorePaint.setStyle(Paint.Style.FILL);
        scorePaint.setColor(backgroundColor);
        // CLEAR removes whatever the layer holds in the strip from 0 to leftPadding, so lines and
        // points scrolled left of the gutter vanish instead of covering the y labels. The xfermode
        // is removed straight after because scorePaint is reused for the score line and the
        // tooltip text.
        scorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(new RectF(0, 0, leftPadding, viewHeight), scorePaint);
        scorePaint.setXfermode(null);
        // Composites the layer back onto the canvas, closing the saveLayer above.
        canvas.restoreToCount(saveCount);
    }

    /**
     * Draw the points and the tooltip of the selected point
     *
     * @param canvas canvas
     */
    private void drawPoints(Canvas canvas) {
        int innerCirclePixel = toPixels(2);
        int outsideCirclePixel = toPixels(3);     // White centre of the selected point
        int defaultCirclePixel = toPixels(4);    // Normal point radius
        int currentCirclePixel = toPixels(5);    // Selected point radius
        int offsetPixel = toPixels(7);
        // pX and pS receive the selected point's x and the y the tooltip hangs from. position
        // receives its 0-based index and stays 0 when no point is selected.
        float pX = 0, pS = 0;
        int position = 0;
        // Draw the points
        for (int i = 0; i < xValues.size(); i++) {
            float pointX = offsetX + pointSpacing * i;
            float pointScoreY = baselineY - valueScale * scoreMap.get(xValues.get(i)) / 20;
            float pointClassY = baselineY - valueScale * classMap.get(xValues.get(i)) / 20;
            if (showType == SHOW_SCORE || showType == SHOW_BOTH) {
                // selectIndex is 1-based, so index i is selected when it equals selectIndex - 1.
                // The selected point is drawn as a 5 dp disc with a 3 dp white centre; the others
                // are plain 4 dp discs.
                if (i == selectIndex - 1) {
                    if (showType == SHOW_SCORE) {
                        pS = pointScoreY;
                    } else {
                        // With both series shown, the tooltip anchors at the larger y, which is
                        // the lower point on screen because y grows downward. For example, a score
                        // y of 200 and a class y of 260 give 260.
                        pS = (pointScoreY < pointClassY) ? pointClassY : pointScoreY;
                    }
                    // Drawing large points
                    scorePaint.setStyle(Paint.Style.FILL);
                    scorePaint.setColor(scoreColor);
                    canvas.drawCircle(pointX, pointScoreY, currentCirclePixel, scorePaint);
                    // Draw white centre
                    scorePaint.setStyle(Paint.Style.FILL);
                    scorePaint.setColor(Color.WHITE);
                    canvas.drawCircle(pointX, pointScoreY, outsideCirclePixel, scorePaint);
                    scorePaint.setStyle(Paint.Style.FILL);
                    scorePaint.setColor(0xff81dddb);
                    pX = pointX;
                    position = i;
                } else {
                    scorePaint.setStyle(Paint.Style.FILL);
                    scorePaint.setColor(scoreColor);
                    canvas.drawCircle(pointX, pointScoreY, defaultCirclePixel, scorePaint);
                }
            }
            if (showType == SHOW_CLASS || showType == SHOW_BOTH) {
                if (i == selectIndex - 1) {
                    // pX and position come from this branch only when the class series is shown
                    // alone. With SHOW_BOTH they were already set by the score branch for the same
                    // index.
                    if (showType == SHOW_CLASS) {
                        pS = pointClassY;
                        pX = pointX;
                        position = i;
                    }
                    classPaint.setStyle(Paint.Style.FILL);
                    classPaint.setColor(classColor);
                    canvas.drawCircle(pointX, pointClassY, currentCirclePixel, classPaint);
                    classPaint.setStyle(Paint.Style.FILL);
                    classPaint.setColor(Color.WHITE);
                    canvas.drawCircle(pointX, pointClassY, outsideCirclePixel, classPaint);
                } else {
                    classPaint.setStyle(Paint.Style.FILL);
                    classPaint.setColor(classColor);
                    canvas.drawCircle(pointX, pointClassY, defaultCirclePixel, classPaint);
                }
            }
        }
        // Without a selection only the points are drawn.
        if (selectIndex < 0) return;
        // For example, with baselineY 500, a converted offset of 150 and pS 400, 150 + 400 = 550 >
        // 500, so the upside variant draws the tooltip above the point. Otherwise the tooltip goes
        // below the point.
        boolean isUpside = DensityUtils.dipToPx(getContext(), TOOLTIP_OFFSET) + pS > baselineY;
        // Draw Text
        if (position > 0 & position < (scoreMap.size() - 1)) {
            if (showType == SHOW_SCORE) {
                if (isUpside) {
                    drawTooltipCenterUpside(canvas, pX, pS - defaultCirclePixel, scoreMap.get(xValues.get(position)), -1, scorePaint);
                } else {
                    drawTooltipCenter(canvas, pX, pS - defaultCirclePixel, scoreMap.get(xValues.get(position)), -1, scorePaint);
                }
            } else if (showType == SHOW_CLASS) {
                if (isUpside) {
                    drawTooltipCenterUpside(canvas, pX, pS - defaultCirclePixel, -1, classMap.get(xValues.get(position)), scorePaint);
                } else {
                    drawTooltipCenter(canvas, pX, pS - defaultCirclePixel, -1, classMap.get(xValues.get(position)), scorePaint);
                }
            } else if (showType == SHOW_BOTH) {
                if (isUpside) {
                    drawTooltipCenterUpside(canvas, pX, pS - defaultCirclePixel, scoreMap.get(xValues.get(position)), classMap.get(xValues.get(position)), scorePaint);
                } else {
                    drawTooltipCenter(canvas, pX, pS - defaultCirclePixel, scoreMap.get(xValues.get(position)), classMap.get(xValues.get(position)), scorePaint);
                }
            }
        } else {
            if (position == 0) {
                if (showType == SHOW_SCORE) {
                    if (isUpside) {
                        drawTooltipLeftUpside(canvas, pX, pS - defaultCirclePixel, scoreMap.get(xValues.get(position)), -1, scorePaint);
                    } else {
                        drawTooltipLeft(canvas, pX, pS - defaultCirclePixel, scoreMap.get(xValues.get(position)), -1, scorePaint);
                    }
                } else if (showType == SHOW_CLASS) {
                    if (isUpside) {
                        drawTooltipLeftUpside(canvas, pX, pS - defaultCirclePixel, -1, classMap.get(xValues.get(position)), scorePaint);
                    } else {
                        drawTooltipLeft(canvas, pX, pS - defaultCirclePixel, -1, classMap.get(xValues.get(position)), scorePaint);
                    }
                } else if (showType == SHOW_BOTH) {
                    if (isUpside) {
                        drawTooltipLeftUpside(canvas, pX, pS - defaultCirclePixel, scoreMap.get(xValues.get(position)), classMap.get(xValues.get(position)), scorePaint);
                    } else {
                        drawTooltipLeft(canvas, pX, pS - defaultCirclePixel, scoreMap.get(xValues.get(position)), classMap.get(xValues.get(position)), scorePaint);
                    }
                }
            } else if (position == scoreMap.size() - 1) {
                if (position >= 0) {
                    if (showType == SHOW_SCORE) {
                        if (isUpside) {
                            drawTooltipRightUpside(canvas, pX, pS - defaultCirclePixel, scoreMap.get(xValues.get(position)), -1, scorePaint);
                        } else {
                            drawTooltipRight(canvas, pX, pS - defaultCirclePixel, scoreMap.get(xValues.get(position)), -1, scorePaint);
                        }
                    } else if (showType == SHOW_CLASS) {
                        if (isUpside) {
                            drawTooltipRightUpside(canvas, pX, pS - defaultCirclePixel, -1, classMap.get(xValues.get(position)), scorePaint);
                        } else {
                            drawTooltipRight(canvas, pX, pS - defaultCirclePixel, -1, classMap.get(xValues.get(position)), scorePaint);
                        }
                    } else if (showType == SHOW_BOTH) {
                        if (isUpside) {
                            drawTooltipRightUpside(canvas, pX, pS - defaultCirclePixel, scoreMap.get(xValues.get(position)), classMap.get(xValues.get(position)), scorePaint);
                        } else {
                            drawTooltipRight(canvas, pX, pS - defaultCirclePixel, scoreMap.get(xValues.get(position)), classMap.get(xValues.get(position)), scorePaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Drawing floating labels
     *
     * @param canvas canvas
     * @param pointX horizontal
     * @param pointY vertical
     * @param paint  paint
     * @param pos    position
     */
    private void drawIconBitmap(Canvas canvas, float pointX, float pointY, Paint paint, int pos) {
        // By default the bitmap is centred on pointX with its bottom edge at pointY. pos 1, 2, 3,
        // 5 and 6 put its top edge at pointY instead, and pos 1 also shifts it so only a quarter
        // of its width lies left of pointX. The bitmap is decoded from resources on each call.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_study_report_line_chart_upside);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        float centerPointX = pointX - width / 2, centerPointY = pointY - height;
        // Small icon
        switch (pos) {
            case 1:
                centerPointX = pointX - width / 4;
                centerPointY = pointY;
                break;
            case 2:
                centerPointY = pointY;
                break;
            case 3:
                centerPointY = pointY;
                break;
            case 5:
                centerPointY = pointY;
                break;
            case 6:
                centerPointY = pointY;
                break;
            default:
                break;
        }
        canvas.drawBitmap(bitmap, centerPointX, centerPointY, paint);
    }

    /**
     * Draw labels
     *
     * @param canvas canvas
     * @param color  text color
     * @param pointX horizontal
     * @param pointY vertical
     * @param text   label content
     */
    private void drawLabel(Canvas canvas, int color, float pointX, float pointY, String text) {
        // Always draws with scorePaint, so the text takes scorePaint's current size and style. The
        // tooltip drawers set that size to 13 sp through the paint they receive, which is
        // scorePaint in every call here.
        scorePaint.setColor(color);
        canvas.drawText(text, pointX, pointY, scorePaint);
    }

    private void drawTooltipCenter(Canvas canvas, float pointX, float pointY, int score, int classScore, Paint paint) {
        // Draws the box below the anchor. The bitmap is centred on pointX and moved 2 dp further
        // left, with its top 10 dp under pointY. The two text rows sit 3/5 and 9/10 of the
        // bitmap's height below pointY. The bitmap is decoded on each call.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_study_report_line_chart);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Small icon
        canvas.drawBitmap(bitmap, pointX - width / 2 - toPixels(2), pointY + toPixels(10), paint);
        // text
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_gray_9));
        paint.setTextSize(toScaledPixels(13));
        String contentScore = score + "分";
        String contentClassScore = classScore + "分";
        Rect rectScorePrefix = measureText("我的成绩：" + "", paint);
        Rect rectScoreSuffix = measureText("" + contentScore, paint);
        Rect rectClassPrefix = measureText("班级平均：" + "", paint);
        Rect rectClassSuffix = measureText("" + contentClassScore, paint);
        // Scores
        if (score > 0) {
            scorePaint.setColor(0xff999999);
            // The prefix starts 6/7 of its own width left of pointX and the value starts 2/7 to
            // the right, leaving a gap of one seventh. For a prefix 70 px wide, the prefix spans
            // pointX - 60 to pointX + 10 and the value starts at pointX + 20.
            drawLabel(canvas, 0xff999999, pointX - rectScorePrefix.width() * 6 / 7, pointY + height * 3 / 5, "我的成绩：" + "");
            scorePaint.setColor(0xfffc6156);
            drawLabel(canvas, 0xfffc6156, pointX + rectScorePrefix.width() * 2 / 7, pointY + height * 3 / 5, "" + contentScore);
        }
        if (classScore > 0) {
            // Class Average
            scorePaint.setColor(0xff999999);
            drawLabel(canvas, 0xff999999, pointX - rectClassPrefix.width() * 6 / 7, pointY + height * 9 / 10, "班级平均：" + "");
            scorePaint.setColor(0xff47cf5b);
            // Both rows place their value using the score prefix width, so the two values start in
            // the same column.
            drawLabel(canvas, 0xff47cf5b, pointX + rectScorePrefix.width() * 2 / 7, pointY + height * 9 / 10, "" + contentClassScore);
        }
    }

    /**
     * Only a quarter of the bitmap, plus 1 dp, lies left of the point, and its top is 4 dp below
     * pointY. The text rows sit 3/5 and 9/10 of the bitmap height below pointY, and values of 0 or
     * less are skipped.
     */
    private void drawTooltipLeft(Canvas canvas, float pointX, float pointY, int score, int classScore, Paint paint) {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_study_report_line_chart_left);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Small icon
        canvas.drawBitmap(bitmap, pointX - width / 4 - toPixels(1), pointY + toPixels(4), paint);
        // text
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_gray_9));
        paint.setTextSize(toScaledPixels(13));
        String contentScore = score + "分";
        String contentClassScore = classScore + "分";
        Rect rectScorePrefix = measureText("我的成绩：" + "", paint);
        Rect rectClassPrefix = measureText("班级平均：" + "", paint);
        // Scores
        if (score > 0) {
            scorePaint.setColor(0xff999999);
            // The prefix starts 2/7 of its width left of pointX and the value starts 6/7 to the
            // right. For a 70 px prefix, the prefix spans pointX - 20 to pointX + 50 and the value
            // starts at pointX + 60.
            drawLabel(canvas, 0xff999999, pointX - rectScorePrefix.width() * 2 / 7, pointY + height * 3 / 5, "我的成绩：" + "");
            scorePaint.setColor(0xfffc6156);
            drawLabel(canvas, 0xfffc6156, pointX + rectScorePrefix.width() * 6 / 7, pointY + height * 3 / 5, "" + contentScore);
        }
        if (classScore > 0) {
            // Class Average
            scorePaint.setColor(0xff999999);
            drawLabel(canvas, 0xff999999, pointX - rectClassPrefix.width() * 2 / 7, pointY + height * 9 / 10, "班级平均：" + "");
            scorePaint.setColor(0xff47cf5b);
            drawLabel(canvas, 0xff47cf5b, pointX + rectScorePrefix.width() * 6 / 7, pointY + height * 9 / 10, "" + contentClassScore);
        }
    }

    /**
     * The bitmap's bottom edge sits on pointY, and the rows are drawn 3/5 and 3/10 of its height
     * above pointY, so the score row is the upper one. Unlike the downward variants, a value of 0
     * is shown and only a negative value, such as the -1 for a hidden series, is skipped.
     */
    private void drawTooltipLeftUpside(Canvas canvas, float pointX, float pointY, int score, int classScore, Paint paint) {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_study_report_line_left_upside);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Small icon
        canvas.drawBitmap(bitmap, pointX - width / 4 - toPixels(2), pointY - height, paint);
        // text
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_gray_9));
        paint.setTextSize(toScaledPixels(13));
        String contentScore = score + "分";
        String contentClassScore = classScore + "分";
        Rect rectScorePrefix = measureText("我的成绩：" + "", paint);
        Rect rectClassPrefix = measureText("班级平均：" + "", paint);
        // Scores
        if (score >= 0) {
            scorePaint.setColor(0xff999999);
            drawLabel(canvas, 0xff999999, pointX - rectScorePrefix.width() * 2 / 7, pointY - height * 3 / 5, "我的成绩：" + "");
            scorePaint.setColor(0xfffc6156);
            // The value starts 7/8 of the prefix width right of pointX here: 70 * 7 / 8 = 61 px
            // for a 70 px prefix.
            drawLabel(canvas, 0xfffc6156, pointX + rectScorePrefix.width() * 7 / 8, pointY - height * 3 / 5, "" + contentScore);
        }
        if (classScore >= 0) {
            // Class Average
            scorePaint.setColor(0xff999999);
            drawLabel(canvas, 0xff999999, pointX - rectClassPrefix.width() * 2 / 7, pointY - height * 3 / 10, "班级平均：" + "");
            scorePaint.setColor(0xff47cf5b);
            drawLabel(canvas, 0xff47cf5b, pointX + rectScorePrefix.width() * 7 / 8, pointY - height * 3 / 10, "" + contentClassScore);
        }
    }

    /**
     * Draw Data line
     *
     * @param canvas canvas
     */
    private void drawScoreLine(Canvas canvas) {
        // STROKE and the series color are set on every call because drawPoints and the clearing
        // step leave scorePaint filled and recolored.
        scorePaint.setStyle(Paint.Style.STROKE);
        scorePaint.setColor(scoreColor);
        // Draw the line as a path
        Path scorePath = new Path();
        // The path starts at element 0 without a size check, relying on drawSelectionOverlay
        // returning first when xValues is empty. Each later label adds one straight segment.
        scorePath.moveTo(offsetX + pointSpacing * 0, baselineY - valueScale * scoreMap.get(xValues.get(0)) / 20);
        for (int i = 1; i < xValues.size(); i++) {
            scorePath.lineTo(offsetX + pointSpacing * i, baselineY - valueScale * scoreMap.get(xValues.get(i)) / 20);
        }
        canvas.drawPath(scorePath, scorePaint);
    }

    /**
     * Draw class data line
     *
     * @param canvas canvas
     */
    private void drawClassLine(Canvas canvas) {
        // classPaint is switched to FILL by drawPoints, so its style is reset here before each
        // draw of the path.
        classPaint.setStyle(Paint.Style.STROKE);
        classPaint.setColor(classColor);
        // Draw the line as a path
        Path classPath = new Path();
        classPath.moveTo(offsetX + pointSpacing * 0, baselineY - valueScale * classMap.get(xValues.get(0)) / 20);
        for (int i = 1; i < xValues.size(); i++) {
            classPath.lineTo(offsetX + pointSpacing * i, baselineY - valueScale * classMap.get(xValues.get(i)) / 20);
        }
        canvas.drawPath(classPath, classPaint);
    }

    /**
     * Three quarters of the bitmap, less 1 dp, lies left of pointX, with its top 4 dp below
     * pointY. Rows sit 3/5 and 9/10 of its height below pointY, and values of 0 or less are
     * skipped.
     */
    private void drawTooltipRight(Canvas canvas, float pointX, float pointY, int score, int classScore, Paint paint) {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_study_report_line_chart_right);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Small icon
        canvas.drawBitmap(bitmap, pointX - width * 3 / 4 + toPixels(1), pointY + toPixels(4), paint);
        // text
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_gray_9));
        paint.setTextSize(toScaledPixels(13));
        String contentScore = score + "分";
        String contentClassScore = classScore + "分";
        Rect rectScorePrefix = measureText("我的成绩：" + "", paint);
        Rect rectClassPrefix = measureText("班级平均：" + "", paint);
        // Scores
        if (score > 0) {
            scorePaint.setColor(0xff999999);
            // The prefix starts 9/7 of its width left of pointX and the value starts 1/7 left of
            // it, so the text block sits left of the point. For a 70 px prefix, the prefix spans
            // pointX - 90 to pointX - 20 and the value starts at pointX - 10.
            drawLabel(canvas, 0xff999999, pointX - rectScorePrefix.width() * 9 / 7, pointY + height * 3 / 5, "我的成绩：" + "");
            scorePaint.setColor(0xfffc6156);
            drawLabel(canvas, 0xfffc6156, pointX - rectScorePrefix.width() / 7, pointY + height * 3 / 5, "" + contentScore);
        }
        if (classScore > 0) {
            // Class Average
            scorePaint.setColor(0xff999999);
            drawLabel(canvas, 0xff999999, pointX - rectClassPrefix.width() * 9 / 7, pointY + height * 9 / 10, "班级平均：" + "");
            scorePaint.setColor(0xff47cf5b);
            drawLabel(canvas, 0xff47cf5b, pointX - rectScorePrefix.width() / 7, pointY + height * 9 / 10, "" + contentClassScore);
        }
    }

    /**
     * The bitmap's bottom edge sits on pointY with three quarters of its width left of pointX.
     * Rows sit 3/5 and 3/10 of its height above pointY, only negative values are skipped, and both
     * rows are positioned from the score prefix width.
     */
    private void drawTooltipRightUpside(Canvas canvas, float pointX, float pointY, int score, int classScore, Paint paint) {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_study_report_line_right_upside);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Small icon
        canvas.drawBitmap(bitmap, pointX - width * 3 / 4, pointY - height, paint);
        // text
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_gray_9));
        paint.setTextSize(toScaledPixels(13));
        String contentScore = score + "分";
        String contentClassScore = classScore + "分";
        Rect rectScorePrefix = measureText("我的成绩：" + "", paint);
        measureText("班级平均：" + "", paint);
        // Scores
        if (score >= 0) {
            scorePaint.setColor(0xff999999);
            drawLabel(canvas, 0xff999999, pointX - rectScorePrefix.width() * 9 / 7, pointY - height * 3 / 5, "我的成绩：" + "");
            scorePaint.setColor(0xfffc6156);
            drawLabel(canvas, 0xfffc6156, pointX - rectScorePrefix.width() / 7, pointY - height * 3 / 5, "" + contentScore);
        }
        if (classScore >= 0) {
            // Class Average
            scorePaint.setColor(0xff999999);
            drawLabel(canvas, 0xff999999, pointX - rectScorePrefix.width() * 9 / 7, pointY - height * 3 / 10, "班级平均：" + "");
            scorePaint.setColor(0xff47cf5b);
            drawLabel(canvas, 0xff47cf5b, pointX - rectScorePrefix.width() / 7, pointY - height * 3 / 10, "" + contentClassScore);
        }
    }

    /**
     * The bitmap is centred on pointX with its bottom on pointY. Rows sit 3/5 and 3/10 of its
     * height above the anchor, use the same 6/7 and 2/7 split as drawTooltipCenter, and skip only
     * negative values.
     */
    private void drawTooltipCenterUpside(Canvas canvas, float pointX, float pointY, int score, int classScore, Paint paint) {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_study_report_line_chart_upside);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Small icon
        canvas.drawBitmap(bitmap, pointX - width / 2, pointY - height, paint);
        // text
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_gray_9));
        paint.setTextSize(toScaledPixels(13));
        String contentScore = score + "分";
        String contentClassScore = classScore + "分";
        Rect rectScorePrefix = measureText("我的成绩：" + "", paint);
        Rect rectClassPrefix = measureText("班级平均：" + "", paint);
        // Scores
        if (score >= 0) {
            scorePaint.setColor(0xff999999);
            drawLabel(canvas, 0xff999999, pointX - rectScorePrefix.width() * 6 / 7, pointY - height * 3 / 5, "我的成绩：" + "");
            scorePaint.setColor(0xfffc6156);
            drawLabel(canvas, 0xfffc6156, pointX + rectScorePrefix.width() * 2 / 7, pointY - height * 3 / 5, "" + contentScore);
        }
        if (classScore >= 0) {
            // Class Average
            scorePaint.setColor(0xff999999);
            drawLabel(canvas, 0xff999999, pointX - rectClassPrefix.width() * 6 / 7, pointY - height * 3 / 10, "班级平均：" + "");
            scorePaint.setColor(0xff47cf5b);
            drawLabel(canvas, 0xff47cf5b, pointX + rectScorePrefix.width() * 2 / 7, pointY - height * 3 / 10, "" + contentClassScore);
        }
    }

    /**
     * Draw the grid lines, the axis labels and the x markers
     *
     * @param canvas canvas
     */
    private void drawAxes(Canvas canvas) {
        // Height of the tick mark raised from the x axis at each visible point.
        int markerLineLength = toPixels(4);
        // Draw Y-Axis
        for (int i = 0; i < yValues.size(); i++) {
            float yValue = leftPadding;
            // Grid line i sits valueScale * i above the x axis, shifted down by half the stroke
            // width so the line's top edge lies on that y. Each line spans from leftPadding to
            // viewWidth; yValues supplies only the label text.
            float yTranslateY = baselineY - valueScale * i + lineWidth / 2;
            canvas.drawLine(yValue, yTranslateY, viewWidth, yTranslateY, axisPaint);
            float pointY = baselineY - valueScale * i;
            textPaint.setColor(textColor);
            String text = "" + yValues.get(i);
            Rect rect = measureText(text, textPaint);
            // The label ends lineWidth plus 2 dp left of leftPadding and is centred on its line by
            // half its measured height. For a label 30 px wide, leftPadding 50 and lineWidth 3 at
            // density 1, the label starts at x = 50 - 3 - 2 - 30 = 15.
            canvas.drawText(text, 0, text.length(), leftPadding - lineWidth - toPixels(2) - rect.width(), pointY + rect.height() / 2, textPaint);
        }
        float yValue = leftPadding;
        // The x axis line is drawn outside the loop, so it appears even when yValues is empty.
        float pointY = baselineY + lineWidth / 2;
        canvas.drawLine(yValue, pointY, viewWidth, pointY, axisPaint);
        // Draw X-Axis
        for (int i = 0; i < xValues.size(); i++) {
            float pointX = offsetX + pointSpacing * i;
            // Ticks and labels left of the gutter are skipped; those past the right edge fall
            // outside the canvas.
            if (pointX < leftPadding) {
                continue;
            }
            textPaint.setColor(textColor);
            canvas.drawLine(pointX, baselineY, pointX, baselineY - markerLineLength, axisPaint);
            String text = xValues.get(i);
            Rect rect = measureText(text, textPaint);
            // Each label is centred under its point, with its baseline lineWidth plus its own
            // height below the axis.
            canvas.drawText(text, 0, text.length(), pointX - rect.width() / 2, baselineY + lineWidth + rect.height(), textPaint);
        }
    }

    /**
     * Measure text
     *
     * @param text  text to measure
     * @param paint Brush for measurement
     * @return Encompassing Rect
     */
    private Rect measureText(String text, Paint paint) {
        // getTextBounds gives the tight ink bounds of the glyphs, so width and height depend on
        // the actual characters. onLayout uses the bounds of "000" as a minimum.
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    /**
     * Initialize Parameters
     *
     * @param context  context
     * @param attrs    attributes
     * @param defStyle default style attribute
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Each index of the chartView styleable is handled by its raw position: 0 background
        // color, 1 pointSpacing, 2 flingEnabled, 3 scoreColor, 4 axisColor, 5 lineWidth, 6
        // textColor, 7 textSize. Dimension defaults pass the current field through applyDimension
        // in pixel units, which returns it unchanged.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.chartView, defStyle, 0);
        for (int i = 0; i < a.getIndexCount(); ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    backgroundColor = a.getColor(attr, backgroundColor);
                    break;
                case 1:
                    pointSpacing = (int) a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pointSpacing, getResources().getDisplayMetrics()));
                    break;
                case 2:
                    flingEnabled = a.getBoolean(attr, flingEnabled);
                    break;
                case 3:
                    scoreColor = a.getColor(attr, scoreColor);
                    break;
                case 4:
                    axisColor = a.getColor(attr, axisColor);
                    break;
                case 5:
                    lineWidth = (int) a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, lineWidth, getResources().getDisplayMetrics()));
                    break;
                case 6:
                    textColor = a.getColor(attr, textColor);
                    break;
                case 7:
                    textSize = (int) a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, getResources().getDisplayMetrics()));
                    break;
                default:
                    break;
            }
        }
        // Hands the TypedArray back to the framework; it must not be read after this.
        a.recycle();
    }

    /**
     * Initialize the brush
     */
    private void initPaints() {
        // The axis, score and class paints all use lineWidth as their stroke width, so grid lines
        // and series lines are equally thick.
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStrokeWidth(lineWidth);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);
        axisPaint.setColor(axisColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.STROKE);

        scorePaint = new Paint();
        scorePaint.setAntiAlias(true);
        scorePaint.setStrokeWidth(lineWidth);
        scorePaint.setStrokeCap(Paint.Cap.ROUND);
        scorePaint.setColor(scoreColor);
        scorePaint.setStyle(Paint.Style.STROKE);

        classPaint = new Paint();
        classPaint.setAntiAlias(true);
        classPaint.setStrokeWidth(lineWidth);
        classPaint.setStrokeCap(Paint.Cap.ROUND);
        classPaint.setColor(classColor);
        classPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Record the touch movement for velocity tracking
     *
     * @param event MotionEvent
     */
    private void trackVelocity(MotionEvent event) {
        // With fling off, no tracker is created and getVelocity returns 0. Otherwise one tracker
        // lives from the first event of a gesture until lift or cancel recycles it.
        if (!flingEnabled) {
            return;
        }
        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Exposed Property and Method
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * Initialize Chart data
     *
     * @param scoreMap score per x label
     * @param classMap class average per x label
     * @param xValues  List
     * @param yValues  List
     */
    public void setChartData(Map<String, Integer> scoreMap, Map<String, Integer> classMap, List<String> xValues, List<Integer> yValues) {
        // Keeps the caller's maps and lists themselves, so later changes the caller makes to them
        // show up on the next draw.
        this.scoreMap = scoreMap;
        this.classMap = classMap;
        this.xValues = xValues;
        this.yValues = yValues;
        // Calling onLayout with changed set measures the gutter, axis position and scroll bounds
        // again for the new data. It also puts offsetX back at its starting value.
        onLayout(true, getLeft(), getTop(), getRight(), getBottom());
        invalidate();
    }

    /**
     * Get selected points
     *
     * @return 1-based index of the selected point, or -1
     */
    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Get the score line data
     *
     * @return score per x label
     */
    public Map<String, Integer> getValue() {
        return scoreMap;
    }

    /**
     * Get x-axis coordinates
     *
     * @return value on the x-axis
     */
    public List<String> getxValue() {
        return xValues;
    }

    /**
     * Get y-axis coordinates
     *
     * @return y values
     */
    public List<Integer> getyValue() {
        return yValues;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // System Override
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onDraw(Canvas canvas) {
        // Order matters: background first, then the grid and labels, then the layer holding the
        // lines and points. The layer's left strip is cleared so the gutter labels drawn before it
        // stay visible.
        canvas.drawColor(backgroundColor);
        drawAxes(canvas);
        drawSelectionOverlay(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed only when the frame changed or when setChartData forces it, and each run
        // resets the scroll position.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // The gutter is at least as wide as "000", and a wider y label widens it. For a widest
            // label of 40 px, 2 dp padding at density 2 and lineWidth 2, leftPadding = 40 + 4 + 4
            // + 2 = 50.
            float maxValuesTextWidth = measureText("000", textPaint).width();
            // Set the distance from the leftmost
            for (int i = 0; i < yValues.size(); i++) {
                float textWidth = measureText("" + String.valueOf(yValues.get(i)), textPaint).width();
                if (textWidth > maxValuesTextWidth) {
                    maxValuesTextWidth = textWidth;
                }
            }
            int padding = toPixels(2);
            int marginLabel = toPixels(3);
            leftPadding = (int) (maxValuesTextWidth + padding + padding + lineWidth);
            // Set the position of the x axis
            labelBounds = measureText("000", textPaint);
            float maxLabelTextHeight = labelBounds.height();
            for (int i = 0; i < xValues.size(); i++) {
                Rect labelBound = measureText("" + xValues.get(i), textPaint);
                if (labelBound.height() > maxLabelTextHeight) {
                    maxLabelTextHeight = labelBound.height();
                }
                if (labelBound.width() > labelBounds.width()) {
                    labelBounds = labelBound;
                }
            }
            // The x axis sits above the bottom edge by the tallest x label plus 2 dp, 3 dp and the
            // line width, leaving room for the labels drawn under it.
            baselineY = (int) (viewHeight - padding - maxLabelTextHeight - marginLabel - lineWidth);
            // Initial x offset of the first point
            offsetX = pointSpacing / 2 + leftPadding;
            // Minimum allowed offset
            minOffsetX = viewWidth - (viewWidth - leftPadding) * .12f - pointSpacing * (xValues.size() - 1);
            // maximum offset
            maxOffsetX = offsetX;
            // minOffsetX scrolls the last point to 12% of the plot width short of the right edge.
            // For viewWidth 1080, leftPadding 80, pointSpacing 180 and 10 labels, minOffsetX =
            // 1080 - 120 - 1620 = -660, and the last point lands at -660 + 1620 = 960. maxOffsetX
            // keeps the first point half a spacing right of the gutter, here 80 + 90 = 170. The
            // start fields take the same layout-time values.
            startMaxOffsetX = pointSpacing / 2 + leftPadding;
            startMinOffsetX = viewWidth - (viewWidth - leftPadding) * .12f - pointSpacing * (xValues.size() - 1);
            startOffsetX = startMaxOffsetX;
        }
        // Passes on to View.onLayout once the fields are set.
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the fling animation runs, hand the event to the default handling
        if (touchLocked) {
            // While locked, View's default handling gets the event, and neither tracking nor
            // parent disallowing happens.
            return super.onTouchEvent(event);
        }
        // Keep the parent from intercepting the touch events
        getParent().requestDisallowInterceptTouchEvent(true);
        // Every event of the gesture, down through up, is fed to the tracker before the switch, so
        // the velocity read on lift includes the final movement.
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging only works when the points, pointSpacing apart, are wider than the area
                // right of the gutter. For example, 10 points at 180 px against a 1000 px area
                // gives 1800 > 1000, so the chart scrolls.
                if (pointSpacing * xValues.size() > viewWidth - leftPadding) {
                    // Moves by the change since the previous event, then clamps to the range from
                    // minOffsetX to maxOffsetX. lastTouchX is updated whether or not the move was
                    // clamped.
                    float offsetAddition = event.getX() - lastTouchX;
                    lastTouchX = event.getX();
                    if (offsetX + offsetAddition < minOffsetX) {
                        offsetX = minOffsetX;
                    } else if (offsetX + offsetAddition > maxOffsetX) {
                        offsetX = maxOffsetX;
                    } else {
                        offsetX = offsetX + offsetAddition;
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Order is needed here: selection uses the lift position, the fling reads the
                // tracker's velocity, and only then is the tracker recycled. Recycling first would
                // make every fling speed 0. A drag that ends on a point also selects it.
                selectPointAt(event);
                startFlingAnimation();
                // Let the parent intercept touch events again
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Let the parent intercept touch events again
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
        }
        // Returning true keeps this view receiving the rest of the gesture, including the moves
        // and the lift.
        return true;
    }

    /**
     * Reset display point
     *
     * @param selectIndex location
     */
    public void setSelectIndex(int selectIndex) {
        // Takes the 1-based index used by drawPoints and getSelectIndex; a negative value shows no
        // tooltip.
        this.selectIndex = selectIndex;
        invalidate();
    }

    /**
     * Setting the display type
     *
     * @param showType display type
     */
    public void setShowType(int showType) {
        // Takes one of the SHOW_ constants. The next draw uses it to pick the series, the points
        // and the tooltip rows.
        this.showType = showType;
        invalidate();
    }


    /**
     * Set the Score line data
     *
     * @param value data source
     */
    public void setValue(Map<String, Integer> value) {
        // Replaces only the score map and redraws. The map must cover every label in xValues,
        // since drawing unboxes each entry.
        this.scoreMap = value;
        invalidate();
    }

    /**
     * Set the x axis values
     *
     * @param list data source
     */
    public void setxValue(List<String> list) {
        // Only stores the list: nothing is redrawn, and the gutter, axis position and scroll
        // bounds keep their values from the last layout until onLayout or setChartData runs.
        this.xValues = list;
    }

    /**
     * Set the y axis values
     *
     * @param value data source
     */
    public void setyValue(List<Integer> value) {
        // Redraws with the new grid labels, but leftPadding keeps the width measured at the last
        // layout.
        this.yValues = value;
        invalidate();
    }
}
