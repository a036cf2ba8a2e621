/*
 * Stand-in for com.google.android.gms.fitness.data.LocalDataSet of the local Fitness API
 * (play-services-fitness, not served by any registry): the member the app reads.
 */
package com.google.android.gms.fitness.data;

import java.util.List;

public interface LocalDataSet {
    List<LocalDataPoint> getDataPoints();
}
