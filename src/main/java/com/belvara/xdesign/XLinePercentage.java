package com.belvara.xdesign;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two bars from the bottom-left corner, vLine2 over vLine1. iXLinePercentage sizes them as a
 * percentage of this view's width or height; until then they are empty.
 */
public class XLinePercentage extends FrameLayout {
    public View vLine1;
    public View vLine2;

    public XLinePercentage(Context context) {
        this(context, null);
    }

    public XLinePercentage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XLinePercentage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int accent = a.getColor(0, Color.parseColor("#49BCD2"));
        a.recycle();

        vLine1 = new View(context);
        vLine1.setBackgroundColor(Color.parseColor("#E1E5E8"));
        addView(vLine1, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.BOTTOM | Gravity.START));
        vLine2 = new View(context);
        vLine2.setBackgroundColor(accent);
        addView(vLine2, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.BOTTOM | Gravity.START));
    }
}
