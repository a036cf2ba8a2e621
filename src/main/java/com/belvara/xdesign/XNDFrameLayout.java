package com.belvara.xdesign;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The navigation drawer's panel. XNavigationDrawer gives it the drawer's list (recyclerView) and
 * hands its look (xndModel, from the theme) to the list's adapter.
 */
public class XNDFrameLayout extends FrameLayout {

    /** Colours of the drawer's rows. */
    public static class XNDModel {
        public int backgroundColor = Color.WHITE;
        public int textColor = Color.parseColor("#212121");
        public int selectedColor = Color.parseColor("#49BCD2");
    }

    public RecyclerView recyclerView = null;
    public XNDModel xndModel = new XNDModel();

    public XNDFrameLayout(Context context) {
        this(context, null);
    }

    public XNDFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XNDFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent, android.R.attr.textColorPrimary});
        xndModel.selectedColor = a.getColor(0, xndModel.selectedColor);
        xndModel.textColor = a.getColor(1, xndModel.textColor);
        a.recycle();
        setBackgroundColor(xndModel.backgroundColor);
    }
}
