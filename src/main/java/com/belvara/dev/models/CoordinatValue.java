/*
 * Pairs a Date X with a float Y as one data point; both fields remain public and mutable.
 */
package com.belvara.dev.models;

import java.util.Date;

public class CoordinatValue {
    public Date X;
    public float Y;
    public CoordinatValue(Date pX, float pY) {
        X = pX;
        Y = pY;
    }
}
