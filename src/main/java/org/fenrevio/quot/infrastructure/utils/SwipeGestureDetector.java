/*
 * Turns flings reported by Android's GestureDetector into four abstract swipe callbacks that a
 * subclass implements. The subclass is attached with setOnTouchListener. onTouch hands every event
 * to the detector, whose onFling passes the offset from start to end to onSwipe, which picks the
 * axis and direction.
 */
package org.fenrevio.quot.infrastructure.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a fling on the view it listens to into a swipe in the fling's main direction. A fling
 * shorter than SWIPE_DISTANCE_DP along that direction is no swipe.
 */
public abstract class SwipeGestureDetector implements View.OnTouchListener {
    private static final float SWIPE_DISTANCE_DP = 50f;

    private final GestureDetector gestureDetector;
    private final float swipeDistance;

    public SwipeGestureDetector(Context context) {
        // The threshold is scaled from dp to pixels once, by screen density, so at density 2 a
        // swipe needs 100 px.
        swipeDistance = SWIPE_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claims the gesture, so the rest of it reaches onFling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                return onSwipe(end.getX() - start.getX(), end.getY() - start.getY());
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Returns whether a swipe fired. The horizontal test is strict, so an exact diagonal such as
     * deltaX 80 and deltaY -80 counts as vertical, here a swipe to the top.
     */
    private boolean onSwipe(float deltaX, float deltaY) {
        boolean isHorizontal = Math.abs(deltaX) > Math.abs(deltaY);
        float distance = isHorizontal ? deltaX : deltaY;

        if (Math.abs(distance) < swipeDistance) {
            return false;
        }

        if (isHorizontal) {
            if (distance > 0) swipedRight(); else swipedLeft();
        } else {
            // Screen y grows downward, so a positive deltaY is a swipe toward the bottom.
            if (distance > 0) swipedBottom(); else swipedTop();
        }

        return true;
    }

    public abstract void swipedLeft();

    public abstract void swipedRight();

    public abstract void swipedTop();

    public abstract void swipedBottom();
}
