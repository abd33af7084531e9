/*
 * Draws a pie from a list of LabelInfo scales, each slice taking its share of 360 degrees
 * clockwise from the top, with optional percentages, outside labels, separator lines and a white
 * centre disc carrying two texts. setData resets the selection and either draws at once or
 * animates progress from 0 to 1, which shrinks every sweep in proportion. onTouchEvent maps a
 * release point back to a slice using the same radius and start angle as drawing. It records the
 * slice in selected, which onDraw uses to push that slice outward, and reports it to the
 * PieListener. Most setters only store a value, so they should be called before setData or another
 * redraw.
 */
package com.up360.parents.android.activity.view.piechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import unnamed.LabelInfo;

/**
 * A pie of slices sized by their scales, each in a colour (a colour resource), optionally a ring
 * with two lines of text in its centre. A tap picks a slice (pulled out when carving is on) and
 * tells the listener; with touch-back, tapping the picked slice again lets it go.
 */
public class PieView extends View {

    public interface PieListener {
        void onCenterClick();

        void onItemClick(int position);

        void onBackClick();
    }

    private List<LabelInfo> data = new ArrayList<LabelInfo>();
    private List<Integer> colors = new ArrayList<Integer>();
    private PieListener listener;
    private int textColor = Color.WHITE;
    private int centerTextColor = Color.DKGRAY;
    private int lineColor = Color.WHITE;
    /**
     * Non-zero turns on the ring: a hole of 0.55 of the radius, plus tap handling in that hole.
     */
    private int centerCir;
    private boolean percentageTextShow;
    private boolean showAnimation;
    private boolean drawLine;
    private boolean showLabel;
    /**
     * Enables slice picking in onTouchEvent; it is off by default, so taps go to the normal View
     * handling.
     */
    private boolean touchStart;
    /**
     * Pulls the picked slice 8 dp outward along its middle angle.
     */
    private boolean touchCarve;
    /**
     * Lets a second tap on the picked slice deselect it.
     */
    private boolean touchBack = true;
    private String centerText;
    private String centerText2;
    /**
     * Index of the picked slice, -1 for none; it is cleared on each setData.
     */
    private int selected = -1;
    /**
     * Fraction of every sweep that is drawn: 1 when settled, raised from 0 by the animation.
     */
    private float progress = 1f;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(ArrayList<LabelInfo> data) {
        // Keeps the caller's list itself, so later changes to it show on the next draw.
        this.data = data == null ? new ArrayList<LabelInfo>() : data;
        selected = -1;
        if (showAnimation) {
            // Each frame sets progress and redraws, so the slices grow from the top over 800 ms.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(800);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = 1f;
            invalidate();
        }
    }

    /** The slices' colours, as colour resources, in the order of the data. */
    public void setmColors(ArrayList<Integer> colors) {
        this.colors = colors == null ? new ArrayList<Integer>() : colors;
        invalidate();
    }

