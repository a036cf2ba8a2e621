/*
 * One step of a leg, whose path is held in its polyline.
 */
package com.belvara.medcare.models.api.nearme;

public class Step  {
    public Polyline polyline;
}
