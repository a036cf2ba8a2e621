/*
 * A Robolectric shadow for Geocoder that answers reverse geocoding from the static ADDRESSES list,
 * which tests fill through address(). getFromLocation keeps the entries within 1000 m of the
 * point, sorts them nearest first and caps them at maxResults. The list is guarded by
 * synchronizing on itself.
 */
package com.belvara.xoom;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The host's part for the device's geocoding provider (Google Play services' on a device, which this host lacks):
 * Geocoder.getFromLocation answers the addresses kept in ADDRESSES within 1 km of the asked point, nearest first.
 */
@Implements(Geocoder.class)
public class HostGeocoder
{
    /**
     * Shared by every Geocoder instance and never emptied here, so entries stay until a test
     * clears them.
     */
    public static final List<Address> ADDRESSES = new ArrayList<>();

    /** Keeps an address of one line at the point. */
    public static void address(String line, double latitude, double longitude)
    {
        Address a = new Address(Locale.getDefault());
        a.setAddressLine(0, line);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        synchronized (ADDRESSES) { ADDRESSES.add(a); }
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
    {
        List<Address> near = new ArrayList<>();
        synchronized (ADDRESSES)
        {
            for (Address a : ADDRESSES)
                if (distance(a, latitude, longitude) <= 1000) near.add(a);
        }
        // Sorts the filtered copy outside the lock; distances are recomputed for each comparison.
        near.sort(Comparator.comparingDouble(a -> distance(a, latitude, longitude)));
        // Copies the sublist, so the caller gets an independent list. A maxResults of 0 gives an
        // empty one.
        return new ArrayList<>(near.subList(0, Math.min(maxResults, near.size())));
    }

    private static float distance(Address a, double latitude, double longitude)
    {
        float[] d = new float[1];
        // distanceBetween writes the distance in metres into d[0].
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), latitude, longitude, d);
        return d[0];
    }
}
