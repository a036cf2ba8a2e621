package com.belvara.xoom.models;

/**
 * A place found near a position, handed to Interfaces.GooglePlaces listeners.
 */
public class Places
{
}
