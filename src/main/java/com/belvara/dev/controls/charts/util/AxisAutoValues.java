/*
 * Mutable holder for axis values, a value count and a decimal count, starting empty with both
 * counts zero.
 */
package com.belvara.dev.controls.charts.util;

public class AxisAutoValues {
    public float[] values = new float[0];
    public int valuesNumber = 0;
    public int decimals = 0;
}
