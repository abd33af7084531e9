// Stand-in for the Aliyun player UI kit's gesture layer: taps, double taps, horizontal drags (seek) and vertical drags on the left (brightness) or right (volume) half.
package com.aliyun.player.alivcplayerexpand.view.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.aliyun.player.alivcplayerexpand.view.interfaces.ViewAction;

public class GestureView extends View implements ViewAction {
    public interface GestureListener {
        void onSingleTap();

        void onDoubleTap();

        void onGestureEnd();

        void onHorizontalDistance(float startX, float endX);

        void onLeftVerticalDistance(float startY, float endY);

        void onRightVerticalDistance(float startY, float endY);
    }

    private static final int NONE = 0, HORIZONTAL = 1, LEFT = 2, RIGHT = 3;

    private GestureListener listener;
    private HideType hideType;
    private int direction = NONE;
    private final GestureDetector detector;

    public GestureView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                direction = NONE;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float dx, float dy) {
                if (down == null || listener == null) {
                    return false;
                }
                if (direction == NONE) {
                    if (Math.abs(move.getX() - down.getX()) >= Math.abs(move.getY() - down.getY())) {
                        direction = HORIZONTAL;
                    } else {
                        direction = down.getX() < getWidth() / 2f ? LEFT : RIGHT;
                    }
                }
                if (direction == HORIZONTAL) {
                    listener.onHorizontalDistance(down.getX(), move.getX());
                } else if (direction == LEFT) {
                    listener.onLeftVerticalDistance(down.getY(), move.getY());
                } else {
                    listener.onRightVerticalDistance(down.getY(), move.getY());
                }
                return true;
            }
        });
    }

    public void setOnGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && direction != NONE) {
            direction = NONE;
            if (listener != null) {
                listener.onGestureEnd();
            }
        }
        return handled || super.onTouchEvent(event);
    }

    /** An End hide keeps the layer hidden until reset(). */
    @Override
    public void hide(HideType type) {
        if (hideType != HideType.End) {
            hideType = type;
        }
        setVisibility(GONE);
    }

    @Override
    public void reset() {
        hideType = null;
    }

    @Override
    public void show() {
        if (hideType != HideType.End) {
            setVisibility(VISIBLE);
        }
    }
}
