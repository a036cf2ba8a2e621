package com.belvara.xoom.models;

/**
 * Details of a place on the map.
 */
public class PlaceDetails
{
    public String placeId;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
}
