/*
 * Adds nothing to RelativeLayout; it is a distinct type, and its three constructors forward
 * unchanged so both XML inflation and code can create it.
 */
package com.belvara.xoom.layoutattributes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The container a map screen's layout gives the framework's map core (id googleMapAttr).
 */
public class RLGoogleMap extends RelativeLayout {
    public RLGoogleMap(Context context) {
        super(context);
    }

    public RLGoogleMap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RLGoogleMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
