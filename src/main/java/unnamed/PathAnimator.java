/*
 * Moves an item from a start point to an end point over a duration, either in a straight line that
 * can be eased or along a polyline whose segments share the duration by length. buildSegments
 * reads duration, so setBounds goes first, and setViewport must precede getRectAtTime. Each
 * getRectAtTime call rescales the path on a viewport change, steps the frame number, then writes
 * the current rectangle into the reused position array.
 */
package unnamed;

import java.lang.reflect.Array;

/**
 * 移动一段距离.<br>
 */
public class PathAnimator extends BaseDanmaku {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    /**
     * Set only by setBounds and read by the straight-line path; the polyline path uses each
     * Segment's own deltas instead.
     */
    public float deltaX;
    public float deltaY;
    /**
     * Motion length in milliseconds; buildSegments divides it among segments.
     */
    public long duration;
    public long startTime;
    public Viewport viewport;
    public int viewportVersion;
    public int fromFrame;
    public int toFrame;
    public int frameDelta;
    public long totalTime;
    public float reservedX1;
    public float reservedY1;
    public float reservedX2;
    public float reservedY2;
    public Segment[] segments;
    public int viewWidth;
    public int viewHeight;
    public boolean accelerate;
    /**
     * Holds left, top, right and bottom; getRectAtTime overwrites it and returns this same array
     * on every call.
     */
    public float[] position;

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public void layout(Displayer view, float f, float f2) {
        // The two float arguments are ignored; placement comes only from the timer's current time.
        getRectAtTime(view, timer.time);
    }

    @Override
    public void measure(Displayer view, boolean pre) {
        super.measure(view, pre);
        // The view size is captured only while still unknown, so later measures keep the first
        // size until a viewport rescale replaces it.
        if (this.viewWidth == 0 || this.viewHeight == 0) {
            this.viewWidth = view.getWidth();
            this.viewHeight = view.getHeight();
        }
    }

    @Override
    public float getLeft() {
        return this.position[0];
    }

    @Override
    public float getTop() {
        return this.position[1];
    }

    @Override
    public float getRight() {
        return this.position[2];
    }

    @Override
    public float getBottom() {
        return this.position[3];
    }

    public void setFrames(int from, int to, long totalTimeMS) {
        this.fromFrame = from;
        this.toFrame = to;
        this.frameDelta = to - from;
        this.totalTime = totalTimeMS;
        // frame is left as is when from equals the default marker, though frameDelta is still
        // computed from it.
        if (from != FrameValue.DEFAULT) {
            this.frame = from;
        }
    }

