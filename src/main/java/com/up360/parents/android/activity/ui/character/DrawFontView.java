/*
 * Renders a character's strokes from JSON path data scaled out of a 1024-unit box, and moves
 * through them in one of two ways, both counted by shownCount. In the first, the step runnable,
 * which play() posts on the main-thread handler, fills one more stroke per getStrokeDuration()
 * until all are shown. In the second, tracing mode, onTouchEvent collects the finger's points in
 * data units. On lift, matchesStroke compares the trace's ends with the next stroke's median ends;
 * a match advances the count and is reported through WriteCallBack. setFontData replaces all data
 * and must come before either mode, and subclasses change scale and tolerance by overriding
 * getUnitX, getUnitY and getTolerance.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.PathParser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

/**
 * Draws a Chinese character stroke by stroke and lets the child trace it.
 * strokeData is a JSON array of SVG path strings, medianData a JSON array of each stroke's centre
 * line as [[x,y],...], medianParts a JSON array of stroke indexes to highlight; all in a
 * 1024-unit box that is fitted into the view.
 */
public class DrawFontView extends View {

    /**
     * Called only from onTouchEvent after a trace was accepted; the animation never calls it.
     */
    public interface WriteCallBack {
        /**
         * stepNum is the number of strokes written so far; finished when the last one is written.
         */
        void onStrokeWritten(int stepNum, boolean finished);
    }

    /**
     * Side of the square source coordinate space; paths and medians are kept in these units and
     * scaled only when drawn or touched.
     */
    private static final float BOX = 1024f;

    /**
     * One Path per stroke in writing order; an unparsable entry keeps its slot as an empty Path,
     * so index i here still lines up with medians and highlightParts.
     */
    private final ArrayList<Path> strokes = new ArrayList<>();
    /**
     * Centre lines by stroke index; matchesStroke reads only the first and last point of each.
     */
    private final ArrayList<ArrayList<PointF>> medians = new ArrayList<>();
    /**
     * Stroke indexes drawn in partPaint, and only once that stroke is shown and while
     * showMedianParts is on.
     */
    private final ArrayList<Integer> highlightParts = new ArrayList<>();
    /**
     * The current trace in data units, not pixels, so onDraw rescales it with the same unit as the
     * strokes; cleared on each touch-down and lift.
     */
    private final ArrayList<PointF> touchPoints = new ArrayList<>();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint partPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Main-looper handler, so step runs on the UI thread where shownCount is read and invalidate
     * is called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** strokes shown filled: the animation's or the writer's progress */
    private int shownCount;
    /**
     * Gates onTouchEvent; false by default, so tracing needs setCanTouch(true).
     */
    private boolean canTouch;
    private boolean autoPlay;
    private boolean playing;
    private boolean showMedianParts;
    private boolean showOutline = true;
    /**
     * The default 50 gives getStrokeDuration 500 ms per stroke.
     */
    private float speed = 50;
    /**
     * Level passed to getTolerance; setDeviations keeps it at least 1.
     */
    private int deviations = 1;
    private WriteCallBack writeCallBack;

    /**
     * Each run shows one more stroke and reposts itself; after the last stroke it runs once more,
     * a full duration later, only to clear playing, so isPlaying stays true until then.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (shownCount < strokes.size()) {
                shownCount++;
                invalidate();
                handler.postDelayed(this, getStrokeDuration());
            } else {
                playing = false;
            }
        }
    };

    public DrawFontView(Context context) {
        this(context, null);
    }

    public DrawFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Grey outline for strokes not yet shown, dark fill for shown ones, orange for highlighted
        // parts, green round-capped line for the trace.
        outlinePaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        fillPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        partPaint.setColor(Color.rgb(0xFD, 0x6F, 0x52));
        touchPaint.setColor(Color.rgb(0x37, 0xBB, 0x52));
        touchPaint.setStyle(Paint.Style.STROKE);
        touchPaint.setStrokeWidth(12f);
        touchPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * finished: show the whole character; autoPlay: start the stroke animation; showGuides: keep
     * the grey outline of strokes not yet drawn; handwork marks a hand-drawn character, drawn the
     * same way.
     */
    public void setFontData(String strokeData, String medianData, String medianParts, boolean finished,
                            boolean autoPlay, boolean showGuides, boolean handwork) {
        // Cancels a pending step first so an animation of the previous character cannot advance
        // into the new one.
        handler.removeCallbacks(step);
        playing = false;
        strokes.clear();
        medians.clear();
        highlightParts.clear();
        touchPoints.clear();
        // Strokes and medians are parsed independently; if a stroke has no median entry, tracing
        // can never match it.
        parseStrokes(strokeData);
        parseMedians(medianData);
        if (!TextUtils.isEmpty(medianParts)) {
            JSONArray parts = JSON.parseArray(medianParts);
            for (int i = 0; parts != null && i < parts.size(); i++) {
                highlightParts.add(parts.getIntValue(i));
            }
        }
        // Not-yet-shown strokes are always drawn as grey outlines after a load.
        showOutline = true;
        this.autoPlay = autoPlay;
        // finished=true starts with every stroke filled, which also makes onTouchEvent ignore
        // touches until reset; with autoPlay, play then restarts from the first stroke.
        shownCount = finished ? strokes.size() : 0;
        invalidate();
        if (autoPlay) {
            play();
        }
    }

