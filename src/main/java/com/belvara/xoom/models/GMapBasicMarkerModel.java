package com.belvara.xoom.models;

/**
 * A plain map marker, handed to Interfaces.IGMapBasicMarkerModel builders.
 */
public class GMapBasicMarkerModel
{
}
