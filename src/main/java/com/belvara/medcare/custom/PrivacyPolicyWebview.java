/*
 * Reports through an OnScrollReached listener whether this WebView's content is scrolled to its
 * bottom, with a band of offset pixels (300 by default) just above the bottom in which neither
 * state is reported.
 */
package com.belvara.medcare.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.belvara.medcare.interfaces.OnScrollReached;

public class PrivacyPolicyWebview extends WebView {

    private int offset = 300;
    private OnScrollReached onScrollReached;

    public PrivacyPolicyWebview(Context context) {
        super(context);
        init();
    }

    public PrivacyPolicyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnPageScrollReached(OnScrollReached onScrollReached) {
        this.onScrollReached = onScrollReached;
    }

    public void setBottomOffset(int offset) {
        this.offset = offset;
    }

    private void init() {

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        int scrollRange = computeVerticalScrollRange();
        // Bottom edge of the visible area in content pixels; with height 1000 and range 5000, true
        // fires once t reaches 4000 and false only when t falls to 3700, so values of t in between
        // send nothing and the state does not flicker near the edge.
        int scrollOffset = t + getHeight();

        // check if scroll reached the bottom
        if (scrollOffset >= scrollRange) {
            onScrollReached.onBottomPageReached(true);
        } else if (scrollOffset <= scrollRange - offset) { // check if scroll moved away from the bottom
            onScrollReached.onBottomPageReached(false);
        }
    }
}