    public void setCharacterData(String strokeData, String medianData, String medianParts, boolean finished,
                                 boolean autoPlay, boolean showGuides, boolean handwork) {
        setFontData(strokeData, medianData, medianParts, finished, autoPlay, showGuides, handwork);
    }

    public void loadCharacter(String strokeData, String medianData, String medianParts, boolean finished,
                              boolean autoPlay, boolean showGuides, boolean handwork) {
        setFontData(strokeData, medianData, medianParts, finished, autoPlay, showGuides, handwork);
    }

    private void parseStrokes(String strokeData) {
        if (TextUtils.isEmpty(strokeData)) {
            return;
        }
        JSONArray array = JSON.parseArray(strokeData);
        for (int i = 0; array != null && i < array.size(); i++) {
            try {
                // PathParser reads SVG path syntax; malformed data throws a RuntimeException,
                // caught below.
                strokes.add(PathParser.createPathFromPathData(array.getString(i)));
            } catch (RuntimeException e) {
                // An empty Path keeps the index so stroke i still matches median i.
                strokes.add(new Path());
            }
        }
    }

    private void parseMedians(String medianData) {
        if (TextUtils.isEmpty(medianData)) {
            return;
        }
        JSONArray array = JSON.parseArray(medianData);
        for (int i = 0; array != null && i < array.size(); i++) {
            ArrayList<PointF> points = new ArrayList<>();
            JSONArray line = array.getJSONArray(i);
            for (int j = 0; line != null && j < line.size(); j++) {
                JSONArray p = line.getJSONArray(j);
                points.add(new PointF(p.getFloatValue(0), p.getFloatValue(1)));
            }
            // A null line still adds an empty list, keeping indexes aligned; matchesStroke rejects
            // empty medians.
            medians.add(points);
        }
    }

