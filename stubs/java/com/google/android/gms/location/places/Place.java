/*
 * Stand-in for com.google.android.gms.location.places.Place of the old Places API (play-services-places,
 * not served by any registry): the member the app reads.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    LatLng getLatLng();
}
