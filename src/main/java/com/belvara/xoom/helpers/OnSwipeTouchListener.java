/*
 * Turns raw touch events on a View into callbacks for tap, double tap, long press, four swipe
 * directions and a snap. onTouch first tracks the down position, the press time and any movement
 * to detect a snap. It then always forwards the event to a GestureDetector, whose inner
 * GestureListener fires the other callbacks. Callbacks are registered through chained setters, and
 * execListener skips any that were left unset.
 */
package com.belvara.xoom.helpers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belvara.xoom.Interfaces;

import java.util.Calendar;

/**
 * Class berikut ini dapat digunakan sebagai listener untuk menampung event click, swipe, snap dll
 * */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * Minimum distance in pixels along the dominant axis for a fling to count as a swipe.
     */
    private static final int SWIPE_THRESHOLD = 25;
    /**
     * Minimum fling speed on that axis, which GestureDetector reports in pixels per second.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 10;
    /**
     * Milliseconds a still press must last before ACTION_UP fires the snap callback.
     */
    private static final int LONG_PRESS_THRESHOLD = 500;
    /**
     * A change smaller than this on an axis counts as no movement when deciding whether a press
     * was still.
     */
    private static final float TOUCH_THRESHOLD = (float) 0.005;
    private final GestureDetector gestureDetector;
    private Interfaces.iRun0 onClickListener;
    private Interfaces.iRun0 onDoubleClickListener;
    private Interfaces.iRun0 onLongClickListener;
    private Interfaces.iRun0 onSwipeRightListener;
    private Interfaces.iRun0 onSwipeLeftListener;
    private Interfaces.iRun0 onSwipeTopListener;
    private Interfaces.iRun0 onSwipeBottomListener;
    private Interfaces.iRun0 onSnapListener;
    private float positionXUp, positionXDown;
    private float positionYUp, positionYDown;
    /**
     * Set by any ACTION_MOVE and always false again after ACTION_UP, so it only describes the
     * current press.
     */
    private boolean isMove = false;
    private long timeOnDown;

    public OnSwipeTouchListener(Context context) {
        // The detector is built once around the inner class, which reads the callback fields when
        // gestures occur, so the callbacks can be set after construction.
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    /**
     * Each setter stores one callback and returns this for chaining. Calling a setter again
     * replaces the earlier callback, and passing null turns that gesture off.
     */
    public OnSwipeTouchListener onSwipeRight(Interfaces.iRun0 listener) {
        onSwipeRightListener = listener;

        return this;
    }

    public OnSwipeTouchListener onSwipeLeft(Interfaces.iRun0 listener) {
        onSwipeLeftListener = listener;

        return this;
    }

    public OnSwipeTouchListener onSwipeTop(Interfaces.iRun0 listener) {
        onSwipeTopListener = listener;

        return this;
    }

    public OnSwipeTouchListener onSwipeBottom(Interfaces.iRun0 listener) {
        onSwipeBottomListener = listener;

        return this;
    }

    public OnSwipeTouchListener onSnap(Interfaces.iRun0 listener) {
        onSnapListener = listener;

        return this;
    }

    public OnSwipeTouchListener onClick(Interfaces.iRun0 listener) {
        onClickListener = listener;

        return this;
    }

    public OnSwipeTouchListener onDoubleClick(Interfaces.iRun0 listener) {
        onDoubleClickListener = listener;

        return this;
    }

    public OnSwipeTouchListener onLongClick(Interfaces.iRun0 listener) {
        onLongClickListener = listener;

        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                positionXDown = event.getX();
                positionYDown = event.getY();

                // Wall-clock time of the press, which ACTION_UP compares against
                // LONG_PRESS_THRESHOLD.
                timeOnDown = Calendar.getInstance().getTimeInMillis();

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                isMove = true;

                break;
            }
            case MotionEvent.ACTION_UP: {
                positionXUp = event.getX();
                positionYUp = event.getY();

                if (isMove) {
                    // A moved press is treated as still when the change on either axis is under
                    // TOUCH_THRESHOLD, not only when both are.
                    if (Math.abs(positionXUp - positionXDown) < TOUCH_THRESHOLD ||
                            Math.abs(positionYUp - positionYDown) < TOUCH_THRESHOLD) {
                        isMove = false;
                    }
                }

                if (!isMove) {
                    // A still press held longer than 500 ms fires the snap callback. For example,
                    // a press down at 1000 ms and up at 1600 ms gives 600 > 500, so the callback
                    // runs.
                    if (Calendar.getInstance().getTimeInMillis() - timeOnDown > LONG_PRESS_THRESHOLD) {
                        execListener(onSnapListener);
                    }
                } else {
                    // Clears the flag so the next press starts fresh.
                    isMove = false;
                }

                break;
            }
        }

        // Every event, including DOWN, is passed on, so the detector sees the full sequence it
        // needs for taps, long presses and flings.
        gestureDetector.onTouchEvent(event);

        // Returning true consumes the events, which keeps the later MOVE and UP events of the
        // press coming to this listener.
        return true;
    }

    private void execListener(Interfaces.iRun0 listener) {
        if (listener != null) {
            listener.run();
        }
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returns true for every press; onTouch ignores the detector's result either way.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // onSingleTapUp does not wait to rule out a double tap, so a double tap also runs the
            // click callback for its first tap.
            execListener(onClickListener);

            return super.onSingleTapUp(event);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            execListener(onDoubleClickListener);

            return super.onDoubleTap(event);
        }

        @Override
        public void onLongPress(MotionEvent event) {
            execListener(onLongClickListener);

            super.onLongPress(event);
        }

        @Override
        public boolean onFling(MotionEvent fromEvent, MotionEvent toEvent, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = toEvent.getY() - fromEvent.getY();
                float diffX = toEvent.getX() - fromEvent.getX();
                // The larger displacement picks the axis, so one fling fires at most one swipe
                // callback. For example, diffX = -120 and diffY = 40 picks horizontal, and 120 >
                // 25, so with enough speed the left-swipe callback runs.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            execListener(onSwipeRightListener);
                        } else {
                            execListener(onSwipeLeftListener);
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        // Screen Y grows downward, so a positive diffY means a swipe toward the
                        // bottom.
                        if (diffY > 0) {
                            execListener(onSwipeBottomListener);
                        } else {
                            execListener(onSwipeTopListener);
                        }
                    }
                }
                // result is true whenever the displacements were computed, even if no threshold
                // was met and no callback ran.
                result = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return result;
        }
    }
}