    public void setShowMedianParts(boolean showMedianParts) {
        this.showMedianParts = showMedianParts;
        invalidate();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /**
     * The time per stroke, in hundredths of a second.
     */
    public void setSpeed(float speed) {
        // Example: speed 30 gives 300 ms per stroke; values under 10 are raised to 100 ms. Takes
        // effect from the next scheduled step.
        this.speed = speed;
    }

    /**
     * The writing tolerance level; a higher level allows less deviation from the stroke's line.
     */
    public void setDeviations(int deviations) {
        // Values below 1 become 1, which also keeps DrawPinyinView's tolerance divisor positive.
        this.deviations = Math.max(1, deviations);
    }

    public void setWriteCallBack(WriteCallBack writeCallBack) {
        this.writeCallBack = writeCallBack;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Turning auto play off stops a running animation where it is.
     */
    public void setAutoPlay(boolean autoPlay) {
        // Turning it on here starts playing at once, restarting from the first stroke if the
        // character is already complete.
        this.autoPlay = autoPlay;
        if (autoPlay) {
            play();
        } else {
            pause();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isAnimating() {
        return isPlaying();
    }

    /**
     * Plays the strokes in order; from the first stroke again once the character is complete.
     */
    public void play() {
        // A second post while playing would run two step chains and double the pace, so the call
        // returns.
        if (playing) {
            return;
        }
        // A complete character replays from empty instead of doing nothing.
        if (shownCount >= strokes.size()) {
            shownCount = 0;
        }
        playing = true;
        invalidate();
        // The first new stroke appears one duration after the call, not immediately.
        handler.postDelayed(step, getStrokeDuration());
    }

    public void playAnimation() {
        play();
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(step);
    }

    public void pauseAnimation() {
        pause();
    }

    /**
     * Clears the child's writing, so tracing starts again from the first stroke.
     */
    public void reset() {
        // Pauses first so a pending step cannot fill a stroke after the count is cleared.
        pause();
        shownCount = 0;
        touchPoints.clear();
        invalidate();
    }

    private long getStrokeDuration() {
        // Example: speed 50 → 500 ms; speed 5 → 50, raised to the 100 ms floor.
        return (long) Math.max(100, speed * 10);
    }

    /**
     * Pixels per data unit across; the whole box fits the view.
     */
    protected float getUnitX() {
        // Uses the smaller inner side so the square box fits both ways; e.g. a 600×400 view with
        // no padding gives 400 / 1024 ≈ 0.39 px per unit, with the box anchored at the top-left
        // padding corner.
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Zero before layout; onDraw and onTouchEvent treat zero as nothing to draw or trace.
        return size <= 0 ? 0 : size / BOX;
    }

    /**
     * Pixels per data unit down.
     */
    protected float getUnitY() {
        return getUnitX();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float unitX = getUnitX();
        float unitY = getUnitY();
        if (unitX <= 0 || unitY <= 0) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        Matrix matrix = new Matrix();
        // Scale only; the padding offset comes from the canvas translate above.
        matrix.setScale(unitX, unitY);
        for (int i = 0; i < strokes.size(); i++) {
            // Transforms a copy, so the stored path stays in data units for the next frame and the
            // next scale.
            Path path = new Path(strokes.get(i));
            path.transform(matrix);
            if (i < shownCount) {
                boolean part = showMedianParts && highlightParts.contains(i);
                canvas.drawPath(path, part ? partPaint : fillPaint);
            } else if (showOutline) {
                canvas.drawPath(path, outlinePaint);
            }
        }
        // Joins consecutive points; a trace of one point draws nothing.
        for (int i = 1; i < touchPoints.size(); i++) {
            PointF a = touchPoints.get(i - 1);
            PointF b = touchPoints.get(i);
            canvas.drawLine(a.x * unitX, a.y * unitY, b.x * unitX, b.y * unitY, touchPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float unitX = getUnitX();
        float unitY = getUnitY();
        // When touch is off, the view is not laid out, or every stroke is already written, the
        // event goes to View's default handling, so a complete character takes no more traces.
        if (!canTouch || unitX <= 0 || unitY <= 0 || shownCount >= strokes.size()) {
            return super.onTouchEvent(event);
        }
        // Converts pixels to data units by removing padding and dividing by the unit; e.g. unit
        // 0.5 with no padding turns x=100 px into 200.
        PointF point = new PointF((event.getX() - getPaddingLeft()) / unitX, (event.getY() - getPaddingTop()) / unitY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new trace replaces any previous one.
                touchPoints.clear();
                touchPoints.add(point);
                break;
            case MotionEvent.ACTION_MOVE:
                touchPoints.add(point);
                break;
            case MotionEvent.ACTION_UP:
                touchPoints.add(point);
                // Only the next unwritten stroke, index shownCount, is tested, so strokes must be
                // written in order.
                if (matchesStroke(touchPoints, shownCount)) {
                    shownCount++;
                    if (writeCallBack != null) {
                        writeCallBack.onStrokeWritten(shownCount, shownCount >= strokes.size());
                    }
                }
                // Cleared whether or not it matched, so a failed trace disappears and must be
                // redone.
                touchPoints.clear();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true after ACTION_DOWN is what keeps MOVE and UP coming to this view.
        return true;
    }

    /**
     * A traced line matches a stroke when it starts near the stroke's first median point and ends
     * near its last one.
     */
    private boolean matchesStroke(ArrayList<PointF> points, int index) {
        // A DOWN and an UP always give at least two points; the check also rejects strokes without
        // median data.
        if (index >= medians.size() || medians.get(index).isEmpty() || points.size() < 2) {
            return false;
        }
        ArrayList<PointF> median = medians.get(index);
        float tolerance = getTolerance(deviations);
        // Only the two ends are compared, start with start and end with end; the shape between
        // them is not checked. With the default deviations 1 each end may be about 170.7 units
        // off.
        return distance(points.get(0), median.get(0)) <= tolerance
                && distance(points.get(points.size() - 1), median.get(median.size() - 1)) <= tolerance;
    }

    /**
     * How far, in data units, a traced stroke's ends may lie from the stroke's own ends.
     */
    protected float getTolerance(int deviations) {
        // Example: deviations 1 → 1024/6 ≈ 170.7 units; 3 → 1024/10 = 102.4.
        return BOX / (4 + 2 * deviations);
    }

    private static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the handler from reposting step and invalidating a view that is no longer
        // attached.
        pause();
    }
}
