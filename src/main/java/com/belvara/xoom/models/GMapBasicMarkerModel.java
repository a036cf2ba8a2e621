package com.belvara.xoom.models;

/**
 * A plain map marker: position and title.
 */
public class GMapBasicMarkerModel
{
    public double latitude;
    public double longitude;
    public String markerTitle;
}
