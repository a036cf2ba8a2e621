/*
 * Measures the list against an almost unbounded height in place of the height it was offered,
 * while keeping the width spec it was given.
 */
package com.belvara.xoom.ccontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that is as tall as all its rows, for use inside a scrolling parent: it never scrolls
 * itself.
 */
public class ExpandableHeightListView extends ListView {
    public ExpandableHeightListView(Context context) {
        super(context);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec holds lets ListView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting right by 2 keeps the size within the bits a MeasureSpec uses for size, because
        // the top two bits hold the mode. Any height limit from the parent is dropped.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
