/*
 * Adds nothing to PtrClassicFrameLayout. Its constructors pass through so the view can be built in
 * code or inflated from XML, with or without a default style.
 */
package com.belvara.xoom.ccontrols;

import android.content.Context;
import android.util.AttributeSet;

import com.belvara.xoom.cube.PtrClassicFrameLayout;

/**
 * The xoom pull-to-refresh container; iRefreshFrame sets it up.
 */
public class RefreshFrame extends PtrClassicFrameLayout {
    public RefreshFrame(Context context) {
        super(context);
    }

    public RefreshFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
