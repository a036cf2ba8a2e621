/*
 * One place from a Places search reply, with its position nested as geometry, then location,
 * holding lat and lng as doubles.
 */
package com.belvara.medcare.models.api.nearme;

public class Places {

    public Geometry geometry;
    public String id;
    public String vicinity;
    public String icon;

    public String name;

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }

}
