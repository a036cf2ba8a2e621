/*
 * Setters only store values; build() derives the shown points, the time range, the Y axis and the
 * X labels into package-visible fields. onDraw and onTouchEvent read those fields, so any setting
 * change needs another build() to take effect. xOf maps time linearly across the plot's width and
 * yOf maps values between the first and last axis values. Both recompute the plot edges from the
 * current size and text size on every call.
 */
package com.belvara.dev.controls.charts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvara.dev.Interfaces;
import com.belvara.dev.controls.charts.util.AxisAutoValues;
import com.belvara.dev.models.CoordinatValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A trend line of dated values over the last numberOfMonth months up to currentDate. The Y axis
 * gets round values (steps of 1, 2 or 5 times a power of ten) covering the shown values and the
 * baseline, which is drawn as a dashed line. Tapping a point reports its date and value.
 */
public class LineChartView extends View {
    private static final int Y_LABELS = 5;

    private CoordinatValue[] coordinatValues = new CoordinatValue[0];
    private Date currentDate = new Date();
    private int numberOfMonth = 1;
    private int numberOfXLabel = 4;
    private String dateFormat = "MMM dd";
    private int lineColor = Color.BLUE;
    private int pointColor = Color.BLUE;
    private int textColor = Color.GRAY;
    private Typeface typeface = null;
    private float textSizePx = 24;
    private Float baselineValue = null;
    private Interfaces.OnValueSelectListener onValueSelectListener = null;

    /** Filled by build(): the shown points (oldest first), the range and the Y axis. */
    final List<CoordinatValue> shown = new ArrayList<>();
    long startTime, endTime;
    AxisAutoValues yAxis = new AxisAutoValues();
    String[] xLabels = new String[0];

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint baselinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCoordinatValues(CoordinatValue[] values) { coordinatValues = values == null ? new CoordinatValue[0] : values; }
    public void setCurrentDate(Date date) { currentDate = date; }
    public void setNumberOfMonth(int months) { numberOfMonth = months; }
    public void setNumberOfXLabel(int count) { numberOfXLabel = count; }
    public void setDateFormat(String format) { dateFormat = format; }
    public void setLineColor(int color) { lineColor = color; }
    public void setPointColor(int color) { pointColor = color; }
    public void setTextColor(int color) { textColor = color; }
    public void setTypeface(Typeface tf) { typeface = tf; }
    public void setTextSizePx(float px) { textSizePx = px; }
    public void setBaselineValue(float value) { baselineValue = value; }
    public void setOnValueSelectListener(Interfaces.OnValueSelectListener listener) { onValueSelectListener = listener; }

    /** Works out the shown points, the axes and their labels from the settings, and redraws. */
    public void build() {
        // The range ends at the last millisecond of currentDate's day, in the default time zone.
        Calendar end = Calendar.getInstance();
        end.setTime(currentDate);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        endTime = end.getTimeInMillis();
        Calendar start = (Calendar) end.clone();
        // Calendar clamps to the shorter month, so going one month back from day 31 may land on
        // day 30.
        start.add(Calendar.MONTH, -numberOfMonth);
        // The added millisecond moves the start to the next day's midnight. Example: with
        // numberOfMonth 1 and currentDate on day 20, values from the start of day 21 of the
        // previous month through the end of day 20 are kept.
        startTime = start.getTimeInMillis() + 1;

        shown.clear();
        for (CoordinatValue v : coordinatValues) {
            // Values without a date are skipped, and a value lying exactly on either end of the
            // range is kept.
            if (v == null || v.X == null) continue;
            long t = v.X.getTime();
            if (t >= startTime && t <= endTime) shown.add(v);
        }
        // Sorted by date because onDraw joins consecutive points with line segments.
        Collections.sort(shown, (a, b) -> a.X.compareTo(b.X));

        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (CoordinatValue v : shown) {
            min = Math.min(min, v.Y);
            max = Math.max(max, v.Y);
        }
        if (baselineValue != null) {
            min = Math.min(min, baselineValue);
            max = Math.max(max, baselineValue);
        }
        // With no shown values and no baseline the extremes never meet, so a zero range at 0 is
        // used, which axisValues then widens.
        if (min > max) { min = 0; max = 0; }
        yAxis = axisValues(min, max, Y_LABELS);

        // At least two labels, so the spacing never divides by zero. Label i is dated i/(n - 1) of
        // the way through the range.
        int n = Math.max(2, numberOfXLabel);
        xLabels = new String[n];
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        for (int i = 0; i < n; i++)
            xLabels[i] = sdf.format(new Date(startTime + (endTime - startTime) * i / (n - 1)));

        requestLayout();
        invalidate();
    }

