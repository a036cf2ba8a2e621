/*
 * Stand-in for com.google.android.gms.fitness.FitnessLocal of the local Fitness API (play-services-fitness,
 * which no registry serves): hands out the recording client, which reads the steps recorded on the device.
 */
package com.google.android.gms.fitness;

import android.content.Context;

public final class FitnessLocal {
    private FitnessLocal() {}

    public static LocalRecordingClient getLocalRecordingClient(Context context) {
        return new LocalRecordingClient(context);
    }
}
