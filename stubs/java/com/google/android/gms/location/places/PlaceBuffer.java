/*
 * Stand-in for com.google.android.gms.location.places.PlaceBuffer of the old Places API (play-services-places,
 * not served by any registry): the answer to a place lookup, here always a status without places.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

public class PlaceBuffer extends AbstractDataBuffer<Place> implements Result {
    private final Status status;

    PlaceBuffer(Status status) {
        super(null);
        this.status = status;
    }

    @Override
    public Place get(int position) {
        // Every position throws, as this buffer holds no place, unlike the real one.
        throw new IndexOutOfBoundsException("No place at " + position + ": " + status.getStatusMessage());
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
