/*
 * Adds no behavior to LinearLayout. The three constructors mirror its own, so the view can be
 * created in code or inflated from XML with attributes and a style.
 */
package com.belvara.xoom.ctemplate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A template row of the main screen's layout (id xmiv); the code reads nothing from it.
 */
public class XMenuItemView extends LinearLayout {
    public XMenuItemView(Context context) {
        super(context);
    }

    public XMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
