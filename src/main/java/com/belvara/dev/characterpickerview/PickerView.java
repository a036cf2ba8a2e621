/*
 * Reads the picker's styled XML attributes and applies them to the inherited wheel picker: a font
 * loaded from an asset path, a text size and a cyclic flag. Each constructor first lets the base
 * class build the wheel and then calls initViews, so the setters below act on a picker that
 * already exists.
 */
package com.belvara.dev.characterpickerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.belvara.dev.R;
import com.belvara.dev.characterpickerview.pickerview.CharacterPickerView;

public class PickerView extends CharacterPickerView {


    private Typeface attrTypeface;
    private float attrTextSize = 0;
    private boolean attrCyclic= false;

    public PickerView(Context context) {
        super(context);
        initViews(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }




    /**
     * With no attributes, only the setCyclic(false) call at the end of initViews takes effect.
     */
    private void initViews (Context context) {
        initViews(context, null);
    }

    private void initViews (Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.PickerView, 0, 0);

            try {
                String fontPath = a.getString(R.styleable.PickerView_piv_typeface);
                // A null or empty path leaves attrTypeface null, and a failed load is swallowed,
                // so no typeface is set in either case.
                if (fontPath != null && !fontPath.equals("")) {
                    try {
                        attrTypeface = Typeface.createFromAsset(context.getAssets(),fontPath);
                    }catch (Exception e){
                        // keep the default typeface if the asset cannot be loaded
                    }
                }

                attrTextSize = a.getDimensionPixelSize(R.styleable.PickerView_piv_textsize, 0);

                attrCyclic = a.getBoolean(R.styleable.PickerView_piv_cyclic, false);

            } finally {
                a.recycle();
            }

        }

        if (attrTypeface!=null) setTypeface(attrTypeface);
        // text size attribute is in pixels; the wheel expects a density-independent value
        if (attrTextSize>0) setTextSize(Math.round(attrTextSize/context.getResources().getDisplayMetrics().density));
        // Called unconditionally, so the picker is non-cyclic unless the attribute turns it on.
        setCyclic(attrCyclic);

    }
}
