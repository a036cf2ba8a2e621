/*
 * Stand-in for com.google.android.gms.location.places.GeoDataApi of the old Places API (play-services-places,
 * not served by any registry): the two requests the app makes. Places.GeoDataApi answers them.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLngBounds;

public interface GeoDataApi {
    PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds);

    PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                         LatLngBounds bounds, AutocompleteFilter filter);
}
