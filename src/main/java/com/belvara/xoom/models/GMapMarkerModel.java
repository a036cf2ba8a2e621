/*
 * Plain holder for one map marker; numeric fields default to 0, strings to null, isMarkerTarget to
 * false and markerType to XMarkerType.DEFAULT.
 */
package com.belvara.xoom.models;

/**
 * A map marker with an image: id, position, title, picture address or drawable, kind, and whether it is the target.
 */
public class GMapMarkerModel
{
    public String markerId;
    public String markerTitle;
    public double latitude;
    public double longitude;
    public String imageUrl;
    public int imageResId;
    public boolean isMarkerTarget;
    public com.belvara.xoom.XTypes.XMarkerType markerType = com.belvara.xoom.XTypes.XMarkerType.DEFAULT;
}
