/*
 * Parses a number with a layout unit and turns it into pixels for the given display metrics
 * through TypedValue.applyDimension.
 */
package com.belvara.xoom.core.helper;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dimensions written as in layouts ("10dp", "14sp", "2.5px", "1in", "3mm", "12pt") in pixels.
 */
public class DimensionConverter
{
    /**
     * Group 1 is the signed number and group 3 the unit. Spaces around both are allowed, but a
     * leading dot such as ".5dp" or a plus sign is not.
     */
    private static final Pattern DIMENSION = Pattern.compile("^\\s*(-?\\d+(\\.\\d+)*)\\s*(dp|dip|sp|px|in|mm|pt)\\s*$");

    /**
     * The dimension in pixels for the display; throws NumberFormatException for a text that is
     * not a dimension.
     */
    public static float stringToDimension(String dimension, DisplayMetrics metrics)
    {
        Matcher m = DIMENSION.matcher(dimension);
        if (!m.matches())
            throw new NumberFormatException("Not a dimension: " + dimension);
        // "1.2.3dp" passes the pattern but fails here, also with NumberFormatException.
        float value = Float.parseFloat(m.group(1));
        int unit;
        switch (m.group(3))
        {
            case "dp":
            case "dip": unit = TypedValue.COMPLEX_UNIT_DIP; break;
            case "sp": unit = TypedValue.COMPLEX_UNIT_SP; break;
            case "in": unit = TypedValue.COMPLEX_UNIT_IN; break;
            case "mm": unit = TypedValue.COMPLEX_UNIT_MM; break;
            case "pt": unit = TypedValue.COMPLEX_UNIT_PT; break;
            // Only "px" reaches the default, since the pattern allows no other unit.
            default: unit = TypedValue.COMPLEX_UNIT_PX; break;
        }
        // For example, "10dp" with density 2 gives 20, and "14sp" is scaled by the user's font
        // scale as well.
        return TypedValue.applyDimension(unit, value, metrics);
    }
}
