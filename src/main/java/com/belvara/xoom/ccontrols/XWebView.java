/*
 * Runs OnScrollEndListener whenever a downward scroll leaves the bottom of the view at or past the
 * bottom of the scaled content.
 */
package com.belvara.xoom.ccontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.belvara.xoom.Interfaces;

/**
 * A WebView that tells OnScrollEndListener when it is scrolled to the end of its content.
 */
public class XWebView extends WebView {
    public Interfaces.iRun0 OnScrollEndListener = null;

    public XWebView(Context context) {
        super(context);
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scaling the content height brings it into the view's own pixels, the unit of t and
        // getHeight.
        int contentBottom = (int) Math.floor(getContentHeight() * getScale());
        // Only downward moves count, and every one of them that ends at the bottom runs the
        // listener again.
        if (t > oldt && t + getHeight() >= contentBottom && OnScrollEndListener != null)
            OnScrollEndListener.run();
    }
}
