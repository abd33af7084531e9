/*
 * Timeline item that moves from the view's right edge to just past its left edge over
 * scale.scaledValue ticks after its start time. updateSize must run first, since it sets the
 * pixels-per-tick rate that computeXPosition uses; updatePosition then activates or deactivates
 * the item for the current event.
 */
package unnamed;

public class TimelineItem extends TimelineItemBase {

    public static final long DEFAULT_LENGTH = 100L;
    public static final long MIN_LENGTH = 40L;

    public int contentWidth;

    public float left = 0.0F;
    public float top = -1.0F;

    public long lastTime;
    public float pixelsPerTick;

    public float[] bounds = null;

    public TimelineItem(ScaledValue scale) {
        this.scale = scale;
    }

    @Override
    public void updatePosition(TimelineView timelineView, float scrollY, float fixedPadding) {
        boolean visible = false;

        if (currentEvent != null) {
            long now = currentEvent.time;
            long diff = now - getStartTime();
            // Visible only strictly inside the window; at diff 0, or once diff reaches
            // scaledValue, the item is deactivated.
            if (diff > 0L && diff < scale.scaledValue) {
                visible = true;
                left = computeXPosition(timelineView, now);
                // top is set only on activation, so it stays fixed while the item remains active.
                if (!isActive()) {
                    top = fixedPadding;
                    setActive(true);
                }

                lastTime = now;
            } else {
                lastTime = now;
            }

        }
        if (!visible) {
            setActive(false);
        }
    }

    @Override
    public void updateSize(TimelineView timelineView, boolean isQuadView) {
        super.updateSize(timelineView, isQuadView);
        contentWidth = (int) (width + timelineView.getWidth());
        pixelsPerTick = (float) contentWidth / scale.scaledValue;
    }

    public float computeXPosition(TimelineView timelineView, long now) {
        long diff = now - getStartTime();
        if (diff >= scale.scaledValue) {
            return -width;
        }
        // Width 200 in a 1000 px view with scaledValue 100 gives 12 px per tick; diff 50 puts the
        // left edge at 1000 - 600 = 400, and diff 100 at -200.
        return timelineView.getWidth() - diff * pixelsPerTick;
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public float getTop() {
        return top;
    }

    @Override
    public float getBottom() {
        return top + height;
    }

    @Override
    public float getLeft() {
        return left;
    }

    @Override
    public float getRight() {
        return left + width;
    }

    @Override
    public float[] getBoundingBox(TimelineView timelineView, long now) {
        if (!isVisible()) {
            return null;
        }
        final float left = computeXPosition(timelineView, now);

        // One array is reused across calls, so each call overwrites the previous result.
        if (bounds == null) {
            bounds = new float[4];
        }
        bounds[0] = left;
        bounds[1] = top;

        bounds[2] = left + width;
        bounds[3] = top + height;

        return bounds;
    }
}
