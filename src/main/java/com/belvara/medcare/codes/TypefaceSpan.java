/*
 * Applies one Typeface, loaded once in the constructor, to every paint the span is given. It does
 * this both when the layout measures the text and when it draws it, so measured widths match what
 * is painted.
 */
package com.belvara.medcare.codes;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.belvara.xoom.core.XCore;

/**
 * A span that draws its text in one of the app's font files (assets/fonts, e.g.
 * "VAGRoundedStd-Bold.ttf"); the screens put it on their action bar titles. A font that cannot be
 * loaded leaves the text in the default typeface.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public TypefaceSpan(Context context, String typefaceName) {
        // A null result is handled in apply, which then leaves the paint as it is.
        typeface = XCore.TypefaceSpan.load(context, typefaceName);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        // Measuring with the same face as drawing keeps line breaks consistent with the painted
        // glyphs.
        apply(p);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        apply(tp);
    }

    private void apply(Paint p) {
        if (typeface != null) {
            p.setTypeface(typeface);
            // Subpixel positioning keeps the custom font's spacing even.
            p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
