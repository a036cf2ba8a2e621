package com.belvara.xoom.models;

/**
 * Details of a place on the map, handed to Interfaces.GooglePlaceDetail listeners.
 */
public class PlaceDetails
{
}
