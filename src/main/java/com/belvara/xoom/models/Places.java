package com.belvara.xoom.models;

/**
 * A place found near a position.
 */
public class Places
{
    public String placeId;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
}