    public void setListener(PieListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    /** Non-zero makes the pie a ring with the centre texts in its hole. */
    public void setCenterCir(int centerCir) {
        this.centerCir = centerCir;
    }

    public void setCenterText(String text) {
        centerText = text;
        invalidate();
    }

    public void setCenterText2(String text) {
        centerText2 = text;
        invalidate();
    }

    public void setPercentageTextShow(boolean show) {
        percentageTextShow = show;
    }

    public void setShowAnimation(boolean show) {
        showAnimation = show;
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public void setTouchStart(boolean touchStart) {
        this.touchStart = touchStart;
    }

    public void setTouchCarve(boolean touchCarve) {
        this.touchCarve = touchCarve;
    }

    public void setTouchBack(boolean touchBack) {
        this.touchBack = touchBack;
    }

    private float total() {
        float total = 0;
        for (LabelInfo info : data) {
            total += info.getScale();
        }
        return total;
    }

    private float radius() {
        // Half the smaller side, less a 10 dp margin and, with labels, 20 dp more for their text:
        // a 300 px square at density 2 gives 150 - 20 - 40 = 90 px.
        return Math.min(getWidth(), getHeight()) / 2f - 10 * density - (showLabel ? 20 * density : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = total();
        // An empty list or a non-positive total draws nothing, which also avoids dividing by zero.
        if (total <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        // -90 degrees points straight up, and angles grow clockwise on screen.
        float start = -90;
        for (int i = 0; i < data.size(); i++) {
            // Each slice's share of the circle: scales 1 and 3 give 90 and 270 degrees, scaled
            // down by progress while animating.
            float sweep = data.get(i).getScale() / total * 360 * progress;
            double mid = Math.toRadians(start + sweep / 2);
            // The picked slice and its percentage move 8 dp out along the slice's middle angle;
            // the other slices and all labels stay in place.
            float offset = touchCarve && i == selected ? 8 * density : 0;
            float ox = (float) Math.cos(mid) * offset;
            float oy = (float) Math.sin(mid) * offset;
            oval.set(cx - r + ox, cy - r + oy, cx + r + ox, cy + r + oy);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors.isEmpty() ? Color.GRAY
                    : ContextCompat.getColor(getContext(), colors.get(i % colors.size())));
            canvas.drawArc(oval, start, sweep, true, paint);
            if (drawLine) {
                paint.setColor(lineColor);
                paint.setStrokeWidth(density);
                double a = Math.toRadians(start);
                // Separator from the centre to the slice's starting edge, on the undisplaced
                // circle.
                canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r, paint);
            }
            // The percentage sits at 0.78 of the radius on a ring, outside the 0.55 hole, and at
            // 0.6 on a full pie.
            float textR = centerCir != 0 ? r * 0.78f : r * 0.6f;
            paint.setTextSize(12 * density);
            if (percentageTextShow && sweep > 0) {
                paint.setColor(textColor);
                // Rounded per slice, so the shown values can add up to something other than 100:
                // three equal scales show 33% each.
                String percent = Math.round(data.get(i).getScale() / total * 100) + "%";
                // The paint is centre-aligned, so x is the text's middle; the 4 dp shift lowers
                // the baseline so that the 12 dp text sits roughly centred on its point.
                canvas.drawText(percent, cx + ox + (float) Math.cos(mid) * textR,
                        cy + oy + (float) Math.sin(mid) * textR + 4 * density, paint);
            }
            if (showLabel && data.get(i).getName() != null) {
                paint.setColor(centerTextColor);
                // Labels are drawn 12 dp beyond the edge, inside the 20 dp that radius() reserves
                // for them.
                canvas.drawText(data.get(i).getName(), cx + (float) Math.cos(mid) * (r + 12 * density),
                        cy + (float) Math.sin(mid) * (r + 12 * density), paint);
            }
            start += sweep;
        }
        if (centerCir != 0) {
            paint.setColor(Color.WHITE);
            // Drawn after the slices, this disc covers their inner part and turns the pie into a
            // ring.
            canvas.drawCircle(cx, cy, r * 0.55f, paint);
            paint.setColor(centerTextColor);
            paint.setTextSize(16 * density);
            if (centerText != null) {
                // The first text has its baseline at the centre, the second 16 dp below it.
                canvas.drawText(centerText, cx, cy, paint);
            }
            paint.setTextSize(12 * density);
            if (centerText2 != null) {
                canvas.drawText(centerText2, cx, cy + 16 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without picking enabled, or with no data, the view behaves as a plain View.
        if (!touchStart || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // Consuming DOWN and MOVE keeps the gesture coming to this view so that the UP
            // arrives; only UP picks a slice.
            return true;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        float r = radius();
        // Taps beyond the pie are consumed without effect.
        if (distance > r) {
            return true;
        }
        // Inside the hole of a ring only the centre listener is told, and no slice is picked.
        if (centerCir != 0 && distance < r * 0.55f) {
            if (listener != null) {
                listener.onCenterClick();
            }
            return true;
        }
        // The angle from the top, clockwise, as the slices are drawn.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
        float total = total();
        float start = 0;
        for (int i = 0; i < data.size(); i++) {
            // Uses full sweeps, without progress or the carve offset, so a tap is matched against
            // the settled, undisplaced pie.
            float sweep = data.get(i).getScale() / total * 360;
            if (angle >= start && angle < start + sweep) {
                // With touchBack off, tapping the picked slice again reports onItemClick again.
                if (i == selected && touchBack) {
                    selected = -1;
                    if (listener != null) {
                        listener.onBackClick();
                    }
                } else {
                    selected = i;
                    if (listener != null) {
                        listener.onItemClick(i);
                    }
                }
                invalidate();
                break;
            }
            start += sweep;
        }
        return true;
    }
}