    public void buildSegments(float[][] coords) {
        Segment seg;
        int i;
        // A null array changes nothing. A single point sets start and end to that point but keeps
        // any earlier segments, and an empty array fails at coords[0].
        if (coords != null) {
            int segmentIndex = 0;
            this.startX = coords[0][0];
            this.startY = coords[0][1];
            this.endX = coords[coords.length - 1][0];
            this.endY = coords[coords.length - 1][1];
            if (coords.length > 1) {
                this.segments = new Segment[(coords.length - 1)];
                i = 0;
                while (i < this.segments.length) {
                    this.segments[i] = new Segment();
                    this.segments[i].setPoints(new Point(coords[i][0], coords[i][1]), new Point(coords[i + 1][0], coords[i + 1][1]));
                    i++;
                }
                i = this.segments.length;
                float totalLength = 0.0f;
                for (int j = 0; j < i; j++) {
                    totalLength += this.segments[j].getLength();
                }
                i = this.segments.length;
                seg = null;
                // Each segment gets a share of the duration proportional to its length.
                while (segmentIndex < i) {
                    Segment current = this.segments[segmentIndex];
                    // For points (0,0), (3,4), (12,16) and duration 1000, the lengths 5 and 15
                    // total 20, giving 250 ms over 0–250 and 750 ms over 250–1000. The cast drops
                    // any fraction.
                    current.duration = (long) ((current.getLength() / totalLength) * ((float) this.duration));
                    current.startTime = seg == null ? 0 : seg.endTime;
                    current.endTime = current.startTime + current.duration;
                    segmentIndex++;
                    seg = current;
                }
            }
        }
    }

    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
        // Recording the current version means a viewport that has not changed since it was set
        // triggers no rescale.
        this.viewportVersion = viewport.version;
    }

    public void setBounds(float startX, float startY, float endX, float endY, long durationTimeMS, long startTimeMS) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.deltaX = endX - startX;
        this.deltaY = endY - startY;
        this.duration = durationTimeMS;
        this.startTime = startTimeMS;
    }

    @Override
    public float[] getRectAtTime(Displayer view, long offset) {
        // Returns null until measured. The viewport must already be set, since it is read next.
        if (!isMeasured()) {
            return null;
        }
        if (this.viewport.isChanged(this.viewportVersion, this.viewWidth, this.viewHeight)) {
            float scale_x = this.viewport.scaleX;
            float scale_y = this.viewport.scaleY;
            // The scales multiply the coordinates already stored, so successive changes compound
            // rather than apply to the first values given.
            setBounds(this.startX * scale_x, this.startY * scale_y, this.endX * scale_x, this.endY * scale_y, this.duration, this.startTime);
            if (this.segments != null && this.segments.length > 0) {
                int segLen = this.segments.length;
                // Collects segLen + 1 path points: each segment's start, with the last slot
                // holding the final end. The rows are fresh copies, so scaling them leaves the old
                // Points untouched before buildSegments replaces the segments.
                float[][] coords = (float[][]) Array.newInstance(Float.TYPE, new int[]{segLen + 1, 2});
                int index = 0;
                while (index < segLen) {
                    int nextIndex = index + 1;
                    coords[index] = this.segments[index].getStartCoords();
                    coords[nextIndex] = this.segments[index].getEndCoords();
                    index = nextIndex;
                }
                for (int i = 0; i < coords.length; i++) {
                    coords[i][0] = coords[i][0] * scale_x;
                    coords[i][1] = coords[i][1] * scale_y;
                }
                buildSegments(coords);
            }
            this.viewportVersion = this.viewport.version;
            this.viewWidth = this.viewport.width;
            this.viewHeight = this.viewport.height;
        }
        long currentTime = offset - getActualTime();
        // Frames advance linearly and truncate: from 0 to 10 over 1000 ms, 250 ms gives frame 2,
        // and at or after totalTime the frame stays at toFrame.
        if (this.totalTime > 0 && this.frameDelta != 0) {
            if (currentTime >= this.totalTime) {
                this.frame = this.toFrame;
            } else {
                this.frame = this.fromFrame + ((int) (((float) this.frameDelta) * (((float) currentTime) / ((float) this.totalTime))));
            }
        }
        float posX = this.startX;
        float posY = this.startY;
        long movementTime = currentTime - this.startTime;
        // Motion runs only for 0 <= movementTime <= duration with a positive duration. Before that
        // the item stays at the start point, and past the end it sits at the end point.
        if (this.duration > 0 && movementTime >= 0 && movementTime <= this.duration) {
            if (this.segments != null) {
                Segment seg = null;
                int segmentCount = this.segments.length;
                for (int index = 0; index < segmentCount; index++) {
                    Segment current = this.segments[index];
                    // Each skipped segment leaves the position at its end point, so a time that
                    // falls in no window, such as exactly the last endTime, lands on the final
                    // point.
                    if (movementTime < current.startTime || movementTime >= current.endTime) {
                        posX = current.endPoint.x;
                        posY = current.endPoint.y;
                    } else {
                        seg = current;
                        break;
                    }
                }
                if (seg != null) {
                    float deltaX = seg.deltaX;
                    float deltaY = seg.deltaY;
                    // With the example segments, 500 ms falls in the second one: progress 250/750
                    // moves (3,4) by a third of (9,12), to about (6,8).
                    float progress = ((float) (movementTime - seg.startTime)) / ((float) seg.duration);
                    float startX = seg.startPoint.x;
                    float startY = seg.startPoint.y;
                    if (deltaX != 0.0f) {
                        posX = startX + (progress * deltaX);
                    }
                    if (deltaY != 0.0f) {
                        posY = startY + (progress * deltaY);
                    }
                }
            } else {
                float progress;
                // easeOutQuad gives p(2 - p) for p = movementTime/duration, so halfway through the
                // time the item has covered 0.75 of the distance.
                if (this.accelerate) {
                    progress = easeOutQuad(movementTime, this.duration);
                } else {
                    progress = ((float) movementTime) / ((float) this.duration);
                }
                if (this.deltaX != 0.0f) {
                    posX = this.startX + (this.deltaX * progress);
                }
                if (this.deltaY != 0.0f) {
                    posY = this.startY + (this.deltaY * progress);
                }
            }
        } else if (movementTime > this.duration) {
            posX = this.endX;
            posY = this.endY;
        }
        // Right and bottom add the base class's painted size to the computed top-left corner.
        this.position[0] = posX;
        this.position[1] = posY;
        this.position[2] = posX + paintWidth;
        this.position[3] = posY + paintHeight;
        setVisibility(!isTimeOut());
        return this.position;
    }

    /**
     * Gives 0 at time 0 and 1 at the full duration, with the rate of change falling to zero at the
     * end. getRectAtTime calls it only with a positive duration.
     */
    public static final float easeOutQuad(long currentTimeMS, long durationTimeMS) {
        return -1.0f * (((float) currentTimeMS) / ((float) durationTimeMS)) * ((((float) currentTimeMS) / ((float) durationTimeMS)) - 2.0f);
    }

    public PathAnimator() {
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.accelerate = false;
        this.position = new float[4];
    }

    /**
     * One straight leg of the polyline, active over [startTime, endTime) measured from the start
     * of motion; buildSegments fills in those times.
     */
    public class Segment {
        public Point startPoint;
        public Point endPoint;
        public long duration;
        public long startTime;
        public long endTime;
        public float deltaX;
        public float deltaY;

        public float[] getStartCoords() {
            float[] coords = new float[2];
            Point point = startPoint;
            coords[0] = point.x;
            coords[1] = point.y;
            return coords;
        }

        public float getLength() {
            return endPoint.distanceTo(startPoint);
        }

        public float[] getEndCoords() {
            float[] coords = new float[2];
            Point point = endPoint;
            coords[0] = point.x;
            coords[1] = point.y;
            return coords;
        }

        public void setPoints(Point start, Point end) {
            startPoint = start;
            endPoint = end;
            deltaX = end.x - start.x;
            deltaY = end.y - start.y;
        }
    }

    public class Point {
        public float x;
        public float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float distanceTo(Point other) {
            float dx = Math.abs(x - other.x);
            float dy = Math.abs(y - other.y);
            return (float) Math.sqrt(dx * dx + dy * dy);
        }
    }

    public static class Viewport {
        public float scaleX;
        public float scaleY;
        public int width;
        public int height;
        public int version = 0;

        public Viewport(int width, int height, float scaleX, float scaleY) {
            update(width, height, scaleX, scaleY);
        }

        // Changed only when both the version and the size differ from what the caller saw.
        public boolean isChanged(int lastVersion, int lastWidth, int lastHeight) {
            return version != lastVersion && (width != lastWidth || height != lastHeight);
        }

        public void update(int width, int height, float scaleX, float scaleY) {
            // Only a scale change bumps the version, so a resize alone keeps isChanged false. The
            // scale fields start at 0, so the constructor leaves version at 1 unless both scales
            // are 0.
            if (Float.compare(this.scaleX, scaleX) != 0 || Float.compare(this.scaleY, scaleY) != 0) {
                version++;
            }
            this.width = width;
            this.height = height;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }
    }
}
