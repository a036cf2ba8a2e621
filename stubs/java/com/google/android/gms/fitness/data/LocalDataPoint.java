/*
 * Stand-in for com.google.android.gms.fitness.data.LocalDataPoint of the local Fitness API
 * (play-services-fitness, not served by any registry): the members the app reads.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public interface LocalDataPoint {
    LocalValue getValue(LocalField field);

    long getEndTime(TimeUnit unit);
}
