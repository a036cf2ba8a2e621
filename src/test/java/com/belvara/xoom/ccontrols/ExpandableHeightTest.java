/*
 * Checks, under Robolectric, that ExpandableHeightListView and ExpandableHeightGridView report a
 * measured height equal to the sum of their rows. Each test builds the view and gives it an
 * adapter from rows, whose rows all have a fixed height. It then measures the view through
 * measureUnbounded and compares getMeasuredHeight with the row count times ROW.
 */
package com.belvara.xoom.ccontrols;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Inside a scrolling parent (which measures its child unbounded) the lists are as tall as all their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpandableHeightTest {
    /**
     * Height in pixels that every adapter row asks for, so each expected height is a whole
     * multiple of it.
     */
    private static final int ROW = 50;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an adapter of count plain Views, whose item and id are both the position; a View
     * handed back for reuse is used again instead of making a new one.
     */
    private BaseAdapter rows(int count) {
        return new BaseAdapter() {
            @Override public int getCount() { return count; }
            @Override public Object getItem(int position) { return position; }
            @Override public long getItemId(int position) { return position; }
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView != null ? convertView : new View(context);
                // Set on every call, reused or new, so that the fixed ROW height, not the empty
                // View's own content, decides each row's height.
                v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
                return v;
            }
        };
    }

    private static void measureUnbounded(View v) {
        v.setLayoutParams(new ViewGroup.LayoutParams(480, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The exact 480 px width gives the grid a known width to fit its columns into. The
        // UNSPECIFIED height leaves the height to the view; the 0 passed with it sets no limit.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Test
    public void listIsAsTallAsAllItsRows() {
        ExpandableHeightListView list = new ExpandableHeightListView(context);
        // Without this, each gap between rows would add a divider, and 12 rows have 11 gaps, so
        // the total would no longer be 12 × ROW.
        list.setDividerHeight(0);
        list.setAdapter(rows(12));
        measureUnbounded(list);
        // 12 rows × 50 px = 600.
        assertEquals(12 * ROW, list.getMeasuredHeight());
    }

    @Test
    public void gridIsAsTallAsAllItsRows() {
        ExpandableHeightGridView grid = new ExpandableHeightGridView(context);
        grid.setNumColumns(3);
        grid.setAdapter(rows(7)); // 3 + 3 + 1: three rows
        measureUnbounded(grid);
        // 7 items in 3 columns fill ceil(7 / 3) = 3 rows, so 3 × 50 = 150 px.
        assertEquals(3 * ROW, grid.getMeasuredHeight());
    }
}
