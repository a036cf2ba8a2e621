/*
 * Checks LineChartView under Robolectric: which values fall into the window of months before the
 * current date, how the Y axis rounds around the shown values and the baseline, where xOf and yOf
 * place points, and that a tap near a point reaches the select listener. Every test builds its
 * chart through chart(), which sets all inputs, gives the view an exact 600 x 400 px layout and
 * only then calls build().
 */
package com.belvara.dev.controls.charts.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belvara.dev.models.CoordinatValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;

/** The weight trend of WeightStatsFragment: the window of months, the Y axis and where the points fall. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LineChartViewTest {
    /**
     * Steps back by calendar days, so a count larger than the day of the month rolls into the
     * previous month.
     */
    private static Date daysBefore(Date now, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }

    /**
     * The baseline of 65 is the same for every chart, so every expected axis below also reaches
     * 65.
     */
    private LineChartView chart(Date now, int months, CoordinatValue... values) {
        LineChartView v = new LineChartView(RuntimeEnvironment.getApplication());
        v.setCurrentDate(now);
        v.setNumberOfMonth(months);
        v.setCoordinatValues(values);
        v.setBaselineValue(65);
        v.setTextSizePx(20);
        v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 600, 400);
        v.build();
        return v;
    }

    @Test
    public void axisCoversShownValuesAndBaselineInRoundSteps() {
        Date now = new Date();
        CoordinatValue a = new CoordinatValue(daysBefore(now, 20), 72f);
        CoordinatValue b = new CoordinatValue(daysBefore(now, 5), 60.5f);
        CoordinatValue old = new CoordinatValue(daysBefore(now, 80), 90f); // outside one month
        // The values are passed out of order with a null among them; the shown list is expected to
        // drop the null and the 80-day-old value and hold the rest oldest first.
        LineChartView v = chart(now, 1, old, b, null, a);

        assertEquals(2, v.shown.size());
        assertEquals(a, v.shown.get(0)); // oldest first
        assertEquals(b, v.shown.get(1));
        // The shown values 60.5 and 72 and the baseline 65 span 60.5 to 72, which rounds outward
        // to whole steps of 5: 60, 65, 70, 75.
        assertArrayEquals(new float[]{60, 65, 70, 75}, v.yAxis.values, 0f);
        assertEquals(4, v.yAxis.valuesNumber);
        assertEquals(0, v.yAxis.decimals);

        // three months take the older value in, and the axis grows to it
        LineChartView three = chart(now, 3, old, b, a);
        assertEquals(3, three.shown.size());
        // Once 90 is shown, the span 60.5 to 90 is covered in steps of 10, again with four values.
        assertArrayEquals(new float[]{60, 70, 80, 90}, three.yAxis.values, 0f);
    }

    @Test
    public void smallRangesGetDecimalSteps() {
        Date now = new Date();
        LineChartView v = chart(now, 1, new CoordinatValue(daysBefore(now, 3), 65.3f),
                new CoordinatValue(daysBefore(now, 1), 64.9f));
        // A span of 64.9 to 65.3 is too narrow for whole steps, so the axis uses steps of 0.1 and
        // one decimal.
        assertArrayEquals(new float[]{64.9f, 65.0f, 65.1f, 65.2f, 65.3f}, v.yAxis.values, 1e-4f);
        assertEquals(1, v.yAxis.decimals);
    }

    @Test
    public void pointsFallByDateAndValueAndATapReportsThem() {
        Date now = new Date();
        CoordinatValue a = new CoordinatValue(daysBefore(now, 24), 75f);
        CoordinatValue b = new CoordinatValue(daysBefore(now, 16), 60f);
        CoordinatValue c = new CoordinatValue(daysBefore(now, 8), 70f);
        LineChartView v = chart(now, 1, a, b, c);

        // equal time steps are equal steps across; the top value is highest, the bottom one lowest
        assertEquals(v.xOf(b.X) - v.xOf(a.X), v.xOf(c.X) - v.xOf(b.X), 0.5f);
        assertTrue(v.xOf(a.X) < v.xOf(b.X));
        assertTrue(v.yOf(75f) < v.yOf(70f) && v.yOf(70f) < v.yOf(60f));
        assertTrue(v.yOf(60f) <= 400 && v.yOf(75f) >= 0);

        final Object[] picked = new Object[2];
        v.setOnValueSelectListener((date, value) -> { picked[0] = date; picked[1] = value; });
        tap(v, v.xOf(c.X), v.yOf(c.Y));
        assertEquals(c.X, picked[0]);
        assertEquals(70f, (Float) picked[1], 0f);

        picked[0] = null;
        // A point 200 px below c on a 400 px chart lies far from all three points, so the listener
        // must not be called.
        tap(v, v.xOf(c.X), v.yOf(c.Y) + 200); // far from every point
        assertNull(picked[0]);
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
