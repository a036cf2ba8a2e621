/*
 * Stand-in for com.google.android.gms.fitness.LocalRecordingClient of the local Fitness API
 * (play-services-fitness, not served by any registry). The on-device recording service is part of Google Play
 * services, which this host does not have: every call fails with an ApiException (API_NOT_CONNECTED).
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.LocalDataType;
import com.google.android.gms.fitness.request.LocalDataReadRequest;
import com.google.android.gms.fitness.result.LocalDataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LocalRecordingClient {
    LocalRecordingClient(Context context) {
    }

    public Task<Void> subscribe(LocalDataType dataType) {
        return Tasks.forException(unavailable());
    }

    public Task<Void> unsubscribe(LocalDataType dataType) {
        return Tasks.forException(unavailable());
    }

    public Task<LocalDataReadResponse> readData(LocalDataReadRequest request) {
        return Tasks.forException(unavailable());
    }

    private static ApiException unavailable() {
        return new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED,
                "Fitness local recording is not available on this host"));
    }
}
