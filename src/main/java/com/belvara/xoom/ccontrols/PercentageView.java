/*
 * Holds an int value within a min and max and draws a rectangle from the bottom of the content
 * area up to the height that value gives. fillTop maps value to height; the touch handler maps
 * height back to a value. setPercentageValue is the one place the value changes and the listener
 * is told, and touches go through it too.
 */
package com.belvara.xoom.ccontrols;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvara.xoom.Interfaces;

/**
 * A level that fills the view from the bottom: the value within the range (0..100 unless set)
 * gives the filled part of the height; values outside the range show empty or full. When
 * swipeable (the default), touching or dragging sets the value at the finger's height. The
 * listener is told the value when it is set (a listener set later is told the current one).
 */
public class PercentageView extends View {
    /**
     * The order is not checked: when max is not above min the ratio is 0, so nothing is filled.
     */
    private int min = 0, max = 100;
    /**
     * Not clamped to the range; only the drawn fill is clamped.
     */
    private int value = 0;
    private boolean isSwipeable = true;
    private Interfaces.IValueChanged onValueChangedListener = null;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PercentageView(Context context) {
        super(context);
        init();
    }

    public PercentageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PercentageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        fillPaint.setColor(Color.parseColor("#49BCD2"));
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnValueChangedListener(Interfaces.IValueChanged listener) {
        onValueChangedListener = listener;
        if (listener != null) listener.run(value);
    }

    public void setPercentageRange(int min, int max) {
        this.min = min;
        this.max = max;
        invalidate();
    }

    public void setPercentageValue(int value) {
        // Checked before storing, so setting the same value redraws but does not call the
        // listener.
        boolean changed = value != this.value;
        this.value = value;
        invalidate();
        if (changed && onValueChangedListener != null) onValueChangedListener.run(value);
    }

    public void addPercentageValue(int value) {
        // Adds to the stored value, which can go past the range. Example: 95 plus 10 stores 105
        // and draws full.
        setPercentageValue(this.value + value);
    }

    public void setIsSwipeable(boolean isSwipeable) {
        this.isSwipeable = isSwipeable;
    }

    /** The top of the filled part, from the bottom of the content area up. */
    private float fillTop() {
        float top = getPaddingTop(), bottom = getHeight() - getPaddingBottom();
        // Example: range 0..100, value 25, content 200 px tall from top 0: ratio 0.25, top = 200 -
        // 50 = 150.
        float ratio = max > min ? (value - min) / (float) (max - min) : 0f;
        ratio = Math.max(0f, Math.min(1f, ratio));
        return bottom - (bottom - top) * ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - getPaddingBottom();
        float top = fillTop();
        if (top < bottom)
            canvas.drawRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom, fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is not swipeable or is disabled, normal View handling runs.
        if (!isSwipeable || !isEnabled()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag once the finger is down.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                float top = getPaddingTop(), bottom = getHeight() - getPaddingBottom();
                // When the content area has no height, the event is used up and the value is left
                // alone, so the division below never divides by zero.
                if (bottom <= top) return true;
                float ratio = Math.max(0f, Math.min(1f, (bottom - event.getY()) / (bottom - top)));
                // The reverse of fillTop. Example: range 0..100, a 200 px area from top 0, and a
                // touch at y 50 give ratio 0.75 and value 75.
                int v = min + Math.round(ratio * (max - min));
                if (v != value) setPercentageValue(v);
                return true;
            }
            default:
                // Returning true for other actions keeps the rest of the gesture with this view.
                return true;
        }
    }
}
