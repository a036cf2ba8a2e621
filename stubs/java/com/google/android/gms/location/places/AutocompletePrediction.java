/*
 * Stand-in for com.google.android.gms.location.places.AutocompletePrediction of the old Places API
 * (play-services-places, not served by any registry): the members the app reads.
 */
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

public interface AutocompletePrediction extends Freezable<AutocompletePrediction> {
    CharSequence getPrimaryText(CharacterStyle matchStyle);

    CharSequence getFullText(CharacterStyle matchStyle);

    String getPlaceId();
}
