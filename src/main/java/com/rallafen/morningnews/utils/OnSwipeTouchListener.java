/*
 * Turns touch events on a view into left and right swipe callbacks by passing them to a
 * GestureDetector whose inner listener checks each fling's distance, drift and speed. onSwipeLeft
 * and onSwipeRight do nothing here, so a subclass overrides the one it needs. Which view is
 * touched does not affect the result.
 */
package com.rallafen.morningnews.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * The three limits below are in pixels and pixels per second; they are the ones onFling
     * checks.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context ctx){
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    /**
     * Returns the detector's verdict, which is true for the initial down event, so the view keeps
     * receiving the rest of the gesture.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_DISTANCE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Accepting the down event lets the detector follow the gesture through to a fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                // Rejects flings that drift more than 250 px vertically, so diagonal or vertical
                // moves do not count as swipes.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) return false;


                // Example: a start x of 400 and an end x of 250 give 150 px leftward, over 120,
                // and a speed of 900 is over 200, so onSwipeLeft runs.
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    OnSwipeTouchListener.this.onSwipeLeft();
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    OnSwipeTouchListener.this.onSwipeRight();
                }

            } catch (Exception exception) {
            }
            // Any exception thrown inside the checks is ignored, and false is returned.
            return result;
        }
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

}
