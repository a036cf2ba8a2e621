/*
 * Wraps an existing LineChartView. Each setter passes its value straight to the view and returns
 * this so calls chain, while the text size and context are held here. build() turns the held sp
 * size into pixels and then has the view compute and redraw. Settings changed after build()
 * therefore show only after the next build().
 */
package com.belvara.dev.ccontrols;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.belvara.dev.Interfaces;
import com.belvara.dev.controls.charts.view.LineChartView;
import com.belvara.dev.models.CoordinatValue;

import java.util.Date;

/**
 * Chainable settings of a LineChartView; build() draws the chart with them.
 */
public class iLineChartView {
    private Integer ViewID = 0;
    private LineChartView object = null;
    private Context context = null;
    private float textSizeSp = 12;

    public iLineChartView(LineChartView object, int ViewID) {
        this.ViewID = ViewID;
        this.object = object;
    }

    public iLineChartView setCurrentDate(Date date) { object.setCurrentDate(date); return this; }
    public iLineChartView setLineColor(int color) { object.setLineColor(color); return this; }
    public iLineChartView setPointColor(int color) { object.setPointColor(color); return this; }
    public iLineChartView setNumberOfMonth(int months) { object.setNumberOfMonth(months); return this; }
    public iLineChartView setNumberOfXLabel(int count) { object.setNumberOfXLabel(count); return this; }
    public iLineChartView setCoordinatValues(CoordinatValue[] values) { object.setCoordinatValues(values); return this; }
    public iLineChartView setDateFormat(String format) { object.setDateFormat(format); return this; }
    public iLineChartView setTextColor(int color) { object.setTextColor(color); return this; }
    public iLineChartView setTypeface(Typeface typeface) { object.setTypeface(typeface); return this; }
    /**
     * The int is widened to the view's float baseline. Once set, the chart draws it as a dashed
     * line and includes it in its Y range.
     */
    public iLineChartView setBaselineValue(int value) { object.setBaselineValue(value); return this; }
    public iLineChartView setOnValueSelectListener(Interfaces.OnValueSelectListener listener) { object.setOnValueSelectListener(listener); return this; }

    /** The context whose display metrics turn the text size into pixels. */
    public iLineChartView setContext(Context context) { this.context = context; return this; }

    /** Text size in sp. */
    public iLineChartView setTextSize(float sp) { textSizeSp = sp; return this; }

    public void build() {
        // Without setContext, the view's own context supplies the display metrics.
        Context c = context != null ? context : object.getContext();
        // Example: 12 sp at a font scale of 1 and density 2 gives 24 px.
        object.setTextSizePx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, c.getResources().getDisplayMetrics()));
        object.build();
    }
}
