/*
 * Draws a score gauge: a grey background arc, a red progress arc animated up to the score's share
 * of the sweep, the score text in the middle and an optional sub text below it. Each setScore
 * variant sets the text, clamps the score to fullMark, turns it into an angle and starts a
 * ValueAnimator whose updates set progressAngle and redraw. When the animation ends, the listener
 * gets isFullMarks. Arc geometry depends only on the width.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.up360.parents.android.utils.TimeUtils;

public class HDScoreView extends View {
    /**
     * Replaced in the constructor with 10dp in pixels; the progress arc uses the full width and
     * the background arc half of it.
     */
    public float strokeWidth = 40F;

    public String scoreText = "0";
    public String subText = "";

    /**
     * Angles run clockwise from three o'clock; 165 plus a 210 sweep ends at 15, leaving a 150
     * degree gap centred at the bottom.
     */
    public float startAngle = 165;
    public float sweepAngle = 210;

    /**
     * Current sweep of the red arc, from 0 up to sweepAngle.
     */
    public float progressAngle = 0;

    public int animDuration = 1500;
    public boolean isFullMarks = false;

    public AnimationListener listener;

    public interface AnimationListener {
        void onResult(boolean isFullMarks);
    }

    public HDScoreView(Context context) {
        this(context, null);
    }

    public HDScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);

        strokeWidth = 10 * getContext().getResources().getDisplayMetrics().density;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * @param dpValueIn dp
     * @return px
     */
    private int dpToPx(float dpValueIn) {
        // Rounds half away from zero: at density 1.5, 15dp gives 22.5 + 0.5 = 23 px, and -15dp
        // gives -23.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // 加0.5是四舍五入
        return (int) (dpValueIn * scale + (dpValueIn >= 0 ? 1 : -1) * 0.5f);
    }

    private void drawBackgroundArc(Canvas canvas, RectF arcRectF) {
        Paint arcPaint = new Paint();
        arcPaint.setColor(0xFFE6E6E6);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth/2);

        canvas.drawArc(arcRectF, startAngle, sweepAngle, false, arcPaint);
    }

    private void drawProgressArc(Canvas canvas, RectF arcRectF) {
        Paint arcPaint = new Paint();
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(0xFFFC6156);

        canvas.drawArc(arcRectF, startAngle, progressAngle, false, arcPaint);
    }

    private void drawScoreText(Canvas canvas, float centerX) {
        Paint scorePaint = new Paint();
        scorePaint.setTextAlign(Paint.Align.CENTER);
        scorePaint.setAntiAlias(true);
        scorePaint.setTextSize(dpToPx(36));
        scorePaint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
        scorePaint.setColor(0xFFFC6156);
        Rect scoreRect = new Rect();
        scorePaint.getTextBounds(scoreText, 0, scoreText.length(), scoreRect);
        // The baseline sits a third of the text height above centre; with height 300 and text
        // height 90 it is 150 - 30 = 120. Both divisions are on ints.
        canvas.drawText(scoreText, centerX, getHeight() / 2 - scoreRect.height() / 3, scorePaint);
    }

    /**
     * Measures scoreText at the given size without the bold typeface, giving the score height that
     * drawSubText uses for its offset.
     */
    public int measureTextHeight(float textSize) {
        Paint scorePaint = new Paint();
        scorePaint.setTextSize(textSize);
        Rect scoreRect = new Rect();
        scorePaint.getTextBounds(scoreText, 0, scoreText.length(), scoreRect);
        return scoreRect.height();
    }

    private void drawSubText(Canvas canvas, float centerX) {
        if (!TextUtils.isEmpty(subText)) {
            Paint scorePaint = new Paint();
            scorePaint.setTextSize(dpToPx(16));
            scorePaint.setTextAlign(Paint.Align.CENTER);
            scorePaint.setAntiAlias(true);
            scorePaint.setColor(0xFF666666);
            Rect scoreRect = new Rect();
            scorePaint.getTextBounds(subText, 0, subText.length(), scoreRect);
            // Places the sub text below the score: centre plus its own height, minus a third of
            // the 36dp score height, plus a 14dp gap.
            canvas.drawText(subText, centerX, getHeight() / 2 + scoreRect.height() -
                    measureTextHeight(dpToPx(36)) / 3 + dpToPx(14), scorePaint);
        }
    }

    private void animateProgress(float start, float angle, final int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, angle);
        animator.setDuration(duration);
        animator.setTarget(progressAngle);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value drives progressAngle; invalidate makes onDraw show each step.
                progressAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the end callback reports the result; cancel and repeat do nothing.
                if (listener!=null) {
                    listener.onResult(isFullMarks);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * The text keeps the raw score while the arc uses the clamped one: fullMark 100 and score 80
     * give 80 / 100 * 210 = 168 degrees, and score 120 shows "120分" with a full 210 degree arc.
     */
    public void setScore(int fullMark, int score) {
        scoreText = score + "分";
        subText = "";
        if (score > fullMark) {
            score = fullMark;
        }
        if (score==fullMark) {
            isFullMarks = true;
        }
        float angle = score / (float) fullMark * sweepAngle;
        animateProgress(0F, angle, animDuration);
    }

    public void setScoreWithTime(int fullMark, int score, int milliseconds) {
        scoreText = score + "分";
        // Milliseconds become whole seconds by integer division, so 65900 ms is formatted as 65
        // seconds.
        subText = "用时：" + TimeUtils.formatDuration(milliseconds/ 1000);
        if (score > fullMark) {
            score = fullMark;
        }
        if (score==fullMark) {
            isFullMarks = true;
        }
        float angle = score / (float) fullMark * sweepAngle;
        animateProgress(0F, angle, animDuration);
    }

    /**
     * Shows caller text in place of the number; score only drives the arc and the full-marks flag.
     */
    public void setScoreText(int fullMark, String text, int score) {
        scoreText = text;
        subText = "";
        if (score > fullMark) {
            score = fullMark;
        }
        if (score==fullMark) {
            isFullMarks = true;
        }
        float angle = score / (float) fullMark * sweepAngle;
        animateProgress(0F, angle, animDuration);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The arc rectangle runs from strokeWidth to width minus strokeWidth on both axes, so it
        // is a square set by the width; height only moves the text. The background is drawn first
        // so the progress arc lies on top.
        float centerX = getWidth() / 2;
        float arcStartX = 0 + strokeWidth;
        float arcStartY = arcStartX;
        float arcEndX = centerX * 2 - strokeWidth;
        float arcEndY = arcEndX;

        RectF arcRectF = new RectF(arcStartX, arcStartY, arcEndX, arcEndY);

        drawBackgroundArc(canvas, arcRectF);
        drawProgressArc(canvas, arcRectF);
        drawScoreText(canvas, centerX);
        drawSubText(canvas, centerX);
    }
}
