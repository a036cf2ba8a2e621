/*
 * Stand-in for com.google.android.gms.location.places.AutocompletePredictionBuffer of the old Places API
 * (play-services-places, not served by any registry): the answer to an autocomplete request, here always
 * a status without predictions.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

public class AutocompletePredictionBuffer extends AbstractDataBuffer<AutocompletePrediction> implements Result {
    private final Status status;

    AutocompletePredictionBuffer(Status status) {
        super(null);
        this.status = status;
    }

    @Override
    public AutocompletePrediction get(int position) {
        // The real buffer returns a prediction here; this one holds none, so every position
        // throws.
        throw new IndexOutOfBoundsException("No prediction at " + position + ": " + status.getStatusMessage());
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
