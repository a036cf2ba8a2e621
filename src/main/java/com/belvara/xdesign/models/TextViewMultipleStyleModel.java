package com.belvara.xdesign.models;

import android.graphics.Typeface;

/**
 * Styles of the parts of a multi-style text view.
 */
public class TextViewMultipleStyleModel {
    /** Colour, size (px) and font of the first and second part of a TextView2Style. */
    public static class TextView2StyleModel {
        public int text_1_color;
        public float text_1_size;
        public Typeface text_1_font;
        public int text_2_color;
        public float text_2_size;
        public Typeface text_2_font;
    }
}
