/*
 * Holds a step's path as a single points string, and nothing here decodes it.
 */
package com.belvara.medcare.models.api.nearme;

public class Polyline {
    public  String points;
}
