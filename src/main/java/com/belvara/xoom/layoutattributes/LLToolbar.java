/*
 * LinearLayout that, when inflated with attributes, reads the title_font and subtitle_font names
 * from its styleable and turns each into a Typeface stored in attrModel. A font that is unset,
 * empty or found at neither path leaves its field null, and the one-argument constructor leaves
 * both null.
 */
package com.belvara.xoom.layoutattributes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belvara.xoom.R;

/**
 * The part of a toolbar layout that carries the toolbar's own attributes: the fonts of the title
 * and subtitle (app:title_font, app:subtitle_font, file names under assets/fonts or assets). The
 * framework reads them from attrModel.
 */
public class LLToolbar extends LinearLayout {

    public static class Attributes {
        public Typeface title_font = null;
        public Typeface subtitle_font = null;
    }

    private final Attributes attrModel = new Attributes();

    public LLToolbar(Context context) {
        super(context);
    }

    public LLToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        load(context, attrs);
    }

    public LLToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        load(context, attrs);
    }

    private void load(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LLToolbar);
        attrModel.title_font = font(context, a.getString(R.styleable.LLToolbar_title_font));
        attrModel.subtitle_font = font(context, a.getString(R.styleable.LLToolbar_subtitle_font));
        // recycle returns the TypedArray for reuse, so it comes after both reads.
        a.recycle();
    }

    private static Typeface font(Context context, String name) {
        if (name == null || name.isEmpty()) return null;
        // Example: the name a.ttf is tried as fonts/a.ttf, then as a.ttf at the assets root; the
        // first path that loads wins.
        for (String path : new String[]{"fonts/" + name, name}) {
            try {
                // createFromAsset throws a RuntimeException when the asset is missing, which sends
                // the loop on to the next path.
                return Typeface.createFromAsset(context.getAssets(), path);
            } catch (RuntimeException e) {
                // not at this path
            }
        }
        return null;
    }
}
