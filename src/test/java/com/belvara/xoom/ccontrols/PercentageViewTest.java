/*
 * Reads the fill level of a PercentageView from real pixels: GraphicsMode NATIVE makes Robolectric
 * rasterise the drawing. glass() measures a 40 × 200 view and lays it out, and filledRows draws it
 * into a bitmap. filledRows then counts the non-transparent pixels up the centre column. The first
 * test maps values in the default range and in a custom range to rows, including values outside
 * the range. The second sends a down and an up touch and checks both the value the listener
 * receives and the new level. It then checks that a view with swiping turned off ignores a touch.
 */
package com.belvara.xoom.ccontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The water glasses: how high the level is drawn for a value in its range, and the value a swipe sets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PercentageViewTest {
    /**
     * A 200 px height makes each percent of a 0–100 range two pixel rows, which keeps the expected
     * row counts whole numbers.
     */
    private static final int W = 40, H = 200;

    private PercentageView glass() {
        PercentageView v = new PercentageView(RuntimeEnvironment.getApplication());
        // Measuring and then laying out gives the view its 40 × 200 bounds before it is drawn;
        // without the layout call its width and height would stay 0 and it would draw no level.
        v.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, W, H);
        return v;
    }

    /** Rows from the bottom that are filled. */
    private static int filledRows(View v) {
        // ARGB_8888 keeps an alpha channel, and erasing to transparent gives every pixel the view
        // leaves untouched an alpha of 0.
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.TRANSPARENT);
        v.draw(new Canvas(b));
        int rows = 0;
        // Walks up column x = 20 from the bottom row (y = 199) and stops at the first transparent
        // pixel. Only the unbroken fill from the bottom is counted, and a transparent bottom pixel
        // gives 0.
        for (int y = H - 1; y >= 0 && Color.alpha(b.getPixel(W / 2, y)) != 0; y--) rows++;
        return rows;
    }

    @Test
    public void levelIsTheValuesShareOfTheRangeAndStaysInsideTheView() {
        PercentageView v = glass();
        v.setPercentageValue(25);
        // 25 gives 50 of 200 rows, a quarter of the height, so the default range is expected to
        // span 100.
        assertEquals(50, filledRows(v));
        v.addPercentageValue(25);
        // The add is applied to the current value: 25 + 25 = 50, half of 200 rows, so 100.
        assertEquals(100, filledRows(v));

        v.setPercentageRange(0, 500); // a 500 ml glass
        v.setPercentageValue(400);
        // 400 / 500 = 0.8 of 200 rows = 160.
        assertEquals(160, filledRows(v));
        v.setPercentageValue(650); // more than the glass holds
        // A value above the range's top fills the whole view, 200 rows, and no more.
        assertEquals(H, filledRows(v));
        v.setPercentageValue(-20);
        // A value below the range's bottom draws no level at all.
        assertEquals(0, filledRows(v));
    }

    @Test
    public void swipeSetsTheValueAtTheFingerAndTellsTheListener() {
        PercentageView v = glass();
        v.setPercentageRange(0, 700);
        // A one-element array, because the lambda can only capture an effectively final variable,
        // but it can write into the array's element.
        final int[] told = {-1};
        v.setOnValueChangedListener(value -> told[0] = value);
        long t = SystemClock.uptimeMillis();
        // The down lands at mid-height (y = 100) and the up lands at y = 50. The value listed
        // after the gesture is the one from the finger's last position.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, W / 2f, H * 0.5f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, W / 2f, H * 0.25f, 0));
        // y = 50 is 150 of 200 rows up from the bottom, which is 0.75 of the height, and 0.75 ×
        // 700 = 525.
        assertEquals(525, told[0]);
        // The level is redrawn to match the value set by the swipe: 525 / 700 × 200 = 150 rows.
        assertEquals(150, filledRows(v));

        v.setIsSwipeable(false);
        told[0] = -1;
        // A touch at the bottom edge would lower the level if it were taken, so a level that is
        // still above 0 and an unchanged -1 show that the touch was ignored.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_DOWN, W / 2f, H - 1f, 0));
        assertNotEquals(0, filledRows(v));
        assertEquals(-1, told[0]);
    }
}
