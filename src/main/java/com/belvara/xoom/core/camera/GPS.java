/*
 * Turns decimal coordinates into the strings that EXIF GPS tags expect: unsigned degree, minute
 * and second rationals, with the sign carried by separate N/S and E/W letters.
 */
package com.belvara.xoom.core.camera;

/**
 * Coordinates in the form the EXIF GPS tags take.
 */
class GPS
{
    /**
     * Degrees, minutes and seconds as EXIF rationals, e.g. -6.2 gives "6/1,12/1,0/1000".
     */
    static String convert(double coordinate)
    {
        coordinate = Math.abs(coordinate);
        int degrees = (int) coordinate;
        coordinate = (coordinate - degrees) * 60;
        int minutes = (int) coordinate;
        coordinate = (coordinate - minutes) * 60;
        // Seconds keep three decimals as a /1000 rational. For example, 6.2525 gives 6 degrees,
        // 15.15 minutes truncated to 15, and 9.0 seconds, giving "6/1,15/1,9000/1000".
        int seconds = (int) Math.round(coordinate * 1000);
        return degrees + "/1," + minutes + "/1," + seconds + "/1000";
    }

    static String latitudeRef(double latitude)
    {
        // Zero counts as north; only negative values are south.
        return latitude < 0 ? "S" : "N";
    }

    static String longitudeRef(double longitude)
    {
        return longitude < 0 ? "W" : "E";
    }
}
