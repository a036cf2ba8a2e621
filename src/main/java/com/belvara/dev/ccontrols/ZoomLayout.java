/*
 * Zooms and pans every child together by setting its scale and translation, so layout and measured
 * sizes stay as they are and only drawing moves. Pinch events go to onScale and one-finger drags
 * to onScroll. Both only change scale, dx and dy and then call apply(), which clamps the offsets
 * and writes them to each child. While a pinch is in progress the gesture detector gets no events,
 * so a pinch never also pans or taps.
 */
package com.belvara.dev.ccontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lets its child be zoomed with two fingers (1x to 4x) and, when zoomed, moved with one, never
 * beyond its edges. A tap is a click of this layout.
 */
public class ZoomLayout extends FrameLayout {
    private static final float MIN_ZOOM = 1f, MAX_ZOOM = 4f;

    private float scale = 1f;
    private float dx = 0f, dy = 0f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomLayout(Context context) {
        super(context);
        init(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor f is taken from the clamped scale, so pinching further at 4x gives f
                // = 1 and leaves the offsets alone.
                float next = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale * detector.getScaleFactor()));
                float f = next / scale;
                // keep the point between the fingers where it is
                float cx = detector.getFocusX() - getWidth() / 2f, cy = detector.getFocusY() - getHeight() / 2f;
                // Moves the offset so the content under the focus stays put, measured from the
                // layout centre, which is the child's pivot when the child fills the layout.
                // Example: width 1000 and focus x 700 give cx 200. Going from 1x with dx 0 to 2x
                // gives dx = 200 - 200 * 2 = -200, and the point that was 200 right of centre
                // lands at 200 * 2 - 200 = 200 again.
                dx = cx - (cx - dx) * f;
                dy = cy - (cy - dy) * f;
                scale = next;
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= MIN_ZOOM) return false;
                // distanceX is the previous position minus the current one, so subtracting it
                // makes the content follow the finger.
                dx -= distanceX;
                dy -= distanceY;
                apply();
                return true;
            }
        });
    }

    private void apply() {
        // the zoomed child may move at most by the part of it that lies outside the layout
        float maxDx = (scale - 1) * getWidth() / 2f, maxDy = (scale - 1) * getHeight() / 2f;
        // Example: width 1000 at 2x allows dx from -500 to 500. At 1x both limits are 0, which
        // recentres the child.
        dx = Math.max(-maxDx, Math.min(maxDx, dx));
        dy = Math.max(-maxDy, Math.min(maxDy, dy));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPivotX(child.getWidth() / 2f);
            child.setPivotY(child.getHeight() / 2f);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(dx);
            child.setTranslationY(dy);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture from the children. With two fingers down or while
        // zoomed they get no touches, and a tap becomes a click of this layout.
        return ev.getPointerCount() > 1 || scale > MIN_ZOOM || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        return true;
    }
}
