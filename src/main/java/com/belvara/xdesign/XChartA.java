/*
 * A custom-drawn bar chart whose data is held entirely in fields. Each setter stores its array or
 * range and calls invalidate, and onDraw lays out the Y labels, grid, bars and X labels from them
 * on every draw. yOf maps values to pixel heights, clamped to the plot area. Touches go first to a
 * gesture detector, which reports horizontal flings only while a swipe listener is set.
 */
package com.belvara.xdesign;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belvara.xoom.XTypes;

/**
 * A bar chart: one bar per X label, its height the value's share of the chart range (min..max);
 * the Y labels stand at even steps above min, the last one at max. A horizontal fling tells the
 * swipe listener its direction.
 */
public class XChartA extends View {
    private String[] xLabels = new String[0];
    private String[] yLabels = new String[0];
    private int rangeMin = 0, rangeMax = 100;
    private int[] values = new int[0];
    private com.belvara.xoom.Interfaces.ISwipe onSwipeListener = null;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public XChartA(Context context) {
        this(context, null);
    }

    public XChartA(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XChartA(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        barPaint.setColor(a.getColor(0, Color.parseColor("#49BCD2")));
        a.recycle();
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        gridPaint.setColor(Color.parseColor("#E1E5E8"));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A gesture detector only sees the rest of a touch after the down event is taken;
                // with no listener, returning false leaves the touch to plain View handling.
                return onSwipeListener != null;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || onSwipeListener == null) return false;
                float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
                // A fling that moves at least as far vertically as horizontally does not count as
                // a swipe.
                if (Math.abs(dx) <= Math.abs(dy)) return false;
                // A finger moving left gives a negative dx, and so RightToLeft.
                onSwipeListener.run(dx < 0 ? XTypes.SwipeDirection.RightToLeft : XTypes.SwipeDirection.LeftToRight);
                return true;
            }
        });
    }

    public void setOnSwipeListener(com.belvara.xoom.Interfaces.ISwipe swipe) {
        onSwipeListener = swipe;
    }

    public void setYLabel(String... ylabel) {
        // The array is kept as passed, not copied.
        yLabels = ylabel == null ? new String[0] : ylabel;
        invalidate();
    }

    public void setXLabel(String... xlabel) {
        xLabels = xlabel == null ? new String[0] : xlabel;
        invalidate();
    }

    /** The values at the bottom and at the top of the chart. */
    public void setChartRange(int rangenum, int divider) {
        // rangenum becomes the bottom value and divider the top value.
        rangeMin = rangenum;
        rangeMax = divider;
        invalidate();
    }

    public void setChartValues(int... values) {
        this.values = values == null ? new int[0] : values;
        invalidate();
    }

    private float yOf(float value, float top, float bottom) {
        // An empty or inverted range puts every value at the bottom. Otherwise, with range 0..100,
        // top 10 and bottom 210, a value of 25 gives 210 − 200 × 0.25 = 160.
        float ratio = rangeMax > rangeMin ? (value - rangeMin) / (float) (rangeMax - rangeMin) : 0f;
        ratio = Math.max(0f, Math.min(1f, ratio));
        return bottom - (bottom - top) * ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = textPaint.getTextSize();
        float labelWidth = 0;
        for (String s : yLabels) labelWidth = Math.max(labelWidth, textPaint.measureText(s));
        // The plot starts after the widest Y label plus half a text height.
        float left = getPaddingLeft() + labelWidth + text / 2, right = getWidth() - getPaddingRight();
        // Two text heights are kept free below the plot for the X labels, and one above it for the
        // top label.
        float top = getPaddingTop() + text, bottom = getHeight() - getPaddingBottom() - text * 2;
        // When the view is too small to plot anything, it stays blank.
        if (right <= left || bottom <= top) return;

        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < yLabels.length; i++) {
            // Labels sit at i + 1 steps, so none falls at min: four labels on 0..100 fall at 25,
            // 50, 75 and 100.
            float v = rangeMin + (rangeMax - rangeMin) * (i + 1) / (float) yLabels.length;
            float y = yOf(v, top, bottom);
            canvas.drawLine(left, y, right, y, gridPaint);
            // Moving the baseline down a third of the text size roughly centres the label on its
            // grid line.
            canvas.drawText(yLabels[i], left - text / 2, y + text / 3, textPaint);
        }
        canvas.drawLine(left, bottom, right, bottom, gridPaint);

        // Slots cover the longer of the two arrays, so extra labels get no bar and extra values
        // get no label.
        int slots = Math.max(xLabels.length, values.length);
        if (slots == 0) return;
        // For example, 300 px across 6 slots gives 50 px each, with a 30 px bar centred in each
        // slot.
        float slot = (right - left) / slots;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < slots; i++) {
            float cx = left + slot * (i + 0.5f);
            if (i < values.length)
                canvas.drawRect(cx - slot * 0.3f, yOf(values[i], top, bottom), cx + slot * 0.3f, bottom, barPaint);
            if (i < xLabels.length)
                canvas.drawText(xLabels[i], cx, bottom + text * 1.5f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, and super handles anything it does not consume.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
