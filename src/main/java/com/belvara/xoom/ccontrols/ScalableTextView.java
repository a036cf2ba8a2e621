/*
 * Remembers the size set on it as the largest size. Whenever the text, the size or the width
 * changes, fit measures the text at that size and shrinks it in proportion to the width, never
 * below half. Shrinking goes through super.setTextSize, so it does not overwrite the remembered
 * size.
 */
package com.belvara.xoom.ccontrols;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text that shrinks its text size, down to half of the size it was given, so that the
 * whole text fits the view's width.
 */
public class ScalableTextView extends TextView {
    private float maxTextSize;

    public ScalableTextView(Context context) {
        super(context);
        init();
    }

    public ScalableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScalableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    private void fit(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Returns early before layout, while the width is still 0.
        if (available <= 0 || maxTextSize <= 0) return;
        String text = getText().toString();
        float size = maxTextSize;
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        float textWidth = paint.measureText(text);
        if (textWidth > available)
            size = Math.max(maxTextSize / 2f, size * available / textWidth);
        if (size != getTextSize())
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Stores the result in pixels as the new largest size, whatever unit was given.
        maxTextSize = getTextSize();
        fit(getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Skipped while maxTextSize is still 0, as when the TextView constructor sets its text
        // before init has stored a size.
        if (maxTextSize > 0) fit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) fit(w);
    }
}
