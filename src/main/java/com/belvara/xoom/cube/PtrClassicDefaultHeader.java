/*
 * Builds a centered horizontal row holding a small progress ring and a text line, and reacts to
 * the pull callbacks of PtrFrameLayout.UIHandler. Each callback picks a string through show, which
 * prefers a TextID field over the built-in default. Once a refresh has completed, show also adds
 * how long ago it ended. Two flags let the owner keep the text or the ring hidden across later
 * callbacks.
 */
package com.belvara.xoom.cube;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvara.xoom.R;

/**
 * The classic header: a progress ring and a line of text telling the state of the pull. The
 * TextID fields name the string shown in each state (0: the default text); after a refresh the
 * text also tells how long ago the last one ended.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrFrameLayout.UIHandler {
    public int TextIDPullDown = 0;
    public int TextIDPullDownToRefresh = 0;
    public int TextIDReleaseToRefresh = 0;
    public int TextIDUpdating = 0;
    public int TextIDUpdated = 0;

    private final TextView text;
    private final ProgressBar progress;
    private boolean textCanVisible = true;
    private boolean progressBarCanVisible = true;
    /**
     * Stays -1 until the first onRefreshComplete, so no elapsed-time suffix appears before then.
     */
    private long lastUpdateTime = -1;

    public PtrClassicDefaultHeader(Context context) {
        this(context, null);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp in pixels: density 2 gives 24.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        addView(progress);
        text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        addView(text);
    }

    public void setTextCanVisible(boolean isVisible) {
        textCanVisible = isVisible;
        // Hiding sticks, because show makes the text visible only while textCanVisible is true.
        text.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setProgressBarCanVisible(boolean isVisible) {
        progressBarCanVisible = isVisible;
        // Passing true shows nothing now; the ring appears at the next onRefreshBegin.
        if (!isVisible) progress.setVisibility(GONE);
    }

    private void show(int textID, int defaultID) {
        String s = getResources().getString(textID != 0 ? textID : defaultID);
        // The updating text is the one left without the suffix.
        if (lastUpdateTime > 0 && textID != TextIDUpdating)
            s = s + " (" + DateUtils.getRelativeTimeSpanString(lastUpdateTime) + ")";
        text.setText(s);
        if (textCanVisible) text.setVisibility(VISIBLE);
    }

    @Override
    public void onReset() {
        // Only the ring is hidden; the text keeps its last content.
        progress.setVisibility(GONE);
    }

    @Override
    public void onPrepare() {
        show(TextIDPullDown, R.string.xoom_ptr_pull_down);
    }

    @Override
    public void onPositionChange(boolean overRefreshLine) {
        if (overRefreshLine)
            show(TextIDReleaseToRefresh, R.string.xoom_ptr_release_to_refresh);
        else
            show(TextIDPullDownToRefresh, R.string.xoom_ptr_pull_down);
    }

    @Override
    public void onRefreshBegin() {
        if (progressBarCanVisible) progress.setVisibility(VISIBLE);
        show(TextIDUpdating, R.string.xoom_ptr_refreshing);
    }

    @Override
    public void onRefreshComplete() {
        progress.setVisibility(GONE);
        // Set before show, so the completed text already carries the suffix for the refresh that
        // just ended.
        lastUpdateTime = System.currentTimeMillis();
        show(TextIDUpdated, R.string.xoom_ptr_refresh_complete);
    }
}