    /** Round axis values from at or below min to at or above max, about count of them. */
    static AxisAutoValues axisValues(float min, float max, int count) {
        double range = max - min;
        // A zero range, as from a single value, is widened to a tenth of max's size, and to at
        // least 1.
        if (range <= 0) range = Math.max(1, Math.abs(max) * 0.1);
        double raw = range / Math.max(1, count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        // the values come as floats: a tolerance keeps e.g. 0.40000153 / 4 a step of 0.1
        final double eps = 1e-4;
        double f = raw / magnitude;
        // Example: min 12, max 87 and count 5 give raw 18.75, magnitude 10, f 1.875 and step 20.
        // The axis then runs from 0 to 100 in six values with 0 decimals.
        double step = (f <= 1 + eps ? 1 : f <= 2 + eps ? 2 : f <= 5 + eps ? 5 : 10) * magnitude;
        // A min a float error below a multiple of step starts the axis at that multiple rather
        // than a whole step lower; ceil treats max the same way.
        double first = Math.floor(min / step + eps) * step;
        double last = Math.ceil(max / step - eps) * step;
        // Happens when min and max round to the same value. Example: min = max = 0 gives range 1,
        // raw 0.25 and step 0.5, with first and last both 0, so last becomes 0.5 and the label has
        // one decimal.
        if (last <= first) last = first + step;
        int number = (int) Math.round((last - first) / step) + 1;

        AxisAutoValues axis = new AxisAutoValues();
        axis.values = new float[number];
        for (int i = 0; i < number; i++)
            axis.values[i] = (float) (first + i * step);
        axis.valuesNumber = number;
        axis.decimals = (int) Math.max(0, -Math.floor(Math.log10(step)));
        return axis;
    }

    private float plotLeft() {
        textPaint.setTextSize(textSizePx);
        float widest = 0;
        for (float v : yAxis.values) widest = Math.max(widest, textPaint.measureText(yLabel(v)));
        return getPaddingLeft() + widest + textSizePx / 2;
    }

    private float plotRight() { return getWidth() - getPaddingRight() - textSizePx * 2; }
    private float plotTop() { return getPaddingTop() + textSizePx; }
    /**
     * The two text sizes below the plot hold the X labels, whose baselines sit 1.5 text sizes
     * under it.
     */
    private float plotBottom() { return getHeight() - getPaddingBottom() - textSizePx * 2; }

    private String yLabel(float v) {
        return String.format(Locale.getDefault(), "%." + yAxis.decimals + "f", v);
    }

    float xOf(Date d) {
        float l = plotLeft(), r = plotRight();
        return l + (r - l) * (d.getTime() - startTime) / (float) (endTime - startTime);
    }

    float yOf(float value) {
        float lo = yAxis.values[0], hi = yAxis.values[yAxis.valuesNumber - 1];
        float t = plotTop(), b = plotBottom();
        // axisValues always makes hi larger than lo, so the division is safe. Example: an axis
        // from 0 to 100 with top 24 and bottom 400 puts 50 at 400 - 376 * 0.5 = 212.
        return b - (b - t) * (value - lo) / (hi - lo);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before build() has produced an axis or before the view has a width.
        if (yAxis.valuesNumber < 2 || getWidth() == 0) return;
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSizePx);
        if (typeface != null) textPaint.setTypeface(typeface);
        // Grid lines use the text colour at alpha 40 of 255.
        gridPaint.setColor(Color.argb(40, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        float l = plotLeft(), r = plotRight();

        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (float v : yAxis.values) {
            float y = yOf(v);
            canvas.drawLine(l, y, r, y, gridPaint);
            // The label is right-aligned half a text size left of the plot and lowered a third of
            // a text size, so it sits about centred on its grid line.
            canvas.drawText(yLabel(v), l - textSizePx / 2, y + textSizePx / 3, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        float labelY = plotBottom() + textSizePx * 1.5f;
        // Labels are spaced evenly, matching the evenly spaced dates build() gave them, so each
        // sits where xOf puts its date.
        for (int i = 0; i < xLabels.length; i++)
            canvas.drawText(xLabels[i], l + (r - l) * i / (xLabels.length - 1), labelY, textPaint);

        if (baselineValue != null) {
            baselinePaint.setColor(textColor);
            baselinePaint.setStyle(Paint.Style.STROKE);
            baselinePaint.setStrokeWidth(textSizePx / 8);
            baselinePaint.setPathEffect(new DashPathEffect(new float[]{textSizePx / 2, textSizePx / 3}, 0));
            Path p = new Path();
            p.moveTo(l, yOf(baselineValue));
            p.lineTo(r, yOf(baselineValue));
            canvas.drawPath(p, baselinePaint);
        }

        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(textSizePx / 5);
        pointPaint.setColor(pointColor);
        for (int i = 1; i < shown.size(); i++) {
            CoordinatValue a = shown.get(i - 1), b = shown.get(i);
            canvas.drawLine(xOf(a.X), yOf(a.Y), xOf(b.X), yOf(b.Y), linePaint);
        }
        // Points are drawn after all segments so they sit on top of the line.
        for (CoordinatValue v : shown)
            canvas.drawCircle(xOf(v.X), yOf(v.Y), textSizePx / 3, pointPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onValueSelectListener == null || shown.isEmpty() || yAxis.valuesNumber < 2) return super.onTouchEvent(event);
        // Taking ACTION_DOWN keeps the following ACTION_UP coming to this view.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) return true;
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);

        // the nearest point within a finger's reach
        float reach = 24 * getResources().getDisplayMetrics().density;
        CoordinatValue nearest = null;
        // Squared distances are compared, so no square root is needed; at density 2 the reach is
        // 48 px. The <= lets a later point win a tie.
        float best = reach * reach;
        for (CoordinatValue v : shown) {
            float dx = xOf(v.X) - event.getX(), dy = yOf(v.Y) - event.getY();
            float d = dx * dx + dy * dy;
            if (d <= best) {
                best = d;
                nearest = v;
            }
        }
        if (nearest != null) {
            onValueSelectListener.onValueSelected(nearest.X, nearest.Y);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
