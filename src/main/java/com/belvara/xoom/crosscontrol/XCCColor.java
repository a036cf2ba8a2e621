/*
 * Holds one ARGB int in a private boxed field with no getter, so readers reach it by reflection.
 */
package com.belvara.xoom.crosscontrol;

/**
 * A color handed to a control; the controls read the ARGB value from the field color.
 */
public class XCCColor
{
    private Integer color;

    public XCCColor(int color)
    {
        this.color = color;
    }
}
